/*
 * Covers the category tab of MainActivity. type_lv lists first-level categories, and listView
 * shows the selected one's groups, each with a GridView whose entries open GoodListActivity.
 * openClassify starts the app, switches tab and waits until the first category's groups show.
 * Tests then change the server's categories or the network state and check what the lists show.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import interest.fanli.constant.Constant;
import interest.fanli.ui.GoodListActivity;
import interest.fanli.ui.MainActivity;
import stubs.api.ApiServer;

public class ClassifyTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        // Server state is reset so category edits from one test stay out of the next.
        ApiServer.get().reset();
    }

    static MainActivity openClassify() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.classify_ll).performClick();
        // listView exists only once the tab is built, hence the null check before reading it.
        idleUntil(() -> main.findViewById(R.id.listView) != null
                && shows(main.findViewById(R.id.listView), "新鲜水果"));
        return main;
    }

    @Test
    public void categoriesByLevelAndGridOpensCategoryGoods() throws Exception {
        MainActivity main = openClassify();
        ListView first = main.findViewById(R.id.type_lv);
        ListView second = main.findViewById(R.id.listView);
        assertEquals(4, first.getAdapter().getCount());
        assertTrue(shows(second, "热带水果") && shows(second, "香蕉"));

        // Selecting index 1 replaces the second list's content; the first category's groups must
        // be gone.
        first.performItemClick(first.getChildAt(1), 1, 0);
        idleUntil(() -> shows(second, "休闲零食"));
        assertTrue(shows(second, "牛奶"));
        assertFalse(shows(second, "新鲜水果"));

        // The first group's grid; its first entry carries the title and id put into the intent.
        GridView grid = second.getChildAt(0).findViewById(R.id.myGridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("牛奶", goods.getStringExtra("title"));
        assertEquals("211", goods.getStringExtra("id"));
        assertFalse(goods.getBooleanExtra("isHome", false));
    }

    @Test
    public void offlineShowsTheCachedSecondLevelOnly() throws Exception {
        MainActivity main = openClassify();
        ListView first = main.findViewById(R.id.type_lv);
        ListView second = main.findViewById(R.id.listView);
        first.performItemClick(first.getChildAt(1), 1, 0);
        idleUntil(() -> shows(second, "休闲零食"));
        assertTrue(shows(second, "休闲零食"));

        // The server renames a group, so a fresh fetch would show the new name.
        ApiServer.get().state.categories.get(0).children.get(0).cat_name = "时令水果";
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Without an active network the app falls back to what it stored, so the old name still
        // shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        first.performItemClick(first.getChildAt(0), 0, 0);
        idleUntil(() -> shows(second, "新鲜水果"));
        assertTrue(shows(second, "热带水果"));
        // never opened online: nothing cached to show
        first.performItemClick(first.getChildAt(2), 2, 0);
        // Category 2 was never loaded online, so its list ends up empty.
        idleUntil(() -> second.getAdapter().getCount() == 0);
        assertEquals(0, second.getAdapter().getCount());
        assertFalse(shows(second, "新鲜水果"));
    }

    @Test
    public void noCategoriesShowAnEmptyList() throws Exception {
        // No categories at all: once the request is answered, the first list has no items.
        ApiServer.get().state.categories.clear();
        MainActivity main = startApp();
        main.findViewById(R.id.classify_ll).performClick();
        idleUntil(AppTest::answered);
        assertEquals(0, ((ListView) main.findViewById(R.id.type_lv)).getAdapter().getCount());
    }
}
