/*
 * Shows one article's detail page, whose id arrives as an intent extra. The title, text and header
 * image are fetched through BaikeDataOperatorImpl, and an ad strip of up to four images loads
 * alongside. The like, collect and share buttons check recorded article events before acting; the
 * like button also asks the server, and a ZAN event is recorded when the server reports a new
 * like. Sharing opens a bottom popup that sends a webpage link through the WeChat SDK. The
 * context, id and share icon are static so the static WechatResult can record a share.
 */
package com.melmera.baike.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melmera.baike.R;
import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.data.ICallback;
import com.melmera.baike.model.ActionType;
import com.melmera.baike.model.AdEntity;
import com.melmera.baike.model.AdType;
import com.melmera.baike.model.ArticleDetailResp;
import com.melmera.baike.model.ClickLikesResp;
import com.melmera.baike.model.ClickLikesStatus;
import com.melmera.baike.model.Metadata;
import com.melmera.baike.util.ActionUtils;
import com.melmera.baike.util.GlideImageLoader;
import com.melmera.baike.util.Logger;
import com.melmera.baike.util.SaveImageUtils;
import com.melmera.baike.util.ScrollViewListener;
import com.melmera.baike.view.ObservableScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ACT_MetadaDetail extends ACT_Base implements View.OnClickListener, View.OnLongClickListener, ScrollViewListener{

	private ObservableScrollView scroll;
	private ImageView article_image, back, zan_image, collect_image;
	/**
	 * Bottom action bar, hidden and shown by onScrollChanged.
	 */
	private LinearLayout pup_view;
	private TextView article_detail_title;
	private TextView article_detail_contents;
	private Metadata metadata;
	/**
	 * Static so the static WechatResult can record a share against the id of the most recently
	 * created screen.
	 */
	private static String metadateId;
	private boolean isClickLike = false, isCollect = false, isShare = false;
	private TextView zan_nums, collect_nums;
	private String likeCounts;
	/**
	 * Created by doTransmit each time the share popup opens, so it is null until a share has been
	 * started; wechatShare sends through it.
	 */
	public static IWXAPI api;
	/**
	 * Static so WechatResult, which has no instance, can reach resources and the share icon.
	 */
	private static Context mContext;
	private static ImageView transmit_image;
	
	@Override
	protected int getLayoutId() {
		// mContext is set here because the base onCreate calls getLayoutId before any other hook,
		// so every later callback in this class sees it set.
		mContext = this;
		return R.layout.act_metadadetail_layout;
	}

	@Override
	protected void initViews() {
		// The id extra may be absent; initDatas then skips the detail fetch, but the status
		// lookups below still run with it.
		metadateId = getIntent().getStringExtra("id");
		likeCounts = getIntent().getStringExtra("likeCounts");
		// A missing or empty like-count extra becomes "0".
		if(TextUtils.isEmpty(likeCounts)){
			likeCounts = "0";
		}
		Logger.d(getTAG(), "--------------------metadateId--->>" +metadateId);
		scroll = (ObservableScrollView) findViewById(R.id.scroll);
		article_image = (ImageView) findViewById(R.id.article_image);
		back = (ImageView) findViewById(R.id.back);
		zan_image = (ImageView) findViewById(R.id.zan_image);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		transmit_image = (ImageView) findViewById(R.id.transmit_image);
		
		
		article_detail_title = (TextView)findViewById(R.id.article_detail_title);
		article_detail_contents = (TextView) findViewById(R.id.article_detail_contents);
		zan_nums = (TextView) findViewById(R.id.zan_nums);
		collect_nums = (TextView) findViewById(R.id.collect_nums);
		pup_view = (LinearLayout) findViewById(R.id.pup_view);
		adImage1 = (ImageView) findViewById(R.id.ad_image1);
		adImage2 = (ImageView) findViewById(R.id.ad_image2);
		adImage3 = (ImageView) findViewById(R.id.ad_image3);
		adImage4 = (ImageView) findViewById(R.id.ad_image4);
        
        // All four ad slots share onClick, which picks the picture URL by the slot's index.
        adImage1.setOnClickListener(this);
        adImage2.setOnClickListener(this);
        adImage3.setOnClickListener(this);
        adImage4.setOnClickListener(this);
		
		// initAd hides every slot before its request, so the slots stay hidden if the request
		// fails or returns no pictures.
		initAd();
		
		// Like state comes from the server: the count is shown, and if the server says the article
		// is already liked, the icon is selected and a ZAN event is recorded so doZan later
		// refuses a second like.
		BaikeDataOperatorImpl.getInstance(mContext).getClickLikesStatus(metadateId, new ICallback<ClickLikesStatus>() {
			@Override
			public void onSuccess(ClickLikesStatus data) {
				Logger.d(getTAG(), "------------222--------data--->>" +data);
				if(data == null || data.getData() == null)return;
				zan_nums.setText(data.getData().getLikesCount()+"");
				// Compared without case, so "TRUE" also counts; any other value shows the default
				// icon.
				if(data.getData().getHavelikes().equalsIgnoreCase("true")){
					isClickLike = true;
					zan_image.setBackground(mContext.getResources().getDrawable(R.drawable.zan_selected));
					BaikeDataOperatorImpl.getInstance(mContext).onArticleEvent(metadateId, ActionType.ZAN);
				}else{
					isClickLike = false;
					zan_image.setBackground(mContext.getResources().getDrawable(R.drawable.zan_default));
				}
			}
			@Override
			public void onFailed(int errorCode) {
				Logger.d(getTAG(), "--------------------errorCode--->>" +errorCode);
				// On failure the count text is left as the layout gives it and only the default
				// icon is set.
				zan_image.setBackground(mContext.getResources().getDrawable(R.drawable.zan_default));
			}
		});
		
		// Collect and share state are read through getArticleStatus, which answers directly rather
		// than through a callback.
		if(BaikeDataOperatorImpl.getInstance(mContext).getArticleStatus(metadateId, ActionType.COLLECT)){
			isCollect = true;
			collect_image.setBackground(mContext.getResources().getDrawable(R.drawable.collect_selected));
		}else{
			isCollect = false;
			collect_image.setBackground(mContext.getResources().getDrawable(R.drawable.collect_default));
		}
		
		// There is no else branch, so an unshared article keeps the icon from the layout.
		if(BaikeDataOperatorImpl.getInstance(mContext).getArticleStatus(metadateId, ActionType.TRANSMIT)){
			transmit_image.setBackground(mContext.getResources().getDrawable(R.drawable.transmit_selected));
		}
		collect_nums.setText("");
	}
	
	private ImageView adImage1, adImage2, adImage3, adImage4;
	private AdEntity mAdEntity;
	/**
	 * Requests the IMAGE4 ad and shows one slot per picture URL, in order: with 3 URLs, slots 1 to
	 * 3 become visible and load URLs 0 to 2 while slot 4 stays gone. A list of five or more
	 * matches no branch, so all slots stay hidden.
	 */
	private void initAd() {
        adImage1.setVisibility(View.GONE);
        adImage2.setVisibility(View.GONE);
        adImage3.setVisibility(View.GONE);
        adImage4.setVisibility(View.GONE);
        BaikeDataOperatorImpl.getInstance(mContext).getAdMessage(new ICallback<AdEntity>() {
            @Override
            public void onSuccess(AdEntity data) {
            	// Stored before any check, even when null, because onClick reads the picture URLs
            	// from it when an ad slot is tapped.
            	mAdEntity = data;
            	System.err.println("----------------data------>>" +data);
                if (data != null && data.getPicUrl4() != null && data.getPicUrl4().size() > 0) {
                    if (data.getPicUrl4().size() == 1) {
                        adImage1.setVisibility(View.VISIBLE);
                        GlideImageLoader.load(mContext, adImage1, data.getPicUrl4().get(0), R.drawable.default_square);
                    } else if (data.getPicUrl4().size() == 2) {
                    	adImage1.setVisibility(View.VISIBLE);
                        adImage2.setVisibility(View.VISIBLE);
                        GlideImageLoader.load(mContext, adImage1, data.getPicUrl4().get(0), R.drawable.default_square);
                        GlideImageLoader.load(mContext, adImage2, data.getPicUrl4().get(1), R.drawable.default_square);
                    } else if (data.getPicUrl4().size() == 3) {
                    	adImage1.setVisibility(View.VISIBLE);
                        adImage2.setVisibility(View.VISIBLE);
                        adImage3.setVisibility(View.VISIBLE);
                        GlideImageLoader.load(mContext, adImage1, data.getPicUrl4().get(0), R.drawable.default_square);
                        GlideImageLoader.load(mContext, adImage2, data.getPicUrl4().get(1), R.drawable.default_square);
                        GlideImageLoader.load(mContext, adImage3, data.getPicUrl4().get(2), R.drawable.default_square);
                    } else if (data.getPicUrl4().size() == 4) {
                    	adImage1.setVisibility(View.VISIBLE);
                        adImage2.setVisibility(View.VISIBLE);
                        adImage3.setVisibility(View.VISIBLE);
                        adImage4.setVisibility(View.VISIBLE);
                        GlideImageLoader.load(mContext, adImage1, data.getPicUrl4().get(0), R.drawable.default_square);
                        GlideImageLoader.load(mContext, adImage2, data.getPicUrl4().get(1), R.drawable.default_square);
                        GlideImageLoader.load(mContext, adImage3, data.getPicUrl4().get(2), R.drawable.default_square);
                        GlideImageLoader.load(mContext, adImage4, data.getPicUrl4().get(3), R.drawable.default_square);
                    }
                }
            }

			@Override
			public void onFailed(int errorCode) {
			}
        }, new AdType("200", "200", "IMAGE4"));
    }

	@Override
	protected void bindEvent() {
		// Every button goes to this activity's onClick, which dispatches by view id.
		back.setOnClickListener(this);
		zan_image.setOnClickListener(this);
		collect_image.setOnClickListener(this);
		transmit_image.setOnClickListener(this);
		scroll.setScrollViewListener(this);
		article_image.setOnClickListener(this);
		article_image.setOnLongClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Without an id no detail request is made, and the views keep what the layout gives them.
		if(!TextUtils.isEmpty(metadateId)){
			BaikeDataOperatorImpl.getInstance(mContext).getArticleDetail(metadateId, new ICallback<ArticleDetailResp>() {
				@Override
				public void onSuccess(ArticleDetailResp data) {
					Logger.d(getTAG(), "--------------------data--->>" +data);
					if(data == null || data.getData() == null)return;
					// Kept so the image viewer and the share title can use the loaded detail.
					metadata = data.getData();
					Logger.d(getTAG(), "-----------------------url-->>" +metadata.getArticleImageUrl ());
					// The callback can arrive after the screen has been destroyed; in that case
					// the views are not touched.
					if(!isDestroyed()){
						GlideImageLoader.load(mContext, article_image, metadata.getArticleImageUrl(),
								R.drawable.default_rectangle);
						article_detail_title.setText(metadata.getTitle());
						article_detail_contents.setText(metadata.getText());
					}
				}
				@Override
				public void onFailed(int errorCode) {
					Logger.d(getTAG(), "--------------------errorCode--->>" +errorCode);
				}
			});
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_image:
			// A tap before the detail has loaded does nothing; afterwards the viewer gets a
			// one-element URL list and starts at position 0.
			if(metadata != null){
				ArrayList<String> imageUrls = new ArrayList<String>();
            	imageUrls.add(metadata.getArticleImageUrl());
            	Intent intent = new Intent(ACT_MetadaDetail.this, ActivityImageViewer.class);
            	intent.putStringArrayListExtra("imageUrls", imageUrls);
            	intent.putExtra("clickedImagePosition", 0);
            	startActivity(intent);
			}
			break;
		case R.id.ad_image1:
			ActionUtils.opendAd(mContext, mAdEntity, mAdEntity.getPicUrl4().get(0),
					"1");
			break;
		case R.id.ad_image2:
			ActionUtils.opendAd(mContext, mAdEntity, mAdEntity.getPicUrl4().get(1),
					"1");
			break;
		case R.id.ad_image3:
			ActionUtils.opendAd(mContext, mAdEntity, mAdEntity.getPicUrl4().get(2),
					"1");
			break;
		case R.id.ad_image4:
			ActionUtils.opendAd(mContext, mAdEntity, mAdEntity.getPicUrl4().get(3),
					"1");
			break;
		case R.id.back:
			finish();
			break;
		case R.id.zan_image:
			doZan(metadateId);
			break;
		case R.id.collect_image:
			doCollect(metadateId);
			break;
		case R.id.transmit_image:
			doTransmit(metadateId);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the share popup. The SDK handle is created and registered each time, then the popup
	 * is sized to full screen width and 60% of the height and shown at the bottom.
	 * DecimalFormat("0") rounds the product to a whole number before parsing, so a 1080×1921
	 * screen gives 1080×1153, since 1921 × 0.6 = 1152.6.
	 */
	private void doTransmit(String metadateId) {

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		PopupWindow popup = new PopupWindow(mContext);
		View popView = LayoutInflater.from(mContext).inflate(R.layout.share_window, null);
		ImageView share_friend_bg = (ImageView) popView.findViewById(R.id.share_friend_bg);
		ImageView share_friends_bg = (ImageView) popView.findViewById(R.id.share_friends_bg);
		ImageView share_close = (ImageView) popView.findViewById(R.id.share_close);
		share_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup != null) {
					popup.dismiss();
				}
			}
		});
		share_friend_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing 0 to wechatShare targets a chat; the other option passes 1, which
				// targets the timeline.
				wechatShare(0);
				if (popup != null) {
					popup.dismiss();
				}
			}
		});

		share_friends_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(1);
				if (popup != null) {
					popup.dismiss();
				}
			}
		});
		popup.setContentView(popView);
		// Being focusable lets the popup take key events, so the back key closes it.
		popup.setFocusable(true);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		popup.setWidth(Integer.parseInt(new DecimalFormat("0").format(width * 1.0)));
		popup.setHeight(Integer.parseInt(new DecimalFormat("0").format(height * 0.6)));
		popup.showAtLocation((View) findViewById(R.id.transmit_image), Gravity.BOTTOM, pup_view.getHeight(), 0);

		// A tap on the popup's own background also closes it; the three image buttons handle their
		// own clicks.
		popView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
	

	/**
	 * Sends a fixed webpage link once the client app is found installed, and shows a toast
	 * otherwise; flag is used directly as the scene value. It needs api to have been created by
	 * doTransmit.
	 */
	private void share2weixin(int flag) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://baidu.com";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "title";
			msg.description = "R.string.app_share_weixin_txt";

			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels the request so its response can be matched
			// to it.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;
			api.sendReq(req);
		}
	}
	
	/**
	 * A recorded COLLECT event stops a second collect with a toast; otherwise the event is
	 * recorded and the icon is selected only if recording reports success.
	 */
	private void doCollect(String metadateId) {
		if(BaikeDataOperatorImpl.getInstance(mContext).getArticleStatus(
				metadateId, ActionType.COLLECT)){
			Toast.makeText(mContext, "已收藏过了", Toast.LENGTH_SHORT).show();
			return;
		}else{
			boolean collectResult = BaikeDataOperatorImpl.getInstance(mContext).onArticleEvent
					(metadateId, ActionType.COLLECT);
			if(collectResult){
				collect_image.setBackground(mContext.getResources().getDrawable(R.drawable.collect_selected));
			}else{
				collect_image.setBackground(mContext.getResources().getDrawable(R.drawable.collect_default));
			}
		}
	}

	/**
	 * A recorded ZAN event stops the request. Otherwise the server is asked to like, and a
	 * response with haveLike 0 counts as a new like: the event is recorded, the count is updated
	 * and the icon is selected. A null response or any other haveLike gets the same toast as the
	 * local check.
	 */
	private void doZan(final String metadateId) {
		if(BaikeDataOperatorImpl.getInstance(mContext).getArticleStatus(
				metadateId, ActionType.ZAN)){
			Toast.makeText(mContext, "已经点赞过啦~", Toast.LENGTH_SHORT).show();
			return;
		}else{
			BaikeDataOperatorImpl.getInstance(mContext).doClickLikes(metadateId, new ICallback<ClickLikesResp>() {
				@Override
				public void onSuccess(ClickLikesResp data) {
					if(data != null && data.getData().getHaveLike() == 0){
						BaikeDataOperatorImpl.getInstance(mContext).onArticleEvent(
								metadateId, ActionType.ZAN);
						zan_nums.setText(data.getData().getLikesCount()+"");
						zan_image.setBackground(mContext.getResources().getDrawable(R.drawable.zan_selected));
					}else{
						Toast.makeText(mContext, "已经点赞过啦~", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailed(int errorCode) {
					// A failed like is only logged; the icon and count stay as they were.
					Logger.d(getTAG(), "------------errorCode--->>" +errorCode);
				}
			});
		}
		
	}
	
	/**
	 * Hides the bottom bar when y grows by more than 15 pixels and shows it when y shrinks by more
	 * than 15; smaller moves change nothing. For example, oldy 100 to y 120 hides it, while 100 to
	 * 110 leaves it as it is.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if(oldy < y && (y - oldy > 15)){
			pup_view.setVisibility(View.GONE);
		}else if(oldy > y && (oldy - y > 15)){
			pup_view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Offers a one-item menu on long press. Returning true consumes the press, so the image's
	 * click listener does not also open the viewer.
	 */
	@Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{getResources().getString(R.string.save_picture)},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The drawing cache must be enabled before getDrawingCache can return a
                        // bitmap; if it still returns null, nothing is saved.
                        article_image.setDrawingCacheEnabled(true);
                        Bitmap imageBitmap = article_image.getDrawingCache();
                        if (imageBitmap != null) {
                            new SaveImageUtils(ACT_MetadaDetail.this, article_image).execute(imageBitmap);
                        }
                    }
                });
        builder.show();
        return true;
    }
	
	/**
	 * Shares a link built from the article id with the logo2 thumbnail. It is only called from the
	 * popup that doTransmit builds, which has already created api.
	 */
	private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://backend.example/bk-manage/article/shareAddr?articleId="+metadateId;

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title comes from the loaded detail; before it has loaded the link goes without one.
        msg.title = metadata == null ? null : metadata.getTitle();
        msg.description = "欢迎使用劲道百科！";
        
        // The cast requires logo2 to be a bitmap image; any other drawable type would throw
        // ClassCastException.
        BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.logo2);  
	    Bitmap thumb = bmpDraw.getBitmap();  
        msg.setThumbImage(thumb);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标示一个请求
        req.message = msg;

        //0 分享给好友，其他分享到朋友圈
        req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
	
	/**
	 * Static entry for a share result from outside the activity: it records a TRANSMIT event for
	 * the stored id and selects the share icon. A detail screen must have been created first,
	 * since this reads the static context, id and icon set in getLayoutId and initViews.
	 */
	public static void WechatResult(){
		BaikeDataOperatorImpl.getInstance(mContext).onArticleEvent(
				metadateId, ActionType.TRANSMIT);
		transmit_image.setBackground(mContext.getResources().getDrawable(R.drawable.transmit_selected));
	}
	
}
