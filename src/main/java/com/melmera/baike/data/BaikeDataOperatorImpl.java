/*
 * Fetches app content from a server, turns it into model objects and also keeps the user's like
 * and collect lists on the device, behind the BaikeDataOperator interface as one shared instance.
 * Most fetch methods build a URL with HttpUrlString and use it as the key into ACacheHelper. On a
 * cache miss they send a GET through HttpManager, parse the body with Gson, report to the
 * ICallback and write the raw body back to the cache. Ad requests instead POST device parameters
 * with AsyncHttpClient. Local like and collect lists live in the "baike" SharedPreferences in two
 * formats: one comma-separated string per action type, and numbered keys with a size count.
 * getInstance must run with a Context before any method that touches the cache or preferences,
 * because only it sets those static fields.
 */
package com.melmera.baike.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.response.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melmera.baike.cache.ACacheHelper;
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
import com.melmera.baike.util.GetAdParams;
import com.sybedex.manager.HttpManager;
import com.melmera.baike.util.HttpUrlString;
import com.melmera.baike.util.JsonUtils;
import com.melmera.baike.util.Logger;
import com.melmera.baike.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Each fetch reports exactly one outcome through the callback: onSuccess with a parsed model, or
 * onFailed with either a transport error code or nullDateErrorCode.
 */
public class BaikeDataOperatorImpl implements BaikeDataOperator {
	private static final String TAG = "BaikeDataOperatorImpl";
	public static BaikeDataOperatorImpl instance;
	/**
	 * Lazy singleton: only the first call stores the context and opens the "baike" preferences and
	 * their editor, so the context passed on any later call is ignored.
	 */
	public static BaikeDataOperatorImpl getInstance(Context context) {
		if (instance == null) {
			instance = new BaikeDataOperatorImpl();
			mContext = context;
			sPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
			mEditor = sPreferences.edit();
		}
		return instance;
	}

	private Gson gson = new Gson();
	/**
	 * Code reported when the body is empty, parses to null or throws during parsing, so callers
	 * can tell local data failures from codes passed through by HttpManager.
	 */
	private final int nullDateErrorCode = -9999;
	/**
	 * Expiry given to every ACacheHelper put, with the request URL as the key; the tag list stores
	 * its entries for eight times this value.
	 */
	private static final int CACHE_TIME = 21600;// 6小时缓存
	private static Context mContext;
	private static SharedPreferences sPreferences;
	/**
	 * A single editor is shared by every preference write in the class, so puts from one method
	 * sit in the same pending batch as any others until commit.
	 */
	private static SharedPreferences.Editor mEditor;
	private static String spName = "baike";
	/**
	 * Static list of article metadata shared by all action types; it is filled once by the
	 * getArticleListByIds callback in getActionArticles and then reused.
	 */
	private static List<Metadata> metadataList;

	@Override
	public void getArticleList(int start, int limit, String articleClassify,
			String keyWords, String title, final ICallback<ArticleListResp> callback, boolean useCacheIfNeeed) {
		// The param object is built only so its toString can be logged; the query itself travels
		// in the URL from HttpUrlString.
		GetArticleList params = new GetArticleList(start, limit, articleClassify, keyWords, title);
		final String url = HttpUrlString.getArticleListUrl(start, limit, articleClassify, keyWords, title);
		Logger.d(TAG, "getArticleList------------------url--->>" + url);
		Logger.d(TAG, "getArticleList------------------params--->>" + params.toString());
		// The cache is read only when the caller asks for it; on a hit the method returns early
		// and sends no request, even when the cached body fails to parse.
		if (useCacheIfNeeed) {
			final String cachedData = ACacheHelper.get(mContext).getAsString(url);
			if (null != cachedData) {
				try {
					ArticleListResp resp = gson.fromJson(cachedData, new TypeToken<ArticleListResp>() {}.getType());
					if (null != resp) {
						callback.onSuccess(resp);
					} else {
						callback.onFailed(nullDateErrorCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailed(nullDateErrorCode);
				}
				return;
			}
		}
		
		// Network path: taken when useCacheIfNeeed is false or nothing is cached for this URL.
		HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get, new HttpManager.HttpResult() {
			@Override
			public void success(Response data) {
				Logger.d(TAG, "getArticleList------------------data--->>" + data.getString());
				try {
					if (!TextUtils.isEmpty(data.getString())) {
						ArticleListResp resp = gson.fromJson(data.getString(), new TypeToken<ArticleListResp>() {
							}.getType());
						if (null != resp) {
							callback.onSuccess(resp);
						} else {
							callback.onFailed(nullDateErrorCode);
						}
						// The put sits inside the try after the callback, so a body that throws
						// during parsing is never cached, while one that parses to null still is.
						ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
					} else {
						callback.onFailed(nullDateErrorCode);
					}
				} catch (Exception e) {
					callback.onFailed(nullDateErrorCode);
					e.printStackTrace();
				}
			}

			@Override
			public void failed(int errorCode) {
				Logger.d(TAG, "------------------reason--->>" + errorCode);
				callback.onFailed(errorCode);
			}
		});

	}

	@Override
	public void getArticleDetail(String articleId,
			final ICallback<ArticleDetailResp> callback) {
		// The detail URL includes the device IMEI, so the cache key and cached entry are specific
		// to this device. Unlike getArticleList, the cache is always checked first here.
		final String url = HttpUrlString.getArticleDetailUrl(articleId, phoneUtil.getIMEI());
		Logger.d(TAG, "getArticleDetail------------------url--->>" + url);
		Logger.d(TAG, "getArticleDetail------------------ip1--->>" + phoneUtil.getIpAddress());
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				ArticleDetailResp resp = gson.fromJson(cachedData, new TypeToken<ArticleDetailResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager
					.getInstance()
					.sendHttpRequest(url, HttpMethod.Get, new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG, "getArticleDetail------------------data--->>"
									+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									ArticleDetailResp resp = gson.fromJson(
											data.getString(),
											new TypeToken<ArticleDetailResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
								// This put follows the try block, so any non-empty body is cached
								// whatever the parse outcome was.
								ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG, "getArticleDetail------------------reason--->>"
									+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Same cache-first pattern as getArticleDetail, keyed by the list URL, so each start and limit
	 * pair is cached separately.
	 */
	@Override
	public void getDiscoveryList(int start, int limit,
			final ICallback<DiscoveryListResp> callback) {
		final String url = HttpUrlString.getDiscoveryListUrl(start, limit);
		Logger.d(TAG, "getDiscoveryList------------------url--->>" + url);
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				DiscoveryListResp resp = gson.fromJson(cachedData, new TypeToken<DiscoveryListResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG, "getDiscoveryList------------------data--->>"
									+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								DiscoveryListResp resp;
								try {
									resp = gson.fromJson(data.getString(),
											new TypeToken<DiscoveryListResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
								// Runs after the try, so the body is stored whether or not it
								// parsed.
								ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG, "getDiscoveryList------------------reason--->>"
									+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Cache-first by detail URL; on a miss the non-empty network body is parsed, reported and then
	 * cached.
	 */
	@Override
	public void getDiscoveryDetail(String discoveryId,
			final ICallback<DiscoverDetailResp> callback) {
		final String url = HttpUrlString.getDiscoveryDetailUrl(discoveryId);
		Logger.d(TAG, "getDiscoveryDetail------------------url--->>" + url);
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				DiscoverDetailResp resp = gson.fromJson(cachedData, new TypeToken<DiscoverDetailResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG,
									"getDiscoveryDetail------------------data--->>"
											+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									DiscoverDetailResp resp = gson.fromJson(
											data.getString(),
											new TypeToken<DiscoverDetailResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
								ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG,
									"getDiscoveryDetail------------------reason--->>"
											+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Cache-first by page URL; the response is reported to the callback before the body is written
	 * to the cache.
	 */
	@Override
	public void getDuanziList(int start, int limit,
			final ICallback<DuanziResp> callback) {
		final String url = HttpUrlString.getDuanziListUrl(start, limit);
		Logger.d(TAG, "getDuanziList------------------url--->>" + url);
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				DuanziResp resp = gson.fromJson(cachedData, new TypeToken<DuanziResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG, "getDuanziList------------------data--->>"
									+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									DuanziResp resp = gson.fromJson(
											data.getString(),
											new TypeToken<DuanziResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
								ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG, "getDuanziList------------------reason--->>"
									+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Cache-first lookup of carousel pages, keyed by the start and limit URL.
	 */
	@Override
	public void getDiscoveryCarouselList(int start, int limit,
			final ICallback<DiscoveryCarouseListResp> callback) {
		final String url = HttpUrlString.getCarouselListUrl(start, limit);
		Logger.d(TAG, "getCarouselList------------------url--->>" + url);
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				DiscoveryCarouseListResp resp = gson.fromJson(cachedData, new TypeToken<DiscoveryCarouseListResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG, "getCarouselList------------------data--->>"
									+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									DiscoveryCarouseListResp resp = gson.fromJson(
											data.getString(),
											new TypeToken<DiscoveryCarouseListResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
								ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG,
									"getCarouselList------------------reason--->>"
											+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Cache-first lookup of one carousel item, keyed by its detail URL.
	 */
	@Override
	public void getDiscoveryCarouselDetail(
			String carouselId,
			final ICallback<DiscoveryCarouseDetailResp> callback) {
		final String url = HttpUrlString.getCarouselDetailUrl(carouselId);
		Logger.d(TAG, "getDiscoveryCarouselDetail------------------url--->>" + url);
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				DiscoveryCarouseDetailResp resp = gson.fromJson(cachedData, new TypeToken<DiscoveryCarouseDetailResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG,
									"getDiscoveryCarouselDetail------------------data--->>"
											+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									DiscoveryCarouseDetailResp resp = gson.fromJson(
											data.getString(),
											new TypeToken<DiscoveryCarouseDetailResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
								ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG,
									"getDiscoveryCarouselDetail------------------reason--->>"
											+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Cache-first like the other list methods, but the entry lives longer and is written before
	 * parsing.
	 */
	@Override
	public void getTagList(int start, int limit,
			final ICallback<TagListResp> callback) {
		final String url = HttpUrlString.getTagListUrl(start, limit);
		Logger.d(TAG, "getTagList------------------url--->>" + url);
		String cachedData = ACacheHelper.get(mContext).getAsString(url);
		if (null != cachedData) {
			try {
				TagListResp resp = gson.fromJson(cachedData, new TypeToken<TagListResp>() {}.getType());
				if (null != resp) {
					callback.onSuccess(resp);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(nullDateErrorCode);
			}
		} else {
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG, "getTagList------------------data--->>"
									+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									// 标签列表缓存48小时
									ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME*8);
									TagListResp resp = gson.fromJson(
											data.getString(),
											new TypeToken<TagListResp>() {
											}.getType());
									if (null != resp) {
										callback.onSuccess(resp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG, "getTagList------------------reason--->>"
									+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Always goes to the network: this method neither reads nor writes the cache.
	 */
	@Override
	public void getTagDetail(String tagId,
			final ICallback<TagDetaliResp> callback) {
		final String url = HttpUrlString.getTagDetailUrl(tagId);
		Logger.d(TAG, "getTagDetail------------------url--->>" + url);
		HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
				new HttpManager.HttpResult() {
					@Override
					public void success(Response data) {
						Logger.d(TAG, "getTagDetail------------------data--->>"
								+ data.getString());
						if (!TextUtils.isEmpty(data.getString())) {
							try {
								TagDetaliResp resp = gson.fromJson(
										data.getString(),
										new TypeToken<TagDetaliResp>() {
										}.getType());
								if (null != resp) {
									callback.onSuccess(resp);
								} else {
									callback.onFailed(nullDateErrorCode);
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback.onFailed(nullDateErrorCode);
							}
						} else {
							callback.onFailed(nullDateErrorCode);
						}
					}

					@Override
					public void failed(int errorCode) {
						Logger.d(TAG,
								"getTagDetail------------------reason--->>"
										+ errorCode);
						callback.onFailed(errorCode);
					}
				});
	}

	/**
	 * Network-only like getTagDetail; its log lines reuse the getTagList label.
	 */
	@Override
	public void getTagClassify(String classifyId,
			final ICallback<TagClassifyResp> callback) {
		final String url = HttpUrlString.getTagClassifyUrl(classifyId);
		Logger.d(TAG, "getTagList------------------url--->>" + url);
		HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
				new HttpManager.HttpResult() {
					@Override
					public void success(Response data) {
						Logger.d(TAG, "getTagList------------------data--->>"
								+ data.getString());
						if (!TextUtils.isEmpty(data.getString())) {
							try {
								TagClassifyResp resp = gson.fromJson(
										data.getString(),
										new TypeToken<TagClassifyResp>() {
										}.getType());
								if (null != resp) {
									callback.onSuccess(resp);
								} else {
									callback.onFailed(nullDateErrorCode);
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback.onFailed(nullDateErrorCode);
							}
						} else {
							callback.onFailed(nullDateErrorCode);
						}
					}

					@Override
					public void failed(int errorCode) {
						Logger.d(TAG, "getTagList------------------reason--->>"
								+ errorCode);
						callback.onFailed(errorCode);
					}
				});
	}

	/**
	 * 文章点赞或收藏
	 * 
	 * @param articleId
	 * @param type
	 * @return
	 */
	@Override
	public boolean doZanOrCollect(String articleId, ActionType type) {
		// Toggles articleId in the comma-separated string stored under the action type's key. The
		// result is true only when the id was added and commit succeeded; a removal always returns
		// false.
		boolean flag = false;
		String actionType = type.getStringValue();
		String str = sPreferences.getString(actionType, "");
		// First entry for this action type: the value becomes the id followed by a trailing comma,
		// which later appends rely on.
		if (TextUtils.isEmpty(str)) {
			mEditor.putString(actionType, articleId + ",");
			flag = mEditor.commit();
		} else {
			// split drops trailing empty strings, so "12,3," gives ["12","3"]; a value made only
			// of commas gives an empty array, and then nothing is written and false is returned.
			String[] s = str.split(",");
			if (s != null && s.length != 0) {
				for (int i = 0; i < s.length; i++) {
					// Matching is on whole tokens. For example, with str "12,3," and id "3",
					// prefixing gives ",12,3,", replacing ",3," with "," gives ",12," and
					// substring(1) leaves "12,".
					if (TextUtils.equals(s[i], articleId)) {
						// 只删除完整的id，避免误删以该id结尾的其他id
						str = ("," + str).replace("," + articleId + ",", ",").substring(1);
						mEditor.putString(actionType, str).commit();
						return flag;
					}
				}
				// Not found, so it is appended with its own trailing comma to keep the format that
				// the split and the removal expect.
				str = str + articleId + ",";
				mEditor.putString(actionType, str);
				flag = mEditor.commit();
			}
		}
		return flag;
	}

	/**
	 * 获取文章是否收藏或点赞
	 * 
	 * @param articleId
	 * @param type
	 * @return
	 */
	@Override
	public boolean getZanOrCollectStatus(String articleId, ActionType type) {
		// Read-only check against the same comma-separated string that doZanOrCollect writes; true
		// only on an exact token match.
		boolean flag = false;
		String actionType = type.getStringValue();
		String str = sPreferences.getString(actionType, "");
		if (TextUtils.isEmpty(str)) {
			return flag;
		} else {
			String[] s = str.split(",");
			if (s != null && s.length != 0) {
				for (int i = 0; i < s.length; i++) {
					if (TextUtils.equals(s[i], articleId)) {
						return true;
					}
				}
			}
		}
		return flag;
	}

	@Override
	public void doShare(String articleId, ActionType type) {

	}

	/**
	 * 获取文章的id列表
	 * 
	 * @param actionType
	 * @return
	 */
	@Override
	public List<Metadata> getActionArticles(String actionType) {
		// Returns null when nothing is stored under this key, or when the stored value splits into
		// no ids; otherwise returns a list that may be empty.
		List<Metadata> mList = new ArrayList<Metadata>();
		String str = sPreferences.getString(actionType, "");
		if (TextUtils.isEmpty(str)) {
			return null;
		} else {
			String[] s = str.split(",");
			if (s != null && s.length != 0) {
				// When metadataList is null, this call only starts the asynchronous fetch and
				// returns the still-empty mList. Matching metadata is returned only on a later
				// call, after the callback has set metadataList.
				if (metadataList == null) {
					// The fetch reads the numbered keys written by onArticleEvent, not the
					// comma-separated string that this method splits.
					getArticleListByIds(actionType, new ICallback<ArticleListResp>() {

						@Override
						public void onSuccess(ArticleListResp data) {
							if (data != null && data.getData() != null) {
								metadataList = new ArrayList<Metadata>();
								// The new ArrayList is replaced at once by the server's result
								// list, which then holds the metadata for every later call.
								metadataList = data.getData().getResult();
							}
						}

						@Override
						public void onFailed(int errorCode) {

						}
					});
				} else {
					// Output order follows metadataList, not the stored id order, and an id that
					// appears twice in the string adds the same entry twice.
					for (Metadata meta : metadataList) {
						for (int i = 0; i < s.length; i++) {
							if (TextUtils.equals(meta.getId(), s[i])) {
								mList.add(meta);
							}
						}
					}
				}
				System.out.println("---------------mList------>>" + mList);
			} else {
				return null;
			}
		}
		return mList;
	}

	/**
	 * 根据文章id列表获取文章集合
	 * 
	 * @param actionType
	 */
	@Override
	public void getArticleListByIds(String actionType,
			final ICallback<ArticleListResp> callback) {
		// Rebuilds the ids from the numbered keys and size count that onArticleEvent writes,
		// putting each later entry in front. For example, size 3 with values a, b, c gives "a",
		// then "b,a", then "c,b,a".
		int index = sPreferences.getInt(actionType + "_size", 0);
		String mapString = "";
		for (int i = 0; i < index; i++) {
			String value = sPreferences.getString(actionType + "_" + i, "");
			if (i == 0) {
				mapString += value;
			} else {
				mapString = value + "," + mapString;
			}
		}
		Log.e(TAG, "--------------mapString----->>" + mapString);
		if (!TextUtils.isEmpty(mapString)) {
			// substring from 0 to the full length keeps the whole string, so ids equals mapString.
			String ids = mapString.substring(0, mapString.length());
			// The comma-joined ids are appended to the URL as they are, with no encoding in this
			// method.
			String url = HttpUrlString.getArticlesByIdUrl() + ids;
			Logger.d(TAG, "getArticleListByIds------------------url--->>" + url);
			HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get,
					new HttpManager.HttpResult() {
						@Override
						public void success(Response data) {
							Logger.d(TAG,
									"getArticleListByIds------------------data--->>"
											+ data.getString());
							if (!TextUtils.isEmpty(data.getString())) {
								try {
									ArticleListResp articleListResp = gson
											.fromJson(
													data.getString(),
													new TypeToken<ArticleListResp>() {
													}.getType());
									if (null != articleListResp) {
										callback.onSuccess(articleListResp);
									} else {
										callback.onFailed(nullDateErrorCode);
									}

								} catch (Exception e) {
									e.printStackTrace();
									callback.onFailed(nullDateErrorCode);
								}
							} else {
								callback.onFailed(nullDateErrorCode);
							}
						}

						@Override
						public void failed(int errorCode) {
							Logger.d(TAG, "------------------reason--->>"
									+ errorCode);
							callback.onFailed(errorCode);
						}
					});
		} else {
			// No stored ids: the failure is reported at once on the caller's thread and no request
			// is sent.
			callback.onFailed(nullDateErrorCode);
		}
	}

	/**
	 * Instance field read by getArticleDetail and getAdMessg; getAdMessage instead uses its own
	 * local copy, initialised with the context.
	 */
	PhoneUtil phoneUtil = PhoneUtil.getInstatce();

	/**
	 * POSTs device and screen parameters for a fixed "INTERSTITIAL" ad with AsyncHttpClient and
	 * reports the AdEntity parsed by JsonUtils; a null parse result is reported as -1.
	 */
	@Override
	public void getAdMessg(final ICallback<AdEntity> callback) {
		final GetAdParams paramsEntity = new GetAdParams(phoneUtil.getIMEI(),
				phoneUtil.getIP(), phoneUtil.getDensity() + "", "480", "700",
				phoneUtil.getWidth() + "", phoneUtil.getHeight() + "",
				phoneUtil.getWifiActive(), "INTERSTITIAL");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Each field of GetAdParams goes out as a form parameter of the same name, so renaming one
		// here changes what the server receives.
		params.add("appkey", paramsEntity.appkey);
		params.add("uuid", paramsEntity.uuid);
		params.add("client", paramsEntity.client);
		params.add("ip", paramsEntity.ip);
		params.add("os_ver", paramsEntity.os_ver);
		params.add("density", paramsEntity.density);
		params.add("aw", paramsEntity.aw);
		params.add("ah", paramsEntity.ah);
		params.add("pw", paramsEntity.pw);
		params.add("ph", paramsEntity.ph);
		params.add("net", paramsEntity.net);
		params.add("sdk_ver", paramsEntity.sdk_ver);
		params.add("typeCategory", paramsEntity.typeCategory);
		params.add("pcheck", paramsEntity.pcheck);
		params.add("icheck", paramsEntity.icheck);
		client.post(
				HttpUrlString.AD_URL,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statuCode, Header[] headers,
							byte[] response) {
						System.out.println("-----------------1111------------"
								+ new String(response));
						Log.d("TAG", new String(response));
						AdEntity adEntity = JsonUtils
								.getAdDataByJson(new String(response));
						if (adEntity == null) {
							callback.onFailed(-1);
						} else {
							callback.onSuccess(adEntity);
						}
					}

					@Override
					public void onFailure(int statuCode, Header[] headers,
							byte[] response, Throwable e) {
						System.out.println("-----------------2222------------"
								+ statuCode);
						Log.e("TAG", "fail:" + statuCode);
						// The HTTP status code is passed on as the error, so callers may see a
						// status code, -1 for a null parse, or neither.
						callback.onFailed(statuCode);
					}
				});
	}

	/**
	 * 获取我的收藏或点赞文章列表
	 * 
	 * @param actionType
	 * @param callback
	 */
	@Override
	public void getMyArticle(String actionType,
			ICallback<List<String>> callback) {
		// Always answers through onSuccess, on the caller's thread. It yields the tokens of the
		// comma-separated string under this key, or an empty list when nothing is stored.
		String str = sPreferences.getString(actionType, "");
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(str)) {
			String[] s = str.split(",");
			for (String string : s) {
				list.add(string);
			}
			callback.onSuccess(list);
		} else {
			callback.onSuccess(list);
		}
	}

	/**
	 * 文章点赞
	 * 
	 * @param articleId
	 * @param callback
	 */
	@Override
	public void doClickLikes(String articleId,
			final ICallback<ClickLikesResp> callback) {
		// Reads the device id straight from TelephonyManager instead of PhoneUtil, and sends it
		// with the article id in the like URL.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		Log.d(getClass().getSimpleName(),"-------------imei--->>"+imei);
		String url = HttpUrlString.getClickLikesUrl(articleId,imei);
		HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get, new HttpManager.HttpResult() {
			
			@Override
			public void success(Response data) {
				Log.d(getClass().getSimpleName(),"-------------doClickLikes---data-->>"+data.toString());
				// Only a null body string is rejected here; an empty string still goes on to Gson.
				if (null != data && null != data.getString()) {
					try {
						ClickLikesResp clickLikesResp = gson.fromJson(data.getString(), new TypeToken<ClickLikesResp>(){}.getType());
						if (null != clickLikesResp) {
							callback.onSuccess(clickLikesResp);
						}else {
							callback.onFailed(nullDateErrorCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailed(nullDateErrorCode);
					}
				}else {
					callback.onFailed(nullDateErrorCode);
				}
			}
			
			@Override
			public void failed(int errorCode) {
				Log.d(getClass().getSimpleName(),"-------------doClickLikes---errorCode---->>"+errorCode);
				// Transport errors are reported as -1 and not as the code HttpManager supplied.
				callback.onFailed(-1);
			}
		});
	}
	/**
	 * 获取文章点赞信息
	 * 
	 * @param articleId
	 * @param callback
	 */
	@Override
	public void getClickLikesStatus(String articleId,
			final ICallback<ClickLikesStatus> callback) {
		// Queries the server for this device's like state of the article, identified by the
		// TelephonyManager device id.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String url = HttpUrlString.getClickLikesStatusUrl(articleId, imei);
		HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get, new HttpManager.HttpResult() {
			
			@Override
			public void success(Response data) {
				Log.d(getClass().getSimpleName(),"-------------getClickLikesStatus---data-->>"+data.getString());
				if (null != data&&data.getString()!=null) {
					try {
						
						ClickLikesStatus clicksLikesStatus = gson.fromJson(data.getString(), new TypeToken<ClickLikesStatus>(){}.getType());
						// toString runs before the null check, so a null parse result throws, is
						// caught and still ends in onFailed with nullDateErrorCode.
						Log.d(getClass().getSimpleName(),"-------------clicksLikesStatus---data-->>"+clicksLikesStatus.toString());
						if (null != clicksLikesStatus) {
							callback.onSuccess(clicksLikesStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailed(nullDateErrorCode);
					}
				}else{
					callback.onFailed(nullDateErrorCode);
				}
			}
			
			@Override
			public void failed(int errorCode) {
				// As in doClickLikes, any transport failure reaches the caller as -1.
				callback.onFailed(-1);
			}
		});
	}
	/**
	 * Appends contentId to the numbered list "<type>_0".."<type>_n-1" with its count in
	 * "<type>_size". It returns true if the id is already there, with no write, or if the commit
	 * of the append succeeded; an empty contentId returns false.
	 */
	@Override
	public boolean onArticleEvent(String contentId, ActionType type) {
		boolean flag = false;
		Log.e(TAG, "--------------contentId----->>" + contentId);
		if (!TextUtils.isEmpty(contentId)) {
			String actionType = type.getStringValue();
			List<String> list = new ArrayList<String>();
			int index = sPreferences.getInt(actionType + "_size", 0);// 获取集合中值的个数
			Log.e(TAG, "--------------size----->>" + index);
			// An empty list starts with slot 0 and a count of 1.
			if (index == 0) {
				mEditor.putInt(actionType + "_size", 1);
				mEditor.putString(actionType + "_" + 0, contentId);
				flag = mEditor.commit();
			} else {
				for (int i = 0; i < index; i++) {
					String value = sPreferences.getString(
							actionType + "_" + i, "");
					Log.e(TAG, i + "--------------value----->>" + value);
					if (TextUtils.equals(value, contentId)) {
						list.clear();
						return true;
					} else {
						list.add(value);
					}
				}
				// Rewrites each earlier slot with the value it already held, then the new id takes
				// slot n and the count becomes n+1. For example, with a and b in slots 0 and 1,
				// adding c gives a, b, c and a size of 3.
				for (int i = 0; i < list.size(); i++) {
					mEditor.remove(actionType + "_" + i);
					mEditor.putString(actionType + "_" + i, list.get(i));
				}
				mEditor.putString(actionType + "_" + list.size(), contentId);
				mEditor.putInt(actionType + "_size", list.size() + 1);
				flag = mEditor.commit();
			}

		}
		return flag;
	}

	/**
	 * Linear scan of the numbered list that onArticleEvent keeps; true on the first exact match
	 * and false when the count is missing or zero.
	 */
	@Override
	public boolean getArticleStatus(String contentId, ActionType type) {
		boolean flag = false;
		String actionType = type.getStringValue();
		int index = sPreferences.getInt(actionType + "_size", 0);// 获取集合中值的个数
		for (int i = 0; i < index; i++) {
			String value = sPreferences.getString(actionType + "_" + i, "");
			if (TextUtils.equals(value, contentId)) {
				return true;
			}
		}

		return flag;
	}

	/**
	 * Same request as getAdMessg, but the ad width, height and type come from adType, with a null
	 * adType falling back to the values that getAdMessg hard-codes. It also sends the network
	 * address from PhoneUtil as gateWayIP.
	 */
	@Override
	public void getAdMessage(final ICallback<AdEntity> callback, AdType adType) {
		if (adType == null) {
			adType = new AdType("480", "700", "INTERSTITIAL");
		}
		// This local PhoneUtil is initialised with the stored context before any of its values are
		// read, unlike the instance field.
		PhoneUtil phoneUtil = PhoneUtil.getInstatce().init(mContext);
		final GetAdParams paramsEntity = new GetAdParams(phoneUtil.getIMEI(),
				phoneUtil.getIP(), phoneUtil.getDensity() + "",
				adType.getAd_width(), adType.getAd_height(), phoneUtil
						.getWidth() + "", phoneUtil.getHeight() + "",
				phoneUtil.getWifiActive(), adType.getAd_type());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("appkey", paramsEntity.appkey);
		params.add("uuid", paramsEntity.uuid);
		params.add("client", paramsEntity.client);
		params.add("ip", paramsEntity.ip);
		params.add("os_ver", paramsEntity.os_ver);
		params.add("density", paramsEntity.density);
		params.add("aw", paramsEntity.aw);
		params.add("ah", paramsEntity.ah);
		params.add("pw", paramsEntity.pw);
		params.add("ph", paramsEntity.ph);
		params.add("net", paramsEntity.net);
		params.add("sdk_ver", paramsEntity.sdk_ver);
		params.add("typeCategory", paramsEntity.typeCategory);
		params.add("pcheck", paramsEntity.pcheck);
		params.add("icheck", paramsEntity.icheck);
		params.add("gateWayIP", phoneUtil.getNetIp());
		Logger.i("gateWayIP", "----------gateWayIP-------->>"+phoneUtil.getNetIp());
		client.post(
				HttpUrlString.AD_URL,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statuCode, Header[] headers,
							byte[] response) {
						System.out.println("-----------------1111------------"
								+ new String(response));
						Log.d("TAG", new String(response));
						AdEntity adEntity = JsonUtils
								.getAdDataByJson(new String(response));
						if (adEntity == null) {
							callback.onFailed(-1);
						} else {
							callback.onSuccess(adEntity);
						}
					}

					@Override
					public void onFailure(int statuCode, Header[] headers,
							byte[] response, Throwable e) {
						System.out.println("-----------------2222------------"
								+ statuCode);
						Log.e("TAG", "fail:" + statuCode);
						callback.onFailed(statuCode);
					}
				});
	}

	/**
	 * HttpParam holder for the article list query, used only by getArticleList for its log line.
	 */
	class GetArticleList implements HttpParam {
		int start;
		int limit;
		String articleClassify;
		String keyWords;
		String title;

		public GetArticleList(int start, int limit, String articleClassify,
				String keyWords, String title) {
			super();
			this.start = start;
			this.limit = limit;
			this.articleClassify = articleClassify;
			this.keyWords = keyWords;
			this.title = title;
		}

		@Override
		public String toString() {
			return "GetArticleList [start=" + start + ", limit=" + limit
					+ ", articleClassify=" + articleClassify + ", keyWords="
					+ keyWords + ", title=" + title + "]";
		}

	}
	/**
	 * Always requests from the network; the body is written to the cache under the URL afterwards,
	 * but this method never reads the cache.
	 */
	@Override
	public void getHotSearchKeywords(final ICallback<HotSearchKeyword> callback) {
		final String url = HttpUrlString.getHotSearchKeywordUrl();
		HttpManager.getInstance().sendHttpRequest(url, HttpMethod.Get, new HttpManager.HttpResult() {

			@Override
			public void success(Response data) {
				Logger.d(TAG, "getCarouselList------------------data--->>"
						+ data.getString());
				if (!TextUtils.isEmpty(data.getString())) {
					try {
						HotSearchKeyword resp = gson.fromJson(
								data.getString(),
								new TypeToken<HotSearchKeyword>() {
								}.getType());
						if (null != resp) {
							callback.onSuccess(resp);
						} else {
							callback.onFailed(nullDateErrorCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailed(nullDateErrorCode);
					}
					// Runs after the try, so any non-empty body is cached whether or not it
					// parsed.
					ACacheHelper.get(mContext).put(url, data.getString(), CACHE_TIME);
				} else {
					callback.onFailed(nullDateErrorCode);
				}
				
			}

			@Override
			public void failed(int errorCode) {
				Logger.d(TAG,
						"getCarouselList------------------reason--->>"
								+ errorCode);
				callback.onFailed(errorCode);
			}
		});
	}

	/**
	 * Plain holder for a list of content ids with getter and setter; its toString uses the label
	 * "ContentId".
	 */
	public class ContentIds {
		List<String> ids;

		public List<String> getIds() {
			return ids;
		}

		public void setIds(List<String> ids) {
			this.ids = ids;
		}

		@Override
		public String toString() {
			return "ContentId [ids=" + ids + "]";
		}

	}

}
