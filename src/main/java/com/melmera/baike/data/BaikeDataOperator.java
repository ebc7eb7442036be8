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

	/**
	 * The paged loaders deliver results through ICallback's onSuccess or onFailed instead of a
	 * return value, so nothing is available when the call returns.
	 */
	public void getArticleList(int page, int userid, String classifyId, String colId,
			String tagIds, ICallback<ArticleListResp> iCallback,
			boolean iscollect);

	public void getArticleDetail(String articleId, ICallback<ArticleDetailResp> iCallback);

	public void doClickLikes(String user_id, ICallback<ClickLikesResp> iCallback);

	public void doShare(String user_id, ActionType type);

	/**
	 * Unlike the callback loaders, the ActionType methods return their outcome directly as a
	 * boolean.
	 */
	public boolean onArticleEvent(String article_id, ActionType type);

	public void getDiscoveryList(int page, int userid,
								 ICallback<DiscoveryListResp> iCallback);

	public void getTagList(int page, int userid, ICallback<TagListResp> iCallback);

	public void getDiscoveryDetail(String discoverId, ICallback<DiscoverDetailResp> iCallback);

	public void getMyArticle(String actionId, ICallback<List<String>> iCallback);

	/**
	 * Returns its list directly, while getMyArticle with the same actionId reports through a
	 * callback.
	 */
	public List<Metadata> getActionArticles(String actionId);

	/**
	 * A single String carries all the ids, so several ids must be combined into it before the
	 * call.
	 */
	public void getArticleListByIds(String articleIds, ICallback<ArticleListResp> iCallback);

	public boolean getArticleStatus(String articleId, ActionType type);

	public boolean getZanOrCollectStatus(String articleId,ActionType type);

	public boolean doZanOrCollect(String articleId,ActionType type);

	public void getHotSearchKeywords(ICallback<HotSearchKeyword> iCallback);

	public void getTagDetail(String user_id, ICallback<TagDetaliResp> iCallback);

	public void getTagClassify(String classifyId, ICallback<TagClassifyResp> iCallback);

	public void getClickLikesStatus(String user_id,
                                    ICallback<ClickLikesStatus> iCallback);

	public void getDiscoveryCarouselList(int page,int userId,ICallback<DiscoveryCarouseListResp> iCallback);

	public void getDiscoveryCarouselDetail(String carouselId, ICallback<DiscoveryCarouseDetailResp> iCallback);

	public void getDuanziList(int page, int userId, ICallback<DuanziResp> iCallback);

	/**
	 * Two ad loaders: one takes an AdType, the other has no such parameter.
	 */
	public void getAdMessage(ICallback<AdEntity> iCallback, AdType adType);
	public void getAdMessg(ICallback<AdEntity> iCallback);

}
