/*
 * Every value is kept as a string because each one becomes a form parameter; the constructor fills
 * all fields once.
 */
package com.melmera.baike.util;

import android.os.Build;
import android.text.TextUtils;

import com.melmera.baike.constant.Constants;

/**
 * 请求广告的参数，字段名即 POST 参数名（见 BaikeDataOperatorImpl.getAdMessage）。
 * 设备、广告位和网络信息由调用方传入，其余取自应用常量和 Build。
 */
public class GetAdParams {

	public String appkey;		//应用 key
	public String uuid;			//设备唯一标识（IMEI）
	public String client;		//设备型号
	public String ip;
	public String os_ver;		//系统版本
	public String density;		//屏幕密度
	public String aw;			//广告位宽
	public String ah;			//广告位高
	public String pw;			//屏幕宽（像素）
	public String ph;			//屏幕高（像素）
	public String net;			//联网方式
	public String sdk_ver;		//系统 API 级别
	public String typeCategory;	//广告类型
	public String pcheck;		//是否真机："1" 是，"0" 模拟器
	public String icheck;		//是否取得 IMEI："1" 是，"0" 否

	public GetAdParams(String imei, String ip, String density, String aw,
			String ah, String pw, String ph, String net, String typeCategory) {
		this.appkey = Constants.APPID;
		this.uuid = imei;
		this.client = Build.MODEL;
		this.ip = ip;
		this.os_ver = Build.VERSION.RELEASE;
		this.density = density;
		this.aw = aw;
		this.ah = ah;
		this.pw = pw;
		this.ph = ph;
		this.net = net;
		// SDK_INT as decimal text; for example, 21 becomes "21".
		this.sdk_ver = String.valueOf(Build.VERSION.SDK_INT);
		this.typeCategory = typeCategory;
		// A build fingerprint that starts with "generic" is taken as an emulator and reported as
		// "0"; any other fingerprint gives "1".
		this.pcheck = Build.FINGERPRINT.startsWith("generic") ? "0" : "1";
		// TextUtils.isEmpty is true for both null and "", so either one gives "0".
		this.icheck = TextUtils.isEmpty(imei) ? "0" : "1";
	}
}
