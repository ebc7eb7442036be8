package com.melmera.baike.view.banner;

/**
 * banner item click listener
 */
public interface OnItemClickListener {
    /**
     * 如果有item点击的时候，回调此事件
     */
    public void onItemClick(int position);
}
