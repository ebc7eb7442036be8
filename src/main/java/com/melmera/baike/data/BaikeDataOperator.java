/*
 * Declares the data operations other code calls, so callers depend on this contract and not on one
 * implementation. Most methods return nothing and hand their result over later through an
 * ICallback, either as onSuccess with a typed response or as onFailed with an int code. A few,
 * such as onArticleEvent, getActionArticles and doZanOrCollect, answer synchronously with a
 * boolean or a list. List fetches take start and limit paging values.
 */
package com.melmera.baike.data;

import com.melmera.baike.model.ActionType;
import com.melmera.baike.model.AdEntity;
import com.melmera.baike.model.AdType;
import com.melmera.baike.model.ArticleDetailResp;
import com.melmera.baike.model.ArticleListResp;
import com.melmera.baike.model.ClickLikesResp;
import com.melmera.baike.model.ClickLikesStatus;
import com.melmera.baike.model.DiscoverDetailResp;
import com.melmera.baike.model.DiscoveryCarouseDetailResp;
import com.melmera.baike.model.DiscoveryCarouseListResp;
import com.melmera.baike.model.DiscoveryListResp;
import com.melmera.baike.model.DuanziResp;
import com.melmera.baike.model.HotSearchKeyword;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.model.TagClassifyResp;
import com.melmera.baike.model.TagDetaliResp;
import com.melmera.baike.model.TagListResp;

import java.util.List;

/**
 * 
 *此类为解耦业务实现逻辑
 * 
 */
public interface BaikeDataOperator {

	public void getArticleList(int start, int limit, String articleClassify, String keyWords,
			String title, ICallback<ArticleListResp> iCallback,
			boolean useCacheIfNeeed);

	public void getArticleDetail(String articleId, ICallback<ArticleDetailResp> iCallback);

	/**
	 * Delivers a ClickLikesResp, whose ClickLikes holds a likesCount and an int haveLike.
	 */
	public void doClickLikes(String articleId, ICallback<ClickLikesResp> iCallback);

	/**
	 * Takes no callback and returns nothing, so the caller gets no success or failure signal.
	 */
	public void doShare(String articleId, ActionType type);

	public boolean onArticleEvent(String article_id, ActionType type);

	public void getDiscoveryList(int start, int limit,
								 ICallback<DiscoveryListResp> iCallback);

	public void getTagList(int start, int limit, ICallback<TagListResp> iCallback);

	public void getDiscoveryDetail(String discoverId, ICallback<DiscoverDetailResp> iCallback);

	public void getMyArticle(String actionType, ICallback<List<String>> iCallback);

	/**
	 * Returns its list directly, while getMyArticle with the same actionType reports through a
	 * callback.
	 */
	public List<Metadata> getActionArticles(String actionType);

	/**
	 * Loads the articles whose ids are stored under actionType.
	 */
	public void getArticleListByIds(String actionType, ICallback<ArticleListResp> iCallback);

	/**
	 * These three take an article id and an ActionType, whose getStringValue gives zan, collect or
	 * transmit, and answer with a boolean at once.
	 */
	public boolean getArticleStatus(String articleId, ActionType type);

	public boolean getZanOrCollectStatus(String articleId,ActionType type);

	public boolean doZanOrCollect(String articleId,ActionType type);

	public void getHotSearchKeywords(ICallback<HotSearchKeyword> iCallback);

	public void getTagDetail(String tagId, ICallback<TagDetaliResp> iCallback);

	public void getTagClassify(String classifyId, ICallback<TagClassifyResp> iCallback);

	/**
	 * Delivers a ClickLikesStatus, which holds an errors string and a LikeStu with the count and a
	 * havelikes string.
	 */
	public void getClickLikesStatus(String articleId,
                                    ICallback<ClickLikesStatus> iCallback);

	public void getDiscoveryCarouselList(int start,int limit,ICallback<DiscoveryCarouseListResp> iCallback);

	public void getDiscoveryCarouselDetail(String carouselId, ICallback<DiscoveryCarouseDetailResp> iCallback);

	public void getDuanziList(int start, int limit, ICallback<DuanziResp> iCallback);

	/**
	 * getAdMessage takes an AdType alongside the callback, while getAdMessg takes only the
	 * callback; both deliver an AdEntity.
	 */
	public void getAdMessage(ICallback<AdEntity> iCallback, AdType adType);
	public void getAdMessg(ICallback<AdEntity> iCallback);

}
