/*
 * Base for the Robolectric tests: before each test it starts a new backend object and points the
 * app's static base and ad URLs at it, and stops it afterwards. Helpers start activities, wait for
 * background answers by repeatedly idling the main looper, drag lists to their end and read the
 * fragments and activities a screen started.
 */
package com.melmera.baike;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melmera.backend.BackendStandIn;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.host.LibraryExample;
import com.melmera.baike.ui.Fragment_Main;
import com.melmera.baike.util.HttpUrlString;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStandIn backend;

    @Before
    public void startBackend() {
        backend = BackendStandIn.start();
        HttpUrlString.BASE_URL = backend.baseUrl();
        HttpUrlString.AD_URL = backend.adUrl();
        // Clears the cached data operator so this test's one is built against the new backend.
        BaikeDataOperatorImpl.instance = null;
        // Granted before any screen starts, for code that reads phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline, checked only after the condition fails, so a condition that holds
        // at the last check still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything queued on the main looper, including answers background threads have
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives background threads time to work before idling again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Drags the list up as a finger would, each drag left to come to rest, until its last row is in
     * view or its row count changes; fails after 20 drags. The events go to the list itself: under
     * Robolectric a tab's ViewPager does not draw, so it never finishes its smooth scroll to the tab.
     */
    protected static void scrollToEnd(RecyclerView list) {
        int rows = list.getAdapter().getItemCount();
        int drags = 0;
        do {
            assertTrue("the last row never shows", drags++ < 20);
            // One swipe from 80% to 20% of the height down the middle, moving the list toward its
            // end.
            LibraryExample.touch(list, list.getWidth() / 2f, list.getHeight() * 0.8f, list.getWidth() / 2f, list.getHeight() * 0.2f);
            // Lets the fling settle and any load it starts post its result.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        } while (list.getAdapter().getItemCount() == rows
                && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < rows - 1);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through creation until it is resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The manifest's launcher on a second start, which opens the main screen directly. */
    protected static Fragment_Main startMain() {
        // Only the second start returns the main screen; the first one's activity is discarded.
        open(Fragment_Main.class, null);
        return open(Fragment_Main.class, null);
    }

    /** The fragment of that class the activity's fragment manager holds. */
    protected static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // findFirst().get() throws if the manager holds no such fragment.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns null when nothing further was started, which tests check with assertNull.
        return shadowOf(activity).getNextStartedActivity();
    }
}
