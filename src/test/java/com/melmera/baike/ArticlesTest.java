/*
 * Drives the home article list, the article detail screen, the search screen and the data loaders
 * against the local test backend, and asserts what each screen shows. Each test starts an activity
 * or fragment through AppTestBase, waits with waitFor until the adapter or view reaches an
 * expected state, and then checks titles, footers, started intents, toasts and the requests the
 * backend logged. Several tests change HttpUrlString.BASE_URL or stop the backend to force
 * failures, so every check that depends on the server runs after that switch. The helpers at the
 * end scroll a row into view, read texts and footers, and count like requests from the log.
 */
package com.melmera.baike;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.melmera.baike.ui.ACT_Search;
import com.melmera.baike.ui.Fragment_HomePage;
import com.melmera.baike.ui.Fragment_HomePageV2;
import com.melmera.baike.ui.Fragment_Main;
import com.melmera.baike.util.HttpUrlString;
import com.melmera.baike.view.SearchKeyText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends AppTestBase {

    /**
     * Titles of the first page of home articles, in server order; TITLES[6] is the first title of
     * the second page.
     */
    private static final String[] TITLES = {"新手司机冬季用车小常识", "汽车保养周期怎么定", "轮胎什么时候需要更换",
            "雨天开车的安全要点", "新能源车充电注意事项", "车内异味的去除方法", "如何正确使用安全带"};

    /**
     * Home list: 9 items are the header at position 0, six articles, one ad row and the footer.
     * The ad takes adapter position 4, so positions 5 to 7 show TITLES[3] to TITLES[5], which is
     * why the loop uses i - 1 there.
     */
    @Test
    public void homeListPagesFiltersByCategoryAndOpensAnArticle() {
        Fragment_Main main = startMain();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.rv_content_list);
        // Every later read depends on the first page having arrived, so the test blocks here until
        // there are 9 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        for (int i = 0; i < 7; i++) {
            // Loop index i maps to adapter position i + 1, because position 0 is the header. When
            // i == 3 the row is the ad and has no title to check.
            View row = row(rv, i + 1);
            if (i == 3) {
                assertTrue("ad row at index 3", row.findViewById(R.id.iv_ad_image) != null);
                continue;
            }
            assertEquals(TITLES[i < 3 ? i : i - 1], text(row, R.id.tv_title));
            // Article descriptions are expected to begin with two full-width spaces as a paragraph
            // indent.
            assertTrue("indented text", text(row, R.id.tv_desc).startsWith("　　"));
            ImageView image = (ImageView) row.findViewById(R.id.iv_image);
            waitFor(() -> loaded(image));
        }
        assertTrue(text(row(rv, 1), R.id.tv_desc).startsWith("　　冬季气温低，发动机启动后"));

        // Scrolling to the end asks for the next page. 15 items means twelve articles, the ad, the
        // header and the footer. Position 8 then holds the seventh article, TITLES[6].
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals("the next page starts at offset 6", TITLES[6], text(row(rv, 8), R.id.tv_title));
        assertEquals("加载中...", footer(rv));

        // The car category control lives in the header row, so the header must be bound at
        // position 0 first. The category holds 8 articles: a first page of 6, then 2 more after
        // scrolling (11 items), and then the footer says there is no more data.
        row(rv, 0).findViewById(R.id.ci_car).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("the category's last 2 articles", "二手车验车的几个细节", text(row(rv, 9), R.id.tv_title));
        assertEquals("已经没有更多数据喽~", footer(rv));
        row(rv, 0).findViewById(R.id.ci_travel).performClick();
        // With only 4 travel articles the list never reaches index 3 of the article run, so the ad
        // row is appended after them. That gives 7 items: header, four articles, ad, footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("第一次出境游要准备什么", text(row(rv, 1), R.id.tv_title));
        assertTrue("4 articles get the ad last", row(rv, 5).findViewById(R.id.iv_ad_image) != null);
        // A second click on the selected category is expected to clear the filter and bring back
        // the unfiltered first page. The wait checks both the count and the first title, because
        // the car page also has 9 items.
        row(rv, 0).findViewById(R.id.ci_travel).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 9 && TITLES[0].equals(text(row(rv, 1), R.id.tv_title)));

        // Position 2 holds the second article, whose id is a02. The detail intent carries the
        // server's like count for it, 57, as a string extra.
        row(rv, 2).performClick();
        Intent detail = nextStarted(main);
        assertEquals(ACT_MetadaDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("a02", detail.getStringExtra("id"));
        assertEquals("57", detail.getStringExtra("likeCounts"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCategoryWithoutArticlesLoadsOnceAndStaysQuiet() throws InterruptedException {
        Fragment_Main main = startMain();
        Fragment_HomePageV2 home = (Fragment_HomePageV2) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = (RecyclerView) home.getView().findViewById(R.id.rv_content_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        // Letting the start-up page settle for a second and then clearing the request log means
        // the counts below see only what the category click caused.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        backend.requests.clear();
        home.onCategoryClick(true, "无此分类");
        long end = System.currentTimeMillis() + 10000;
        // Runs at most 600 due tasks a round, as a reload loop keeps the looper busy for ever, and
        // 50 rounds once the list shows its 3 rows.
        for (int quiet = 0; quiet < 50; quiet = rv.getAdapter().getItemCount() == 3 ? quiet + 1 : 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            for (int task = 0; task < 600 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(20);
        }
        // Requests are recorded as strings, so they are counted by matching a fragment of the
        // path.
        assertEquals(1, backend.requests.stream().filter(r -> r.contains("article/list?")).count());
        assertEquals(1, backend.requests.stream().filter(r -> r.contains("INTERSTITIAL")).count());
        assertEquals("header, the ad row, footer", 3, rv.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheArticleAndTakesOneLike() {
        ShadowLog.clear();
        // openDetail passes likeCounts "1", yet the count is expected to read 57. The shown number
        // must therefore come from the server, not from the intent.
        ACT_MetadaDetail detail = openDetail("a02");
        TextView count = (TextView) detail.findViewById(R.id.zan_nums);
        View zan = detail.findViewById(R.id.zan_image);
        waitFor(() -> "汽车保养周期怎么定".equals(text(detail.getWindow().getDecorView(), R.id.article_detail_title)));
        // Comparing the full text proves it is shown exactly once and not appended twice.
        assertEquals("the text once", "机油、机滤一般每5000到10000公里更换一次，具体以保养手册为准。空气滤芯在多尘地区应缩短更换周期，刹车油大约两年更换一次。",
                text(detail.getWindow().getDecorView(), R.id.article_detail_contents));
        waitFor(() -> loaded((ImageView) detail.findViewById(R.id.article_image)));
        waitFor(() -> "57".equals(count.getText().toString()));
        assertEquals(R.drawable.zan_default, shadowOf(zan.getBackground()).getCreatedFromResId());

        zan.performClick();
        waitFor(() -> "58".equals(count.getText().toString()));
        assertEquals(R.drawable.zan_selected, shadowOf(zan.getBackground()).getCreatedFromResId());
        zan.performClick();
        // A second tap shows the already-liked toast and must send nothing. likesSent counts the
        // log lines written before each like request, so it stays at 1.
        assertEquals("已经点赞过啦~", ShadowToast.getTextOfLatestToast());
        assertEquals("one like sent", 1, likesSent());

        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aLikeTheServerAlreadyHasShowsSelectedAndIsNotSentAgain() throws Exception {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("860000000000001");
        // The URL is opened directly so the like exists on the server before the screen asks about
        // it. ShadowLog is cleared afterwards so this call is not counted.
        new URL(backend.baseUrl() + "article/clickLikes?articleId=a03&imei=860000000000001").openStream().close();
        ShadowLog.clear();
        ACT_MetadaDetail detail = openDetail("a03");
        View zan = detail.findViewById(R.id.zan_image);
        waitFor(() -> zan.getBackground() != null && shadowOf(zan.getBackground()).getCreatedFromResId() == R.drawable.zan_selected);
        assertEquals("19", text(detail.getWindow().getDecorView(), R.id.zan_nums));
        zan.performClick();
        assertEquals("已经点赞过啦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, likesSent());
    }

    @Test
    public void searchListsHotKeywordsAndPagedMatches() {
        ACT_Search search = open(ACT_Search.class, null);
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.hot_search_keyword_view);
        View hot = search.findViewById(R.id.hot_search_keyword_view_container);
        EditText field = (EditText) search.findViewById(R.id.keyword);
        TextView label = (TextView) search.findViewById(R.id.cancel);
        TextView noData = (TextView) search.findViewById(R.id.tv_nodata);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv_content_list);
        waitFor(() -> tags.getChildCount() == 7);
        // The hot keyword view is expected to hold 7 tag children, and the fourth of them reads
        // 护肤.
        assertEquals("护肤", ((TextView) tags.getChildAt(3)).getText().toString());

        tags.getChildAt(3).performClick();
        assertEquals("护肤", field.getText().toString());
        assertEquals("取消", label.getText().toString());
        // Search results have no header, so position 0 is the first match and 3 items are two
        // matches plus the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("不同肤质的护肤步骤", text(row(rv, 0), R.id.tv_title));
        assertEquals(View.GONE, hot.getVisibility());
        row(rv, 1).performClick();
        assertEquals("a20", nextStarted(search).getStringExtra("id"));
        // Tapping the label while it reads 取消 is expected to cancel the search, show the hot
        // keywords again and switch the label back to 搜索.
        label.performClick();
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals("搜索", label.getText().toString());

        field.setText("健康");
        // Calling onEditorAction with IME_ACTION_SEARCH does what the keyboard's search key would
        // do. The 健康 results come as a first page of 5 plus the footer, then one more after
        // scrolling, which makes 7 items.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("加载中...", footer(rv));
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("家里常备的小药箱", text(row(rv, 5), R.id.tv_title));
        assertEquals("已经没有更多数据喽~", footer(rv));

        field.setText("zzz");
        search.findViewById(R.id.search_img).performClick();
        // An empty result puts the keyword into the no-data text and hides the list.
        waitFor(() -> "呃~，未搜索到有关“zzz”的内容".equals(noData.getText().toString()));
        assertEquals(View.GONE, rv.getVisibility());
        HttpUrlString.BASE_URL = backend.baseUrl().replace("bk-manage", "down"); // the list answers 404
        search.findViewById(R.id.search_img).performClick();
        waitFor(() -> "暂无数据".equals(noData.getText().toString()));
        assertEquals(View.VISIBLE, noData.getVisibility());
        // After the failed request the loading view must be hidden again, not left showing.
        assertEquals(View.GONE, search.findViewById(R.id.tv_loading).getVisibility());
        label.performClick();
        assertEquals("取消", label.getText().toString());
        label.performClick();
        assertEquals(View.VISIBLE, hot.getVisibility());
    }

    @Test
    public void everyLoaderTellsItsCallbackOfAFailedRequest() {
        backend.stop();
        BaikeDataOperatorImpl data = BaikeDataOperatorImpl.getInstance(RuntimeEnvironment.getApplication());
        List<Integer> failed = new ArrayList<>();
        ICallback callback = new ICallback<Object>() {
            public void onSuccess(Object result) { throw new AssertionError("no server to answer"); }
            public void onFailed(int err) { failed.add(err); }
        };
        data.getArticleDetail("a01", callback);
        data.getDiscoveryList(0, 20, callback);
        data.getDiscoveryDetail("d01", callback);
        data.getDuanziList(0, 8, callback);
        data.getDiscoveryCarouselList(0, 10, callback);
        data.getDiscoveryCarouselDetail("c01", callback);
        data.getTagList(0, 100, callback);
        data.getTagDetail("t01", callback);
        data.getTagClassify("汽车", callback);
        data.getHotSearchKeywords(callback);
        waitFor(() -> failed.size() == 10);
    }

    @Test
    public void aListPageAndTheTagListReadOnceShowWithTheServerStopped() {
        RecyclerView list = (RecyclerView) startMain().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_content_list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        RecyclerView tags = tagNavigation();
        waitFor(() -> tags.getAdapter().getItemCount() == 10);
        backend.stop();

        // A second Fragment_Main instance is opened so the list is built again from scratch rather
        // than reusing the first adapter.
        RecyclerView again = (RecyclerView) open(Fragment_Main.class, null).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_content_list);
        waitFor(() -> again.getAdapter().getItemCount() == 9);
        assertEquals(TITLES[0], text(row(again, 1), R.id.tv_title));
        RecyclerView tagsAgain = tagNavigation();
        waitFor(() -> tagsAgain.getAdapter().getItemCount() == 10);
        assertEquals("汽车", text(row(tagsAgain, 0), R.id.tv_nav_name));
    }

    @Test
    public void searchKeyTextShowsUpToFourKeysAndReportsTaps() {
        // The attribute-set constructor is checked separately, so both constructors are known to
        // inflate the key slots.
        SearchKeyText inflated = new SearchKeyText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        inflated.createView(Arrays.asList("汽车"));
        assertEquals("汽车", text(inflated, R.id.hotkey_1));
        SearchKeyText keys = new SearchKeyText(RuntimeEnvironment.getApplication());
        List<View> tapped = new ArrayList<>();
        keys.setOnTextClickListener(tapped::add);
        int[] ids = {R.id.hotkey_1, R.id.hotkey_2, R.id.hotkey_3, R.id.hotkey_4};
        keys.createView(Arrays.asList("汽车", "护肤"));
        assertEquals("护肤", text(keys, ids[1]));
        assertEquals(View.GONE, keys.findViewById(ids[2]).getVisibility());
        // Passing null is expected to leave the views as the previous call set them: two slots
        // visible and the third still gone.
        keys.createView(null);
        assertEquals(View.VISIBLE, keys.findViewById(ids[1]).getVisibility());
        assertEquals(View.GONE, keys.findViewById(ids[2]).getVisibility());
        // Five keys fill all four slots and the fifth is dropped, so the fourth slot reads "d".
        keys.createView(Arrays.asList("a", "b", "c", "d", "e"));
        for (int id : ids) {
            assertEquals(View.VISIBLE, keys.findViewById(id).getVisibility());
        }
        assertEquals("d", text(keys, ids[3]));
        keys.findViewById(ids[2]).performClick();
        assertEquals(1, tapped.size());
        assertSame(keys.findViewById(ids[2]), tapped.get(0));
    }

    /**
     * likeCounts is set to "1" so a test can tell the intent's value apart from the server's.
     */
    private static ACT_MetadaDetail openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_MetadaDetail.class);
        return open(ACT_MetadaDetail.class, intent.putExtra("id", id).putExtra("likeCounts", "1"));
    }

    /**
     * Hosts Fragment_HomePage in a bare FragmentActivity and commits it synchronously, so rv_nav
     * exists as soon as this returns.
     */
    private static RecyclerView tagNavigation() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_HomePage()).commitNow();
        return (RecyclerView) host.findViewById(R.id.rv_nav);
    }

    /** How many likes the app sent: doClickLikes logs the device id before each request. */
    private static long likesSent() {
        // The count depends on this exact log prefix. If the message changes, likesSent reads 0.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("-------------imei--->>")).count();
    }

    /** The row at an adapter position, after scrolling it into view. */
    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the list is scrolled and
        // the main looper idled first. A row still off screen yields null rather than an error.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The footer's text; the footer view is the one the list's adapter hands out for its last row. */
    private static String footer(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        // The holder is created and never bound, so the text read is whatever the adapter puts in
        // the footer when it creates it.
        return text(a.createViewHolder(rv, a.getItemViewType(a.getItemCount() - 1)).itemView, R.id.tv_loading_more);
    }

    /**
     * Glide's cross-fade wraps the image in a TransitionDrawable whose layer 1 is the new image,
     * so that layer is unwrapped before the GlideDrawable check. A placeholder or an empty view
     * returns false.
     */
    private static boolean loaded(ImageView image) {
        Drawable d = image.getDrawable();
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    private static String text(View parent, int id) {
        // Returns null when either the parent or the child view is missing, so an assertEquals
        // shows a mismatch instead of throwing NullPointerException.
        View v = parent == null ? null : parent.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
