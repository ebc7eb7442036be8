package com.sybedex.listeners;

import android.os.Handler;
import android.os.Message;

import com.sybedex.model.KPRefreshParam;

/**
 * This handler is bound to the Looper of the thread that creates it. A message whose obj is not a
 * KPRefreshParam is dropped.
 */
public class RefreshOrLoadMoreHandler extends Handler
  {
	  public static final int  EVENT_REFRESH_SUCCESS = 0;
	  public static final int  EVENT_REFRESH_FAILED = 1;
	  public static final int  EVENT_LOADMORE_SUCCESS = 2;
	  public static final int  EVENT_LOADMORE_FAILED = 3;
	  @Override  
      public void handleMessage(Message msg) {  
        if(msg.obj != null && msg.obj instanceof KPRefreshParam)
        {
        	KPRefreshParam kp = (KPRefreshParam)msg.obj;
        	switch(msg.what)
        	{
        	// The cases match the EVENT_ constants. The finish calls pass 0 on success and 1 on
        	// failure.
        	case 0:
        		//刷新成功
        		kp.prl.refreshFinish(0);
        		// The adapter is optional, and failure cases never notify it.
        		if(kp.adapter != null)
        		{
        			kp.adapter.notifyDataSetChanged();
        		}
        		break;
        	case 1:
        		//刷新失败
        		kp.prl.refreshFinish(1);
        		break;
        	case 2:
        		//加载完毕 成功
        		kp.prl.loadmoreFinish(0);
        		if(kp.adapter != null)
        		{
        			kp.adapter.notifyDataSetChanged();
        		}
        		break;
        	case 3:
        		//加载完毕 失败
        		kp.prl.loadmoreFinish(1);
        		break;
        	}
        }
      }
  }
