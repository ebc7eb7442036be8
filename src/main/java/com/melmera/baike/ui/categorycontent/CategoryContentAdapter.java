/*
 * Binds article Metadata rows (image, title, text) into a RecyclerView and reports row taps and
 * the need for a next page to listeners set by the hosting fragment. addAll and clearAll change
 * the single backing list and notify the whole view. mCurrDataSize and mLoadMoreBegin together
 * decide when binding the last row asks for more, with begin equal to the current row count.
 */
package com.melmera.baike.ui.categorycontent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentAdapter extends RecyclerView.Adapter<CategoryContentAdapter.ViewHolder> {

    /**
     * Drawable passed with every row's image URL to GlideImageLoader.load.
     */
    private static final int DETAULT_IMAGE = R.drawable.default_rectangle;

    public interface OnDetailClickListener {
        void onDetailClicked(Metadata metadata);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int begin);
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Created in the constructor and owned by the adapter; the lists callers pass in are copied
     * into it, never kept.
     */
    private List<Metadata> mMetadataList;

    private OnDetailClickListener onDetailClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Row count as of the last addAll or the list constructor; clearAll leaves it unchanged, so
     * until the next addAll it can exceed getItemCount.
     */
    private int mCurrDataSize;
    /**
     * The begin last handed to onLoadMore, so each page is asked for once; clearAll resets it.
     */
    private int mLoadMoreBegin;

    public CategoryContentAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMetadataList = new ArrayList<>();
    }

    public CategoryContentAdapter(Context context, List<Metadata> metadataList) {
        this(context);
        // Unlike addAll, a null list here throws NullPointerException from ArrayList.addAll.
        this.mMetadataList.addAll(metadataList);
        mCurrDataSize = mMetadataList.size();
    }

    public void addAll(List<Metadata> metadataList) {
        if (metadataList != null) {
            this.mMetadataList.addAll(metadataList);
        }
        // Updated even when the argument is null, so after any addAll the load-more check follows
        // the real size.
        mCurrDataSize = mMetadataList.size();
        notifyDataSetChanged();
    }

    public void clearAll() {
        this.mMetadataList.clear();
        // Resetting to 0 lets a refilled list ask again at the same size: with 6 rows cleared and
        // 6 added back, mLoadMoreBegin is 0, not 6, so binding row 5 calls onLoadMore(6) once
        // more.
        mLoadMoreBegin = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMetadataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding the last row requests more, with begin set to the current size. With 6 rows,
        // binding position 5 calls onLoadMore(6). Binding that row again asks nothing more until
        // the size changes. Null items are left unbound and never trigger it.
        Metadata metadata = mMetadataList.get(position);
        if (metadata != null) {
            GlideImageLoader.load(mContext, holder.ivImage, metadata.getArticleImageUrl(), DETAULT_IMAGE);
            holder.tvTitle.setText(metadata.getTitle());
            // The text is prefixed with two full-width spaces before it is shown.
            holder.tvDesc.setText("　　" + metadata.getText());

            // 要注意此处能否正确获得position，否则是无序的
            if (position == mCurrDataSize - 1 && onLoadMoreListener != null && mLoadMoreBegin != mCurrDataSize) {
                mLoadMoreBegin = mCurrDataSize;
                onLoadMoreListener.onLoadMore(mCurrDataSize);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View itemView = mLayoutInflater.inflate(R.layout.item_home_category_content, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout btnDetail;
        ImageView ivImage;
        TextView tvTitle;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            btnDetail = (LinearLayout) itemView.findViewById(R.id.btn_detail);
            btnDetail.setOnClickListener(this);

            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void onClick(View v) {
            // Passes the item at the holder's current position; with no listener set, taps do
            // nothing.
            if (onDetailClickListener != null) {
                onDetailClickListener.onDetailClicked(mMetadataList.get(getPosition()));
            }
        }
    }

    public OnDetailClickListener getOnDetailClickListener() {
        return onDetailClickListener;
    }

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
