/*
 * Runs a keyword search over articles and pages through the results, and shows a cloud of hot
 * keywords while no search is active. A search can start from the search icon, the keyboard's
 * search action, the cancel button in its search state, or a tapped hot keyword; each of these
 * calls doSearch with begin 0. The list's load-more callback calls doSearch with the next offset
 * instead. A first-page search resets the tips and swaps the keyword cloud for the result view.
 * Replies then fill the adapter and set footer text that says whether more pages can follow. The
 * cancel button's label doubles as its mode and is switched by typing, searching and clearing.
 */
package com.melmera.baike.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.ArticleList;
import com.melmera.baike.model.ArticleListResp;
import com.melmera.baike.model.HotSearchKeyword;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.ui.categorycontent.CategoryContentAdapterV2;
import com.melmera.baike.view.ModifyFontTextView;
import com.melmera.baike.view.RecyclerViewExt;
import com.melmera.baike.view.flowLayout.FlowLayout;
import com.melmera.baike.view.flowLayout.TagAdapter;
import com.melmera.baike.view.flowLayout.TagFlowLayout;

import java.util.List;

public class ACT_Search extends ACT_Base implements RecyclerViewExt.OnLoadMoreListener, RecyclerViewExt.OnItemClickListener, TagFlowLayout.OnTagClickListener {

    private ModifyFontTextView cancel;
    private ImageView search_img;
    /**
     * Label strings loaded from resources in initViews. The cancel button's current text is
     * compared against them to decide what a tap does.
     */
    private String mCancelText = "";
    private String mSearchText = "";

    private RecyclerViewExt rv_content_list;
    private CategoryContentAdapterV2 mCategoryContentAdapterV2;

    private View recyclerFooter;
    private TextView tvLoadingMore;

    /**
     * tvNoDataTips is shared: it shows the in-progress search message, the not-found message and
     * the generic no-data text.
     */
    private TextView tvLoadingTips, tvNoDataTips;

    private EditText keyWordEditText;

    private TagFlowLayout mTagFlowLayout;

    private LayoutInflater mLayoutInflater;

    private TagAdapter mTagAdapter;

    /**
     * Number of articles asked for per request. A reply shorter than this marks the last page.
     */
    private final int PAGE_SIZE = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_layout;
    }

    @Override
    protected void initViews() {
        mCancelText = getResources().getString(R.string.cancel);
        mSearchText = getResources().getString(R.string.search);

        cancel = (ModifyFontTextView) findViewById(R.id.cancel);
        search_img = (ImageView) findViewById(R.id.search_img);
        keyWordEditText = (EditText) findViewById(R.id.keyword);
        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.hot_search_keyword_view);
        tvLoadingTips = (TextView)findViewById(R.id.tv_loading);
        tvNoDataTips = (TextView)findViewById(R.id.tv_nodata);

        // Inflating with a new LinearLayout as root attaches the footer layout to it, so
        // recyclerFooter is that wrapper and tv_loading_more is looked up inside it.
        recyclerFooter = LayoutInflater.from(this).inflate(R.layout.recyclerview_footer,
                new LinearLayout(this));
        tvLoadingMore = (TextView) recyclerFooter.findViewById(R.id.tv_loading_more);

        rv_content_list = (RecyclerViewExt) findViewById(R.id.rv_content_list);
        rv_content_list.addFooterView(recyclerFooter);

        rv_content_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mCategoryContentAdapterV2 = new CategoryContentAdapterV2(this);
        rv_content_list.setAdapter(mCategoryContentAdapterV2);
        mTagFlowLayout.setOnTagClickListener(this);

    }

    @Override
    protected void bindEvent() {
        rv_content_list.setOnItemClickListener(this);
        rv_content_list.setOnLoadMoreListener(this);
        // What a tap does depends on the label. With the search label it runs a fresh search and
        // switches to the cancel label. With the cancel label it drops the results, shows the hot
        // keywords again and switches back. Any other text does nothing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchText.equals(cancel.getText())) {
                    cancel.setText(mCancelText);
                    doSearch(0);
                } else if (mCancelText.equals(cancel.getText())) {
                    cancel.setText(mSearchText);
                    mCategoryContentAdapterV2.clearAll();// 清除已经搜索好的数据
                    showHotSearchKeywordview();
                }
            }
        });

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch(0);
            }
        });

        keyWordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(0);
                    handled = true;
                }
                return handled;
            }

        });

        keyWordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the keyword puts the button back in its search state, so the next
                // tap searches instead of clearing.
                cancel.setText(mSearchText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Requests one page starting at offset begin for the current keyword text. When begin is 0, it
     * is a new search: the keyboard hides, the list is hidden behind the searching text, and the
     * keyword cloud is hidden. A non-zero begin comes from load-more and leaves the visible list
     * as it is.
     */
    private void doSearch(final int begin) {
        hideKeyBoard();
        final String keyword = keyWordEditText.getText().toString();
        if (begin == 0) {
            hideNoDataTips();
            showLoadingTips();
            // Clears the footer so an earlier search's end or loading message does not show during
            // the new one.
            setLoadingMoreMsg("");
            tvNoDataTips.setText("正在努力搜索...");
            tvNoDataTips.setVisibility(View.VISIBLE);
            rv_content_list.setVisibility(View.GONE);
            hideHotSearchKeywordview();
        }
        // The keyword is captured once when the request starts, so the not-found message names the
        // keyword that was searched, even if the field changes before the reply.
        BaikeDataOperatorImpl.getInstance(this).getArticleList(begin, PAGE_SIZE, "", keyword, "", new ICallback<ArticleListResp>() {
            @Override
            public void onSuccess(ArticleListResp data) {
                // The list's loading-more flag is cleared first on every reply, whatever the
                // payload holds.
                rv_content_list.setLoadingMore(false);
                if (data != null) {
                    ArticleList articleList = data.getData();
                    if (articleList != null) {
                        final List<Metadata> results = articleList.getResult();
                        if (results != null) {
                            // For a first page, visibility is decided at once: an empty result
                            // shows the not-found text with the keyword, and otherwise the list
                            // shows.
                            if (begin == 0) {
                                if (results.size() == 0) {
                                    tvNoDataTips.setText("呃~，未搜索到有关“" + keyword + "”的内容");
                                    tvNoDataTips.setVisibility(View.VISIBLE);
                                    rv_content_list.setVisibility(View.GONE);
                                } else {
                                    tvNoDataTips.setVisibility(View.GONE);
                                    rv_content_list.setVisibility(View.VISIBLE);
                                }
                                // Adapter updates are posted to the list's message queue rather
                                // than run inline. A first page replaces what the adapter held;
                                // later pages append to it.
                                rv_content_list.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCategoryContentAdapterV2.clearAll();
                                        mCategoryContentAdapterV2.addAll(results);
                                    }
                                });
                            } else {
                                rv_content_list.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCategoryContentAdapterV2.addAll(results);
                                    }
                                });

                            }
                            // Example with PAGE_SIZE 5: a reply of 3 items sets the end-of-data
                            // footer text, while a reply of 5 sets the loading text, since another
                            // page may exist.
                            if (results.size() < PAGE_SIZE) {
                                setLoadingMoreMsg("已经没有更多数据喽~");
                            } else {
                                setLoadingMoreMsg("加载中...");
                            }
                        } else if (begin == 0) {
                            showNoDatagTips();
                        }
                    } else if (begin == 0) {//articleList为null,则可能查询没有结果,此时tips为无数据
                        showNoDatagTips();
                    }
                }
                if (begin == 0) {//首次加载完毕,隐藏提示
                    hideLoadingTips();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                rv_content_list.setLoadingMore(false);
                // On failure of the first page, the loading tip goes and the no-data text replaces
                // the "searching" one. For later pages, only the loading flag changes.
                if (begin == 0) {
                    hideLoadingTips();
                    showNoDatagTips();
                }
            }
        }, false);
    }

    private void setLoadingMoreMsg(String msg) {
        tvLoadingMore.setText(msg);
    }

    /**
     * Dismisses the soft keyboard through the keyword field's window token. This runs before any
     * request goes out.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyWordEditText.getWindowToken(), 0);
    }

    @Override
    protected void initDatas() {
        // Stored here for the tag adapter's getView, which runs later.
        mLayoutInflater = LayoutInflater.from(this);
        BaikeDataOperatorImpl.getInstance(this).getHotSearchKeywords(new ICallback<HotSearchKeyword>() {
            @Override
            public void onSuccess(HotSearchKeyword data) {
                // Hot keywords load once per activity start. A null response, a null or empty
                // list, or a failure leaves the cloud without an adapter and mTagAdapter null, so
                // tag taps do nothing.
                if (data != null) {
                    final List<String> hotKeywords = data.getData();
                    if (hotKeywords == null || hotKeywords.isEmpty()) return;
                    mTagAdapter = new TagAdapter<String>(hotKeywords) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Passing the parent with attachToRoot false gives each keyword view
                            // the flow layout's params without adding it there.
                            TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_hot_search_keyword, mTagFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    };
                    mTagFlowLayout.setAdapter(mTagAdapter);
                }
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    /**
     * Copies the tapped keyword into the field, puts the cursor at its end, then searches. The
     * cancel label is set after this because setText fires the text watcher, which switches the
     * label to search. Setting it last leaves the button ready to cancel. Returns true for every
     * tap.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (mTagAdapter != null) {
            String keyword = (String) mTagAdapter.getItem(position);
            keyWordEditText.setText(keyword);
            keyWordEditText.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());
            doSearch(0);
            cancel.setText(mCancelText);
        }
        return true;
    }

    /**
     * Toggles the keyword cloud container and the result content view together, so after either
     * method exactly one of them is visible.
     */
    private void showHotSearchKeywordview() {
        findViewById(R.id.hot_search_keyword_view_container).setVisibility(View.VISIBLE);
        findViewById(R.id.content_view).setVisibility(View.GONE);
    }

    private void hideHotSearchKeywordview() {
        findViewById(R.id.hot_search_keyword_view_container).setVisibility(View.GONE);
        findViewById(R.id.content_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        // A null item at the position opens nothing. Otherwise the article detail screen opens
        // with the item's id under the "id" extra.
        Metadata metadata = mCategoryContentAdapterV2.getItem(position);
        if (metadata != null) {
            Intent articleDetail = new Intent(this, ACT_MetadaDetail.class);
            articleDetail.putExtra("id", mCategoryContentAdapterV2.getItem(position) == null ? "" : mCategoryContentAdapterV2.getItem(position).getId());
            startActivity(articleDetail);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onLoadMore(int begin) {
        // The offset from the list goes straight to doSearch; any non-zero value appends to the
        // current results.
        doSearch(begin);
    }


    private void showLoadingTips() {
        tvLoadingTips.setVisibility(View.VISIBLE);
    }

    private void hideLoadingTips() {
        tvLoadingTips.setVisibility(View.GONE);
    }

    /**
     * Replaces whatever the shared tip view holds, including the searching message, with the
     * generic no-data text.
     */
    private void showNoDatagTips() {
        tvNoDataTips.setText("暂无数据");
        tvNoDataTips.setVisibility(View.VISIBLE);
    }

    public void hideNoDataTips() {
        tvNoDataTips.setVisibility(View.GONE);
    }
}
