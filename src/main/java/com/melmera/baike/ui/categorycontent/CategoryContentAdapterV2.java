/*
 * Mixes article rows and ad rows in one RecyclerView, choosing each row's type from its Metadata
 * id. Content rows get an image, title and text. Each time an ad row is bound it starts a
 * BaikeDataOperatorImpl.getAdMessage request, and the reply sets the ad image and is kept for
 * getAdEntity. getItemViewType decides both the layout in onCreateViewHolder and the holder cast
 * in onBindViewHolder, so the two agree.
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
import com.melmera.baike.constant.Ad;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.AdEntity;
import com.melmera.baike.model.AdType;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_CONTENT = 1;
    /**
     * Public so other code can use the same drawable; passed with each image URL to
     * GlideImageLoader.load.
     */
    public static final int DETAULT_IMAGE = R.drawable.default_rectangle;


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Metadata> mMetadataList;
    /**
     * Last ad reply received: null until the first getAdMessage success, and overwritten by each
     * later one.
     */
    private AdEntity mAdEntity;

    public CategoryContentAdapterV2(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMetadataList = new ArrayList<>();
    }

    public CategoryContentAdapterV2(Context context, List<Metadata> metadataList) {
        this(context);
        // A null list throws NullPointerException here, unlike addAll.
        this.mMetadataList.addAll(metadataList);
        notifyDataSetChanged();
    }

    public void addAll(List<Metadata> metadataList) {
        if (metadataList != null) {
            this.mMetadataList.addAll(metadataList);
        }
        // Notifies even when nothing was added, which rebinds every row and so sends a new ad
        // request for each ad row on screen.
        notifyDataSetChanged();
    }

    public void clearAll() {
        this.mMetadataList.clear();
        notifyDataSetChanged();
    }

    public Metadata getItem(int position) {
        // The list is created in every constructor, so this returns the element; an out-of-range
        // position throws IndexOutOfBoundsException.
        return mMetadataList == null ? null : mMetadataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Metadata metadata = mMetadataList.get(position);
        // A row is an ad only when its id equals Ad.AD_TYPE; a null item counts as content and is
        // then left unbound.
        return (metadata != null && Ad.AD_TYPE.equals(metadata.getId())) ? TYPE_AD : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mMetadataList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Metadata metadata = mMetadataList.get(position);
        if (metadata != null) {

            int itemViewType = getItemViewType(position);
            // The casts here are sound because onCreateViewHolder built this holder from the same
            // view type.
            if (itemViewType != TYPE_AD) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                GlideImageLoader.load(mContext, contentViewHolder.ivImage, metadata.getArticleImageUrl(), DETAULT_IMAGE);
                contentViewHolder.tvTitle.setText(metadata.getTitle());
                contentViewHolder.tvDesc.setText("　　" + metadata.getText());
            } else {
                // 广告
                BaikeDataOperatorImpl.getInstance(mContext).getAdMessage(new ICallback<AdEntity>() {
                    @Override
                    public void onSuccess(AdEntity data) {
                        // The reply arrives asynchronously and is applied to the holder captured
                        // when the row was bound.
                        if (data != null) {
                            mAdEntity = data;
                            AdViewHolder adViewHolder = (AdViewHolder) holder;
                            GlideImageLoader.load(mContext, adViewHolder.ivAdImage, data.getInterstitialUrl(), DETAULT_IMAGE);
                        }
                    }

                    // A failed request is ignored: the ad image keeps what it showed before, and
                    // getAdEntity keeps returning the previous ad, if any.
                    @Override
                    public void onFailed(int errorCode) {

                    }
                }, new AdType("700", "480", "INTERSTITIAL"));

            }


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Ad rows get their own layout, which holds only an image; every other type gets the
        // article layout.
        if (viewType == TYPE_AD) {
            View itemView = mLayoutInflater.inflate(R.layout.item_home_ad, parent, false);
            holder = new AdViewHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.item_home_category_content, parent, false);
            holder = new ContentViewHolder(itemView);
        }
        return holder;
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAdImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            ivAdImage = (ImageView) itemView.findViewById(R.id.iv_ad_image);
        }
    }


    class ContentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout btnDetail;
        ImageView ivImage;
        TextView tvTitle;
        TextView tvDesc;

        public ContentViewHolder(View itemView) {
            super(itemView);
            btnDetail = (LinearLayout) itemView.findViewById(R.id.btn_detail);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

    }

    /**
     * Returns the ad from the most recent successful request, or null before the first one.
     */
    public AdEntity getAdEntity() {
        return mAdEntity;
    }

}
