/*
 * A title bar with a text title and a search button. A tap on the button is passed to
 * OnSearchClickListener. A long press shows a short toast. The button is shown or hidden by
 * sliding it sideways by its own measured width over 100 ms, not by changing its visibility.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmera.baike.R;

public class HeaderView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener{

	private FrameLayout btnSearch;
	private OnSearchClickListener onSearchClickListener;
	private TextView tvTitle;
	private View mRootView;
	
	public HeaderView(Context context) {
		this(context, null);
	}
	
	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		// Inflating with attachToRoot true returns this view, so the lookups below search the
		// inflated children.
		mRootView = LayoutInflater.from(context).inflate(R.layout.layout_header_view, this, true);
		this.tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
		this.btnSearch = (FrameLayout) mRootView.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
		btnSearch.setOnLongClickListener(this);
		btnSearch.setTranslationX(btnSearch.getMeasuredWidth());
	}

	@Override
	public void onClick(View v) {
		if (onSearchClickListener != null){
			onSearchClickListener.onSearchClicked();
		}
	}
	
	// slides the search button in or out instead of toggling its visibility
	public void setSearchBtnVisibility(boolean visibilisy){
		if (visibilisy){
			// A translation of 0 is the button's laid-out position. The hidden position shifts it
			// right by its full measured width.
			btnSearch.animate().translationX(0).setDuration(100).start();
		}else{
			btnSearch.animate().translationX(btnSearch.getMeasuredWidth()).setDuration(100).start();
		}
	}
	
	public void setTitle(String title){
		tvTitle.setText(title);
	}

	public OnSearchClickListener getOnSearchClickListener() {
		return onSearchClickListener;
	}

	public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
		this.onSearchClickListener = onSearchClickListener;
	}

	
	@Override
	public boolean onLongClick(View v) {
		Toast.makeText(getContext(), "search", Toast.LENGTH_SHORT).show();
		// Returning false leaves the long click unconsumed, so releasing after a long press also
		// runs onClick and notifies the search listener.
		return false;
	}

	public interface OnSearchClickListener{
		public void onSearchClicked();
	}
}
