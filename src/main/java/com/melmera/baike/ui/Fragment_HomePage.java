/*
 * Loads up to 100 tags from BaikeDataOperatorImpl, shows them in a horizontal navigation bar, and
 * builds one CategoryContentFragment per tag as the pages of a ViewPager, each given its Tag under
 * the "tag" argument. Tapping a nav item moves the pager. Selecting a page moves the nav highlight
 * and records that page's fragment, so visibility changes can be passed on to it. The fragment
 * list is filled and the adapter attached inside a post on the pager, after the tags reach the nav
 * bar.
 */
package com.melmera.baike.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melmera.baike.R;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.Tag;
import com.melmera.baike.model.TagList;
import com.melmera.baike.model.TagListResp;
import com.melmera.baike.ui.categorycontent.CategoryContentFragment;
import com.melmera.baike.util.Logger;
import com.melmera.baike.view.HorizontaCategoryNavigation;
import com.melmera.baike.view.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class Fragment_HomePage extends Fragment_Base implements HorizontaCategoryNavigation.OnNavItemClickListener,
        ViewPager.OnPageChangeListener {
    private static final String TAG = Fragment_HomePage.class.getSimpleName();
    private ViewPagerCompat mViewPager;
    private HorizontaCategoryNavigation mCategoryNavigation;
    private ViewPageAdapter mAdapter;
    /**
     * Page fragments in the same order as the tags, so a nav position, a pager position and a list
     * index all refer to the same tag.
     */
    private ArrayList<CategoryContentFragment> mCotegoryContentFragments;
    /**
     * Stays null until onPageSelected runs; setUserVisibleHint forwards to it only once it is set.
     */
    private CategoryContentFragment mCurrSelectedFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_layout;
    }

    @Override
    protected void initViews(View view) {
        mCategoryNavigation = (HorizontaCategoryNavigation) view.findViewById(R.id.horizontal_category_nav);
        mViewPager = (ViewPagerCompat) view.findViewById(R.id.vp_detail_container);
        // Keeps up to 10 pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        mViewPager.setOffscreenPageLimit(10);

    }

    @Override
    protected void bindEvents() {
        mCategoryNavigation.setOnNavItemClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initDatas() {

        BaikeDataOperatorImpl.getInstance(getActivity()).getTagList(0, 100, new ICallback<TagListResp>() {
            @Override
            public void onSuccess(TagListResp data) {
                if (data != null) {
                    TagList tagList = data.getData();
                    if (tagList != null) {
                        List<Tag> tags = tagList.getResult();
                        // A fresh list is made on each successful response, before the posted
                        // runnable fills it.
                        mCotegoryContentFragments = new ArrayList<>();
                        mCategoryNavigation.setTags(tags);
                        generateDetailFragments(tags);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure no pages are built, so mAdapter stays null.
                Logger.e(TAG, "getTagList(), onFailed, errorCode = " + errorCode);
            }
        });
    }

    private void generateDetailFragments(final List<Tag> tags) {
        // Posting defers creating the fragments and attaching the adapter to the pager's message
        // queue.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    CategoryContentFragment contentFragment = new CategoryContentFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("tag", tags.get(i));
                    contentFragment.setArguments(args);
                    mCotegoryContentFragments.add(contentFragment);
                }
                mAdapter = new ViewPageAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mAdapter);
            }
        });

    }

    @Override
    public void onNavItenCliked(Tag tag, int position) {
        // Pager positions match the tag order passed to setTags, so the nav index is used
        // unchanged.
        mViewPager.setCurrentItem(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCategoryNavigation.setSelection(position);
        mCurrSelectedFragment = mCotegoryContentFragments.get(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mCurrSelectedFragment != null) {
                mCurrSelectedFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Hands out the fragments already held in mCotegoryContentFragments rather than creating new
     * ones in getItem.
     */
    private class ViewPageAdapter extends FragmentPagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mCotegoryContentFragments.get(position);
        }

        @Override
        public int getCount() {
            return mCotegoryContentFragments.size();
        }
    }
}
