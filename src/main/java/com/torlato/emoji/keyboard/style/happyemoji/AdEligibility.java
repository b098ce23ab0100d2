/*
 * Gates ad loading in the splash screen: isChinaLocale returns true when the SIM country is cn or
 * the default language is zh, unless one specific package is installed, which forces false.
 * isPackageInstalled backs that check by asking PackageManager for the package and treating
 * NameNotFoundException as absent.
 */
package com.torlato.emoji.keyboard.style.happyemoji;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class AdEligibility {

    public static boolean isPackageInstalled(Context cx, String packageName) {
        boolean findit = false;
        PackageInfo pi = null;
        try {
            pi = cx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {

        }
        if (pi != null) {
            findit = true;
        }
        return findit;
    }
    
    public static boolean isChinaLocale(Context context) {
        if (isPackageInstalled(context, "com.torlato.emoji.keyboard.tool.adunlocker")) {
            return false;
        }
        
        TelephonyManager teleManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String strCountry = "";
        if (teleManager != null) {
            strCountry = teleManager.getSimCountryIso();
        }
        // Both comparisons are lowercased, so a SIM code of CN also matches. The language check
        // runs only when the SIM country is not cn, including when no TelephonyManager left the
        // country empty.
        return "cn".equals(strCountry.toLowerCase()) ? true :
            "zh".equals(Locale.getDefault().getLanguage().toLowerCase());

    }
}
