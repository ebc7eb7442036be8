/*
 * Lazily created singleton that reads device facts through system services once init has stored an
 * application context. Every getter except getIP and getNetIp goes through that context, so it
 * throws if init has not run. setNetIp caches the interface scan in a volatile field, so a
 * background thread can write it and any thread can read it through getNetIp. Screen sizes are
 * read from DisplayMetrics on each call, not cached.
 */
package com.melmera.baike.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 手机信息（单例）：IMEI、IP 地址、屏幕密度与尺寸、联网方式，供文章详情和广告请求使用。
 * 使用前先调用 init(Context)（BaiKeApplication 启动时调用）。
 */
public class PhoneUtil {

	private static PhoneUtil instance;
	private Context mContext;
	/**
	 * 本机对外使用的地址，由 setNetIp 在后台线程取得后保存
	 */
	private volatile String netIp;

	private PhoneUtil() {
	}

	/**
	 * synchronized makes concurrent first calls create only one instance.
	 */
	public static synchronized PhoneUtil getInstatce() {
		if (instance == null) {
			instance = new PhoneUtil();
		}
		return instance;
	}

	public PhoneUtil init(Context context) {
		// Keeping the application context rather than the caller's avoids holding on to an
		// Activity for the life of the singleton.
		mContext = context.getApplicationContext();
		return this;
	}

	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 当前 WiFi 连接的 IPv4 地址（WifiInfo 给出的是小端序整数）
	 */
	public String getIpAddress() {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		// The lowest byte comes first. Example: 0x0101A8C0 gives 192.168.1.1. The mask after each
		// shift drops the sign bits that >> copies in.
		return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff,
				(ip >> 16) & 0xff, (ip >> 24) & 0xff);
	}

	/**
	 * 本机任一网络接口（WiFi 或移动网络）上第一个非回环的 IPv4 地址，没有则为 null
	 */
	public String getIP() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces returns null when no interface is found, hence the null check.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Addresses are taken in enumeration order, so with several interfaces up the
					// first match wins; IPv6 addresses are always skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取得本机的非回环地址并保存，之后由 getNetIp 读取；会枚举网络接口，放在后台线程调用
	 */
	public void setNetIp() {
		// getNetIp returns null until this has run, and each later run overwrites the value.
		netIp = getIP();
	}

	public String getNetIp() {
		return netIp;
	}

	public float getDensity() {
		return getDisplayMetrics().density;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * 当前联网方式：WiFi 为 "wifi"，其他已连接的网络为 "mobile"，未联网为 "none"
	 */
	public String getWifiActive() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Only TYPE_WIFI maps to "wifi"; any other connected type, ethernet included, reports
		// "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	private DisplayMetrics getDisplayMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}
}
