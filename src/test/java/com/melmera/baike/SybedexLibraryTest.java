/*
 * Tests the com.sybedex views and utilities from a caller's side, each test in a fresh plain
 * Activity built before it. Every kind of callback (update listener, HTTP result, slide and delete
 * listeners, close listener) appends to one calls list. That lets a test check both which events
 * happened and their order, while notified counts notifyDataSetChanged calls on adapters made by
 * adapter(). Timed states are checked by idling the main looper in exact steps, so a 4999/1 split
 * marks where a delay ends. Tests that load images or use HTTP call KPLibs.initLibs first.
 */
package com.melmera.baike;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.sybedex.KPLibs;
import com.sybedex.kplib.R;
import com.sybedex.listeners.KPUpdateListener;
import com.sybedex.manager.HttpManager;
import com.sybedex.services.LogService;
import com.sybedex.util.APIUtil;
import com.sybedex.util.DateTimeUtil;
import com.sybedex.util.DensityUtil;
import com.sybedex.util.ImageLoaderUtil;
import com.sybedex.view.KPBottomUpView;
import com.sybedex.view.KPGridView;
import com.sybedex.view.KPListView;
import com.sybedex.view.KPWebView;
import com.sybedex.view.listview.OnKPSlideListener;
import com.sybedex.view.listview.test.KPListViewAdapter;
import com.sybedex.view.listview.test.KPListViewItemTest;
import com.sybedex.view.refresh.MyListener;
import com.sybedex.view.refresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Year;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.melmera.baike.host.LibraryExample.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The com.sybedex library as a caller uses it: views in a plain Activity after KPLibs.initLibs. */
public class SybedexLibraryTest extends AppTestBase {
    private Activity activity;
    /**
     * An ordered record of every callback; it starts empty in each test because JUnit makes a new
     * instance per test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Shared by the list and grid tests: a refresh records "refresh" and a load records "load".
     */
    private final KPUpdateListener listener = new KPUpdateListener() {
        public void onRefresh() { calls.add("refresh"); }
        public void onLoadMore() { calls.add("load"); }
    };
    /**
     * Counts notifyDataSetChanged calls on adapters built by adapter(), which tells which results
     * touched the list.
     */
    private int notified;

    @Before
    public void openPlainActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initLibsStartsLogServiceAndReadiesImagesAndHttp() {
        KPLibs.initLibs(activity);
        // initLibs is expected to start LogService.
        assertEquals(LogService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // dip2px must round dp times density; for example, at density 1.5, 80 dp gives 120 px.
        assertEquals(Math.round(80 * activity.getResources().getDisplayMetrics().density), DensityUtil.getInstance().dip2px(80));
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        ImageLoaderUtil.load(image, backend.baseUrl() + "img/article_a01.png");
        waitFor(() -> image.getDrawable() != null);
        // The backend image must arrive decoded with a height of 150 px.
        assertEquals(150, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void sendHttpRequestAnswersTheBodyOrAFailureKind() throws Exception {
        KPLibs.initLibs(activity);
        HttpManager.HttpResult result = new HttpManager.HttpResult() {
            public void success(Response response) { calls.add(response.getString()); }
            public void failed(int type) { calls.add("failed " + type); }
        };
        HttpManager http = HttpManager.getInstance();
        http.sendHttpRequest(backend.baseUrl() + "article/hotKeywords", null, result);
        // A null method and an empty URL both fail at once with kind 0; the list is checked before
        // any waiting.
        http.sendHttpRequest("", HttpMethod.Get, result);
        assertEquals(List.of("failed 0", "failed 0"), calls);
        int closed;
        // Binding to port 0 gets a free loopback port. Closing the socket leaves nothing listening
        // on that port, so a request to it cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // Each request waits for its own answer before the next is sent, so entries 2 to 4 line up
        // with these URLs in order.
        for (String url : new String[] {backend.baseUrl() + "article/hotKeywords", "http://127.0.0.1:" + closed + "/", backend.baseUrl() + "no/such"}) {
            int before = calls.size();
            http.sendHttpRequest(url, HttpMethod.Get, result);
            waitFor(() -> calls.size() > before);
        }
        assertTrue(calls.get(2), calls.get(2).contains("\"data\":[\"汽车\""));
        // Both the refused connection and the unknown path report kind 1.
        assertEquals(List.of("failed 1", "failed 1"), calls.subList(3, 5));
    }

    @Test
    public void listViewPullsRefreshAndLoadUntilTheResultsFinishThem() {
        KPListView view = new KPListView(activity);
        view.registerUpdateListener(listener);
        ArrayAdapter<String> adapter = adapter(30);
        view.getListView().setAdapter(adapter);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView head = (TextView) view.findViewById(R.id.tv_listview_header_state);
        TextView foot = (TextView) view.findViewById(R.id.tv_listview_footer_state);

        // A 100 px pull from the top is too short to start a refresh.
        drag(view, 100, 20, 100, 120);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("a pull short of the head only springs back", calls.isEmpty() && !shown(head));
        // A 300 px pull passes the threshold and calls onRefresh.
        drag(view, 100, 20, 100, 320);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("refresh"), calls);
        assertTrue(shown(head));
        assertEquals("正在刷新...", head.getText().toString());
        view.setRefreshResult(adapter, true);
        // The refreshing text is held for 3000 ms after a successful result. At 2999 ms it is
        // unchanged; at 3000 ms it shows success and the adapter has been notified once.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals("正在刷新...", head.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("刷新成功", head.getText().toString());
        assertEquals(1, notified);
        // The header then springs back out of view within two more seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shown(head));

        // With row 12 selected the list is at neither end, so pulls in either direction must not
        // call the listener.
        view.getListView().setSelection(12);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drag(view, 100, 20, 100, 320);
        drag(view, 100, 320, 100, 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("pulls mid-list only scroll it", List.of("refresh"), calls);
        // Row 29 is the last of 30, so a pull up from there calls onLoadMore.
        view.getListView().setSelection(29);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drag(view, 100, 320, 100, 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("refresh", "load"), calls);
        assertEquals("正在加载...", foot.getText().toString());
        view.setLoadMoreResult(adapter, false);
        // A failed load shows the failure text after the same delay and does not notify the
        // adapter.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("加载失败", foot.getText().toString());
        assertEquals("a failed load leaves the adapter alone", 1, notified);
    }

    @Test
    public void gridAndWebViewPullOnAutoCallsAndMyListenerFinishesAfterFiveSeconds() {
        KPGridView grid = new KPGridView(activity);
        grid.registerUpdateListener(listener);
        ArrayAdapter<String> adapter = adapter(40);
        grid.getGridView().setAdapter(adapter);
        activity.setContentView(grid);
        // Selecting row 20 of 40 moves the grid away from its top.
        grid.getGridView().setSelection(20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drag(grid, 100, 20, 100, 320);
        assertTrue("the grid refuses a pull down mid-way", calls.isEmpty());
        // autoLoad calls onLoadMore. A refresh result while nothing is refreshing must be ignored,
        // while the load result is applied.
        grid.autoLoad();
        grid.setRefreshResult(adapter, true);
        grid.setLoadMoreResult(adapter, true);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of("load"), calls);
        assertEquals("加载成功", ((TextView) grid.findViewById(R.id.tv_listview_footer_state)).getText().toString());
        assertEquals("only the load result acts, not refreshing", 1, notified);

        KPWebView web = new KPWebView(activity);
        PullToRefreshLayout layout = (PullToRefreshLayout) web.findViewById(R.id.refresh_view);
        layout.setOnRefreshListener(new MyListener());
        activity.setContentView(web);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Scrolled 100 px down, the page must not start a refresh from a pull.
        web.getWebView().scrollTo(0, 100);
        drag(web, 100, 20, 100, 320);
        assertFalse("a page scrolled down refuses a pull down", layout.isRefresh());
        web.getWebView().scrollTo(0, 0);
        drag(web, 100, 20, 100, 320);
        assertTrue(layout.isRefresh());
        // MyListener ends the refresh after exactly 5000 ms: it is still refreshing at 4999 and
        // done at 5000.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertTrue(layout.isRefresh());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(layout.isRefresh());
        TextView foot = (TextView) web.findViewById(R.id.tv_listview_footer_state);
        // autoLoad on the web view takes the same 5000 ms path to the success text.
        web.autoLoad();
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals("正在加载...", foot.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("加载成功", foot.getText().toString());
    }

    @Test
    public void slideDeleteRowRevealsDeleteOnLeftSwipeAndShrinksOnRebind() {
        KPLibs.initLibs(activity);
        List<KPListViewItemTest> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            KPListViewItemTest item = new KPListViewItemTest();
            item.iconRes = android.R.drawable.ic_delete;
            item.title = "title " + i;
            item.msg = "msg " + i;
            items.add(item);
        }
        // The slide listener records each status and the delete listener records the row position.
        KPListViewAdapter adapter = new KPListViewAdapter(activity, LayoutInflater.from(activity), items,
                (v, status) -> calls.add("slide " + status), (v, position) -> calls.add("delete " + position));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 2 is checked by its message to be the third item.
        View row = list.getChildAt(2);
        assertEquals("msg 2", ((TextView) row.findViewById(R.id.msg)).getText().toString());
        View delete = row.findViewById(R.id.holder);
        assertFalse(shown(delete));

        // A swipe left from x 250 to 40 must report the start of a scroll, then the open state,
        // and bring the delete holder into view.
        drag(row, 250, 10, 40, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("slide " + OnKPSlideListener.SLIDE_STATUS_START_SCROLL, "slide " + OnKPSlideListener.SLIDE_STATUS_ON), calls);
        assertTrue(shown(delete));
        // A tap 20 px in from the right edge lands on the revealed holder and deletes row 2.
        drag(row, row.getWidth() - 20, 10, row.getWidth() - 20, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("delete 2", calls.get(2));
        // Rebinding the rows resets the row's scroll, which closes the holder.
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, row.getScrollX());

        // Map.of maps reject changes, so a HashMap copy is passed. With long state on, the checked
        // row 1 must get a GradientDrawable of 0xFFCCE5FF and the unchecked row 0 a white
        // ColorDrawable.
        adapter.setCheckItemMap(new HashMap<>(Map.of(1, true)));
        adapter.setIsLongState(true);
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GradientDrawable checkedBg = (GradientDrawable) list.getChildAt(1).findViewById(R.id.cnlist_item_relayout).getBackground();
        assertEquals(0xFFCCE5FF, checkedBg.getColor().getDefaultColor());
        assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.cnlist_item_relayout).getBackground()).getColor());
    }

    @Test
    public void bottomUpViewSlidesInOverTheOverlayAndClosesOnOutsideTapWhenCancelable() {
        KPBottomUpView sheet = new KPBottomUpView(activity);
        TextView content = new TextView(activity);
        content.setHeight(100);
        sheet.setContentView(content);
        sheet.registerTouchCloseListener(() -> calls.add("beforeClose, showing " + sheet.isShowing()));
        activity.setContentView(sheet);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The overlay is the sheet's first child and the frame is the content's parent; both are
        // checked for visibility and animation.
        View overlay = sheet.getChildAt(0);
        View frame = (View) content.getParent();
        assertFalse(sheet.isShowing());

        sheet.toggle();
        // toggle shows the sheet at once and starts a slide-in animation on the frame.
        assertTrue(sheet.isShowing() && overlay.getVisibility() == View.VISIBLE && frame.getAnimation() instanceof TranslateAnimation);
        assertEquals(Color.BLACK, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(0.5f, overlay.getAlpha(), 0f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A drag that starts and ends at the same point acts as a tap on the overlay.
        drag(sheet, 100, 50, 100, 50);
        assertTrue("not cancelable: the tap is swallowed", sheet.isShowing() && calls.isEmpty());
        sheet.setCanceledOnTouchOutside(true);
        // A 100 px drag is not treated as a tap, even when the sheet is cancelable.
        drag(sheet, 100, 50, 100, 150);
        assertTrue("a drag is no tap", sheet.isShowing());
        drag(sheet, 100, 50, 100, 50);
        // The close listener runs before the sheet closes, so it still sees the sheet showing.
        assertEquals(List.of("beforeClose, showing true"), calls);
        assertFalse(sheet.isShowing());
        // Closing slides the frame out; once the animation ends, both the overlay and the frame
        // are GONE.
        assertTrue(frame.getAnimation() instanceof TranslateAnimation);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void currentTimeAndApiLevelAnswerForTheRunningDevice() {
        // Zero-padded, fixed-width fields make these strings sort in time order, so compareTo can
        // bracket the header's time.
        String style = "yyyy-MM-dd HH:mm:ss";
        String before = DateTimeUtil.getCurrentTime(style);
        TextView time = (TextView) new KPListView(activity).findViewById(R.id.tv_listview_header_last_update_time);
        String after = DateTimeUtil.getCurrentTime(style);
        // The header's last-update time must fall between the two readings taken around the view's
        // creation.
        String shown = time.getText().toString().replace("最后更新: ", "");
        assertTrue(shown, shown.compareTo(before) >= 0 && shown.compareTo(after) <= 0);
        assertEquals(String.valueOf(Year.now().getValue()), DateTimeUtil.getCurrentTime("yyyy"));
        // isSupport is true for levels up to the running one and false above it.
        assertTrue(APIUtil.isSupport(Build.VERSION_CODES.LOLLIPOP));
        assertTrue(APIUtil.isSupport(Build.VERSION.SDK_INT));
        assertFalse(APIUtil.isSupport(Build.VERSION.SDK_INT + 1));
    }

    /**
     * Rows read "row 0" to "row count-1". The anonymous subclass counts each notifyDataSetChanged
     * into notified before passing the call on.
     */
    private ArrayAdapter<String> adapter(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("row " + i);
        }
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public void notifyDataSetChanged() {
                notified++;
                super.notifyDataSetChanged();
            }
        };
    }

    /**
     * getGlobalVisibleRect is false when no part of the view is on screen, for example when it is
     * GONE or scrolled out.
     */
    private static boolean shown(View view) {
        return view.getGlobalVisibleRect(new Rect());
    }
}
