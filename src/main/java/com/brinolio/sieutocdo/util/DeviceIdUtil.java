/*
 * Derives string identifiers for the device and generates random secrets. getDeviceID tries the
 * telephony IMEI first, then the Android ID, then a random 16-character string. It prefixes the
 * result with i:, a: or r: so the source stays visible. AccountUtil stores this value as the
 * passport in saved progress. The r: form is generated fresh on each call.
 */
package com.brinolio.sieutocdo.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brinolio.sieutocdo.racingengine.Racing;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 设备工具类
 */
public class DeviceIdUtil {
	
	/**
	 * 密码由手机id和当前时间以及一个随机数构成
	 */
	public static String genPassport() {
		String deviceId = DeviceIdUtil.getDeviceID();
		long time = System.currentTimeMillis();
		Random r = new SecureRandom();
		String ranNum = String.valueOf(r.nextInt());
		// Joins the device ID, the current time in milliseconds and a SecureRandom int with
		// colons. The int may be negative, for example a:<id>:<millis>:-12345.
		String passport = deviceId + ":" + time + ":" + ranNum;
		return passport;
	}
	
	/**
	 * 获得一个随机密码
	 */
	public static String genPassword() {
		// Reuses the random ID generator, so a password is 16 characters drawn from lowercase
		// letters and digits, with no source prefix.
		return getRandomDeviceID();
	}
	
    /**
     * get unique device id
     */
    public static String getDeviceID() {
    	String imei = getIMEI();
    	if (imei != null) {
			return "i:" + imei; 
		}
    	
    	String aid = getAndroidID();
    	if (aid != null) {
			return "a:" + aid;
		}
    	
    	String rid = getRandomDeviceID();
    	return "r:" + rid;  // 表示随机产生的id
    }
    
    /**
     * IMEI，"000000000000000" 视为无效，返回 null
     * */
    private static String getIMEI() {
    	TelephonyManager tManager = (TelephonyManager) Racing.app.getSystemService(Context.TELEPHONY_SERVICE);

    	String uid = tManager.getDeviceId();
    	
	    if (uid == null || "000000000000000".equals(uid)) {
	    	uid = null;
		}
	    
	    return uid;
    }
    
    private static String getAndroidID() {
    	String rawStr = Settings.Secure.getString(Racing.app.getContentResolver(), Settings.Secure.ANDROID_ID);
    	return rawStr;
    }
    
    private static String getRandomDeviceID() {
    	int length = 16;
    	String str ="abcdefghijklmnopqrstuvwxyz0123456789";
		Random r = new SecureRandom();
		StringBuffer sb=new StringBuffer();
		// Each of the 16 positions picks independently and uniformly from the 36 symbols, giving
		// 36 to the power 16 possible strings.
		for(int i = 0; i < length; i++) {
			int number = r.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
    }
}
