/*
 * All three methods build the same Glide request, with placeholderRes as both the placeholder and
 * the error image. They differ only in the lifecycle owner passed to Glide.with and in using
 * crossFade or dontAnimate.
 */
package com.melmera.baike.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide 3）：加载中和加载失败都显示 placeholderRes。
 * load 带淡入效果；loadNoEffect 不做动画，供 CircleImageView 这类不能接收过渡 Drawable 的控件使用。
 */
public class GlideImageLoader {

	public static void load(Context context, ImageView imageView, String url, int placeholderRes) {
		// With an Activity as the context, the request follows that activity's lifecycle; other
		// contexts tie it to the application.
		Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
				.crossFade().into(imageView);
	}

	/**
	 * 以 Fragment 的生命周期加载：Fragment 停止或销毁时请求随之暂停或取消
	 */
	public static void load(Fragment fragment, ImageView imageView, String url, int placeholderRes) {
		Glide.with(fragment).load(url).placeholder(placeholderRes).error(placeholderRes)
				.crossFade().into(imageView);
	}

	public static void loadNoEffect(Context context, ImageView imageView, String url, int placeholderRes) {
		Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
				.dontAnimate().into(imageView);
	}
}
