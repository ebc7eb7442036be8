/*
 * Shows a paged, vertically scrolling list of Duanzi items with a footer status line, one ad row
 * placed into the first page, and a tap-to-view path for each item's images. onActivityCreated
 * asks for the page at offset 0 and onLoadMore asks for later pages; both go through getJokesData,
 * which clears the list on offset 0, requests PAGE_SIZE items from BaikeDataOperatorImpl and posts
 * the new rows into mDuanziList before notifying the adapter. The inner JokesAdapter reads
 * mDuanziList directly and uses the ad layout for the placeholder entry whose id equals
 * Ad.AD_TYPE. It fetches the ad itself whenever that row is bound and keeps the latest response in
 * mAdEntity for ad clicks. tvLoaing shows the loading and no-data messages for the first page,
 * while tvLoadingMore in the footer tells whether more pages follow.
 */
package com.melmera.baike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.melmera.baike.model.Duanzi;
import com.melmera.baike.model.DuanziList;
import com.melmera.baike.model.DuanziResp;
import com.melmera.baike.util.ActionUtils;
import com.melmera.baike.util.GlideImageLoader;
import com.melmera.baike.util.Logger;
import com.melmera.baike.view.ModifyFontTextView;
import com.melmera.baike.view.RecyclerViewExt;

import java.util.ArrayList;
import java.util.List;

public class FragmentJokes extends Fragment_Base implements RecyclerViewExt.OnLoadMoreListener {
    private static final String TAG = FragmentJokes.class.getSimpleName();
    /**
     * Placeholder drawable passed as the last argument to every GlideImageLoader.load call in this
     * file, for both joke images and ad images.
     */
    public static final int DETAULT_IMAGE = R.drawable.default_square;
    /**
     * Number of items asked for per request; a page that comes back shorter than this switches the
     * footer to the no-more-data message.
     */
    private static final int PAGE_SIZE = 8;
    private JokesAdapter mJokesAdapter = new JokesAdapter();
    private LayoutInflater mLayoutInflater;
    private RecyclerViewExt rvJokesContent;
    /**
     * Backing list shared by getJokesData, which fills and clears it, and JokesAdapter, which
     * reads it without a copy, so every change must be followed by notifyDataSetChanged.
     */
    private List<Duanzi> mDuanziList = new ArrayList<>();
    private View recyclerFooter;
    private TextView tvLoadingMore;
    /**
     * Null until the first ad response arrives; each later response from any ad row bind
     * overwrites it, and ad clicks read whatever is here at tap time.
     */
    private AdEntity mAdEntity;

    /*加载中及未加载到数据时显示的视图*/
    private TextView tvLoaing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jokes_layout_v2;
    }

    @Override
    protected void initViews(View baseView) {
        rvJokesContent = (RecyclerViewExt) baseView.findViewById(R.id.rv_jokes);
        mLayoutInflater = LayoutInflater.from(getContext());
        // With a non-null root, inflate attaches the footer layout to that new LinearLayout and
        // returns the LinearLayout, so recyclerFooter is this wrapper and tv_loading_more is found
        // inside it.
        recyclerFooter = mLayoutInflater.inflate(R.layout.recyclerview_footer, new LinearLayout(getContext()));
        tvLoadingMore = (TextView) recyclerFooter.findViewById(R.id.tv_loading_more);
        tvLoaing = (TextView) baseView.findViewById(R.id.tv_loading);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        rvJokesContent.getItemAnimator().setSupportsChangeAnimations(true);
        rvJokesContent.setLayoutManager(linearLayoutManager);
        rvJokesContent.addFooterView(recyclerFooter);
        rvJokesContent.setAdapter(mJokesAdapter);
        // The RecyclerViewExt calls onLoadMore on this fragment, which leads back into
        // getJokesData with a non-zero offset.
        rvJokesContent.setOnLoadMoreListener(this);


    }

    private void setLoadingMoreMsg(String msg) {
        tvLoadingMore.setText(msg);
    }


    @Override
    protected void bindEvents() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first page is requested only once the activity exists, since the data operator,
        // image loads and intents all use getContext or getActivity.
        getJokesData(0);
    }

    /**
     * Offset 0 is treated as a fresh load: loading view, empty footer, cleared list, and an ad
     * placeholder in the result. Any other offset appends. On success, failure and empty results
     * alike, the list's loading-more flag is cleared at the end.
     */
    private void getJokesData(final int begin) {
        //初次加载时，显示加载提示
        if (begin == 0) {
            showLoading();
            setLoadingMoreMsg("");
            // The old rows are cleared, and the adapter told, as soon as the request starts, not
            // when the response arrives.
            mDuanziList.clear();
            mJokesAdapter.notifyDataSetChanged();
        }
        BaikeDataOperatorImpl.getInstance(getContext()).getDuanziList(begin, PAGE_SIZE, new ICallback<DuanziResp>() {
            @Override
            public void onSuccess(DuanziResp data) {
                if (data != null) {
                    DuanziList duanziList = data.getData();
                    if (duanziList != null) {
                        final List<Duanzi> duanziListResult = duanziList.getResult();
                        if (duanziListResult != null && !duanziListResult.isEmpty()) {
                            // Only the list change and the notify are posted to the RecyclerView's
                            // queue; hideLoading and the footer text below run directly in the
                            // callback, not in that runnable.
                            rvJokesContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    // begin is captured as final, so the runnable still knows
                                    // whether this response is for the first page.
                                    if (begin == 0) {
                                        mDuanziList.addAll(embedAdDataIfNeeded(duanziListResult));
                                    } else {
                                        mDuanziList.addAll(duanziListResult);
                                    }
                                    mJokesAdapter.notifyDataSetChanged();
                                }
                            });
                            //隐藏加载视图
                            hideLoading();

                            // Example: 5 rows back means the source has run out and the
                            // no-more-data text is shown; 8 rows back leaves the loading text,
                            // since another page may follow.
                            if (duanziListResult.size() < PAGE_SIZE) {
                                setLoadingMoreMsg("已经没有更多数据喽~");
                            } else {
                                setLoadingMoreMsg("加载中...");
                            }

                        } else {
                            // An empty later page changes nothing visible: rows already shown
                            // stay, and the footer keeps its previous text.
                            if (begin == 0) {
                                showNoDateTips();
                            }
                        }
                    } else {
                        if (begin == 0) {
                            showNoDateTips();
                        }
                    }

                } else {
                    if (begin == 0) {
                        showNoDateTips();
                    }
                }

                rvJokesContent.setLoadingMore(false);
            }

            @Override
            public void onFailed(int errorCode) {
                rvJokesContent.setLoadingMore(false);
                if (begin == 0) {
                    showNoDateTips();
                }
            }
        });
    }

    /**
     * Embed an ad item into the results
     */
    private List<Duanzi> embedAdDataIfNeeded(List<Duanzi> results) {
        // Adds to and returns the same list it was given. With 8 rows, the ad goes in at index 3
        // as the fourth row, making 9; with 4 rows or fewer it is appended, so 2 rows become 3
        // with the ad last.
        if (results.size() <= 4) {
            results.add(generateAdDataHolder());
        } else {
            results.add(3, generateAdDataHolder());
        }

        return results;
    }

    /**
     * Only the id is set; getItemViewType and onBindViewHolder spot the placeholder by that id
     * alone, so the content fields of this object are never read.
     */
    private Duanzi generateAdDataHolder() {
        Duanzi result = new Duanzi();
        result.setId(Ad.AD_TYPE);

        return result;
    }


    @Override
    public void onLoadMore(int begin) {
        // The logged value is the same offset that is passed on, not the raw argument.
        Logger.d(TAG, "onLoadMore(), begin = " + (begin - 1));
        // The offset passed on is one less than the argument. An argument of 1 therefore reaches
        // getJokesData as 0 and is handled as a full reload that clears the list.
        getJokesData(begin - 1);
    }


    /**
     * 显示无数据提示
     */
    protected void showNoDateTips() {
        // The list itself is hidden and tvLoaing is reused for the no-data text; callers only
        // reach this for the first page.
        rvJokesContent.setVisibility(View.GONE);
        tvLoaing.setVisibility(View.VISIBLE);
        tvLoaing.setText(R.string.nodata);
    }

    /**
     * 显示加载中提示
     */
    protected void showLoading() {
        tvLoaing.setVisibility(View.VISIBLE);
        tvLoaing.setText(R.string.loading);
    }

    /**
     * 隐藏加载提示
     */
    protected void hideLoading() {
        tvLoaing.setVisibility(View.GONE);
        // The text is reset along with hiding, so the view never keeps the no-data text when it is
        // hidden this way.
        tvLoaing.setText(R.string.loading);
    }


    /**
     * Keeps no data of its own; the item count and every row come from the fragment's mDuanziList
     * at the moment of the call.
     */
    private class JokesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the
         * casts in onBindViewHolder depend on these agreeing.
         */
        private static final int TYPE_AD = 0;
        private static final int TYPE_CONTENT = 1;

        @Override
        public int getItemViewType(int position) {
            Duanzi duanzi = mDuanziList.get(position);
            // A null entry falls to TYPE_CONTENT, and onBindViewHolder then binds nothing to its
            // holder.
            return duanzi != null && Ad.AD_TYPE.equals(duanzi.getId()) ? TYPE_AD : TYPE_CONTENT;
        }

        @Override
        public int getItemCount() {
            return mDuanziList.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Duanzi duanzi = mDuanziList.get(position);
            if (duanzi != null) {
                if (Ad.AD_TYPE.equals(duanzi.getId())) {
                    // The ad is requested again on every bind of the ad row, for example after
                    // scrolling away and back, rather than reusing mAdEntity for display.
                    BaikeDataOperatorImpl.getInstance(getContext()).getAdMessage(new ICallback<AdEntity>() {
                        @Override
                        public void onSuccess(AdEntity data) {
                            if (data != null) {
                                FragmentJokes.this.mAdEntity = data;
                                // The holder captured at bind time is the one filled when the
                                // response arrives.
                                JekeAdViewHolder adViewHolder = (JekeAdViewHolder) holder;
                                // Images are only loaded while the fragment has an activity that is
                                // not finishing.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // Lists of one to three URLs fill the slots in order and tag
                                    // each one for the click handler. A list of four or more
                                    // matches no branch, so no image is loaded, and slots beyond
                                    // the list size are left untouched.
                                    if (data.getPicUrl3() != null && data.getPicUrl3().size() > 0) {
                                        if (data.getPicUrl3().size() == 1) {
                                            GlideImageLoader.load(getContext(), adViewHolder.ivImage1, data.getPicUrl3().get(0), DETAULT_IMAGE);
                                            adViewHolder.ivImage1.setTag(R.id.duanzi_ad_image_url, data.getPicUrl3().get(0));

                                        } else if (data.getPicUrl3().size() == 2) {
                                            GlideImageLoader.load(getContext(), adViewHolder.ivImage1, data.getPicUrl3().get(0), DETAULT_IMAGE);
                                            GlideImageLoader.load(getContext(), adViewHolder.ivImage2, data.getPicUrl3().get(1), DETAULT_IMAGE);
                                            adViewHolder.ivImage1.setTag(R.id.duanzi_ad_image_url, data.getPicUrl3().get(0));
                                            adViewHolder.ivImage2.setTag(R.id.duanzi_ad_image_url, data.getPicUrl3().get(1));

                                        } else if (data.getPicUrl3().size() == 3) {
                                            GlideImageLoader.load(getContext(), adViewHolder.ivImage1, data.getPicUrl3().get(0), DETAULT_IMAGE);
                                            GlideImageLoader.load(getContext(), adViewHolder.ivImage2, data.getPicUrl3().get(1), DETAULT_IMAGE);
                                            GlideImageLoader.load(getContext(), adViewHolder.ivImage3, data.getPicUrl3().get(2), DETAULT_IMAGE);
                                            adViewHolder.ivImage1.setTag(R.id.duanzi_ad_image_url, data.getPicUrl3().get(0));
                                            adViewHolder.ivImage2.setTag(R.id.duanzi_ad_image_url, data.getPicUrl3().get(1));
                                            adViewHolder.ivImage3.setTag(R.id.duanzi_ad_image_url, data.getPicUrl3().get(2));
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                        }
                    }, new AdType("200", "200", "IMAGE3"));
                } else {
                    JekeViewHolder jekeViewHolder = (JekeViewHolder) holder;
                    jekeViewHolder.tvJokeTitle.setText(duanzi.getTitle());
                    jekeViewHolder.tvJokeTag.setText(duanzi.getDuanZiClassify());
                    jekeViewHolder.tvJokeContent.setText(duanzi.getContent());

                    bindImageView(jekeViewHolder, duanzi);
                }
            }
        }

        /**
         * Each of the nine slots is either shown and tagged or set to GONE. The GONE branch
         * matters because holders are recycled, so a row with fewer images would otherwise still
         * show an earlier row's extra images.
         */
        private void bindImageView(JekeViewHolder holder, Duanzi duanzi) {
            if (!TextUtils.isEmpty(duanzi.getDuanZiImage1Url())) {
                holder.ivImage1.setVisibility(View.VISIBLE);
                // Slot numbers are 1-based; onClick reads the URL tag back. Only a visible slot is
                // clickable, and every visible slot has had these tags set.
                holder.ivImage1.setTag(R.id.image_position, 1);
                holder.ivImage1.setTag(R.id.image_url, duanzi.getDuanZiImage1Url());
                GlideImageLoader.load(getContext(), holder.ivImage1, (String) holder.ivImage1.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage2Url())) {
                holder.ivImage2.setVisibility(View.VISIBLE);
                holder.ivImage2.setTag(R.id.image_position, 2);
                holder.ivImage2.setTag(R.id.image_url, duanzi.getDuanZiImage2Url());
                GlideImageLoader.load(getContext(), holder.ivImage2, (String) holder.ivImage2.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage3Url())) {
                holder.ivImage3.setVisibility(View.VISIBLE);
                holder.ivImage3.setTag(R.id.image_position, 3);
                holder.ivImage3.setTag(R.id.image_url, duanzi.getDuanZiImage3Url());
                GlideImageLoader.load(getContext(), holder.ivImage3, (String) holder.ivImage3.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage3.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage4Url())) {
                holder.ivImage4.setVisibility(View.VISIBLE);
                holder.ivImage4.setTag(R.id.image_position, 4);
                holder.ivImage4.setTag(R.id.image_url, duanzi.getDuanZiImage4Url());
                GlideImageLoader.load(getContext(), holder.ivImage4, (String) holder.ivImage4.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage4.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage5Url())) {
                holder.ivImage5.setVisibility(View.VISIBLE);
                holder.ivImage5.setTag(R.id.image_position, 5);
                holder.ivImage5.setTag(R.id.image_url, duanzi.getDuanZiImage5Url());
                GlideImageLoader.load(getContext(), holder.ivImage5, (String) holder.ivImage5.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage5.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage6Url())) {
                holder.ivImage6.setVisibility(View.VISIBLE);
                holder.ivImage6.setTag(R.id.image_position, 6);
                holder.ivImage6.setTag(R.id.image_url, duanzi.getDuanZiImage6Url());
                GlideImageLoader.load(getContext(), holder.ivImage6, (String) holder.ivImage6.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage6.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage7Url())) {
                holder.ivImage7.setVisibility(View.VISIBLE);
                holder.ivImage7.setTag(R.id.image_position, 7);
                holder.ivImage7.setTag(R.id.image_url, duanzi.getDuanZiImage7Url());
                GlideImageLoader.load(getContext(), holder.ivImage7, (String) holder.ivImage7.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage7.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage8Url())) {
                holder.ivImage8.setVisibility(View.VISIBLE);
                holder.ivImage8.setTag(R.id.image_position, 8);
                holder.ivImage8.setTag(R.id.image_url, duanzi.getDuanZiImage8Url());
                GlideImageLoader.load(getContext(), holder.ivImage8, (String) holder.ivImage8.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage8.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duanzi.getDuanZiImage9Url())) {
                holder.ivImage9.setVisibility(View.VISIBLE);
                holder.ivImage9.setTag(R.id.image_position, 9);
                holder.ivImage9.setTag(R.id.image_url, duanzi.getDuanZiImage9Url());
                GlideImageLoader.load(getContext(), holder.ivImage9, (String) holder.ivImage9.getTag(R.id.image_url), DETAULT_IMAGE);
            } else {
                holder.ivImage9.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only two layouts exist: TYPE_AD gets item_joke_ad and every other type gets
            // item_joke.
            RecyclerView.ViewHolder holder;
            View itemView;

            if (viewType == TYPE_AD) {
                itemView = mLayoutInflater.inflate(R.layout.item_joke_ad, parent, false);
                holder = new JekeAdViewHolder(itemView);
            } else {
                itemView = mLayoutInflater.inflate(R.layout.item_joke, parent, false);
                holder = new JekeViewHolder(itemView);
            }


            return holder;
        }

        /**
         * Listeners are registered once, when the holder is created, for all nine slots; a slot
         * set to GONE by bindImageView cannot be tapped.
         */
        class JekeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ModifyFontTextView tvJokeTitle, tvJokeTag, tvJokeContent;
            ImageView ivImage1, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivImage7, ivImage8, ivImage9;

            public JekeViewHolder(View itemView) {
                super(itemView);
                tvJokeTitle = (ModifyFontTextView) itemView.findViewById(R.id.tv_joke_title);
                tvJokeTag = (ModifyFontTextView) itemView.findViewById(R.id.tv_joke_tag);
                tvJokeContent = (ModifyFontTextView) itemView.findViewById(R.id.tv_joke_content);
                ivImage1 = (ImageView) itemView.findViewById(R.id.image1);
                ivImage2 = (ImageView) itemView.findViewById(R.id.image2);
                ivImage3 = (ImageView) itemView.findViewById(R.id.image3);
                ivImage4 = (ImageView) itemView.findViewById(R.id.image4);
                ivImage5 = (ImageView) itemView.findViewById(R.id.image5);
                ivImage6 = (ImageView) itemView.findViewById(R.id.image6);
                ivImage7 = (ImageView) itemView.findViewById(R.id.image7);
                ivImage8 = (ImageView) itemView.findViewById(R.id.image8);
                ivImage9 = (ImageView) itemView.findViewById(R.id.image9);

                ivImage1.setOnClickListener(this);
                ivImage2.setOnClickListener(this);
                ivImage3.setOnClickListener(this);
                ivImage4.setOnClickListener(this);
                ivImage5.setOnClickListener(this);
                ivImage6.setOnClickListener(this);
                ivImage7.setOnClickListener(this);
                ivImage8.setOnClickListener(this);
                ivImage9.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The URL tag read here is the one bindImageView stored under image_url for this
                // slot.
                openImageviewer((String) v.getTag(R.id.image_url));
            }

            private void openImageviewer(String imageUrl) {
                // The row is looked up at tap time through getAdapterPosition, so it matches the
                // item currently bound to this holder.
                Duanzi duanzi = mDuanziList.get(getAdapterPosition());
                // Example: slots 1 and 3 set, slot 2 empty, tap on slot 3 gives a list of [url1,
                // url3], indexOf returns 1, and 2 is sent. If the same URL fills two slots,
                // indexOf finds the first, so either tap sends that slot's place.
                ArrayList<String> imageUrls = getImageUrls(duanzi);
                Intent intent = new Intent(getContext(), ActivityImageViewer.class);
                intent.putStringArrayListExtra("imageUrls", imageUrls);
                // The 1-based place of the tapped image among the non-empty slots, which is what
                // the URL list holds.
                intent.putExtra("clickedImagePosition", imageUrls.indexOf(imageUrl) + 1);
                getContext().startActivity(intent);
            }

            /**
             * Walks the slots in the same order and with the same emptiness test as bindImageView,
             * so list order matches the order of visible images. A null item gives an empty list;
             * indexOf then returns -1 and the position sent is 0.
             */
            private ArrayList<String> getImageUrls(Duanzi duanzi) {
                ArrayList<String> imageUrls = new ArrayList<>();
                if (duanzi != null) {
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage1Url())) {
                        imageUrls.add(duanzi.getDuanZiImage1Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage2Url())) {
                        imageUrls.add(duanzi.getDuanZiImage2Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage3Url())) {
                        imageUrls.add(duanzi.getDuanZiImage3Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage4Url())) {
                        imageUrls.add(duanzi.getDuanZiImage4Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage5Url())) {
                        imageUrls.add(duanzi.getDuanZiImage5Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage6Url())) {
                        imageUrls.add(duanzi.getDuanZiImage6Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage7Url())) {
                        imageUrls.add(duanzi.getDuanZiImage7Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage8Url())) {
                        imageUrls.add(duanzi.getDuanZiImage8Url());
                    }
                    if (!TextUtils.isEmpty(duanzi.getDuanZiImage9Url())) {
                        imageUrls.add(duanzi.getDuanZiImage9Url());
                    }
                }

                return imageUrls;
            }
        }

        /**
         * Three image slots filled by the ad callback in onBindViewHolder; a slot that callback
         * never tagged gives a null URL on tap.
         */
        class JekeAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivImage1, ivImage2, ivImage3;

            public JekeAdViewHolder(View itemView) {
                super(itemView);
                ivImage1 = (ImageView) itemView.findViewById(R.id.image1);
                ivImage2 = (ImageView) itemView.findViewById(R.id.image2);
                ivImage3 = (ImageView) itemView.findViewById(R.id.image3);

                ivImage1.setOnClickListener(this);
                ivImage2.setOnClickListener(this);
                ivImage3.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                String adImageUrl = (String) v.getTag(R.id.duanzi_ad_image_url);
                // The shared mAdEntity is passed, which holds the most recent ad response from any
                // bind and is null if none has arrived yet.
                ActionUtils.opendAd(getContext(), mAdEntity, adImageUrl, "");
            }
        }
    }


}
