/*
 * Shows a paged image carousel built on ConvenientBanner, with one page per URL string. Calling
 * setImageUrls wires the pages: the view serves as its own holder creator and item-click listener.
 * Each holder makes a stretched ImageView and loads its URL through GlideImageLoader. Page clicks
 * go to an optional OnBannerItemClickListener by position. Callers start and stop the timed
 * paging.
 */
package com.melmera.baike.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melmera.baike.R;
import com.melmera.baike.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ConvenientBanner implements CBViewHolderCreator<BannerView.BannerImageHolderView>,
        OnItemClickListener{

    private List<String> mImageUrls;
    private OnBannerItemClickListener mOnBannerItemClickListener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only setImageUrls calls this, so paging, the indicator and click forwarding are wired only
     * once a URL list has been supplied.
     */
    private void setupBanner() {
        //设置图片加载器
        this.setPages(this, mImageUrls);
        // 设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合
        this.setPageIndicator(new int[]{R.drawable.discovery_carousel_default,R.drawable.discovery_carousel_selected});
        this.setOnItemClickListener(this);
    }

    public List<String> getImaegUrls() {
        return mImageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.mImageUrls = imageUrls;
        // A null list becomes an empty one, so setPages and getImaegUrls never see null.
        if (mImageUrls == null) {
            mImageUrls = new ArrayList<>();
        }
        setupBanner();
    }

    @Override
    public BannerView.BannerImageHolderView createHolder() {
        return new BannerImageHolderView();
    }

    public void startAutoSwitch() {
        //设置自动切换（同时设置了切换时间间隔）
        startTurning(4 * 1000);
    }

    public void stopAutoSwitch() {
        stopTurning();
    }

    @Override
    public void onItemClick(int position) {
        // With no listener set, the click is dropped.
        if(mOnBannerItemClickListener != null) {
            mOnBannerItemClickListener.onBannerItemClicked(position);
        }

    }

    public OnBannerItemClickListener getOnBannerItemClickListener() {
        return mOnBannerItemClickListener;
    }

    public void setOnBannerIteClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.mOnBannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * A non-static inner class, so UpdateUI can use the banner's own getContext().
     */
    public class BannerImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // UpdateUI uses this field, so createView must run first on the same holder.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String url) {
            // The placeholder shows while the load is pending instead of a reused view's old
            // image.
            imageView.setImageResource(R.drawable.default_square);
            GlideImageLoader.load(getContext(),imageView,url,R.drawable.default_square);
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClicked(int position);
    }


}
