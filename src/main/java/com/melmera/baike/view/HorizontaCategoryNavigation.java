/*
 * Shows a list of Tag names as a horizontal, scrollable RecyclerView strip and marks one of them
 * with a visible bottom line. setTags copies the caller's list into mTags, which the inner adapter
 * reads for its item count and its bindings. setSelection moves the marked position, rebinds all
 * rows and scrolls so that nearby tags stay in view. A tap on a row passes that row's Tag and
 * position to the registered listener; the mark itself moves only when setSelection is called.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.model.Tag;

import java.util.ArrayList;
import java.util.List;

/** 水平分类列表导航 */
public class HorizontaCategoryNavigation extends FrameLayout {

	private RecyclerView rvNav; // 导航列表
	/**
	 * The strip's own list of tags; the adapter reads it on every bind, so it should change only
	 * together with a notify call.
	 */
	private List<Tag> mTags = new ArrayList<Tag>(); // 标签列表
	private LayoutInflater mLayoutInflater;

	private NavAdapter mAdapter = new NavAdapter();

	private int mCurrSeletedPos = 0;// 当前选择的位置
	private int mLastSeletedPos = 0;// 上次选择的位置

	public HorizontaCategoryNavigation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HorizontaCategoryNavigation(Context context) {
		this(context, null);
	}

	public HorizontaCategoryNavigation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		View rootView = mLayoutInflater.inflate(R.layout.layout_header_nav_view, this, true);
		rvNav = (RecyclerView) rootView.findViewById(R.id.rv_nav);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The layout manager and adapter are attached when the view joins a window, so tags set
		// before that are shown from then on.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

		rvNav.setLayoutManager(mLayoutManager);
		rvNav.setAdapter(mAdapter);

	}

	/** 设置数据 */
	public void setTags(List<Tag> tags) {
		// Only the references are copied, so later changes to the caller's list do not reach the
		// strip; null leaves it empty.
		mTags.clear();
		if (tags != null) {
			mTags.addAll(tags);
		}
		mAdapter.notifyDataSetChanged();
	}
	

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
	

	public void setSelection(int position) {
		mCurrSeletedPos = position;
		
		notifyDataSetChanged();
		// The scroll target runs two items ahead of the selection in the direction of travel and
		// is clamped to the list. Example with 10 tags: moving from 3 to 5 scrolls to 7, moving to
		// 9 scrolls to 9, and moving from 3 back to 1 scrolls to 0.
		if (mCurrSeletedPos > mLastSeletedPos) {
			rvNav.smoothScrollToPosition(mCurrSeletedPos + 2 < mTags.size() ? mCurrSeletedPos + 2 : mTags.size() - 1);
		} else {
			rvNav.smoothScrollToPosition(mCurrSeletedPos - 2 < 0 ? 0 : mCurrSeletedPos - 2);
		}
		mLastSeletedPos = mCurrSeletedPos;
	}
	

	private class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavHolder> {

		@Override
		public int getItemCount() {
			return mTags.size();
		}

		@Override
		public void onBindViewHolder(NavHolder holder, int position) {
			Tag tag = mTags.get(position);
			if (tag != null) {
				holder.tvNavName.setText(tag.getName());
				// Visibility is set in both branches because a recycled row keeps the bottom line
				// of its previous binding.
				if (position == mCurrSeletedPos) {
					holder.bottomLine.setVisibility(View.VISIBLE);
				} else {
					holder.bottomLine.setVisibility(View.INVISIBLE);
				}

			}
		}

		@Override
		public NavHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = mLayoutInflater.inflate(R.layout.item_horizontal_category_nav, parent, false);
			return new NavHolder(itemView);
		}

		class NavHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			LinearLayout btnNav;
			TextView tvNavName;
			View bottomLine;

			public NavHolder(View itemView) {
				super(itemView);
				btnNav = (LinearLayout) itemView.findViewById(R.id.btn_nav);
				tvNavName = (TextView) itemView.findViewById(R.id.tv_nav_name);
				bottomLine = itemView.findViewById(R.id.bottom_line);
				btnNav.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// The position is read when the click happens because the holder may have been
				// rebound to another row since it was created.
				int position = getPosition();
				if (onNavItemClickListener != null) {
					onNavItemClickListener.onNavItenCliked(mTags.get(position), position);
				}
			}
		}
	}

	
	private OnNavItemClickListener onNavItemClickListener;
	
	public OnNavItemClickListener getOnNavItemClickListener() {
		return onNavItemClickListener;
	}
	public void setOnNavItemClickListener(OnNavItemClickListener onNavItemClickListener) {
		this.onNavItemClickListener = onNavItemClickListener;
	}
	public interface OnNavItemClickListener {
		void onNavItenCliked(Tag tag, int position);
	}
}
