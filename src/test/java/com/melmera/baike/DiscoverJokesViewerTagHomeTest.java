/*
 * Tests the discover tab's turning banner and paged grid, the jokes tab's image slots and ad row,
 * the full-screen image viewer, and the tag home page whose per-tag article pages load only when
 * shown. Tests open Fragment_Main, or host Fragment_HomePage in a plain FragmentActivity. They
 * wait on adapter counts, then compare titles, visible image slots, banner dots and started
 * intents. Two checks depend on the cache: a repeat load answered at once must neither duplicate
 * rows nor lose them while the list scrolls.
 */
package com.melmera.baike;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.model.Tag;
import com.melmera.baike.ui.ACT_Ad;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.melmera.baike.ui.ActivityImageViewer;
import com.melmera.baike.ui.FragmentJokes;
import com.melmera.baike.ui.Fragment_HomePage;
import com.melmera.baike.ui.Fragment_Main;
import com.melmera.baike.ui.categorycontent.CategoryContentAdapter;
import com.melmera.baike.ui.categorycontent.CategoryContentFragment;
import com.melmera.baike.util.HttpUrlString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverJokesViewerTagHomeTest extends AppTestBase {
    /**
     * Footer text shown once a list has no more pages.
     */
    private static final String END = "已经没有更多数据喽~";

    private static Fragment_Main openTab(int button) {
        Fragment_Main main = startMain();
        main.findViewById(button).performClick();
        // One second of idling lets the tab switch and its first request start before the caller
        // looks up views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** The row at the wrapped adapter position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Unlike ArticlesTest's row, this version waits until the holder exists, so it never
        // returns null.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean loaded(View image) {
        Drawable shown = ((ImageView) image).getDrawable();
        return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideDrawable;
    }

    private static int drawableRes(View dot) {
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId();
    }

    /** The page view a ViewPager shows now. */
    private static View shownPage(ViewPager pager) {
        // Drawing the whole window into a bitmap lets a page turn finish. The page shown is then
        // the child whose left edge equals the pager's scroll offset.
        View root = pager.getRootView(); // a drawn frame lets a page turn finish
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void assertDots(ViewGroup dots, int selected) {
        // Exactly one dot, the selected one, may carry the selected drawable; every other dot must
        // show the default one.
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i == selected ? R.drawable.discovery_carousel_selected : R.drawable.discovery_carousel_default,
                    drawableRes(dots.getChildAt(i)));
        }
    }

    private static String startedId(FragmentActivity from) {
        Intent next = nextStarted(from);
        assertEquals(ACT_MetadaDetail.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("id");
    }

    @Test
    public void discoverShowsTurningBannerAndPagedGridThatOpensDetails() {
        Fragment_Main main = startMain();
        ViewPager banner = (ViewPager) main.findViewById(R.id.cbLoopViewPager);
        // Waiting here starts the turning clock before the tab switch, so the first 4-second idle
        // below lands on page 1.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4); // turns from now on
        main.findViewById(R.id.btn_discover).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_discover_content);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.loPageTurningPoint);
        // 24 items are the header, 21 discoveries, the ad cell and the footer. After scrolling
        // there are 29, which means 5 more discoveries.
        waitFor(() -> rv.getAdapter().getItemCount() == 24);
        assertEquals(4, dots.getChildCount());
        assertEquals(0, banner.getCurrentItem());
        assertDots(dots, 0);
        String[] articleIds = {"a31", "a16", "a02", "a26"};
        for (int n = 1; n <= 4; n++) {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(n % 4, banner.getCurrentItem());
            assertDots(dots, n % 4);
            View page = shownPage(banner);
            waitFor(() -> loaded(page));
            page.performClick();
            assertEquals(articleIds[n % 4], startedId(main));
        }

        // header, 21 discoveries with the ad cell at index 3, footer
        View first = row(rv, 1);
        assertEquals("冬季安全驾驶专题", text(first, R.id.iv_discovey_title));
        waitFor(() -> loaded(first.findViewById(R.id.iv_discovey_image)));
        // Position 4 is the ad cell, because the ad sits at index 3 of the discoveries after the
        // header. Discovery n after it is at position n + 1, so position 14 is d13.
        View ad = row(rv, 4);
        assertNull(ad.findViewById(R.id.iv_discovey_title));
        waitFor(() -> loaded(ad.findViewById(R.id.iv_ad_image)));
        assertEquals("爱车保养指南", text(row(rv, 2), R.id.iv_discovey_title));
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 29);
        assertEquals(END, text(row(rv, 28), R.id.tv_loading_more));
        assertEquals(List.of("厨房里的食品安全", "周末下厨房", "健康饮食一周计划"), List.of(text(row(rv, 22), R.id.iv_discovey_title),
                text(row(rv, 23), R.id.iv_discovey_title), text(row(rv, 27), R.id.iv_discovey_title)));

        row(rv, 1).performClick();
        assertEquals("a01", startedId(main));
        // Clearing the started activities first lets the null check below show that d13's click
        // started nothing.
        shadowOf(main).clearNextStartedActivities();
        row(rv, 14).performClick(); // d13 has no article ids
        assertNull(nextStarted(main));
        row(rv, 4).performClick();
        assertEquals(ACT_Ad.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private static final int[] SLOTS = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5,
            R.id.image6, R.id.image7, R.id.image8, R.id.image9};

    /**
     * Returns one character per image slot, 'x' when visible and '-' otherwise. "x-x------" means
     * slots 1 and 3 only.
     */
    private static String shownSlots(View row) {
        StringBuilder shown = new StringBuilder();
        for (int id : SLOTS) {
            shown.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 'x' : '-');
        }
        return shown.toString();
    }

    /** The jokes tab with both pages: 14 jokes and the ad row at index 3, then the footer. */
    private static RecyclerView jokesWithBothPages(Fragment_Main main) {
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_jokes);
        // 10 items are the first page's 8 jokes, the ad row and the footer. 16 items add the
        // second page's 6 jokes.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 16);
        return rv;
    }

    @Test
    public void jokesShowTheirTextsAndOnlyTheFilledImageSlotsWithAnAdRowInPagesOfEight() {
        Fragment_Main main = openTab(R.id.btn_jokes);
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_jokes);
        waitFor(() -> rv.getAdapter().getItemCount() == 10); // 8 jokes, the ad row, the footer
        View j03 = row(rv, 2);
        assertEquals(List.of("数学课", "校园", "老师：一个苹果切成两半叫什么？同学：二分之一。老师：切成四块呢？同学：果盘。"),
                List.of(text(j03, R.id.tv_joke_title), text(j03, R.id.tv_joke_tag), text(j03, R.id.tv_joke_content)));
        assertEquals("x-x------", shownSlots(j03));
        waitFor(() -> loaded(j03.findViewById(R.id.image3)));
        assertEquals("---------", shownSlots(row(rv, 0)));
        View ad = row(rv, 3);
        assertNull(ad.findViewById(R.id.tv_joke_title));
        // The ad row reuses the image slot ids, and both slots are awaited.
        waitFor(() -> loaded(ad.findViewById(R.id.image1)) && loaded(ad.findViewById(R.id.image3)));
        assertEquals("xxxxxxxxx", shownSlots(row(rv, 5)));

        jokesWithBothPages(main);
        View j09 = row(rv, 9);
        assertEquals("考试", text(j09, R.id.tv_joke_title));
        assertEquals("x--xx-x--", shownSlots(j09));
        assertEquals("--x------", shownSlots(row(rv, 14)));
        assertEquals(END, text(row(rv, 15), R.id.tv_loading_more));

        fragment(main, FragmentJokes.class).onLoadMore(1); // a reload from offset 0, answered from the cache
        // Scrolling up while the reload is in flight checks that the list still settles on the
        // first page's 10 items.
        rv.scrollBy(0, -3000); // the list scrolls before the page is back
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aFailedFirstJokesPageShowsTheNoDataText() {
        // With no first page, the tab is expected to show the no-data string in tv_loading and
        // hide the list.
        HttpUrlString.BASE_URL = backend.baseUrl().replace("bk-manage", "down"); // every list answers 404
        Fragment_Main main = openTab(R.id.btn_jokes);
        View rv = main.findViewById(R.id.rv_jokes);
        // tv_loading is a sibling of the list, so it is found through the list's parent.
        TextView tips = (TextView) ((View) rv.getParent()).findViewById(R.id.tv_loading);
        waitFor(() -> main.getString(R.string.nodata).equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void imageViewerOpensOnTheTappedImageWithADotPerImageThatFollowsPaging() {
        Fragment_Main main = openTab(R.id.btn_jokes);
        RecyclerView rv = jokesWithBothPages(main);
        row(rv, 9).findViewById(R.id.image4).performClick(); // j09 fills slots 1, 4, 5 and 7
        Intent intent = nextStarted(main);
        ActivityImageViewer viewer = open(ActivityImageViewer.class, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_image);
        ViewGroup dots = (ViewGroup) viewer.findViewById(R.id.dot_container);
        assertEquals(4, dots.getChildCount());
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(intent.getStringArrayListExtra("imageUrls").get(pager.getCurrentItem()).endsWith("/dz_j09_4.png"));
        assertDots(dots, 1);
        pager.setCurrentItem(3);
        assertDots(dots, 3);
        pager.setCurrentItem(0);
        assertDots(dots, 0);
        viewer.findViewById(R.id.iv_close).performClick();
        assertTrue(viewer.isFinishing());

        // A detail's single article image opens the viewer with one URL, so there is one page and
        // dot 0 is selected.
        ACT_MetadaDetail detail = open(ACT_MetadaDetail.class, new Intent().putExtra("id", "a05"));
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.article_detail_title).length() > 0);
        detail.findViewById(R.id.article_image).performClick();
        intent = nextStarted(detail);
        assertEquals(List.of(backend.baseUrl() + "img/article_a05.png"), intent.getStringArrayListExtra("imageUrls"));
        viewer = open(ActivityImageViewer.class, intent);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_image)).getAdapter().getCount());
        assertDots((ViewGroup) viewer.findViewById(R.id.dot_container), 0);
        assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.dot_container)).getChildCount());
    }

    /** Fragment_HomePage in a plain FragmentActivity, as a caller would host it, once its tags are in. */
    private static FragmentActivity hostHome() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_HomePage()).commitNow();
        // The pager's adapter is set only once the tags are in, so waiting for it makes the nav
        // and pager counts below valid.
        waitFor(() -> ((ViewPager) host.findViewById(R.id.vp_detail_container)).getAdapter() != null);
        return host;
    }

    private static RecyclerView articlesOf(FragmentActivity host, String tagName) {
        // Tag pages are child fragments of the hosted Fragment_HomePage. Each is matched through
        // the Tag in its "tag" argument.
        for (Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof CategoryContentFragment && tagName.equals(((Tag) page.getArguments().get("tag")).getName())) {
                return (RecyclerView) page.getView().findViewById(R.id.rv_details);
            }
        }
        throw new AssertionError("no page for " + tagName);
    }

    @Test
    public void tagHomeGivesEachServerTagAPageThatLoadsWhenShownAndPagesByLastRow() {
        FragmentActivity host = hostHome();
        RecyclerView nav = (RecyclerView) host.findViewById(R.id.rv_nav);
        ViewPager pager = (ViewPager) host.findViewById(R.id.vp_detail_container);
        assertEquals(10, nav.getAdapter().getItemCount());
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(List.of("汽车", "教育", "推荐"), List.of(text(row(nav, 0), R.id.tv_nav_name),
                text(row(nav, 2), R.id.tv_nav_name), text(row(nav, 9), R.id.tv_nav_name)));

        RecyclerView cars = articlesOf(host, "汽车");
        // At least 6 items, because the wait must pass whether or not the next page has already
        // arrived.
        waitFor(() -> cars.getAdapter().getItemCount() >= 6);
        assertEquals("汽车保养周期怎么定", text(row(cars, 1), R.id.tv_title));
        scrollToEnd(cars); // binding the last row asks for the next page
        waitFor(() -> cars.getAdapter().getItemCount() == 8);
        assertEquals("二手车验车的几个细节", text(row(cars, 7), R.id.tv_title));

        RecyclerView education = articlesOf(host, "教育");
        TextView tips = (TextView) ((View) education.getParent()).findViewById(R.id.tv_loading);
        // 教育 is not the shown page yet, so its adapter is still empty. That proves the page loads
        // lazily.
        assertEquals(0, education.getAdapter().getItemCount());
        String server = HttpUrlString.BASE_URL;
        HttpUrlString.BASE_URL = server.replace("bk-manage", "down"); // the first page answers 404
        row(nav, 2).performClick();
        waitFor(() -> "暂无数据".equals(tips.getText().toString()));
        HttpUrlString.BASE_URL = server;
        // Switching to tag 0 and back to tag 2 makes the page shown again, which triggers a new
        // request now that the server answers.
        row(nav, 0).performClick(); // shown again, the page asks again
        row(nav, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected nav item shows its bottom line and the item left behind hides its line with
        // INVISIBLE, not GONE.
        waitFor(() -> row(nav, 2).findViewById(R.id.bottom_line).getVisibility() == View.VISIBLE
                && row(nav, 0).findViewById(R.id.bottom_line).getVisibility() == View.INVISIBLE);
        waitFor(() -> education.getAdapter().getItemCount() == 3);
        row(education, 1).findViewById(R.id.btn_detail).performClick();
        assertEquals("a14", startedId(host));

        // After the host fragment is removed, no CategoryContentFragment may remain in the
        // activity's fragment manager.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
        assertTrue("the pages go with their host", host.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof CategoryContentFragment));
    }

    @Test
    public void aTagPageAsksForEachNextPageOnce() {
        List<Integer> asked = new ArrayList<>();
        CategoryContentAdapter adapter = new CategoryContentAdapter(RuntimeEnvironment.getApplication(),
                Collections.nCopies(6, new Metadata()));
        adapter.setOnLoadMoreListener(asked::add);
        RecyclerView.Adapter rows = adapter;
        // One holder of view type 0 is reused for every bind, with a bare FrameLayout as its
        // parent.
        RecyclerView.ViewHolder last = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.bindViewHolder(last, 5);
        rows.bindViewHolder(last, 5); // the last row drawn again before its page is back
        adapter.addAll(Collections.nCopies(2, new Metadata()));
        rows.bindViewHolder(last, 7);
        assertEquals(List.of(6, 8), asked);
    }

    @Test
    public void tagHomeOpenedAgainShowsTheFirstPageFromTheCache() {
        RecyclerView first = articlesOf(hostHome(), "汽车");
        waitFor(() -> first.getAdapter().getItemCount() >= 6);
        scrollToEnd(first);
        waitFor(() -> first.getAdapter().getItemCount() == 8);
        RecyclerView again = articlesOf(hostHome(), "汽车"); // answered at once from the cache
        waitFor(() -> again.getAdapter().getItemCount() >= 6);
        assertEquals("新手司机冬季用车小常识", text(row(again, 0), R.id.tv_title));
        scrollToEnd(again); // page 2 is also answered from the cache, while the list scrolls
        scrollToEnd(again);
        // The last visible position 7 means exactly 8 items, the 6 from page 1 and 2 from page 2,
        // with no duplicated page from the two scrolls.
        assertEquals(7, ((LinearLayoutManager) again.getLayoutManager()).findLastVisibleItemPosition());
    }
}
