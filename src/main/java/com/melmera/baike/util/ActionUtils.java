/*
 * Turns an ad click into an ACT_Ad start. The values go under ACT_Ad's own EXTRA_ keys, so both
 * sides use the same names. The caller's context starts the activity, and no intent flags are
 * added.
 */
package com.melmera.baike.util;

import android.content.Context;
import android.content.Intent;

import com.melmera.baike.model.AdEntity;
import com.melmera.baike.ui.ACT_Ad;

/**
 * 页面跳转：打开广告详情页
 */
public class ActionUtils {

	/**
	 * 打开广告页：显示被点的广告图 imageUrl，并加载广告的落地页。
	 * type 为点击来源的标记（调用方传 "" 或 "1"），随 Intent 一并带给广告页。
	 * 没有广告（adEntity 为 null）时什么都不打开。
	 */
	public static void opendAd(Context context, AdEntity adEntity, String imageUrl, String type) {
		if (adEntity == null) {
			return;
		}
		Intent intent = new Intent(context, ACT_Ad.class);
		intent.putExtra(ACT_Ad.EXTRA_IMAGE_URL, imageUrl);
		intent.putExtra(ACT_Ad.EXTRA_CLICK_URL, adEntity.getClickUrl());
		intent.putExtra(ACT_Ad.EXTRA_TYPE, type);
		context.startActivity(intent);
	}
}
