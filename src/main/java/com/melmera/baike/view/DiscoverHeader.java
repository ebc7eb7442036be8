/*
 * A header that hosts a BannerView carousel of four images taken from a DiscoveryCarouse.
 * setDiscoveryCarouse rebuilds the URL list, gives it to the banner, registers this view for
 * banner clicks and starts auto-switching. A click maps the page position 0 to 3 onto the matching
 * article id and opens ACT_MetadaDetail with it. NetworkImageHolderView renders each page as an
 * ImageView that shows a placeholder and then loads the URL.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmera.baike.R;
import com.melmera.baike.model.DiscoveryCarouse;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.melmera.baike.util.GlideImageLoader;
import com.melmera.baike.view.banner.BannerView;
import com.melmera.baike.view.banner.Holder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverHeader extends FrameLayout implements BannerView.OnBannerItemClickListener{

	/**
	 * Placeholder drawable shown while a page image loads.
	 */
	private static final int DETAULT_IMAGE = R.drawable.default_square;
	private Context mContext;
	private BannerView mBannerView;
	private DiscoveryCarouse mDiscoveryCarouse;
	/**
	 * This list is reused for every carousel. It is cleared and refilled on each set.
	 */
	private List<String> mImageUrl = new ArrayList<>();
	
	public DiscoverHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public DiscoverHeader(Context context) {
		this(context, null);
	}
	
	public DiscoverHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_discover_header, this, true);
		mBannerView = (BannerView) view.findViewById(R.id.banner_view);
	}
	
	public DiscoveryCarouse getDiscoveryCarouse() {
		return mDiscoveryCarouse;
	}

	public void setDiscoveryCarouse(DiscoveryCarouse discoveryCarouse) {
		this.mDiscoveryCarouse = discoveryCarouse;
		// Clearing first keeps the list at exactly four URLs rather than adding four more per
		// call. With a null carousel, the banner gets an empty list and is still started.
		reset();
		if (mDiscoveryCarouse != null){
			mImageUrl.add(mDiscoveryCarouse.getCarouselImage1Url());
			mImageUrl.add(mDiscoveryCarouse.getCarouselImage2Url());
			mImageUrl.add(mDiscoveryCarouse.getCarouselImage3Url());
			mImageUrl.add(mDiscoveryCarouse.getCarouselImage4Url());
		}
		mBannerView.setImageUrls(mImageUrl);
		mBannerView.setOnBannerIteClickListener(this);
		mBannerView.startAutoSwitch();
	}

	private void reset() {
		mImageUrl.clear();
	}
	
	@Override
	public void onBannerItemClicked(int position) {
		// Positions outside 0 to 3 fall back to the first article id.
		String articleId = mDiscoveryCarouse.getArticleId1();
		if (position == 0){
			articleId = mDiscoveryCarouse.getArticleId1();
		}else if(position == 1){
			articleId = mDiscoveryCarouse.getArticleId2();
		}else if(position == 2){
			articleId = mDiscoveryCarouse.getArticleId3();
		}else if(position == 3){
			articleId = mDiscoveryCarouse.getArticleId4();
		}
		Intent articleDetail = new Intent(getContext(),ACT_MetadaDetail.class);
		// The article id is passed under the extra key "id".
		articleDetail.putExtra("id", articleId);
		getContext().startActivity(articleDetail);
	}
	
	/**
	 * An inner, non-static class, so it can reach the header's mContext.
	 */
	public class NetworkImageHolderView implements Holder<String>{
	        private ImageView imageView;
	        
	        @Override
	        public View createView(Context context) {
	            // createView must run before UpdateUI, because it sets the imageView field that
	            // UpdateUI writes to.
	            imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	            return imageView;
	        }

	        @Override
	        public void UpdateUI(Context context, int position, String url) {
	        	// The placeholder is set first, so the page does not show an earlier image while
	        	// Glide loads the new URL.
	        	imageView.setImageResource(DETAULT_IMAGE);
	        	GlideImageLoader.load(mContext, imageView, url, DETAULT_IMAGE);
	        }
	        
	    }
}
