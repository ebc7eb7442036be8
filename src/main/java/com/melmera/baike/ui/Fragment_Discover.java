/*
 * Shows a two-column grid of discovery entries under a carousel header, loaded from
 * BaikeDataOperatorImpl in pages of PAGE_SIZE with a loading-more footer. getDiscoverList drives
 * loading: offset 0 clears mDiscoveries, and the carousel is requested alongside each list request
 * until one carousel arrives. Each successful page is appended through runnables posted to the
 * view, and the adapter is then told to rebind. The first page gets an ad placeholder spliced in,
 * recognised by its id equal to Ad.AD_TYPE. The adapter binds that entry as an ad row that fetches
 * its own ad, and clicks open either the ad or an article detail screen.
 */
package com.melmera.baike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.melmera.baike.model.Discovery;
import com.melmera.baike.model.DiscoveryCarouse;
import com.melmera.baike.model.DiscoveryCarouseList;
import com.melmera.baike.model.DiscoveryCarouseListResp;
import com.melmera.baike.model.DiscoveryList;
import com.melmera.baike.model.DiscoveryListResp;
import com.melmera.baike.util.ActionUtils;
import com.melmera.baike.util.GlideImageLoader;
import com.melmera.baike.view.DiscoverHeader;
import com.melmera.baike.view.ModifyFontTextView;
import com.melmera.baike.view.RecyclerViewExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row clicks and load-more requests from RecyclerViewExt.
 */
public class Fragment_Discover extends Fragment_Base implements RecyclerViewExt.OnItemClickListener, RecyclerViewExt.OnLoadMoreListener {

    private static final String TAG = Fragment_Discover.class.getSimpleName();
    private static final int DETAULT_IMAGE = R.drawable.default_square;
    /**
     * Number of entries requested per call; a response with fewer entries than this is treated as
     * the last page.
     */
    private static final int PAGE_SIZE = 21;
    private RecyclerViewExt rvDiscovery;
    private DiscoverHeader mDiscoverHeader;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list that the adapter reads by position; it is cleared on a reload and appended to
     * after each page arrives.
     */
    private List<Discovery> mDiscoveries = new ArrayList<>();
    private DiscoveryAdapter mDiscoveryAdapter = new DiscoveryAdapter();
    private View recyclerFooter;
    private TextView tvLoadingMore;
    /**
     * First entry of the last successful carousel request; while it is null, every list request
     * also requests the carousel again.
     */
    private DiscoveryCarouse mDiscoveryCarouse;
    /**
     * Ad data from the latest successful ad request made while binding an ad row; clicking the ad
     * row uses it and does nothing while it is null.
     */
    private AdEntity mAdEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover_layout;
    }

    @Override
    protected void initViews(View view) {
        mDiscoverHeader = new DiscoverHeader(getContext());
        rvDiscovery = (RecyclerViewExt) view.findViewById(R.id.rv_discover_content);
        // inflate with a non-null root attaches the layout to that root and returns the root, so
        // recyclerFooter is the wrapping LinearLayout; findViewById below still finds the text
        // view inside it.
        recyclerFooter = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer_for_discover, new LinearLayout(getContext()));
        tvLoadingMore = (TextView) recyclerFooter.findViewById(R.id.tv_loading_more);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When a header is present, position 0 and the last position reported by
                // getAdapterItemCount span both columns; every other position takes one of the two
                // columns, giving a two-up grid of entries.
                return rvDiscovery.hasHeader()
                        && (position == 0 || position == rvDiscovery.getAdapterItemCount() - 1) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        rvDiscovery.getItemAnimator().setSupportsChangeAnimations(true);
        rvDiscovery.setLayoutManager(gridLayoutManager);
        // 设置Header和Footer
        rvDiscovery.addHeaderView(mDiscoverHeader);
        rvDiscovery.addFooterView(recyclerFooter);
        rvDiscovery.setAdapter(mDiscoveryAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateViewHolder inflates rows with this, so it must be assigned before the first row
        // is created.
        mLayoutInflater = LayoutInflater.from(getActivity());
        // Initial load from offset 0, which also starts the carousel request.
        getDiscoverList(0);
    }

    /**
     * Asks for up to 10 carousel entries from offset 0 but keeps only the first. A null or empty
     * response, or a failure, leaves the header unchanged and mDiscoveryCarouse null, so the next
     * list load retries.
     */
    private void getDiscoveryCarouselList() {
        BaikeDataOperatorImpl.getInstance(getContext())
                .getDiscoveryCarouselList(0, 10, new ICallback<DiscoveryCarouseListResp>() {
                    @Override
                    public void onSuccess(DiscoveryCarouseListResp data) {
                        if (data != null) {
                            DiscoveryCarouseList discoveryCarouseList = data.getDaCarouses();
                            if (discoveryCarouseList != null) {
                                List<DiscoveryCarouse> discoveryCarouses = discoveryCarouseList.getResult();
                                if (discoveryCarouses != null && !discoveryCarouses.isEmpty()) {
                                    mDiscoveryCarouse = discoveryCarouses.get(0);
                                    mDiscoverHeader.setDiscoveryCarouse(mDiscoveryCarouse);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {

                    }
                });
    }

    /**
     * begin is the offset sent to getDiscoveryList. A value of 0 means a full reload: the list and
     * footer text are cleared before the request, and it is the only case that gets the ad
     * placeholder.
     */
    private void getDiscoverList(final int begin) {
        if (mDiscoveryCarouse == null) {
            getDiscoveryCarouselList();
        }
        // A reload empties the backing list, and tells the adapter, immediately.
        if (begin == 0) {// 重新加载清空列表
            mDiscoveries.clear();
            mDiscoveryAdapter.notifyDataSetChanged();
            setLoadingMoreMsg("");
        }
        BaikeDataOperatorImpl.getInstance(getContext()).getDiscoveryList(begin, PAGE_SIZE, new ICallback<DiscoveryListResp>() {
            @Override
            public void onFailed(int errorCode) {
                // Clears the load-more flag so another load can be requested; the list and footer
                // text stay as they were.
                rvDiscovery.setLoadingMore(false);
            }

            @Override
            public void onSuccess(DiscoveryListResp data) {
                if (data != null) {
                    DiscoveryList discoveryList = data.getData();
                    if (discoveryList != null) {
                        final List<Discovery> discoverys = discoveryList.getResult();
                        if (discoverys != null && !discoverys.isEmpty()) {
                            // The append is deferred through two nested posts, so it lands after
                            // the footer text and loading flag below have already been updated;
                            // the list and the adapter change together inside the inner runnable.
                            rvDiscovery.post(new Runnable() {
                                @Override
                                public void run() {
                                    rvDiscovery.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (begin == 0) {
                                                mDiscoveries.addAll(embedAdDataIfNeeded(discoverys));
                                            } else {
                                                mDiscoveries.addAll(discoverys);
                                            }
                                            mDiscoveryAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            // Example: 21 entries keep the loading text, while 8 entries show the
                            // end-of-data text. A null or empty page changes no text, so after a
                            // reload the footer stays blank.
                            if (discoverys.size() < PAGE_SIZE) {
                                setLoadingMoreMsg("已经没有更多数据喽~");
                            } else {
                                setLoadingMoreMsg("加载中...");
                            }
                        }
                    }
                }
                // Reached on every successful response, whether or not entries were added.
                rvDiscovery.setLoadingMore(false);
            }
        });
    }

    @Override
    protected void bindEvents() {
        rvDiscovery.setOnItemClickListener(this);
        rvDiscovery.setOnLoadMoreListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        // position is used directly as an index into mDiscoveries.
        Discovery discovery = mDiscoveries.get(position);
        if (discovery != null) {
            if (Ad.AD_TYPE.equals(discovery.getId())) {// 如果是广告则进广告详情
                if (mAdEntity != null) {
                    ActionUtils.opendAd(getContext(), mAdEntity, mAdEntity.getPicWithWordUrl(), "");
                }
            } else if (!TextUtils.isEmpty(discovery.getId())) {// 有Id才可以跳转
                // The detail screen receives only the first article id, under "id"; an entry with
                // a non-empty id but no usable article id opens nothing.
                Intent mIntent = new Intent(getActivity(), ACT_MetadaDetail.class);
                // 只对Id做处理，其余不处理
                if (mDiscoveries != null && mDiscoveries.get(position) != null
                        && mDiscoveries.get(position).getArticleIds() != null
                        && !mDiscoveries.get(position).getArticleIds().isEmpty()
                        && mDiscoveries.get(position).getArticleIds().get(0) != null) {
                    String id = mDiscoveries.get(position).getArticleIds().get(0);
                    mIntent.putExtra("id", id);
                    getActivity().startActivity(mIntent);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

    }

    private void setLoadingMoreMsg(String msg) {
        tvLoadingMore.setText(msg);
    }

    @Override
    public void onLoadMore(final int begin) {
        // The offset requested is one less than begin, and the log shows that adjusted value; for
        // example, begin 22 requests offset 21.
        Log.d(TAG, "onLoadMore(), begin = " + (begin - 1));
        getDiscoverList(begin - 1);
    }

    /**
     * Mutates and returns the given list. With fewer than 4 entries the placeholder goes at the
     * end (3 entries become 4, with the ad last); otherwise it is inserted at index 3, so a full
     * page of 21 becomes 22 with the ad as the fourth item.
     */
    private List<Discovery> embedAdDataIfNeeded(List<Discovery> results) {
        if (results.size() < 4) {
            results.add(generateAdDataHolder());
        } else {
            results.add(3, generateAdDataHolder());
        }
        return results;
    }

    /**
     * Placeholder entry whose only set field is the id, which marks it as an ad for
     * getItemViewType and onItemClick.
     */
    private Discovery generateAdDataHolder() {
        Discovery discovery = new Discovery();
        discovery.setId(Ad.AD_TYPE);
        return discovery;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Rebinding every row on becoming visible also makes each bound ad row request its ad
            // again.
            mDiscoveryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks between two view types from each entry's id; getItemCount counts only the entries of
     * mDiscoveries.
     */
    private class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_AD = 0;
        private static final int TYPE_CONTENT = 1;

        @Override
        public int getItemCount() {
            return mDiscoveries.size();
        }

        @Override
        public int getItemViewType(int position) {

            Discovery discovery = mDiscoveries.get(position);
            return discovery != null && Ad.AD_TYPE.equals(discovery.getId()) ? TYPE_AD : TYPE_CONTENT;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_AD) {
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                // Every bind of an ad row issues a fresh ad request. The image loads into the
                // holder captured here, and mAdEntity is replaced by whichever response succeeds
                // last.
                BaikeDataOperatorImpl.getInstance(getContext()).getAdMessage(new ICallback<AdEntity>() {
                    @Override
                    public void onSuccess(AdEntity data) {
                        if (data != null) {
                            mAdEntity = data;
                            GlideImageLoader.load(getContext(), adViewHolder.ivAdImageView,
                                    data.getPicWithWordUrl(), R.drawable.default_square);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {

                    }
                }, new AdType("400", "400", "BGIMAGE"));
            } else {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // Appending "" turns a null title into the text "null" rather than passing null to
                // setText.
                contentViewHolder.title.setText(mDiscoveries.get(position).getTitle() + "");
                GlideImageLoader.load(Fragment_Discover.this, contentViewHolder.ivImageView,
                        mDiscoveries.get(position).getActivityImageUrl(), DETAULT_IMAGE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_AD) {
                View itemView = mLayoutInflater.inflate(R.layout.item_discover_ad, parent, false);
                holder = new AdViewHolder(itemView);
            } else {
                View itemView = mLayoutInflater.inflate(R.layout.item_discovery, parent, false);
                holder = new ContentViewHolder(itemView);
            }
            return holder;
        }

        class AdViewHolder extends RecyclerView.ViewHolder {
            ImageView ivAdImageView;

            public AdViewHolder(View itemView) {
                super(itemView);
                ivAdImageView = (ImageView) itemView.findViewById(R.id.iv_ad_image);
            }
        }

        class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView ivImageView;
            ModifyFontTextView title;

            public ContentViewHolder(View itemView) {
                super(itemView);
                ivImageView = (ImageView) itemView.findViewById(R.id.iv_discovey_image);
                title = (ModifyFontTextView) itemView.findViewById(R.id.iv_discovey_title);
            }
        }
    }
}
