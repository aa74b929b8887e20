/*
 * Checks search, which opens from the main screen's right icon. The hot keyword grid and the
 * search box both start SeekResultActivity with a keyword extra. An empty box is refused. A new
 * keyword typed on the results screen reloads each of its five tabs. tab(result, i) comes from
 * GoodListTest and gives a tab's RecyclerView.
 */
package interest.fanli;

import static interest.fanli.GoodListTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.SeekActivity;
import interest.fanli.ui.SeekResultActivity;
import stubs.api.ApiServer;

public class SearchTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
    }

    static SeekActivity openSearch() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.right_iv).performClick();
        return next(main, SeekActivity.class);
    }

    @Test
    public void hotKeywordsAndSearchBoxOpenResults() throws Exception {
        SeekActivity seek = openSearch();
        GridView hot = seek.findViewById(R.id.hotSeek_gv);
        idleUntil(() -> shows(hot, "T恤"));
        // The hot list loads five keywords; the test waits until T恤 is shown.
        assertEquals(5, hot.getAdapter().getCount());

        // Tapping position 1 starts the results with keyword 芒果 and closes the search screen.
        hot.performItemClick(hot.getChildAt(1), 1, 0);
        Intent byTap = shadowOf(seek).getNextStartedActivity();
        assertEquals(SeekResultActivity.class.getName(), byTap.getComponent().getClassName());
        assertEquals("芒果", byTap.getStringExtra("keyword"));
        assertTrue(seek.isFinishing());

        SeekActivity again = openSearch();
        EditText box = again.findViewById(R.id.seek_et);
        box.setText("牛奶");
        // The search runs from the keyboard's search action.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SeekResultActivity result = next(again, SeekResultActivity.class);
        RecyclerView rv = tab(result, 0);
        idleUntil(() -> shows(rv, "纯牛奶250ml*12"));
        // 牛奶 matches one product, and the results screen keeps the keyword in its own box.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("牛奶", ((EditText) result.findViewById(R.id.seek_et)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        SeekActivity seek = openSearch();
        ((EditText) seek.findViewById(R.id.seek_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Empty input only shows a toast; no activity is started.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(seek).getNextStartedActivity());
    }

    @Test
    public void newKeywordReloadsAllFiveTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekResultActivity.class).putExtra("keyword", "芒果");
        SeekResultActivity result = Robolectric.buildActivity(SeekResultActivity.class, intent).setup().get();
        idleUntil(() -> shows(tab(result, 4), "海南贵妃芒果"));
        assertTrue(shows(tab(result, 4), "海南贵妃芒果"));
        EditText box = result.findViewById(R.id.seek_et);
        box.setText("连衣裙");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // rv is a new local in each pass, so the wait lambda can capture it.
        for (int i = 0; i < 5; i++) {
            RecyclerView rv = tab(result, i);
            idleUntil(() -> shows(rv, "碎花连衣裙"));
            assertEquals(1, rv.getAdapter().getItemCount());
            assertTrue(shows(rv, "¥128.00"));
        }
    }
}
