/*
 * Fills ACT_Base's hooks for the intent that ActionUtils.opendAd builds. initViews must run before
 * initDatas, because initDatas loads into the adImage and webView found there. bindEvent only
 * wires the cancel button to finish. The image goes through Glide with a square placeholder that
 * also shows if the load fails, and the landing page loads in the same WebView.
 */
package com.melmera.baike.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.melmera.baike.R;
import com.melmera.baike.util.GlideImageLoader;

/**
 * 广告详情页：显示被点的广告图，下方加载广告的落地页，点取消关闭。
 * 由 ActionUtils.opendAd 打开。
 */
public class ACT_Ad extends ACT_Base {

	public static final String EXTRA_IMAGE_URL = "imageUrl";
	public static final String EXTRA_CLICK_URL = "clickUrl";
	public static final String EXTRA_TYPE = "type";

	private ImageView adImage;
	private ImageView cancel;
	private WebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ad;
	}

	@Override
	protected void initViews() {
		adImage = (ImageView) findViewById(R.id.ad_image_ad);
		cancel = (ImageView) findViewById(R.id.ad_image_cancel);
		webView = (WebView) findViewById(R.id.ad_image_webView);
		// 落地页里的链接在本页打开，不跳到外部浏览器
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void bindEvent() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		GlideImageLoader.load(this, adImage, getIntent().getStringExtra(EXTRA_IMAGE_URL),
				R.drawable.default_square);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_CLICK_URL));
	}
}
