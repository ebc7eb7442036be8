/*
 * Shows a vertical list of articles fetched by the "actionType" string from the fragment
 * arguments, with a text view that replaces the list while loading or after a failure. initViews
 * reads the argument and the two views, then calls lazyLoad, which requests the list through
 * BaikeDataOperatorImpl.getArticleListByIds. onActivityCreated builds the CategoryContentAdapter
 * and sets this fragment as its click and load-more listener. Results are stored in mMetadatas and
 * copied into the adapter, and tapping a row opens ACT_MetadaDetail with that article's id.
 */
package com.melmera.baike.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.ArticleList;
import com.melmera.baike.model.ArticleListResp;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.ui.categorycontent.BaseCategoryFragment;
import com.melmera.baike.ui.categorycontent.CategoryContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeContentFragment extends BaseCategoryFragment implements CategoryContentAdapter.OnDetailClickListener, CategoryContentAdapter.OnLoadMoreListener {

    /**
     * Stays null until onActivityCreated, so lazyLoad checks it before refilling.
     */
    private CategoryContentAdapter mCategoryContentAdapter;

    /**
     * Holds the latest result from getArticleListByIds; each success replaces its contents, and
     * lazyLoad copies it into the adapter.
     */
    private List<Metadata> mMetadatas = new ArrayList<>();
    private Context mContext;

    private RecyclerView rvCategory;
    private TextView tvLoadingTips;

    /**
     * Sent as the ids argument of getArticleListByIds; when it is null, getCategoryContent
     * requests nothing and the loading text stays shown.
     */
    private String mActionType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_content;
    }

    @Override
    protected void initViews(View view) {
        // The argument is cast to String, so a value of another type under "actionType" throws
        // ClassCastException.
        mActionType = (String) getArguments().get("actionType");
        rvCategory = (RecyclerView) view.findViewById(R.id.rv_details);
        tvLoadingTips = (TextView) view.findViewById(R.id.tv_loading);
        lazyLoad();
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

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        mCategoryContentAdapter = new CategoryContentAdapter(mContext);
        rvCategory.setLayoutManager(layoutManager);
        rvCategory.setAdapter(mCategoryContentAdapter);
        mCategoryContentAdapter.setOnDetailClickListener(this);
        mCategoryContentAdapter.setOnLoadMoreListener(this);

    }

    @Override
    protected void lazyLoad() {
        showLoadingTips();

        // The posted task clears the adapter and copies in whatever mMetadatas holds when it runs;
        // getCategoryContent(0) has already cleared that list when mActionType is set, so a result
        // that arrives later reaches the adapter through onSuccess instead.
        getCategoryContent(0);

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

    private void getCategoryContent(int begin) {
        System.out.println("===============11==" + mActionType);
        if(mActionType != null){
            // Only a first-page call resets the view and the list; begin is not sent with the
            // request, so every call fetches the same set.
            if (begin == 0) {
                showLoadingTips();
                mMetadatas.clear();
            }
            BaikeDataOperatorImpl.getInstance(mContext).getArticleListByIds(mActionType , new ICallback<ArticleListResp>() {
                @Override
                public void onSuccess(ArticleListResp data) {
                    // A null response, null data or an empty result leaves the loading text
                    // visible and the list hidden.
                    if (data != null && data.getData() != null) {
                        ArticleList articleList = data.getData();
                        if (articleList != null) {
                            List<Metadata> datas = articleList.getResult();
                            if (datas != null && !datas.isEmpty()) {

                                hideLoadingTips();
                                mMetadatas.clear();
                                mMetadatas.addAll(datas);
                                // addAll appends to the adapter's own list, so any rows already in
                                // the adapter stay in front of these.
                                mCategoryContentAdapter.addAll(mMetadatas);

                                rvCategory.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvCategory.setVisibility(View.VISIBLE);
                                        // Setting the same adapter again after the list becomes
                                        // visible makes the RecyclerView rebind all of its rows.
                                        rvCategory.setAdapter(mCategoryContentAdapter);
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    // On failure only the text changes, to the no-data message; the list keeps
                    // whatever visibility it had.
                    tvLoadingTips.setVisibility(View.VISIBLE);
                    tvLoadingTips.setText(R.string.nodata);
                }
            });
        }

    }

    @Override
    public void onLoadMore(final int begin) {

    }

    @Override
    public void onDetailClicked(Metadata metadata) {
        // mContext is the activity here, so startActivity needs no new-task flag; the article id
        // goes under the "id" extra.
        Intent articleDetail = new Intent(mContext, ACT_MetadaDetail.class);
        articleDetail.putExtra("id", metadata.getId());
        mContext.startActivity(articleDetail);
    }

    /**
     * Shows the text and hides the list; hideLoadingTips does the reverse, so exactly one of the
     * two is visible after either call.
     */
    private void showLoadingTips() {
        tvLoadingTips.setVisibility(View.VISIBLE);
        rvCategory.setVisibility(View.GONE);
    }

    private void hideLoadingTips() {
        tvLoadingTips.setVisibility(View.GONE);
        rvCategory.setVisibility(View.VISIBLE);
    }

}
