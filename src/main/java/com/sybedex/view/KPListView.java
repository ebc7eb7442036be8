/*
 * A pull-to-refresh list. It inflates a layout with a PullToRefreshLayout around a
 * KPRefreshListView, and passes the layout's refresh and load-more gestures to a registered
 * KPUpdateListener. When loading ends, the listener calls setRefreshResult or setLoadMoreResult.
 * These queue a KPRefreshParam message that RefreshOrLoadMoreHandler applies delay ms later,
 * finishing the gesture and notifying the adapter. Register the listener before the first gesture;
 * events with no listener set are ignored.
 */
package com.sybedex.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.sybedex.listeners.KPUpdateListener;
import com.sybedex.listeners.RefreshOrLoadMoreHandler;
import com.sybedex.model.KPRefreshParam;
import com.sybedex.util.KPResource;
import com.sybedex.view.refresh.KPRefreshListView;
import com.sybedex.view.refresh.PullToRefreshLayout;

public class KPListView extends RelativeLayout{
	private Context mContext;
	private PullToRefreshLayout mPullToRefreshLayout;
	private KPRefreshListView listView;
	/**
	 * Built in a field initializer, so it is bound to the Looper of the thread that creates this
	 * view.
	 */
	private RefreshOrLoadMoreHandler mHandler = new RefreshOrLoadMoreHandler();
	private KPUpdateListener mKPUpdateListener;
	/**
	 * Results are applied 3000 ms after they are reported; for example, a refresh reported at t =
	 * 0 finishes at t = 3 s.
	 */
	public static final long delay = 3000;

	public KPListView(Context context) {
		super(context);
		initViews();
		bindEvents();
	}	
	public KPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		bindEvents();
	}
	
	public KPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		bindEvents();

	}
	public void registerUpdateListener(KPUpdateListener mKPUpdateListener)
	{
		this.mKPUpdateListener = mKPUpdateListener;
	}
	
	private void initViews() {
		mContext = getContext();
		// The layout and ids are resolved by name through KPResource. The inflated layout must
		// contain listView and refresh_view of the cast types.
		LayoutInflater.from(mContext).inflate(KPResource.getIdByName(mContext, "layout", "kp_listview"), this, true);
		listView = (KPRefreshListView) findViewById(KPResource.getIdByName(mContext, "id", "listView"));
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(KPResource.getIdByName(mContext, "id", "refresh_view"));
	}
	private void bindEvents()
	{
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            	
            	//加载完毕后需调用 setRefreshResult
            	if(mKPUpdateListener != null)
            	{
            		mKPUpdateListener.onRefresh();
            	}
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            	
            	//加载完毕后需调用 setLoadMoreResult
            	if(mKPUpdateListener != null)
            	{
            		mKPUpdateListener.onLoadMore();
            	}
            }
        });

	}
	
	public void setRefreshResult(BaseAdapter adapter,boolean isSuccess)
	{
		// A refresh result is posted only while isRefresh() is true; otherwise the call has no
		// effect.
		if(mPullToRefreshLayout.isRefresh())
		{
    		// A null adapter is accepted; the handler then only finishes the gesture, without a
    		// redraw.
    		Message msg = mHandler.obtainMessage();
    		KPRefreshParam kp = new KPRefreshParam();
    		kp.adapter = adapter;
    		kp.prl = mPullToRefreshLayout;
    		msg.obj = kp;
        	if(isSuccess)
        		msg.what = RefreshOrLoadMoreHandler.EVENT_REFRESH_SUCCESS;
        	else
        		msg.what = RefreshOrLoadMoreHandler.EVENT_REFRESH_FAILED;
         	mHandler.sendMessageDelayed(msg, delay);
			
		}
	}
	public void setLoadMoreResult(BaseAdapter adapter,boolean isSuccess)
	{
		// A load-more result is posted only while isRefresh() is false, the opposite condition to
		// setRefreshResult.
		if(!mPullToRefreshLayout.isRefresh())
		{
    		Message msg = mHandler.obtainMessage();
    		KPRefreshParam kp = new KPRefreshParam();
    		kp.adapter = adapter;
    		kp.prl = mPullToRefreshLayout;
    		msg.obj = kp;
        	if(isSuccess)
        		msg.what = RefreshOrLoadMoreHandler.EVENT_LOADMORE_SUCCESS;
        	else
        		msg.what = RefreshOrLoadMoreHandler.EVENT_LOADMORE_FAILED;
         	mHandler.sendMessageDelayed(msg, delay);
			
		}		
	}
	public void autoRefresh()
	{
		mPullToRefreshLayout.autoRefresh();
	}
	public void autoLoad()
	{
		mPullToRefreshLayout.autoLoad();
	}
	public KPRefreshListView getListView()
	{
		return listView;
	}
}
