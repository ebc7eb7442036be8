/*
 * Applies the outcome of a refresh or load-more on the thread whose Looper this Handler was bound
 * to when it was created. Each message carries a KPRefreshParam that names the layout to finish
 * and, optionally, the adapter to redraw.
 */
package com.sybedex.listeners;

import android.os.Handler;
import android.os.Message;

import com.sybedex.model.KPRefreshParam;
import com.sybedex.view.refresh.PullToRefreshLayout;

public class RefreshOrLoadMoreHandler extends Handler
  {
	  public static final int  EVENT_REFRESH_SUCCESS = 0;
	  public static final int  EVENT_REFRESH_FAILED = 1;
	  public static final int  EVENT_LOADMORE_SUCCESS = 2;
	  public static final int  EVENT_LOADMORE_FAILED = 3;
	  @Override  
      public void handleMessage(Message msg) {  
        // A message whose obj is not a KPRefreshParam, including a null obj, is dropped without
        // any effect.
        if(msg.obj != null && msg.obj instanceof KPRefreshParam)
        {
        	KPRefreshParam kp = (KPRefreshParam)msg.obj;
        	switch(msg.what)
        	{
        	// On success the layout's refresh is finished first, then the adapter is told its data
        	// changed; a null adapter only skips the redraw.
        	case EVENT_REFRESH_SUCCESS:
        		//刷新成功
        		kp.prl.refreshFinish(PullToRefreshLayout.SUCCEED);
        		if(kp.adapter != null)
        		{
        			kp.adapter.notifyDataSetChanged();
        		}
        		break;
        	case EVENT_REFRESH_FAILED:
        		//刷新失败
        		kp.prl.refreshFinish(PullToRefreshLayout.FAIL);
        		break;
        	case EVENT_LOADMORE_SUCCESS:
        		//加载完毕 成功
        		kp.prl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        		if(kp.adapter != null)
        		{
        			kp.adapter.notifyDataSetChanged();
        		}
        		break;
        	case EVENT_LOADMORE_FAILED:
        		//加载完毕 失败
        		kp.prl.loadmoreFinish(PullToRefreshLayout.FAIL);
        		break;
        	}
        }
      }
  }
