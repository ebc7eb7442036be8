/*
 * Exercises the library's entry points as an ordinary caller would, all on one plain Activity. It
 * covers initLibs and its logging service, HttpManager requests against BackendStandIn,
 * ImageLoaderUtil, and the pull-to-refresh list, grid, web view and bottom sheet. Each stage
 * replaces the activity's content view, feeds it synthetic finger drags through drag and touch,
 * and records the result with show, which borrows AppStart's printTexts and screenshot. settle
 * pumps the looper in small steps with real sleeps so background threads can post results.
 * ShadowLooper.idleMainLooper with whole seconds runs the delayed callbacks that finish each
 * refresh.
 */
package com.melmera.baike.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.melmera.backend.BackendStandIn;
import com.sybedex.KPLibs;
import com.sybedex.kplib.R;
import com.sybedex.listeners.KPUpdateListener;
import com.sybedex.manager.HttpManager;
import com.sybedex.services.LogService;
import com.sybedex.util.APIUtil;
import com.sybedex.util.DateTimeUtil;
import com.sybedex.util.DensityUtil;
import com.sybedex.util.ImageLoaderUtil;
import com.sybedex.util.KaPuLog;
import com.sybedex.view.KPBottomUpView;
import com.sybedex.view.KPGridView;
import com.sybedex.view.KPListView;
import com.sybedex.view.KPWebView;
import com.sybedex.view.listview.OnKPDeleteListener;
import com.sybedex.view.listview.OnKPSlideListener;
import com.sybedex.view.listview.test.KPListViewAdapter;
import com.sybedex.view.listview.test.KPListViewItemTest;
import com.sybedex.view.refresh.MyListener;
import com.sybedex.view.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's library example: a caller of com.sybedex in a plain Activity under Robolectric. It calls
 * KPLibs.initLibs, sends one request to the backend stand-in, shows a stand-in image, and puts the library's
 * views on screen, driving each with the touches a person makes. It prints what each screen shows and writes
 * a screenshot of each under target/library-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // Logging is echoed to stdout only around initLibs and the service start; the stream is
        // set back to null right after.
        KaPuLog.Debug = true;
        ShadowLog.stream = System.out;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        KPLibs.initLibs(activity);
        // Robolectric records started services instead of running them, so the intent initLibs
        // queued is fetched and the service is built by hand. Only onCreate runs, not
        // onStartCommand, and a null intent here would throw.
        Intent service = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(LogService.class, service).create();
        ShadowLog.stream = null;
        System.out.println("== initLibs: started " + service.getComponent().getShortClassName()
                + ", dip2px(80) = " + DensityUtil.getInstance().dip2px(80)
                + ", now " + DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm") + ", API 21 supported: " + APIUtil.isSupport(21));
        // Every request reports through this callback: success prints the response body, and
        // failed prints the library's failure type code.
        HttpManager.HttpResult print = new HttpManager.HttpResult() {
            public void success(Response response) { System.out.println("   success: " + response.getString()); }
            public void failed(int type) { System.out.println("   failed: " + type); }
        };
        System.out.println("== HttpManager: hot keywords, a missing address, an empty url");
        // The requests go out one after another with settle(10), about 500 ms, between them, so
        // each answer prints before the next request. The empty-url request has no settle of its
        // own and reports during later settles, if at all.
        HttpManager.getInstance().sendHttpRequest(backend.baseUrl() + "article/hotKeywords", HttpMethod.Get, print);
        settle(10);
        HttpManager.getInstance().sendHttpRequest(backend.baseUrl() + "no/such", HttpMethod.Get, print);
        settle(10);
        HttpManager.getInstance().sendHttpRequest("", HttpMethod.Get, print);

        // A stand-in image above a pull-to-refresh list of slide-delete rows.
        final List<KPListViewItemTest> rows = new ArrayList<KPListViewItemTest>();
        // Twelve rows, index 0 to 11 titled Message 1 to Message 12, so the delete and load-more
        // below work on a list of known size.
        for (int i = 1; i <= 12; i++) {
            KPListViewItemTest row = new KPListViewItemTest();
            row.iconRes = android.R.drawable.ic_dialog_email;
            row.title = "Message " + i;
            row.msg = "swipe left to delete";
            rows.add(row);
        }
        final KPListView list = new KPListView(activity);
        // The listeners are created inside the adapter's constructor call, before adapter can be
        // assigned. A final one-element array lets onDelete reach the adapter once it exists.
        final KPListViewAdapter[] adapter = new KPListViewAdapter[1];
        adapter[0] = new KPListViewAdapter(activity, LayoutInflater.from(activity), rows, new OnKPSlideListener() {
            public void onSlide(View view, int status) { System.out.println("   slide status " + status); }
        }, new OnKPDeleteListener() {
            public void onDelete(View v, int position) {
                // remove(position) returns the removed row, so its title can be printed;
                // notifyDataSetChanged then redraws from the shortened list.
                System.out.println("   delete " + rows.remove(position).title);
                adapter[0].notifyDataSetChanged();
            }
        });
        list.getListView().setAdapter(adapter[0]);
        list.registerUpdateListener(new KPUpdateListener() {
            public void onRefresh() {
                System.out.println("   onRefresh");
                // Changes row 0 in place so that the refreshed screenshot differs visibly from the
                // first one.
                rows.get(0).title = "Message 1 (refreshed)";
                list.setRefreshResult(adapter[0], true);
            }
            public void onLoadMore() {
                System.out.println("   onLoadMore");
                KPListViewItemTest more = new KPListViewItemTest();
                more.title = "Message 13 (loaded)";
                rows.add(more);
                // the row count changes now, so the list hears of it now; the footer goes 3 s later
                adapter[0].notifyDataSetChanged();
                list.setLoadMoreResult(adapter[0], true);
            }
        });
        ImageView image = new ImageView(activity);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // A fixed 200 by 150 px image sits on top and the list fills the rest, so the list starts
        // 150 px down in the window, which drag accounts for.
        screen.addView(image, new LinearLayout.LayoutParams(200, 150));
        screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(screen);
        ImageLoaderUtil.load(image, backend.baseUrl() + "img/article_a01.png");
        settle(20);
        // getDrawable() is null if the image never arrived, and this line then throws. Otherwise
        // it prints the loaded image's intrinsic size.
        show(activity, "list", "image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight());
        // A 300 px pull downward from near the list's top starts pull-to-refresh.
        drag(list, 100, 20, 100, 320);
        settle(1);
        show(activity, "list-refreshing", "pulled down");
        // idleMainLooper with a duration advances the looper clock, so callbacks posted with up to
        // 3 s of delay run without waiting in real time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        show(activity, "list-refreshed", "3 s later");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A 210 px finger move to the left at the height of the first row.
        drag(list, 250, 30, 40, 30);
        settle(5);
        show(activity, "list-swiped", "first row swiped left");
        // Down and up at the same point with zero-length moves in between, which makes a tap at x
        // 300 on the first row.
        drag(list, 300, 30, 300, 30);
        settle(1);
        show(activity, "list-deleted", "delete area tapped");
        // Scrolls to the last row so the pull-up starts at the end of the list; with 11 rows left
        // after the delete, that is index 10.
        list.getListView().setSelection(rows.size() - 1);
        settle(1);
        drag(list, 100, 300, 100, 100);
        settle(1);
        show(activity, "list-loading", "pulled up at the end");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Selected again because onLoadMore added a row, so the last index is now 11 rather than
        // 10.
        list.getListView().setSelection(rows.size() - 1);
        settle(1);
        show(activity, "list-loaded", "5 s later");

        // A grid refreshed by its caller, and a web page refreshed by MyListener (done after 5 s).
        final KPGridView grid = new KPGridView(activity);
        final List<String> cells = new ArrayList<String>();
        for (int i = 1; i <= 6; i++) {
            cells.add("Cell " + i);
        }
        final ArrayAdapter<String> cellAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cells);
        grid.getGridView().setAdapter(cellAdapter);
        grid.registerUpdateListener(new KPUpdateListener() {
            public void onRefresh() {
                System.out.println("   onRefresh");
                cells.set(0, "Cell 1 (refreshed)");
                grid.setRefreshResult(cellAdapter, true);
            }
            public void onLoadMore() { }
        });
        activity.setContentView(grid);
        // Starts a refresh with no touch, so the onRefresh above prints during the following
        // settle or idle.
        grid.autoRefresh();
        settle(5);
        show(activity, "grid-refreshing", "autoRefresh");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        show(activity, "grid-refreshed", "5 s later");
        KPWebView web = new KPWebView(activity);
        // refresh_view comes from the library's R, not the app's; the cast throws unless that id
        // names a PullToRefreshLayout inside KPWebView.
        PullToRefreshLayout webPull = (PullToRefreshLayout) web.findViewById(R.id.refresh_view);
        webPull.setOnRefreshListener(new MyListener());
        activity.setContentView(web);
        web.getWebView().loadUrl(backend.adUrl() + "/landing?id=1");
        settle(1);
        drag(web, 100, 20, 100, 320);
        settle(1);
        show(activity, "web-refreshing", "pulled down on " + web.getWebView().getUrl());
        // Seven seconds exceed the 5 s MyListener takes, so the second screenshot and isRefresh
        // show the state after it has finished.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        show(activity, "web-refreshed", "7 s later, refreshing: " + webPull.isRefresh());

        // A bottom sheet over the half-black overlay; a tap outside closes it.
        final KPBottomUpView sheet = new KPBottomUpView(activity);
        TextView content = new TextView(activity);
        content.setText("Bottom sheet: share / copy / cancel");
        content.setBackgroundColor(0xFFFFFFFF);
        content.setPadding(20, 40, 20, 40);
        sheet.setContentView(content);
        // Lets a touch outside the content close the sheet; beforeClose prints when that path
        // runs.
        sheet.setCanceledOnTouchOutside(true);
        sheet.registerTouchCloseListener(new KPBottomUpView.TouchCloseListener() {
            public void beforeClose() { System.out.println("   beforeClose"); }
        });
        activity.setContentView(sheet);
        settle(1);
        sheet.toggle();
        settle(5);
        show(activity, "sheet-open", "toggle: showing " + sheet.isShowing());
        // A tap at (100, 50) with no movement, the outside touch that the sheet was set to close
        // on.
        drag(sheet, 100, 50, 100, 50);
        settle(5);
        show(activity, "sheet-closed", "tapped outside: showing " + sheet.isShowing());
        backend.stop();
    }

    /** Runs the main looper for a while, letting background answers and images in. */
    private static void settle(int times) throws InterruptedException {
        // Each step advances the looper clock by 50 ms and then sleeps 50 ms of real time, so
        // settle(10) moves both forward by about 500 ms.
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** A finger from (x0, y0) to (x1, y1) inside the view, sent through the window as a person's would be. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        // Converts view-local coordinates to window coordinates and sends the events to the root
        // view, so hit-testing and intercepting parents act as they would for a real finger. For
        // example, a view at (0, 150) with x0 100 and y0 20 gets its DOWN at (100, 170).
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + x0, at[1] + y0, at[0] + x1, at[1] + y1);
    }

    /** A finger from (x0, y0) to (x1, y1) in the target's own coordinates, sent to the target: down, 10 moves, up. */
    public static void touch(View target, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Twelve events 10 ms apart. Event 0 is DOWN at the start point, events 1 to 10 are MOVEs
        // in 10% steps ending on the end point, and event 11 is UP there too, because min(11, 10)
        // keeps f at 1.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
    }

    private static void show(Activity activity, String name, String what) throws Exception {
        // Prints the label and the visible texts, then writes target/library-<name>.png through
        // AppStart's helpers.
        System.out.println("== " + name + ": " + what);
        AppStart.printTexts(activity.getWindow().getDecorView());
        AppStart.screenshot(activity, new File("target", "library-" + name + ".png"));
    }
}
