/*
 * Shows a paged list of articles for the chosen category, with a category picker as the list
 * header and a loading footer below. Pages of six are fetched through BaikeDataOperatorImpl. An
 * offset of 0 resets the list and its tips, and any other offset appends to the list. The first
 * page gets one ad placeholder item spliced in, and a click opens either the ad action or the
 * article detail screen. Clicking a category stores it in currArticleClassify and fetches again
 * from offset 0, and later load-more calls reuse that category.
 */
package com.melmera.baike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.constant.Ad;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.AdEntity;
import com.melmera.baike.model.ArticleList;
import com.melmera.baike.model.ArticleListResp;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.ui.categorycontent.CategoryContentAdapterV2;
import com.melmera.baike.util.ActionUtils;
import com.melmera.baike.view.CategoryView;
import com.melmera.baike.view.RecyclerViewExt;

import java.util.List;

public class Fragment_HomePageV2 extends Fragment_Base implements RecyclerViewExt.OnLoadMoreListener,
		RecyclerViewExt.OnItemClickListener, CategoryView.OnCategoryClicklistener {
	
	private static final String TAG = Fragment_HomePageV2.class.getSimpleName();

	/**
	 * Items requested per call. A page that returns fewer than this is taken as the last one, and
	 * the footer switches to the end-of-list text.
	 */
	private static final int PAGE_SIZE = 6;

	private RecyclerViewExt rvContetList;

	private View recyclerFooter;
	private TextView tvLoadingTips;

	private TextView tvLoadingMore;
	private TextView tvNoDataTips;
	
	private CategoryView mCategoryView;

	/**
	 * Empty string is the category filter for the first load, before any category is clicked.
	 */
	private String currArticleClassify="";

	private CategoryContentAdapterV2 mCategoryContentAdapterV2;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_homepage_layout_v2;
	}

	@Override
	protected void initViews(View view) {
		tvLoadingTips = (TextView) view.findViewById(R.id.tv_loading);
		tvNoDataTips = (TextView) view.findViewById(R.id.tv_nodata);
		
		// The footer is inflated against a throwaway LinearLayout parent so its layout params
		// resolve, then it is handed to the list as a footer view.
		recyclerFooter = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer, new LinearLayout(getContext()));
		tvLoadingMore = (TextView) recyclerFooter.findViewById(R.id.tv_loading_more);

		rvContetList = (RecyclerViewExt) view.findViewById(R.id.rv_content_list);
		rvContetList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

		mCategoryView = new CategoryView(getContext());
		// The category view and the footer are added as the header and footer of the extended
		// RecyclerView, around the adapter's article rows.
		rvContetList.addHeaderView(mCategoryView);
		rvContetList.addFooterView(recyclerFooter);
		rvContetList.getItemAnimator().setSupportsChangeAnimations(true);
		mCategoryContentAdapterV2 = new CategoryContentAdapterV2(getContext()); 
		rvContetList.setAdapter(mCategoryContentAdapterV2);

	}
	

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first page load, with offset 0 and the current category.
		getArticList(0, currArticleClassify);
	}

	@Override
	protected void bindEvents() {
		rvContetList.setOnItemClickListener(this);
		rvContetList.setOnLoadMoreListener(this);
		mCategoryView.setOnCategoryClicklistener(this);
	}

	@Override
	protected void initDatas() {
		setLoadingMoreMsg("");
		mCategoryContentAdapterV2.clearAll();
	}

	/**
	 * Requests one page starting at begin. For begin 0 it first clears the adapter and the footer
	 * text, hides the no-data tip and shows the loading tip. On success and on failure it ends by
	 * clearing the list's loading-more state so that another load can be triggered.
	 */
	private void getArticList(final int begin, String articleClassify) {

		if (begin == 0) {
			hideNoDataTips();

			showLoadingTips();
			setLoadingMoreMsg("");
			mCategoryContentAdapterV2.clearAll();
		}

		BaikeDataOperatorImpl.getInstance(getContext()).getArticleList(begin, PAGE_SIZE, articleClassify, "", "", new ICallback<ArticleListResp>() {

			@Override
			public void onSuccess(ArticleListResp data) {
				if (data != null) {
					final ArticleList articleList = data.getData();
					if (articleList != null) {

						final List<Metadata> results = articleList.getResult();

						if (results != null) {
							// Only the first page gets the ad placeholder, and later pages are
							// appended as returned. Both insertions are posted to the list view,
							// so they run on the UI thread.
							if (begin == 0) {
								
								rvContetList.post(new Runnable() {
									@Override
									public void run() {
										mCategoryContentAdapterV2.addAll(embedAdDataIfNeeded(results));
										
									}
								});
							}else{
								
								rvContetList.post(new Runnable() {
									@Override
									public void run() {
										mCategoryContentAdapterV2.addAll(results);
										
									}
								});
							}
						
							// For example, 6 results keep the loading text, while 4 results mean
							// the end was reached.
							if (results.size() < PAGE_SIZE) {
								setLoadingMoreMsg("已经没有更多数据喽~");
							} else {
								setLoadingMoreMsg("加载中...");
							}
						} else {
							// A missing result list on a later page leaves the existing rows and
							// tips as they are. Only a first page without results shows the
							// no-data tip.
							if (begin == 0) {
								showNoDatagTips(); // 显示没有数据
							}
						}
					} else {
						if (begin == 0) {
							showNoDatagTips(); // 显示没有数据
						}
					}
				}

				if (begin == 0) {
					hideLoadingTips();
				}

				rvContetList.setLoadingMore(false);

			}

			@Override
			public void onFailed(int errorCode) {
				// A failed first page swaps the loading tip for the no-data tip. A failed later
				// page only ends the loading-more state.
				if (begin == 0) {
					hideLoadingTips();
					showNoDatagTips();
				}

				rvContetList.setLoadingMore(false);

			}
		}, true);
	}

    /**
     * Mutates and returns the given list. With four or fewer items the placeholder is appended at
     * the end. Otherwise it goes in at index 3, so 6 items become 7 with the ad in fourth place.
     */
    private List<Metadata> embedAdDataIfNeeded(List<Metadata> results) {
		if(results.size()<=4){
			results.add(generateAdDataHolder());
		}else{
			results.add(3, generateAdDataHolder());
		}
    	return results;
	}

	/**
	 * The placeholder carries only an id equal to Ad.AD_TYPE, and onItemClick uses that id to tell
	 * it apart from articles.
	 */
	private Metadata generateAdDataHolder() {
		Metadata metadata = new Metadata();
		metadata.setId(Ad.AD_TYPE);
		return metadata;
	}


	@Override
	public void onItemClick(RecyclerView.ViewHolder vh, int position) {
		Metadata metadata = mCategoryContentAdapterV2.getItem(position);
		if (metadata != null) {
			if (Ad.AD_TYPE.equals(metadata.getId())) {
				AdEntity adEntity = mCategoryContentAdapterV2.getAdEntity();
				ActionUtils.opendAd(getContext(), adEntity, adEntity == null ? "" : adEntity.getInterstitialUrl(), "");
			} else {
				Intent articleDetail = new Intent(getContext(), ACT_MetadaDetail.class);
				articleDetail.putExtra("id", mCategoryContentAdapterV2.getItem(position) == null ? "" : mCategoryContentAdapterV2.getItem(position).getId());
				articleDetail.putExtra("likeCounts", mCategoryContentAdapterV2.getItem(position).getLikesCount() + "");
				// 跳转到具体新闻详情页
				getContext().startActivity(articleDetail);
			}
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	


	@Override
	public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

	}

	@Override
	public void onLoadMore(int begin) {
		Log.d(TAG, "onLoadMore(), begin = " + (begin - 1));
		getArticList(begin - 1, currArticleClassify);
	}

	@Override
	public void onCategoryClick(boolean isSelected, String articleClassify) {
		Log.d(TAG, "onCategoryClick(), isSelected = " + isSelected + ", articleClassify = " + articleClassify);
		currArticleClassify = articleClassify;
		getArticList(0, currArticleClassify);
		
	}

	private void showLoadingTips() {
		tvLoadingTips.setVisibility(View.VISIBLE);
	}

	private void hideLoadingTips() {
		tvLoadingTips.setVisibility(View.GONE);
	}

	private void setLoadingMoreMsg(String msg) {
		tvLoadingMore.setText(msg);
	}

	private void showNoDatagTips() {
		tvNoDataTips.setVisibility(View.VISIBLE);
	}

	private void hideNoDataTips() {
		tvNoDataTips.setVisibility(View.GONE);
	}


}
