/*
 * Static helpers that report device identity, screen size, mobile operator, user agent and root
 * status, most of them through the Activity held in UnityPlayer.currentActivity. The private
 * getScreenResolution feeds both the max and min resolution methods. Each call queries the system
 * afresh, so nothing is cached or shared between methods.
 */
package com.eltenix.core.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * Вспомогательный класс для получения информации об устройстве<br>
 */
public class DeviceUtils {

	/**
	 * Получение уникалього идентификатора системы<br>
	 * @return String
	 */
	public static String getAndroidID() {
		// Dereferences UnityPlayer.currentActivity, so it must be set before this is called.
		return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Получение токена платформы<br>
	 * @return String
	 */
	public static String getHardwareToken() {
		return Build.SERIAL;
	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static Point getScreenResolution(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point point = null;
		// From API 17, getRealSize gives the full panel size. Older devices fall back to
		// getMetrics, whose size can leave out the system bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			point = new Point();
			display.getRealSize(point);
		} else{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			display.getMetrics(displaymetrics);
			point = new Point(displaymetrics.widthPixels, displaymetrics.heightPixels);
		}
		return  point;
	}
	
	/**
	 * Получение максимального разрешения экрана<br>
	 * @return int
	 */
	public static int getScreenResolutionMax()  {
		Point point = getScreenResolution(UnityPlayer.currentActivity);
		// Independent of orientation: for 1080x1920 it returns 1920 in portrait or landscape.
		return Math.max(point.x, point.y);
	}
	
	/**
	 * Получение минимального разрешения экрана<br>
	 * @return int
	 */
	public static int getScreenResolutionMin()  {
		Point point = getScreenResolution(UnityPlayer.currentActivity);
		// For 1080x1920 this gives 1080 in either orientation.
		return Math.min(point.x, point.y);
	}
	
	/**
	 * Получить информацию об операторе связи<br>
	 * @return int
	 */
	public static int mobileOperator() {
        int carrierId = 0;
        // Without the permission, 0 is returned.
        if (UnityPlayer.currentActivity.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager t = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // The MCC+MNC string such as "25001" becomes 25001, and any leading zero is lost.
                // An empty or non-numeric value throws, and the catch leaves carrierId at 0.
                carrierId = Integer.parseInt(t.getNetworkOperator());
            }
            catch (Exception ignored) {}
        }

        return carrierId;
    }
	
	/**
	 * Получить информацию о useragent<br>
	 * @return String
	 */
	public static String getUserAgent() {
		// Null if the property is unset.
		return System.getProperty("http.agent");
	}
	
	/**
	 * Получить информацию, является ли устройство рутнутым<br>
	 * @return boolean
	 */
	public static boolean isRoot() {
		// Builds a new Root on every call.
		return (new Root()).isDeviceRooted();
	}	
}
