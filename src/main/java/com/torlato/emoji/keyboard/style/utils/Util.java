/*
 * Static helpers for an Android app: dp-to-pixel conversion, package and running-service checks,
 * connectivity and SIM or network country lookups, a first-install gate kept in the default
 * SharedPreferences, manual dispatch of an analytics screen view, and a remote fetch of switch
 * values. The methods are mostly independent. isAppUsedInCN builds on isInstalled and getMCC, and
 * checkAndUpdateOptimiserCriteria builds on isNewInstalled. fetchSwitchStatus passes the response
 * body to parseSwitchJson, which stores three strings in the default SharedPreferences for other
 * code to read.
 */
package com.torlato.emoji.keyboard.style.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.b.a.a.b_2;
import com.b.a.a.d;
import com.torlato.emoji.keyboard.style.happyemoji.CuteEmojiApplication;
import com.torlato.emoji.keyboard.style.promotion.entry.DataCollectionSwitchFeatureInfo;
import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.h$1;
import com.google.android.gms.analytics.internal.l;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Util {

	private static final String TAG = "Util";
	private static final String CHINA_MCC = "460";
	/**
	 * Preference key recording that the criteria check once passed; after it is true,
	 * checkAndUpdateOptimiserCriteria always returns true.
	 */
	private static String PREF_RUN_OPTIMISER_CRITERIA = "pref_run_optimiser_criteria";

	public static int dpToPx(Resources r, int dp) {
		// applyDimension scales by screen density and the cast truncates toward zero, so 10dp at
		// density 1.5 gives 15, while 3dp at density 1.33 gives 3.99, which becomes 3.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	/**
	 * Check the app whether have been installed
	 */
	public static boolean isInstalled(final Context context, final String packageName) {
		// Any exception from getPackageInfo, such as NameNotFoundException for an absent package,
		// is printed and yields false.
		boolean baseInst = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, 0);
			baseInst = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return baseInst;
	}

	/**获取当前网络状态，判断网络是否连接
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// This loop only logs the indices of connected networks; the result depends solely on
			// the active network below.
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				NetworkInfo.State state = null;
				for (int i = 0; i < infos.length; i++) {
					state = infos[i].getState();
					if (state == NetworkInfo.State.CONNECTED) {
						Log.d(TAG, "isNetworkAvailable -  I " + i);
					}
				}
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				Log.d(TAG, "isNetworkAvailable" + info.isAvailable());

				// Result is true only when the active network's type is mobile or Wi-Fi; other
				// types give false, and the availability value above is only logged.
				if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
					result = true;
					Log.d(TAG, "isNetworkAvailable - 3G network");
				} else {
					Log.d(TAG, "isNetworkAvailable - no 3G network");

					if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
						result = true;
						Log.d(TAG, "isNetworkAvailable - wifi available");
					} else {
						Log.d(TAG, "isNetworkAvailable - wifi unavailable");
					}
				}

			} else {
				Log.d(TAG, "isNetworkAvailable ");
			}
		}
		return result;
	}

	public static String getSimCountryIso(Context context) {
		// Null when there is no telephony service; otherwise whatever TelephonyManager reports,
		// which may be an empty string when there is no SIM.
		String netCountry = null;
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			netCountry = telManager.getSimCountryIso();
		}

		return netCountry;
	}

	/**
	 * Get the language of system
	 * 
	 * @return language, e.g. "en", "zh" and so on
	 */
	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Returns the Mobile Country Code (MCC). Returns null if MCC could not be
	 * identified.
	 */
	private static String getMCC(Context context) {
		String mcc = null;

		try {
			TelephonyManager tel = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator string starts with the three-digit MCC followed by the MNC, so "46001"
			// yields "460"; an empty string or any exception leaves mcc null.
			String networkOperator = tel.getNetworkOperator();
			if (!TextUtils.isEmpty(networkOperator)) {
				mcc = networkOperator.substring(0, 3);
			}
		} catch (Exception ex) {
		}

		return mcc;
	}

	/**
	 * Check the app whether is used in China
	 */
	public static boolean isAppUsedInCN(Context context) {
		boolean need = false;
		// When this package is installed, the result is false whatever the MCC is.
		if (Util.isInstalled(context, "com.torlato.emoji.keyboard.tool.adunlocker")) {
			need = false;
		} else {
			String mcc = getMCC(context);
			// An unknown MCC, for example on a device with no registered network, is treated the
			// same as "460".
			if (TextUtils.isEmpty(mcc) || CHINA_MCC.equals(mcc)) {
				need = true;
			}
		}
		return need;
	}

	public static boolean isNewInstalled(Context context) {
		boolean isNew = true;
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// lastUpdateTime equals firstInstallTime until the app is first updated; if package info
		// cannot be read, the install counts as new.
		if (packageInfo != null && packageInfo.lastUpdateTime != packageInfo.firstInstallTime) {
			isNew = false;
		}
		return isNew;
	}

	/**
	 * With the flag unset, a new install sets it and returns true, while an updated install
	 * returns false and leaves it unset; so the outcome is fixed by whether the first call comes
	 * before any update.
	 */
	public static boolean checkAndUpdateOptimiserCriteria(Context context) {
		boolean result = true;
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				PREF_RUN_OPTIMISER_CRITERIA, false)) {
			if (isNewInstalled(context)) {
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putBoolean(PREF_RUN_OPTIMISER_CRITERIA, true).apply();
			} else {
				result = false;
			}
		}
		return result;
	}

	public static void putGoogleTracker(Application application, String category) {
		// Throws ClassCastException unless the application is a CuteEmojiApplication.
		h tracker = ((CuteEmojiApplication) application)
				.getTracker(CuteEmojiApplication.TrackerId.APP_TRACKER);

		// Set screen name.
		tracker.a("&cd", category);

		// Send a screen view.
		Map<String, String> screenViewParams = new f.a_2().a();

		// The timestamp is taken before any checks, so it marks the call time rather than the send
		// time.
		long currentTime = tracker.i_2.c.a();
		if (tracker.i_2.d().d) {
			tracker.c("AppOptOut is set to true. Not sending Google Analytics hit");
		} else {
			boolean dryRunEnabled = tracker.i_2.d().c;
			Map<String, String> paramsToSend = new HashMap<String, String>();
			h.a(tracker.b, paramsToSend);
			h.a(screenViewParams, paramsToSend);

			boolean useSecure = l.c(tracker.b.get("useSecure"));
			h.b(tracker.c, paramsToSend);
			tracker.c.clear();

			// The hit is dropped with a logged message when the opt-out flag is set, or when the
			// collected parameters lack "t" or "tid".
			String hitType = paramsToSend.get("t");
			if (TextUtils.isEmpty(hitType)) {
				tracker.i_2.a().a(paramsToSend, "Missing hit type parameter");
			} else {
				String trackingId = paramsToSend.get("tid");
				if (TextUtils.isEmpty(trackingId)) {
					tracker.i_2.a().a(paramsToSend, "Missing tracking id parameter");
				} else {
					boolean adTargetingEnabled = tracker.a;
					// Synchronizing on the tracker keeps concurrent callers from losing increments
					// of the "&a" counter.
					synchronized (tracker) {
						if (("screenview".equalsIgnoreCase(hitType))
								|| ("pageview".equalsIgnoreCase(hitType))
								|| ("appview".equalsIgnoreCase(hitType))
								|| (TextUtils.isEmpty(hitType))) {
							// parseInt throws NumberFormatException if "&a" is absent; a stored
							// value of 2147483646 becomes 2147483647 here and is reset to 1, so
							// the stored counter never reaches Integer.MAX_VALUE.
							int i = Integer.parseInt(tracker.b.get("&a")) + 1;
							if (i >= Integer.MAX_VALUE)
								i = 1;
							tracker.b.put("&a", Integer.toString(i));
						}
					}
					tracker.i_2.b().a(
							new h$1(tracker, paramsToSend, adTargetingEnabled, hitType, currentTime,
									dryRunEnabled, useSecure, trackingId));
				}
			}
		}
	}

	/**
	 * Compares the full class name exactly; on Android 8.0 and later getRunningServices lists only
	 * the caller's own services.
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}

	public static void fetchSwitchStatus(final Context context) {
		b_2 httpClient = new b_2();

		String url = "https://www.switch-config.example:7080/shuffle/configall.php";

		// Seven seconds are applied to the connection-manager wait and to connection setup, and
		// the second 7000 to socket reads.
		httpClient.a = 7000;
		HttpParams httpParams = httpClient.c.getParams();
		ConnManagerParams.setTimeout(httpParams, httpClient.a);
		HttpConnectionParams.setConnectionTimeout(httpParams, httpClient.a);
		httpClient.b = 7000;
		HttpConnectionParams.setSoTimeout(httpClient.c.getParams(), httpClient.b);

		httpClient.a(url, new d() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset; failures are ignored, so
				// previously stored switches keep their values.
				String res = new String(responseBody);

				parseSwitchJson(context, res);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}

	private static void parseSwitchJson(final Context context, String jsonStr) {

		try {
			// A JSON syntax error is caught and logged, and a parse that yields null writes
			// nothing.
			DataCollectionSwitchFeatureInfo data = new Gson().fromJson(jsonStr,
					new TypeToken<DataCollectionSwitchFeatureInfo>() {
					}.getType());

			if (data != null) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
						context).edit();
				// All three puts go through one editor, so each apply commits every change made so
				// far; a null field value removes its key.
				editor.putString("data_collection_placed_switch", data.placed).apply();
				editor.putString("data_collection_beaudience_switch", data.beaudience)
						.apply();
				editor.putString("data_fetch_switch_status", data.dataget).apply();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}
}
