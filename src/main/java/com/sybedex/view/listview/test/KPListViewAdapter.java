/*
 * Adapter that wraps each row layout in a KPListViewDeleteSlideView, fills it from a
 * KPListViewItemTest, and passes delete taps to an OnKPDeleteListener along with the row position.
 * Rows are recycled through a ViewHolder stored as the slide view's tag. Each bind calls
 * shrinkByFast, because a recycled view may carry state left by its previous row. In long state,
 * set through setIsLongState, a row whose position is a key in the checked map gets the check
 * background and other rows turn white. setCheckItemMap replaces that map as a whole.
 */
package com.sybedex.view.listview.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybedex.kplib.R;
import com.sybedex.view.listview.KPListViewDeleteSlideView;
import com.sybedex.view.listview.OnKPDeleteListener;
import com.sybedex.view.listview.OnKPSlideListener;

import java.util.HashMap;
import java.util.List;

public class KPListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<KPListViewItemTest> mCNListViewItems;
    private OnKPSlideListener mOnCNSlideListener;
    private OnKPDeleteListener onCNDeleteListener;
    private boolean isLongState;


    /**
     * Only the keys matter: getView tests containsKey, so a position mapped to false still counts
     * as checked.
     */
    private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
    private Drawable longStateItemCheckedBg;
    private Drawable longStateItemNormalBg;

    public KPListViewAdapter(Context context, LayoutInflater mInflater, List<KPListViewItemTest> mCNListViewItems, OnKPSlideListener mOnCNSlideListener,
                             OnKPDeleteListener onCNDeleteListener) {
        this.context = context;
        this.mInflater = mInflater;
        this.mCNListViewItems = mCNListViewItems;
        this.mOnCNSlideListener = mOnCNSlideListener;
        this.onCNDeleteListener = onCNDeleteListener;

        // Loaded once in the constructor so getView does not load a drawable for each row.
        longStateItemCheckedBg = context.getResources().getDrawable(R.drawable.kplistview_check_bg);
        longStateItemNormalBg = context.getResources().getDrawable(R.drawable.kplistview_bg);
    }

    @Override
    public int getCount() {
        return mCNListViewItems == null ? 0 : mCNListViewItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null for any position. A non-empty list with an out-of-range
        // position throws from List.get.
        return (mCNListViewItems != null && mCNListViewItems.size() > 0) ? mCNListViewItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        // The cast requires every recycled view to be one this adapter returned, that is, a
        // KPListViewDeleteSlideView.
        KPListViewDeleteSlideView slideView = (KPListViewDeleteSlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            // Inflating with a null parent drops the row root's layout params; the slide view then
            // takes the row as its content.
            View itemView = mInflater.inflate(R.layout.kplist_item, null);

            slideView = new KPListViewDeleteSlideView(context);
            slideView.setContentView(itemView);

            // The holder searches the slide view for the row's child ids, which sit inside the
            // content set just above.
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(mOnCNSlideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        // Unlike getItem, this throws if the list is null or has no element at this position.
        KPListViewItemTest item = mCNListViewItems.get(position);
        // Rebinding on every call keeps item.slideView pointing at the view that currently
        // displays this item.
        item.slideView = slideView;
        item.slideView.shrinkByFast();

        // Backgrounds change only in long state; outside it, nothing here sets them.
        if (isLongState) {
            if (checkedItemMap.containsKey(position)) {
                holder.cnlist_item_relayout.setBackgroundDrawable(longStateItemCheckedBg);
            } else {
                holder.cnlist_item_relayout.setBackgroundColor(Color.WHITE);
            }
        }

        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        holder.msg.setText(item.msg);
        // Each bind sets a new listener that replaces the one from the row's previous position. It
        // captures this call's position and item, so a tap reports the row that was bound last.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here: the delete listener passed to the constructor must be
                // non-null, or a tap throws.
                onCNDeleteListener.onDelete(item.slideView, position);
            }
        });
        return slideView;
    }

    private static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView msg;
        public CheckBox res;
        public ViewGroup deleteHolder;
        public RelativeLayout cnlist_item_relayout;

        ViewHolder(View view) {
            cnlist_item_relayout = (RelativeLayout) view.findViewById(R.id.cnlist_item_relayout);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            res = (CheckBox) view.findViewById(R.id.res);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    /**
     * Affects only rows bound after the call; the adapter does not redraw visible rows itself.
     */
    public void setIsLongState(boolean isLongState) {
        this.isLongState = isLongState;
    }

    /**
     * The map is stored, not copied, so later changes the caller makes to it show up on the next
     * getView.
     */
    public void setCheckItemMap(HashMap<Integer, Boolean> map) {
        this.checkedItemMap = map;
    }


}
