/*
 * A category tile whose icon and click action come from an advertisement fetched through
 * BaikeDataOperatorImpl. An ad is requested once the layout is inflated. A Handler then requests
 * it again every minute while the view is attached to a window. Detaching cancels the timer.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.melmera.baike.R;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.AdEntity;
import com.melmera.baike.model.AdType;
import com.melmera.baike.util.ActionUtils;
import com.melmera.baike.util.GlideImageLoader;

public class CategoryAdItem extends CategoryItem {

	/**
	 * The refresh period in milliseconds: 60 * 1000 = 60000, one minute.
	 */
	private static final int DURAION = 60 * 1000;
	private Context mContext;
	private AdEntity mAdEntity;
	/**
	 * Each run posts itself again, so the fetch repeats every DURAION until removeCallbacks
	 * cancels it.
	 */
	private Runnable mAdRefreshTask = new Runnable() {
		
		@Override
		public void run() {
			getAd();
			mAdRefreshTimer.postDelayed(mAdRefreshTask, DURAION);
		}
	};
	
	private Handler mAdRefreshTimer = new Handler();
	public CategoryAdItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public CategoryAdItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CategoryAdItem(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		// Until an ad has arrived, a tap only retries the fetch instead of opening anything.
		if (mAdEntity == null){
			getAd();
		}else{
			ActionUtils.opendAd(mContext, mAdEntity, mAdEntity.getPicWithWordUrl(), "");
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Shows the placeholder until the ad icon loads.
		ivImage.setImageResource(R.drawable.default_square);
		getAd();
		startAdRefreshTask();
	}

	private void getAd() {
		BaikeDataOperatorImpl.getInstance(mContext).getAdMessage(new ICallback<AdEntity>() {
			
			@Override
			public void onSuccess(AdEntity data) {
				// A null result or a failure keeps the previous ad and icon.
				if (data != null){
					mAdEntity = data;
					GlideImageLoader.loadNoEffect(mContext, ivImage,
							data.getIconUrl(), R.drawable.default_square);
				}
			}
			
			@Override
			public void onFailed(int errorCode) {
				
			}
		}, new AdType("96", "96", "ICON"));
	}
	
	private void startAdRefreshTask(){
		// Removing any pending post first keeps just one refresh loop running, even when this is
		// called more than once.
		mAdRefreshTimer.removeCallbacks(mAdRefreshTask);
		mAdRefreshTimer.postDelayed(mAdRefreshTask, DURAION);
	}
	
	private void stopAdRefreshTask(){
		mAdRefreshTimer.removeCallbacks(mAdRefreshTask);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The list this item sits in detaches and re-attaches it on every reload.
		startAdRefreshTask();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAdRefreshTask();
		super.onDetachedFromWindow();
	}
}
