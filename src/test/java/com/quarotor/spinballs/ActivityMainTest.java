/*
 * Starts the game's main activity under Robolectric and checks its splash screen, licence checks,
 * pricing, purchase timing and result routing. One shadow catches what licenseResult would hand to
 * native code, and another notes whether the licence checker was released. The stub checkers
 * always refuse. launch() finds the activity through the manifest, so the launcher entry is tested
 * too.
 */
package com.quarotor.spinballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vending.licensing.LicenseChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ActivityMainTest.ShadowActivityMain.class, ActivityMainTest.ShadowLicenseChecker.class})
public class ActivityMainTest
{
    /** Plays the engine's side: receives what licenseResult hands to the native code. */
    @Implements(ActivityMain.class)
    public static class ShadowActivityMain extends ShadowActivity
    {
        final List<Integer> licenseResults = new ArrayList<Integer>();

        @Implementation
        protected void licenseResult(int result)
        {
            licenseResults.add(result);
        }
    }

    @Implements(LicenseChecker.class)
    public static class ShadowLicenseChecker
    {
        /**
         * Static because the test never holds the checker instance that ActivityMain creates.
         */
        static boolean destroyed = false;

        @Implementation
        protected void onDestroy()
        {
            destroyed = true;
        }
    }

    /** Starts the launcher activity as Android does: the manifest's MAIN/LAUNCHER intent names it. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // This is null, and the next line throws a NullPointerException, if the manifest declares
        // no MAIN/LAUNCHER activity for this package.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // Makes the intent explicit by naming the resolved class, as a launcher's intent would.
        intent.setClassName(context, info.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    private static ActivityMain start() throws ClassNotFoundException
    {
        return (ActivityMain) launch().get();
    }

    private static List<Integer> licenseResults(ActivityMain activity)
    {
        return ((ShadowActivityMain) Shadow.extract(activity)).licenseResults;
    }

    @Test
    public void launcherStartsActivityMainWithSplashscreenOverContent() throws Exception
    {
        Activity activity = launch().get();
        assertTrue(activity instanceof ActivityMain);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash must be the content frame's first child and must fill it both ways.
        ImageView splash = (ImageView) content.getChildAt(0);
        assertEquals(R.drawable.splashscreen, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
    }

    @Test
    public void hideSplashscreenRemovesIt() throws Exception
    {
        ActivityMain activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Called statically with no activity passed; a count of zero shows the splash was the
        // frame's only child.
        ActivityMain.hideSplashscreen();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void googleCheckRefusesThroughLicenseResultAndDestroyReleasesIt() throws Exception
    {
        ActivityController<? extends Activity> controller = launch();
        ActivityMain activity = (ActivityMain) controller.get();
        // Reset first so that only this test's destroy can set the flag.
        ShadowLicenseChecker.destroyed = false;
        activity.checkLicense("key", "LicenseCheckerGoogle");
        // The stub checker always calls dontAllow, and that refusal reaches licenseResult as 1.
        assertEquals(Arrays.asList(1), licenseResults(activity));
        // Destroying the activity must release the Google checker.
        controller.destroy();
        assertTrue(ShadowLicenseChecker.destroyed);
    }

    @Test
    public void androidPitCheckRefusesAndAnOtherCheckerDoesNothing() throws Exception
    {
        ActivityMain activity = start();
        activity.checkLicense("key", "LicenseCheckerAndroidPIT");
        // An unknown checker name reports nothing, so only the AndroidPIT refusal is in the list.
        activity.checkLicense("key", "LicenseCheckerOther");
        assertEquals(Arrays.asList(1), licenseResults(activity));
    }

    @Test
    public void priceIsInTheListedCurrencyElseInDollars() throws Exception
    {
        ActivityMain activity = start();
        Locale locale = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("EUR", activity.getCurrency());
            // German formatting puts a comma before the cents and a no-break space before the euro
            // sign.
            assertEquals("0,99\u00a0€", activity.getProductPrice());
            Locale.setDefault(new Locale("pl", "PL"));
            assertEquals("PLN", activity.getCurrency());
            // PLN has no price of its own, so the dollar price is given.
            assertEquals("$1.49", activity.getProductPrice());
        }
        finally
        {
            // The default locale is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void purchaseFinishesWhenTheWindowRegainsFocus() throws Exception
    {
        ActivityController<? extends Activity> controller = launch();
        ActivityMain activity = (ActivityMain) controller.get();
        controller.windowFocusChanged(true);
        // Gaining focus before any purchase has started does not finish one.
        assertFalse(activity.isPurchaseFinshed());
        activity.startPurchase();
        controller.windowFocusChanged(false);
        // Losing focus after startPurchase is not enough; the purchase finishes only once focus
        // returns.
        assertFalse(activity.isPurchaseFinshed());
        controller.windowFocusChanged(true);
        assertTrue(activity.isPurchaseFinshed());
    }

    @Test
    public void activityResultReachesOnlyTheHandlerOfItsRequestCode() throws Exception
    {
        ActivityMain activity = start();
        final List<String> received = new ArrayList<String>();
        activity.registerMain(1, (requestCode, resultCode, data) -> received.add("1:" + requestCode + ":" + resultCode));
        activity.registerMain(2, (requestCode, resultCode, data) -> received.add("2:" + requestCode + ":" + resultCode));
        Intent request = new Intent("share");
        activity.startActivityForResult(request, 1);
        // Only handler 1 runs, because the request was started with code 1; RESULT_OK is -1, so
        // its entry reads 1:1:-1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("1:1:" + Activity.RESULT_OK), received);
        activity.unregisterMain(1);
        activity.startActivityForResult(request, 1);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // With handler 1 unregistered, the same result reaches nobody, and handler 2 never runs
        // because code 2 is never used.
        assertEquals(1, received.size());
    }

    @Test
    public void apiVersionIsMinFroyo() throws Exception
    {
        // Robolectric runs at an SDK level far above Froyo's API 8, so this must hold.
        assertTrue(start().apiVersionIsMinFroyo());
    }
}
