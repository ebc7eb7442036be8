/*
 * A clickable tile made of an icon and a label, inflated from item_category_nav. Each click flips
 * a selection flag and then tells the listener the new state. The listener gets the category
 * string when the tile becomes selected and an empty string when it is deselected. setSelection
 * lets a parent clear the flag without firing the callback.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmera.baike.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CategoryItem extends LinearLayout implements View.OnClickListener{

	/**
	 * Protected so subclasses such as CategoryAdItem can swap the icon.
	 */
	protected CircleImageView ivImage;
	protected ModifyFontTextView tvName;

	private String mArticleClassify;
	private boolean isSelected = false;
	private OnCategoryClicklistener onCategoryClicklistener;
	
	public CategoryItem(Context context) {
		super(context);
		init(context);
	}

	public CategoryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CategoryItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		// Inflating with attachToRoot true returns this layout, so the click listener and the
		// background are set on the tile itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_category_nav, this, true);
		view.setClickable(true);
		view.setOnClickListener(this);
		view.setBackgroundResource(R.drawable.selector_click);
		ivImage = (CircleImageView) view.findViewById(R.id.iv_category_iamge);
		tvName = (ModifyFontTextView) view.findViewById(R.id.tv_category_name);
	}
	
	public void setImage(int resId){
		ivImage.setImageResource(resId);
	}
	
	public void setName(String name){
		tvName.setText(name);
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped before notifying. The first click reports true with the category,
		// the second reports false with "".
		isSelected = !isSelected;
		if (onCategoryClicklistener != null){
			if (isSelected){
				onCategoryClicklistener.onCategoryClick(this,isSelected, mArticleClassify);
			}else{
				onCategoryClicklistener.onCategoryClick(this,isSelected, "");
			}
		}
	}

	public void setArticleClassify(String articleClassify) {
		this.mArticleClassify = articleClassify ;
	}
	
	public String grtArticleClassify(String articleClassify) {
		return mArticleClassify;
	}
	
	public OnCategoryClicklistener getOnCategoryClicklistener() {
		return onCategoryClicklistener;
	}

	public void setOnCategoryClicklistener(OnCategoryClicklistener onCategoryClicklistener) {
		this.onCategoryClicklistener = onCategoryClicklistener;
	}

	public interface OnCategoryClicklistener{
		public void onCategoryClick(View view, boolean isSelected, String articleClassify);
	}

	/**
	 * Changes only the flag. It does not redraw or notify, so callers reset the background
	 * themselves.
	 */
	public void setSelection(boolean isSelected) {
		this.isSelected = isSelected ;
	}
}
