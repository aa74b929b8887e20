/*
 * Checks the settings screen and each page it leads to: the app version, the about text, the
 * agreement page, the feature introduction, and feedback with its history. Most tests log the demo
 * member in and build SettingActivity directly. Each then taps one entry and takes the started
 * page with next. It asserts on that page's views or on the server state, such as the stored
 * feedback list.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import interest.fanli.constant.Constant;
import interest.fanli.ui.AboutActivity;
import interest.fanli.ui.FeedBackActivity;
import interest.fanli.ui.FeedBackListActivity;
import interest.fanli.ui.FunctionIntroductionActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.SettingActivity;
import interest.fanli.ui.TermsActivity;
import stubs.api.ApiServer;
import stubs.api.State;

/** Settings and its pages. */
public class SettingTest extends AppTest {

    @Before
    public void reset() {
        // The static login is cleared and the server reset, so the feedback list starts empty and
        // get(0) below is the entry just sent.
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
    }

    /** Settings as the personal tab's 设置 opens it (no extras), the demo member signed in. */
    private static SettingActivity settings() {
        // Logging in first matters because feedback is stored under the member id, 1001 for the
        // demo member; setup takes the activity through create, start and resume so its views are
        // ready.
        logInDemo();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void settingsFromThePersonalTabShowTheAppVersion() throws Exception {
        MainActivity main = PersonalTest.personalTab();
        // PersonalTest.personalTab already shows the personal tab, so its settings button can be
        // tapped at once.
        main.findViewById(R.id.iv_settingBtn).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        idleUntil(() -> shows(setting.findViewById(R.id.tv_appVersion), "示例店铺:1.0.0"));
        assertTrue(shows(setting.findViewById(R.id.tv_appVersion), "示例店铺:1.0.0"));
    }

    @Test
    public void aboutShowsTheServersText() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.aboutBtn).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        // The wait only needs part of the text; the assertion then compares the whole about_app
        // text held by the server state.
        idleUntil(() -> shows(about.findViewById(R.id.content_tv), "返利商城"));
        assertTrue(shows(about.findViewById(R.id.content_tv), ApiServer.get().state.about_app));
    }

    @Test
    public void termsLoadTheAgreementPage() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.termsBtn).performClick();
        TermsActivity terms = next(setting, TermsActivity.class);
        WebView web = terms.findViewById(R.id.webView);
        // The page loads asynchronously, so the test waits until the WebView has a last loaded
        // URL, then expects the server's base url followed by agreement.html.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(ApiServer.get().url + "agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void featureIntroductionIsShown() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.function_ll).performClick();
        FunctionIntroductionActivity intro = next(setting, FunctionIntroductionActivity.class);
        // Both strings are fixed content of the page, so no waiting is needed.
        assertTrue(shows(intro.getWindow().getDecorView(), "功能介绍"));
        assertTrue(shows(intro.getWindow().getDecorView(), "购物车"));
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        type(feedback, R.id.edit, "字体有点小");
        feedback.findViewById(R.id.commitBtn).performClick();
        // Commit sends the text and the screen finishes only after the answer; the stored entry
        // then carries the typed text and the member id 1001.
        idleUntil(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("字体有点小", ApiServer.get().state.feedbacks.get(0).content);
        assertEquals("1001", ApiServer.get().state.feedbacks.get(0).mid);
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheScreenStays() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        feedback.findViewById(R.id.commitBtn).performClick();
        // the answer arrives when the loading dialog closes
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Nothing was typed, so the screen stays open and the server stores nothing.
        assertFalse(feedback.isFinishing());
        assertTrue(ApiServer.get().state.feedbacks.isEmpty());
    }

    @Test
    public void feedbackHistoryShowsTheMembersOwnNewestFirst() {
        State.Feedback other = new State.Feedback();
        other.mid = "1002";
        other.content = "别人的反馈";
        // A feedback from member 1002 is stored first, so the history must be filtered by member
        // as well as ordered.
        ApiServer.get().state.feedbacks.add(other);
        SettingActivity setting = settings();
        FeedBackActivity feedback = null;
        // Three rounds: the first two type and commit, each closing its screen; the null round
        // only opens a fresh feedback screen and leaves it open, so its history button can be
        // reached.
        for (String text : new String[] {"二维码扫不出", "希望多些商品", null}) {
            setting.findViewById(R.id.feedBackBtn).performClick();
            feedback = next(setting, FeedBackActivity.class);
            if (text != null) {
                type(feedback, R.id.edit, text);
                feedback.findViewById(R.id.commitBtn).performClick();
                idleUntil(feedback::isFinishing);
            }
        }
        feedback.findViewById(R.id.feedBackList).performClick();
        FeedBackListActivity history = next(feedback, FeedBackListActivity.class);
        ListView list = history.findViewById(R.id.listView);
        // Two rows, not three: the other member's entry is left out, and the later text comes
        // first, so row 0 holds the second submission and row 1 the first.
        idleUntil(() -> list.getChildCount() == 2);
        assertTrue(shows(list.getChildAt(0), "希望多些商品") && shows(list.getChildAt(1), "二维码扫不出"));
        assertFalse(shows(list, "别人的反馈"));
    }
}
