/*
 * Activity that WeChat opens with a result intent. onCreate hands the intent to an IWXAPI created
 * with Constants.APPID, which calls back onReq or onResp on this object. Both paths call finish,
 * so the page only shows its message and closes.
 */
package com.melmera.baike.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.melmera.baike.R;
import com.melmera.baike.constant.Constants;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：分享完成后微信以 Intent 打开本页，交给 API 解析后回到 onReq/onResp。
 * 提示分享结果，分享成功时把当前文章记为已转发，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.APPID).handleIntent(getIntent(), this);
	}

	/**
	 * 微信发来的请求，本应用不处理，直接关闭
	 */
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		// Only a successful share calls ACT_MetadaDetail.WechatResult; cancellation, denial and
		// other codes only show a message.
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
			ACT_MetadaDetail.WechatResult();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
			break;
		// Any error code not listed above gets the generic message.
		default:
			Toast.makeText(this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
			break;
		}
		// Runs after every code, so the activity closes whatever the outcome.
		finish();
	}
}
