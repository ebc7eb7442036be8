/*
 * Wraps whatever adapter is set in a WrapAdapter that adds the header and footer rows. A
 * ForwardingDataObserver shifts the inner adapter's change notices by the header count, so the
 * wrapper's rows stay in step. Clicks are wired at bind time and reported in the inner adapter's
 * numbering. Load-more runs on scroll state: a drag marks a user scroll, and the next idle state
 * checks whether the last wrapped row is visible. isLoadingMore then blocks further requests until
 * the caller calls setLoadingMore(false).
 */
package com.melmera.baike.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that wraps the adapter it is given with an optional header row (first) and footer
 * row (last), reports clicks on the adapter's own rows with the header left out, and asks for
 * more data once when a user's scroll ends with the last row in view.
 */
public class RecyclerViewExt extends RecyclerView {

    /**
     * The two lowest int values serve as view types for the fixed rows, so the inner adapter must
     * not return either of them.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View mHeaderView;
    private View mFooterView;
    private Adapter mInnerAdapter;
    /**
     * A new wrapper is created on each setAdapter call.
     */
    private WrapAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when onLoadMore is fired; the caller clears it when its request has finished.
     */
    private boolean isLoadingMore;
    /**
     * Set when the user starts dragging; cleared when that scroll comes to rest.
     */
    private boolean isUserScrolling;

    public RecyclerViewExt(Context context) {
        super(context);
    }

    public RecyclerViewExt(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewExt(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one header is kept, and a second call replaces it. Nothing is notified, so add it
     * before setAdapter or refresh the adapter afterwards.
     */
    public void addHeaderView(View header) {
        // The header spans the whole width of the list.
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderView = header;
    }

    /**
     * Same rules as the header: one footer, replaced on a second call, with no notification.
     */
    public void addFooterView(View footer) {
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterView = footer;
    }

    public boolean hasHeader() {
        return mHeaderView != null;
    }

    private boolean hasFooter() {
        return mFooterView != null;
    }

    private int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }

    private int getFooterCount() {
        return hasFooter() ? 1 : 0;
    }

    /**
     * Rows shown by the list: header + the adapter's items + footer.
     */
    public int getAdapterItemCount() {
        // Throws before setAdapter because mInnerAdapter is still null. Example: a header, 10
        // items and a footer give 12.
        return getHeaderCount() + mInnerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInnerAdapter = adapter;
        // The RecyclerView observes only this wrapper, which is why the inner adapter's notices
        // have to be forwarded to it.
        mWrapAdapter = new WrapAdapter();
        // Changes the inner adapter announces are passed on to the wrapper, shifted by the header.
        mInnerAdapter.registerAdapterDataObserver(new ForwardingDataObserver());
        super.setAdapter(mWrapAdapter);
    }

    /**
     * RecyclerView's default animator is a SimpleItemAnimator, which holds
     * setSupportsChangeAnimations.
     */
    @Override
    public SimpleItemAnimator getItemAnimator() {
        // Returns null if the animator was set to null, and throws ClassCastException if a custom
        // animator is not a SimpleItemAnimator.
        return (SimpleItemAnimator) super.getItemAnimator();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        // false must follow every onLoadMore, failed loads included, or no later request is ever
        // made.
        this.isLoadingMore = loadingMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Asks for more once a user's scroll comes to rest with the last row in view, while the
        // adapter has items; begin is the number of items the adapter holds. Layout passes alone
        // never ask.
        if (state == SCROLL_STATE_DRAGGING) {
            isUserScrolling = true;
        } else if (state == SCROLL_STATE_IDLE && isUserScrolling) {
            isUserScrolling = false;
            if (mOnLoadMoreListener != null && !isLoadingMore && mInnerAdapter.getItemCount() > 0) {
                // Assumes a LinearLayoutManager or a subclass such as GridLayoutManager; any other
                // layout manager makes this cast throw.
                int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // Example: a header, 10 items and a footer make 12 rows. A request fires only when
                // row 11 (the footer) is visible, and begin is 10.
                if (lastVisible == getAdapterItemCount() - 1) {
                    // Set before the call so that a listener finishing synchronously with
                    // setLoadingMore(false) is not overwritten afterwards.
                    isLoadingMore = true;
                    mOnLoadMoreListener.onLoadMore(mInnerAdapter.getItemCount());
                }
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the row's index in the set adapter (the header is not counted).
         */
        void onItemClick(ViewHolder vh, int position);

        void onItemLongClick(ViewHolder vh, int position);
    }

    public interface OnLoadMoreListener {
        /**
         * begin is the set adapter's item count when the last row came into view.
         */
        void onLoadMore(int begin);
    }

    /**
     * Holds the header or footer view, which is shown as given and never bound.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return getAdapterItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // The header test runs first, so row 0 is always the header when one exists, even with
            // no items.
            if (hasHeader() && position == 0) {
                return TYPE_HEADER;
            }
            // Example: a header, 3 items and a footer give 5 rows. Row 4 is the footer, and rows 1
            // to 3 map to inner positions 0 to 2.
            if (hasFooter() && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mInnerAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new FixedViewHolder(mHeaderView);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(mFooterView);
            }
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return;
            }
            // The inner adapter binds its own holder at the position with the header taken off.
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
            if (mOnItemClickListener != null) {
                // Listeners are set again on every bind, replacing those left from the holder's
                // previous row.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time from getAdapterPosition, so inserts
                        // or removals since the bind are reflected. Subtracting the header count
                        // gives the inner index.
                        mOnItemClickListener.onItemClick(holder, holder.getAdapterPosition() - getHeaderCount());
                    }
                });
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onItemLongClick(holder, holder.getAdapterPosition() - getHeaderCount());
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
        }
    }

    private class ForwardingDataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            // A full change in the inner adapter rebinds every wrapped row, header and footer
            // included.
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            // Example: with a header, inner positions 2 to 4 changing become wrapper rows 3 to 5.
            mWrapAdapter.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only fromPosition and toPosition are passed on, each shifted by the header count.
            mWrapAdapter.notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    }
}
