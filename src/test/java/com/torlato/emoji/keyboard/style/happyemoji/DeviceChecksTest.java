/*
 * Exercises the device checks behind ad eligibility against Robolectric's shadow services. It
 * covers SIM country and locale for China, the operator code, an installed ad-unlocker package,
 * the active network type, running services and the first-install optimiser rule. Each test sets
 * shadow state on the application context and then calls AdEligibility or Util directly. Only the
 * telephony test runs an activity. The helpers change shadows only, and the checks read the same
 * system services the app reads.
 */
package com.torlato.emoji.keyboard.style.happyemoji;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.torlato.emoji.keyboard.style.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Collections;

/** Ad eligibility, device checks and the first-install rule. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    /**
     * Package name whose installation, per adUnlockerEndsTheChinaChecks, makes both China checks
     * answer false.
     */
    private static final String AD_UNLOCKER = "com.torlato.emoji.keyboard.tool.adunlocker";

    /**
     * Robolectric gives each test a fresh application, so SIM, operator, package and preference
     * changes made through it do not carry into the next test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers the package with the shadow package manager and sets nothing else about it, so
     * only its presence is tested.
     */
    private void installAdUnlocker() {
        PackageInfo info = new PackageInfo();
        info.packageName = AD_UNLOCKER;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Sets the operator code that getNetworkOperator reports, which isAppUsedInCN reads.
     */
    private void setNetworkOperator(String operator) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperator(operator);
    }

    /**
     * Reuses SplashActivityTest's helper so both classes set the active network the same way; null
     * means no active network.
     */
    private boolean networkAvailableWith(NetworkInfo info) {
        SplashActivityTest.setActiveNetwork(info);
        return Util.isNetworkAvailable(context);
    }

    @Test
    public void chinaLocaleFollowsSimCountryThenLanguage() {
        // The SIM country decides first: cn gives true and us gives false under the default
        // English locale.
        SplashStart.setSimCountry("cn");
        assertTrue(AdEligibility.isChinaLocale(context));
        SplashStart.setSimCountry("us");
        assertFalse(AdEligibility.isChinaLocale(context));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLanguageIsChinaLocaleOutsideChina() {
        // With a US SIM the zh-rCN qualifier alone still yields true, so the language is checked
        // when the SIM country is not Chinese.
        SplashStart.setSimCountry("us");
        assertTrue(AdEligibility.isChinaLocale(context));
    }

    @Test
    public void splashRunsWithoutTelephony() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // Removes the telephony service from this activity's own base context only; the check must
        // answer false instead of failing, and the full setup and destroy must still run.
        ShadowContextImpl base = Shadow.extract(splash.get().getBaseContext());
        base.removeSystemService(Context.TELEPHONY_SERVICE);
        assertFalse(AdEligibility.isChinaLocale(splash.get()));
        splash.setup().destroy();
    }

    @Test
    public void adUnlockerEndsTheChinaChecks() {
        SplashStart.setSimCountry("cn");
        setNetworkOperator("46001");
        // Checked first so that the later true comes from installAdUnlocker and not from earlier
        // state.
        assertFalse(AdEligibility.isPackageInstalled(context, AD_UNLOCKER));
        installAdUnlocker();
        assertTrue(AdEligibility.isPackageInstalled(context, AD_UNLOCKER));
        // Without the package both checks would be true, given the cn SIM and this operator code.
        assertFalse(AdEligibility.isChinaLocale(context));
        assertFalse(Util.isAppUsedInCN(context));
    }

    @Test
    public void appIsUsedInChinaForItsMccOrNone() {
        setNetworkOperator("46001");
        assertTrue(Util.isAppUsedInCN(context));
        // An empty operator string also counts as China, so a device without an operator still
        // gets true.
        setNetworkOperator("");
        assertTrue(Util.isAppUsedInCN(context));
        setNetworkOperator("310260");
        assertFalse(Util.isAppUsedInCN(context));
    }

    @Test
    public void networkIsAvailableOnMobileOrWifiOnly() {
        assertTrue(networkAvailableWith(SplashActivityTest.connected(ConnectivityManager.TYPE_WIFI)));
        assertTrue(networkAvailableWith(SplashActivityTest.connected(ConnectivityManager.TYPE_MOBILE)));
        // A connected Ethernet network counts as unavailable; only the Wi-Fi and mobile types
        // pass.
        assertFalse(networkAvailableWith(SplashActivityTest.connected(ConnectivityManager.TYPE_ETHERNET)));
        assertFalse(networkAvailableWith(null));
    }

    @Test
    public void serviceRunningMatchesTheClassName() {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // Matching is on the service component's class name; the package part comes from the test
        // context.
        service.service = new ComponentName(context, "com.example.KeyboardService");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(service));
        assertTrue(Util.isServiceRunning(context, "com.example.KeyboardService"));
        assertFalse(Util.isServiceRunning(context, "com.example.OtherService"));
    }

    @Test
    public void optimiserCriteriaHoldForNewInstallsAndOnceSet() {
        String pref = "pref_run_optimiser_criteria";
        // Gives the mutable record of the app's own package, so its install and update times can
        // be set.
        PackageInfo own = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        // An update time after the install time marks an updated app, so the result is false and
        // the preference stays absent.
        own.lastUpdateTime = own.firstInstallTime + 1000;
        assertFalse(Util.checkAndUpdateOptimiserCriteria(context));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains(pref));

        // Equal times mark a fresh install, so the result is true and the preference is written as
        // true.
        own.lastUpdateTime = own.firstInstallTime;
        assertTrue(Util.checkAndUpdateOptimiserCriteria(context));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref, false));

        // Once stored, the preference keeps the result true even though the times now show an
        // update.
        own.lastUpdateTime = own.firstInstallTime + 1000;
        assertTrue(Util.checkAndUpdateOptimiserCriteria(context));
    }
}
