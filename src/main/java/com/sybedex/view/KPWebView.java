/*
 * Composite view that inflates a layout with a pull-to-refresh container around a web view, turns
 * on JavaScript and zoom, and forwards pull gestures to one registered KPUpdateListener. The
 * caller does its own loading and then reports the outcome through setRefreshResult or
 * setLoadMoreResult. Each of these posts a message to a RefreshOrLoadMoreHandler, delayed by delay
 * ms, that carries the adapter and the layout. autoRefresh and autoLoad start a pull from code.
 * Every constructor runs initViews before bindEvents, because bindEvents uses the layout that
 * initViews looks up.
 */
package com.sybedex.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.sybedex.listeners.KPUpdateListener;
import com.sybedex.listeners.RefreshOrLoadMoreHandler;
import com.sybedex.model.KPRefreshParam;
import com.sybedex.util.KPResource;
import com.sybedex.view.refresh.KPRefreshWebView;
import com.sybedex.view.refresh.PullToRefreshLayout;

public class KPWebView extends RelativeLayout {

    private Context mContext;
    private KPRefreshWebView webView;
    private KPUpdateListener mKPUpdateListener;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * One per view; receives the delayed result messages built in setRefreshResult and
     * setLoadMoreResult.
     */
    private RefreshOrLoadMoreHandler mHandler = new RefreshOrLoadMoreHandler();

    /**
     * Milliseconds each result message waits before the handler gets it. At 3000, the outcome
     * reaches the handler 3 seconds after it is reported.
     */
    public static final long delay = 3000;

    public KPWebView(Context context) {
        super(context);
        initViews();
        bindEvents();
    }

    public KPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindEvents();
    }

    public KPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        bindEvents();
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * forwarding.
     */
    public void registerUpdateListener(KPUpdateListener mKPUpdateListener) {
        this.mKPUpdateListener = mKPUpdateListener;
    }

    private void initViews() {
        mContext = getContext();
        // Ids are found by name at run time through KPResource, so the layout kp_webview and the
        // ids webView and refresh_view must exist under these names in the app's resources.
        int layout_res_id = KPResource.getIdByName(mContext, "layout", "kp_webview");
        LayoutInflater.from(mContext).inflate(layout_res_id, this, true);
        
        webView = (KPRefreshWebView)this.findViewById(KPResource.getIdByName(mContext, "id", "webView"));
        mPullToRefreshLayout = (PullToRefreshLayout)this.findViewById(KPResource.getIdByName(mContext, "id", "refresh_view"));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // Gives the web view focus even in touch mode, so inputs in the page can take keys.
        webView.requestFocusFromTouch();
    }

    private void bindEvents() {

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pulls made before registerUpdateListener, or after it is given null, are not
                // forwarded.
                if(mKPUpdateListener != null) mKPUpdateListener.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if(mKPUpdateListener != null) mKPUpdateListener.onLoadMore();
            }
        });
    }

    public void setRefreshResult(final BaseAdapter adapter, final boolean isSuccess) {
        // Both result methods test the same flag. This one acts only while isRefresh is true and
        // setLoadMoreResult only while it is false, so a result reported for the other kind of
        // pull is dropped.
        if (mPullToRefreshLayout.isRefresh()) {
            // obtainMessage returns a pooled Message that already targets mHandler.
            Message msg = mHandler.obtainMessage();
            // Bundles the adapter and the layout so the handler receives both after the delay;
            // nothing here checks the adapter for null.
            KPRefreshParam kp = new KPRefreshParam();
            kp.adapter = adapter;
            kp.prl = mPullToRefreshLayout;
            msg.obj = kp;
            if(isSuccess) {
                msg.what = RefreshOrLoadMoreHandler.EVENT_REFRESH_SUCCESS;
            }
            else {
                msg.what = RefreshOrLoadMoreHandler.EVENT_REFRESH_FAILED;
            }
            // Example: a successful refresh reported at time t reaches the handler as
            // EVENT_REFRESH_SUCCESS at t + 3000 ms.
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    public void setLoadMoreResult(final BaseAdapter adapter, final boolean isSuccess) {
        // Acts only when no refresh is in progress, the opposite of the gate in setRefreshResult.
        if (!mPullToRefreshLayout.isRefresh()) {
            Message msg = mHandler.obtainMessage();
            KPRefreshParam kp = new KPRefreshParam();
            kp.adapter = adapter;
            kp.prl = mPullToRefreshLayout;
            msg.obj = kp;

            if(isSuccess) {
                msg.what = RefreshOrLoadMoreHandler.EVENT_LOADMORE_SUCCESS;
            }
            else {
                msg.what = RefreshOrLoadMoreHandler.EVENT_LOADMORE_FAILED;
            }
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Starts a refresh through the layout from code, with no user gesture.
     */
    public void autoRefresh() {
        mPullToRefreshLayout.autoRefresh();
    }

    public void autoLoad() {
        mPullToRefreshLayout.autoLoad();
    }

    /**
     * Exposes the inner web view so callers can load pages and change its settings directly.
     */
    public KPRefreshWebView getWebView() {
        return webView;
    }
}
