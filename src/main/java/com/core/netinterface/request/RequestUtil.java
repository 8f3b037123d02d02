/*
 * Collects device and app facts into strings and JSON for request bodies. getDevice assembles a
 * device object from the instance getters, several of which hash a raw identifier with md5 so that
 * both forms are sent. getImpression and getAppVer build smaller fixed-shape payloads. Instances
 * read everything through the application context taken in the constructor, while getNetIp, md5
 * and getHostIP are static and need no instance. getNetIp performs a blocking HTTP fetch, so
 * getDevice blocks for it as well.
 */
package com.core.netinterface.request;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.core.CoreApplication;
import com.core.controller.web.BrowserSettings;
import com.core.support.PlatformUtils;
import com.core.utils.ChannelUtil;
import com.core.utils.DeviceUtil;
import com.core.utils.NetWorkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUtil {

	public static final int INDEX_ZERO = 0;
	public final static int ANDROID = 1;
	/**
	 * An empty string, used as the keywords value in getImpression.
	 */
	public static final String NULL = "";
	public static final String IMEI = "imei";
	public static final String IMEIORI = "imeiori";
	public static final String ANID = "anid";
	public static final String ANIDORI = "anidori";
	public static final String PLATFORM = "platform";
	public static final String OS = "os";
	public static final String NETWORK = "network";
	public static final String IP = "ip";
	public static final String UA = "ua";
	public static final String DENSITY = "density";
	public static final String IMSI = "imsi";
	public static final String MACORI = "macori";
	public static final String SCREEN_ORIENTATION = "screen_orientation";
	public static final String DEVICE_SIZE = "device_size";
	public static final String OS_VERSION = "os_version";
	public static final String OPERATOR = "operator";
	public static final String BRAND = "brand";
	public static final int ADI_VALUE = 319;
	public static final String KEYWORDS = "keywords";
	public static final String PAGE_INDEX = "page_index";
	public static final String PAGE_SIZE = "page_size";
	public static final String AID = "aid";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String MD5 = "MD5";

	public static final String HOST_IP = "127.0.0.1";
	
	private Context mContext;

	public RequestUtil() {
		// Taken once; every instance getter that needs a system service uses this context.
		mContext = CoreApplication.getApplication();
	}

	public String addImei() {
		return PlatformUtils.getImei(mContext);
	}

	public String addImeiMd5() {
		// Hashes the same value addImei returns; an empty IMEI gives "" rather than a digest.
		return md5(PlatformUtils.getImei(mContext));
	}

	public String addModel() {
		return PlatformUtils.getModel();
	}

	public static String getNetIp() {

		URL infoUrl = null;
		InputStream inStream = null;
		String ipLine = "";
		HttpURLConnection httpConnection = null;
		try {
			// The host can be overridden through the browser.server system property; only the
			// /ic.asp path is fixed.
			infoUrl = new URL(System.getProperty("browser.server", "http://1212.ip138.com") + "/ic.asp");
			URLConnection connection = infoUrl.openConnection();
			httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "gb2312"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
					strber.append(line);
				inStream.close();

				// The IP is read from between a full-width colon plus "[" and the next "]": for
				// text "...：[abc]..." start lands on the colon, ipStr begins "：[abc]", end is 5,
				// and substring(2, 5) gives "abc".
				int start = strber.indexOf("：[");
				if (start >= 0) {
					String ipStr = strber.toString().substring(start);
					int end = ipStr.indexOf("]");
					// The marker fills indexes 0 and 1 of ipStr, so any "]" found is at 2 or later
					// and this test only rules out a missing bracket.
					if (end >= 2) {
						ipLine = ipStr.substring(2, end);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}

		// Stays "" when the status is not 200, the marker or "]" is missing, or an IOException occurs.
		return ipLine;
	}

	/**
	 * Hex digest of the string's bytes in the platform default charset; null or empty input
	 * returns "", as does a missing MD5 algorithm.
	 */
	public static String md5(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(string.getBytes());
			StringBuilder result = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a negative byte into 0 to 255, and the pad keeps two
				// digits per byte: byte -1 gives "ff", byte 10 gives "a" then "0a", so a digest
				// always yields 32 characters.
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result.append(temp);
			}
			md5 = result.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	public String getAndroidId() {
		String androidId = "";
		androidId = Settings.Secure.getString(CoreApplication.getApplication()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}
	

	public String getAndroidIdMd5() {
		String androidIdMd5 = "";
		// A null or empty ID hashes to "" through md5's guard.
		androidIdMd5 = md5(getAndroidId());
		return androidIdMd5;
	}
	

	public float getVersion() {
		return PlatformUtils.getBrowserVersionCode();
	}
	

	public String getAppVersion() {
		return PlatformUtils.getBrowserVersion();
	}
	

	public String getChannel() {
		String channel = "";
		channel = ChannelUtil.getChannelCode(CoreApplication.getApplication());
		return channel;
	}
	

	public String getImsi() {
		// getSubscriberId may return null, which is passed through unchanged.
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}
	

	public String getMacAdress() {
		String macAdress = "";
		WifiManager wifi = null;
		try {
			// Any failure, including a missing service, is swallowed and leaves the result as "".
			wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			macAdress = wifiInfo.getMacAddress();
		} catch (Exception e) {
		}
		return macAdress;
	}
	

	public String getDeviceSize() {
		// Built from two separate metric reads in width*height order, e.g. 1080 and 1920 give
		// "1080*1920".
		return getWindowWidth() + "*" + getWindowHeigh();
	}
	

	public String getTS() {
		String ts = "";
		return ts;
	}
	

	public int getProvidersName() {
		int operator = 0;
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		System.out.println(imsi);
		// The IMSI prefix picks the code: 46000 or 46002 give 1, 46001 gives 2, 46003 gives 3, and
		// a null or any other IMSI also gives 2.
		if (imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002"))) {
			operator = 1;
		} else if (imsi != null && imsi.startsWith("46001")) {
			operator = 2;
		} else if (imsi != null && imsi.startsWith("46003")) {
			operator = 3;
		} else {
			operator = 2;
		}
		return operator;
	}

	public JSONObject getDevice() {
		// Every put sits in one try, so an exception at any step stops the later keys from being
		// added and the partly filled object is returned.
		JSONObject obj = new JSONObject();
		try {
			obj.put(IMEI, addImeiMd5());// md5
			obj.put(IMEIORI, addImei());// 原值
			obj.put(ANID, getAndroidIdMd5());// md5
			obj.put(ANIDORI, getAndroidId());// 原值
			obj.put(PLATFORM, addModel());
			obj.put(OS, ANDROID);
			obj.put(NETWORK, NetWorkUtils.getInstance().getNetWorkType());
			// Blocks on the HTTP call in getNetIp; on failure the ip value is the empty string.
			obj.put(IP, getNetIp());
			obj.put(UA, BrowserSettings.getInstance().getUAAndroid());
			obj.put(DENSITY, DeviceUtil.getInstance().getDensity());
			obj.put(IMSI, getImsi());
			obj.put(MACORI, getMacAdress());// 原值
			obj.put(SCREEN_ORIENTATION, 1);
			obj.put(DEVICE_SIZE, getDeviceSize());
			obj.put(OS_VERSION, Build.VERSION.RELEASE);
			obj.put(OPERATOR, getProvidersName());
			obj.put(BRAND, Build.BRAND);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	

	public JSONArray getImpression() {
		// Holds a single entry with the fixed aid, empty keywords and zero paging; if filling it
		// throws, the array comes back empty.
		JSONArray impression = new JSONArray();
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put(AID, ADI_VALUE);
			obj.put(WIDTH, DeviceUtil.getInstance().getScreenWidth());
			obj.put(HEIGHT, DeviceUtil.getInstance().getScreenHeight());
			obj.put(KEYWORDS, NULL);
			obj.put(PAGE_INDEX, 0);
			obj.put(PAGE_SIZE, 0);
			impression.put(obj);

		} catch (Exception e) {
		}

		return impression;
	}
	

	public int getWindowHeigh() {
		// Reads the default display through the window service on every call; getWindowWidth
		// repeats the same steps for the other dimension.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	

	public int getWindowWidth() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	

	public JSONObject getAppVer() {
		JSONObject appver = new JSONObject();
		try {
			// The float version is truncated and stored as a string: 12.9 becomes "12".
			appver.put("appver", Integer.toString((int) getVersion()));
		} catch (Exception e) {
		}

		return appver;
	}
	
	
	/**
	 * <p>
	 * 说明：动态获取本地设备IP地址
	 * </p>
	 * 
	 */
	public static String getHostIP() {

		String hostIp = null;
		try {
			Enumeration nis = NetworkInterface.getNetworkInterfaces();
			InetAddress ia = null;
			while (nis.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					ia = ias.nextElement();
					if (ia instanceof Inet6Address) {
						continue;// skip ipv6
					}
					String ip = ia.getHostAddress();
					// 过滤掉127.0.0.1
					if (!HOST_IP.equals(ip)) {
						hostIp = ia.getHostAddress();
						// This break leaves only the address loop; the interface loop keeps going,
						// so a later interface with a non-loopback IPv4 address overwrites the
						// earlier one and the last such interface wins.
						break;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return hostIp;
	}
}
