/*
 * Inflates include_viewpager into itself and shows mDatas through a BannerPagerAdapter. The
 * adapter asks holderCreator for a fresh Holder per page and binds it with UpdateUI. A page-change
 * listener keeps the dots in mPointViews in step with the current page, and turningTask reposts
 * itself on the view's message queue to advance pages. Call setPages before setPageIndicator,
 * because the dots are counted from the data list held at that moment.
 */
package com.melmera.baike.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmera.baike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by a CBViewHolderCreator from a data list (layout include_viewpager), with
 * one indicator dot per page, page clicks and timed page turning.
 *
 * @param <T> the data shown on each page
 */
public class ConvenientBanner<T> extends LinearLayout {

    private ViewPager viewPager;
    private LinearLayout loPageTurningPoint;
    private List<T> mDatas = new ArrayList<>();
    /**
     * Read each time a page is instantiated, so setPages must run before the pager lays out pages.
     */
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    /**
     * {unselected, selected} drawables of the indicator dots.
     */
    private int[] page_indicatorId;
    private List<ImageView> mPointViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private long autoTurningTime;

    /**
     * Example with 3 pages: from page 2 the next tick computes (2+1)%3 = 0 and wraps to the first
     * page. With no data no page changes, but the task still reposts itself until stopTurning.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(turningTask, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true adds the layout to this banner and returns the banner itself, so the
        // lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.cbLoopViewPager);
        loPageTurningPoint = (LinearLayout) view.findViewById(R.id.loPageTurningPoint);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for user swipes and for setCurrentItem from turningTask alike, so the dots
                // follow both.
                updateIndicator(position);
            }
        });
    }

    /**
     * Replaces the pages: one page per item of datas, each built by a new holder.
     */
    public void setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // The list is held by reference, and the adapter reads its size and items from it on each
        // call.
        this.mDatas = datas;
        // A new adapter replaces all existing pages, so every page is rebuilt by a new holder.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    /**
     * Adds one dot per page: page_indicatorId[0] for the other pages, page_indicatorId[1] for the
     * current one.
     */
    public void setPageIndicator(int[] page_indicatorId) {
        this.page_indicatorId = page_indicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        // The dot count is the data size at this call, so calling before setPages adds no dots.
        // The padding of 5 is in pixels.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(5, 0, 5, 0);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        // Marks the current page right away instead of waiting for the next page change.
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == selected ? page_indicatorId[1] : page_indicatorId[0]);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Turns to the next page every autoTurningTime ms, going back to the first after the last.
     * A new call replaces the previous interval.
     */
    public void startTurning(long autoTurningTime) {
        // Removing first keeps at most one turningTask queued, so repeated calls never speed up
        // turning.
        removeCallbacks(turningTask);
        this.autoTurningTime = autoTurningTime;
        postDelayed(turningTask, autoTurningTime);
    }

    public void stopTurning() {
        // Pages stay where they are; a later startTurning waits a full interval before the next
        // turn.
        removeCallbacks(turningTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each instantiation creates a new holder and view; nothing is reused between pages.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the index in mDatas captured when the page was built.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
