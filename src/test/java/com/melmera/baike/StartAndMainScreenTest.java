/*
 * Tests the start path and the main-screen navigation. On the first open, Fragment_Main hands over
 * to the welcome guide, which leads back to it; later opens go straight in. The tests then cover
 * the tab buttons, the title, the search button and the double back press, plus the toast from
 * ACT_Main and the hook order that ACT_Begin logs.
 */
package com.melmera.baike;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melmera.baike.ui.ACT_Begin;
import com.melmera.baike.ui.ACT_Main;
import com.melmera.baike.ui.ACT_Search;
import com.melmera.baike.ui.ACT_WelcomePages;
import com.melmera.baike.ui.Fragment_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartAndMainScreenTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        Fragment_Main first = open(Fragment_Main.class, null);
        // On a first start, the main screen finishes itself at once and starts the guide.
        assertTrue(first.isFinishing());
        ACT_WelcomePages guide = open(ACT_WelcomePages.class, nextStarted(first));
        View startButton = guide.findViewById(R.id.start_button);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Pages are switched without animation; the start button stays hidden until the last page,
        // index 2.
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, startButton.getVisibility());
        pager.setCurrentItem(2, false);
        // The pager builds pages as they come into view, so start00 is looked up only once page 2
        // exists.
        waitFor(() -> pager.findViewById(R.id.start00) != null);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        pager.findViewById(R.id.start00).performClick();
        assertEquals(Fragment_Main.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        Fragment_Main second = open(Fragment_Main.class, null);
        // The first start is remembered: a second open neither finishes nor starts anything.
        assertFalse(second.isFinishing());
        assertNull(nextStarted(second));
    }

    @Test
    public void navigationSwitchesTabsTitleSearchAndBack() {
        Fragment_Main main = startMain();
        TextView title = (TextView) main.findViewById(R.id.tv_title);
        View search = main.findViewById(R.id.btn_search);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpContent);
        int[] buttons = {R.id.btn_home, R.id.btn_discover, R.id.btn_jokes, R.id.btn_me};
        int[] titles = {R.string.home_page, R.string.discover, R.string.jokes, R.string.center};
        // Tabs are clicked from Me back to Home, so each click changes the tab that is shown. One
        // second of idling lets the tab and search animations end.
        for (int i = buttons.length - 1; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(main.getString(titles[i]), title.getText().toString());
            // On Home the search button sits in place; on any other tab it is shifted right by its
            // own width.
            assertEquals("search slides out past the first tab", i == 0 ? 0f : search.getWidth(), search.getTranslationX(), 0.5f);
        }
        search.performClick();
        assertEquals(ACT_Search.class.getName(), nextStarted(main).getComponent().getClassName());

        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit_app), ShadowToast.getTextOfLatestToast());
        // Five seconds runs past the exit window, so the next press starts a new window instead of
        // quitting.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse("a second press after 4 s only warns again", main.isFinishing());
        // A press right after the warning finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void actMainToastsTheTappedPosition() {
        ACT_Main main = open(ACT_Main.class, null);
        main.findViewById(R.id.btn_jokes).performClick();
        // The jokes button sits at position 2, and the toast shows that position.
        assertEquals("2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actBeginLogsItsHooksInOrder() {
        ShadowLog.clear();
        ACT_Begin begin = open(ACT_Begin.class, null);
        View content = ((android.view.ViewGroup) begin.findViewById(android.R.id.content)).getChildAt(0);
        // The content view must be of the same class as the root of act_begin_layout.
        assertEquals(begin.getLayoutInflater().inflate(R.layout.act_begin_layout, null).getClass(), content.getClass());
        List<String> hooks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ACT_Begin.class.getName())) {
            // Non-letters are stripped from each message so that only the hook names are compared.
            hooks.add(item.msg.replaceAll("[^A-Za-z]", ""));
        }
        assertEquals(List.of("initViews", "bindEvent", "initDatas"), hooks);
    }
}
