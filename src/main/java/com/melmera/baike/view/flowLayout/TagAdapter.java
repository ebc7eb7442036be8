/*
 * Holds the tag list by reference and gives TagFlowLayout the count, each item and a view for it;
 * subclasses only build the views. TagFlowLayout reads the list only in setAdapter, so changes to
 * it appear only when the adapter is set again.
 */
package com.melmera.baike.view.flowLayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per item of the list given to the constructor.
 *
 * @param <T> the data of one tag
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Builds the view of the tag at position; t is getItem(position).
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
