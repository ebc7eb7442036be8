/*
 * Shows a full-screen pager of images whose URLs arrive in the intent. A row of dots marks the
 * current page, and a close button pops in with a short scale animation. initDatas builds one
 * ImageView and one dot per URL, then sets a fragment adapter. Each page is a FragmentImagePanel
 * given its URL, and the pager opens on the page before the clicked position. Page selection
 * events move the highlighted dot.
 */
package com.melmera.baike.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmera.baike.R;
import com.melmera.baike.util.GlideImageLoader;
import com.melmera.baike.view.ViewPagerCompat;

import java.util.ArrayList;

public class ActivityImageViewer extends ACT_Base implements ViewPager.OnPageChangeListener {
    private static final int DETAULT_IMAGE = R.drawable.default_rectangle;
    private ViewPagerCompat mViewPagerCompat;
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<String> mImageUrls;
    /**
     * Read from the intent's clickedImagePosition extra, defaulting to 0; setAdapter subtracts one
     * from it.
     */
    private int mClickedImagePosition;
    private ImageView mBtnClose;
    private LinearLayout mDotContainer;
    /**
     * Index of the highlighted dot and of the one highlighted before it. Both start at 0, matching
     * the first dot, which is drawn selected.
     */
    private int mCurrSelectedPos = 0, mLastSelectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void initViews() {
        mViewPagerCompat = (ViewPagerCompat) findViewById(R.id.vp_image);
        mViewPagerCompat.addOnPageChangeListener(this);
        mBtnClose = (ImageView) findViewById(R.id.iv_close);
        mDotContainer = (LinearLayout) findViewById(R.id.dot_container);
        animCloseBtn();
    }

    @Override
    protected void initDatas() {
        // The imageUrls extra is required, since its size drives the loop below.
        this.mImageUrls = getIntent().getStringArrayListExtra("imageUrls");
        this.mClickedImagePosition = getIntent().getIntExtra("clickedImagePosition", 0);
        for (int i = 0, size = mImageUrls.size(); i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            GlideImageLoader.load(this, imageView, mImageUrls.get(i), DETAULT_IMAGE);

            imageViews.add(imageView);

            ImageView ivDot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dots are spaced by a 6-pixel right margin. Only the first dot starts with the
            // selected drawable.
            params.rightMargin = 6;
            if (i == 0) {
                ivDot.setImageResource(R.drawable.discovery_carousel_selected);
            } else {
                ivDot.setImageResource(R.drawable.discovery_carousel_default);
            }
            mDotContainer.addView(ivDot, params);
        }
        setAdapter();
    }

    /**
     * 设置小点选中位置；
     */
    private void setDotSelection(int position) {
        mCurrSelectedPos = position;
        // getChildAt returns null for an index outside the dot row; in that case the matching
        // update is skipped rather than failing.
        ImageView ivDotSelected = (ImageView) mDotContainer.getChildAt(mCurrSelectedPos);
        ImageView ivDotDefault = (ImageView) mDotContainer.getChildAt(mLastSelectedPos);
        if (ivDotSelected != null) {
            ivDotSelected.setImageResource(R.drawable.discovery_carousel_selected);
        }
        if (ivDotDefault != null) {
            ivDotDefault.setImageResource(R.drawable.discovery_carousel_default);
        }
        // Remembering this index lets the next call reset a single dot instead of redrawing the
        // whole row.
        mLastSelectedPos = mCurrSelectedPos;
    }

    private void setAdapter() {
        mViewPagerCompat.setAdapter(new ImageFragmentAdapter(getSupportFragmentManager()));
        // The extra is treated as one-based: clickedImagePosition 3 opens page index 2, while 0
        // and 1 both open page 0.
        mViewPagerCompat.setCurrentItem(mClickedImagePosition - 1 < 0 ? 0 : mClickedImagePosition - 1);
    }

    private void animCloseBtn() {
        // The close button starts at 30 percent scale and grows to full size over 200 ms on a
        // decelerating curve.
        mBtnClose.setScaleX(0.3f);
        mBtnClose.setScaleY(0.3f);
        mBtnClose.setVisibility(View.VISIBLE);
        mBtnClose.animate().scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Finishes the viewer. The View parameter fits the signature of a click handler.
     */
    public void close(View v) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setDotSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImageFragmentAdapter extends FragmentPagerAdapter {

        public ImageFragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Each
         * new FragmentImagePanel carries its URL under "imageUrl".
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new FragmentImagePanel();
            Bundle args = new Bundle();
            args.putString("imageUrl", mImageUrls.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per URL, matching the number of dots built in initDatas.
            return mImageUrls.size();
        }
    }

}
