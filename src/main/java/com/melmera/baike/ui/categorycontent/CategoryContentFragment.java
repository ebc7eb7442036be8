package com.melmera.baike.ui.categorycontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.ArticleList;
import com.melmera.baike.model.ArticleListResp;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.model.Tag;
import com.melmera.baike.ui.ACT_MetadaDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles for one tag, fetched PAGE_SIZE at a time. The next page is requested when the adapter
 * binds its last row.
 */
public class CategoryContentFragment extends BaseCategoryFragment implements CategoryContentAdapter.OnDetailClickListener, CategoryContentAdapter.OnLoadMoreListener {

    private static final String TAG = CategoryContentFragment.class.getSimpleName();
    /**
     * Offsets advance by the adapter's size. With full pages they run 0, 6, 12, and so on.
     */
    private static final int PAGE_SIZE = 6;

    private CategoryContentAdapter mCategoryContentAdapter;

    private List<Metadata> mMetadatas = new ArrayList<>();
    private Context mContext;

    private RecyclerView rvCategory;
    private TextView tvLoadingTips;

    private Tag mTag;
    /**
     * Set once the list and its adapter are set up in onActivityCreated. Until then lazyLoad does
     * nothing, because rvCategory or the adapter would still be null.
     */
    private boolean isPrepared;
    /**
     * Only the first visible load hits the network, or the next one after it failed. Later ones
     * refill the adapter from mMetadatas, which holds every page fetched so far.
     */
    private boolean isFirstLoadData = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_category_content;
    }

    @Override
    protected void initViews(View view) {
        mTag = (Tag) getArguments().get("tag");
        rvCategory = (RecyclerView) view.findViewById(R.id.rv_details);
        tvLoadingTips = (TextView) view.findViewById(R.id.tv_loading);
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

        mContext = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayout.VERTICAL, false);
        mCategoryContentAdapter = new CategoryContentAdapter(mContext);

        rvCategory.setLayoutManager(layoutManager);
        rvCategory.setAdapter(mCategoryContentAdapter);
        mCategoryContentAdapter.setOnDetailClickListener(this);
        mCategoryContentAdapter.setOnLoadMoreListener(this);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            if (isFirstLoadData) {
                getCategoryContent(0);
                // This is cleared right after the request starts, not when it succeeds; a failed
                // first page sets it again, so the next showing fetches it again.
                isFirstLoadData = false;
            } else {
                if (mCategoryContentAdapter != null) {
                    rvCategory.post(new Runnable() {
                        @Override
                        public void run() {
                            mCategoryContentAdapter.clearAll();
                            mCategoryContentAdapter.addAll(mMetadatas);
                        }
                    });
                }
            }
        }
    }

    private void getCategoryContent(final int begin) {
        if (mTag != null) {
            // A begin of 0 starts over: the cache is emptied and the loading view is shown.
            if (begin == 0) {
                showLoadingTips();
                mMetadatas.clear();
            }
            BaikeDataOperatorImpl.getInstance(mContext).getArticleList(begin, PAGE_SIZE, mTag.getName(), "", "", new ICallback<ArticleListResp>() {
                @Override
                public void onSuccess(ArticleListResp data) {
                    if (data != null) {
                        ArticleList articleList = data.getData();
                        if (articleList != null) {
                            List<Metadata> datas = articleList.getResult();
                            if (datas != null && !datas.isEmpty()) {
                                // The cache keeps every page so that lazyLoad can rebuild the
                                // adapter without refetching.
                                mMetadatas.addAll(datas);
                                // only the new page goes to the adapter, which already holds the earlier ones
                                // posted: a cached page answers at once, while the list binds a row mid-scroll
                                rvCategory.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCategoryContentAdapter.addAll(datas);
                                    }
                                });
                            }
                        }
                    }
                    // The loading view is hidden after the first page even if that page is empty.
                    // Later pages never change visibility.
                    if (begin == 0) {
                        hideLoadingTips();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    // After a failed first page the loading view shows the no-data text, and the
                    // next lazyLoad fetches the first page again.
                    if (begin == 0) {
                        tvLoadingTips.setText(R.string.nodata);
                        isFirstLoadData = true;
                    }
                }
            }, true);
        }
    }

    @Override
    public void onLoadMore(int begin) {
        // begin is the adapter's row count when its last row was bound.
        Log.d(TAG, "onLoadMore(), begin = " + begin);
        getCategoryContent(begin);
    }

    @Override
    public void onDetailClicked(Metadata metadata) {
        Intent articleDetail = new Intent(mContext, ACT_MetadaDetail.class);
        articleDetail.putExtra("id", metadata.getId());
        mContext.startActivity(articleDetail);
    }

    private void showLoadingTips() {
        tvLoadingTips.setText(R.string.loading);
        tvLoadingTips.setVisibility(View.VISIBLE);
        rvCategory.setVisibility(View.GONE);
    }

    private void hideLoadingTips() {
        tvLoadingTips.setVisibility(View.GONE);
        rvCategory.setVisibility(View.VISIBLE);
    }

}
