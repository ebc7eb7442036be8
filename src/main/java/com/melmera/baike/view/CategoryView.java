/*
 * Holds the ten category tiles from the category_view layout and gives each one a name, category
 * string and icon by index from two parallel arrays. The view acts as every tile's listener. It
 * allows only one selected tile at a time by clearing the previous one's flag and background. It
 * then passes the selected state and category string on to its own listener.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmera.baike.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryView extends LinearLayout implements CategoryItem.OnCategoryClicklistener{

	/**
	 * NAMES and SELECTOR_BG are parallel: addCateoryView reads the same index from both, so each
	 * array needs at least ten entries.
	 */
	private static final String[] NAMES = {"汽车", "旅游", "教育", "幼儿", 
		"爱美", "健康", "3C", "饮食", "理财", "推荐"};
	
	private static final int[] SELECTOR_BG = {R.drawable.selector_bg_category_car, 
			R.drawable.selector_bg_category_trave, R.drawable.selector_bg_category_education,
			R.drawable.selector_bg_category_child, R.drawable.selector_bg_category_clothing,
			R.drawable.selector_bg_category_healthy, R.drawable.selector_bg_category_3c,
			R.drawable.selector_bg_category_food, R.drawable.selector_bg_category_hairdressing,
			R.drawable.selector_bg_category_red_packet};
	
	private List<CategoryItem> categoryItems = new ArrayList<>();
	private OnCategoryClicklistener onCategoryClicklistener;
	private CategoryItem mLastSelectedItem = null;
	private CategoryItem mCurrSelectedItem = null;
	
	public CategoryView(Context context) {
		super(context);
		init(context);
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.category_view, this, true);
		// The third argument picks the name and the icon selector from the two arrays. Index 0
		// gives the first entry of each.
		addCateoryView(view, R.id.ci_car, 0);
		addCateoryView(view, R.id.ci_travel, 1);
		addCateoryView(view, R.id.ci_education, 2);
		addCateoryView(view, R.id.ci_child, 3);
		addCateoryView(view, R.id.ci_clothing, 4);
		addCateoryView(view, R.id.ci_healthy, 5);
		addCateoryView(view, R.id.ci_hairdressing, 6);
		addCateoryView(view, R.id.ci_3c, 7);
		addCateoryView(view, R.id.ci_food, 8);
		addCateoryView(view, R.id.ci_red_packet, 9);
	}
	
	private void addCateoryView(View view, int id, int index){
		// The cast requires each listed id to be a CategoryItem in the category_view layout.
		CategoryItem ci = (CategoryItem) view.findViewById(id);
		ci.setName(NAMES[index]);
		ci.setArticleClassify(NAMES[index]);
		ci.setImage(SELECTOR_BG[index]);
		ci.setOnCategoryClicklistener(this);
		categoryItems.add(ci);
	}

	@Override
	public void onCategoryClick(View view,boolean isSelected, String articleClassify) {
		if (isSelected) {
			// The background shows the tile's new state: tinted when selected, white when not.
			view.setBackgroundColor(Color.parseColor("#23000000"));
		}else {
			view.setBackgroundColor(Color.WHITE);
		}
		mCurrSelectedItem = (CategoryItem) view;
		// only one category stays selected: clear the previous one
		if (mLastSelectedItem != null && mLastSelectedItem != mCurrSelectedItem){
			// The flag is cleared through setSelection, so A's next tap toggles it back to
			// selected instead of off.
			mLastSelectedItem.setSelection(false);
			mLastSelectedItem.setBackgroundColor(Color.WHITE);
		}
		mLastSelectedItem = mCurrSelectedItem;
		if (onCategoryClicklistener != null){
			// When a tile is deselected, the string passed on is "".
			onCategoryClicklistener.onCategoryClick(isSelected, articleClassify);
		}
	}

	public OnCategoryClicklistener getOnCategoryClicklistener() {
		return onCategoryClicklistener;
	}

	public void setOnCategoryClicklistener(OnCategoryClicklistener onCategoryClicklistener) {
		this.onCategoryClicklistener = onCategoryClicklistener;
	}

	public interface OnCategoryClicklistener{
		public void onCategoryClick(boolean isSelected, String articleClassify);
	}
}
