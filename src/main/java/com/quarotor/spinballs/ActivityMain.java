/*
 * Hosts the game as a Marmalade loader activity and adds the platform services it needs: a
 * full-screen splash image, a license check, a localized price string, a purchase flag and
 * forwarding of activity results. onCreate stores the instance in a static field, and the static
 * hideSplashscreen reaches the splash view through that field. checkLicense starts either a Google
 * or an AndroidPIT check. Both callback classes turn the outcome into one integer scheme and pass
 * it to the native licenseResult. Results from started activities go to handlers that registerMain
 * and unregisterMain keep by request code.
 */
package com.quarotor.spinballs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.ideaworks3d.marmalade.LoaderActivity;

import de.androidpit.licensing.AndroidPitLicenseCheckError;
import de.androidpit.licensing.AndroidPitLicenseChecker;
import de.androidpit.licensing.IAndroidPitLicenseCheckerCallback;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

public class ActivityMain extends LoaderActivity
{
    private static final String TAG = "com.quarotor.spinballs.ActivityMain";
    /**
     * Set in each onCreate, so it is null before the first one and points at the newest instance
     * afterwards; hideSplashscreen depends on it.
     */
    private static ActivityMain m_Activity = null;

    private static final byte[] SALT = new byte[]
            { 0, 0, 0, 0, 0, 0, 0, 0, 0
            , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            , 0
            };

    private ImageView m_viewSplashscreen = null;
    /**
     * Purchase state: 0 idle, 1 after startPurchase, 2 once the window regains focus while at 1;
     * only onCreate sets it back to 0.
     */
    private int m_isPurchase = 0;
    /**
     * Created anew on each Google checkLicense call; the checker is kept so onDestroy can release
     * it.
     */
    private LicenseCheckerCallback m_LicenseCheckerGoogleCallback = null;
    private LicenseChecker m_LicenseCheckerGoogle = null;
    private IAndroidPitLicenseCheckerCallback m_LicenseCheckerAndroidPITCallback;
    private AndroidPitLicenseChecker m_LicenseCheckerAndroidPIT;

    /**
     * Receives onActivityResult for a single request code once registered through registerMain.
     */
    public interface IFacebookActivityResult
    {
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * One handler per request code; registering a code again replaces the earlier handler.
     */
    private HashMap<Integer, IFacebookActivityResult> m_facebookActivityResults =
            new HashMap<Integer, IFacebookActivityResult>();

    /**
    * Hide the splashscreen.
    */
    public static void hideSplashscreen()
    {
        // Any exception is printed and swallowed, including a null m_Activity or a view already
        // removed: the field is never cleared, so a second call finds no parent and throws inside
        // the try.
        try
        {
            if (m_Activity.m_viewSplashscreen != null)
            {
                ((ViewGroup)m_Activity.m_viewSplashscreen.getParent()).removeView(m_Activity.m_viewSplashscreen);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }

    public boolean apiVersionIsMinFroyo()
    {
        // FROYO is API level 8, so this is true on Android 2.2 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Check license with the generic license checker.
     */
    public void checkLicense(String strPublicKey, String strLicenseChecker)
    {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String packageName = getPackageName();

        // The service is chosen by exact, case-sensitive name; any other name starts no check, so
        // licenseResult is never called, and a null name throws NullPointerException.
        if (strLicenseChecker.compareTo("LicenseCheckerGoogle") == 0)
        {
            m_LicenseCheckerGoogleCallback = new LicenseCheckerCallbackGoogle();
            m_LicenseCheckerGoogle = new LicenseChecker(
                this,
                new ServerManagedPolicy(this,
                    new AESObfuscator(SALT, getPackageName(), androidId)),
                    strPublicKey
                    );
            // The check runs asynchronously; its answer comes back through the callback, which
            // forwards it to native code.
            m_LicenseCheckerGoogle.checkAccess(m_LicenseCheckerGoogleCallback);
        }
        else if (strLicenseChecker.compareTo("LicenseCheckerAndroidPIT") == 0)
        {
            m_LicenseCheckerAndroidPITCallback = new LicenseCheckerCallbackAndroidPIT();
            m_LicenseCheckerAndroidPIT = new AndroidPitLicenseChecker(this, packageName, strPublicKey);
            m_LicenseCheckerAndroidPIT.checkAccess(m_LicenseCheckerAndroidPITCallback);
        }
    }

    public String getCurrency()
    {
        // Currency code of the default locale's country; Currency.getInstance throws
        // IllegalArgumentException when that locale has no supported country, for example a
        // language-only locale.
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }
    public String getProductPrice()
    {
        // Picks a fixed amount for each listed currency and formats it with the default locale;
        // fUSDPrice holds the amount in the chosen currency, and no conversion takes place.
        // Example: a German default locale gives EUR, then 0.99, printed as "0,99 €"; a Brazilian
        // one gives BRL, which is not listed, so the US fallback prints "$1.49".
        Locale aLocale = null;

        double fUSDPrice = 1.49;
        String strCurrency = getCurrency();

        if (strCurrency.equalsIgnoreCase("AUD"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 1.49;
        }
        else if (strCurrency.equalsIgnoreCase("CAD"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 1.49;
        }
        else if (strCurrency.equalsIgnoreCase("CHF"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 0.99;
        }
        else if (strCurrency.equalsIgnoreCase("DKK"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 7.99;
        }
        else if (strCurrency.equalsIgnoreCase("EUR"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 0.99;
        }
        else if (strCurrency.equalsIgnoreCase("GBP"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 0.99;
        }
        else if (strCurrency.equalsIgnoreCase("HKD"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 9.99;
        }
        else if (strCurrency.equalsIgnoreCase("JPY"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 99;
        }
        else if (strCurrency.equalsIgnoreCase("KRW"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 1500;
        }
        else if (strCurrency.equalsIgnoreCase("NOK"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 7.99;
        }
        else if (strCurrency.equalsIgnoreCase("NZD"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 1.49;
        }
        else if (strCurrency.equalsIgnoreCase("SEK"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 8.99;
        }
        else if (strCurrency.equalsIgnoreCase("SGD"))
        {
            aLocale = Locale.getDefault();
            fUSDPrice = 1.49;
        }
        else
        {
            // An unlisted currency keeps the starting 1.49 and is shown in US dollars, whatever
            // the device's own currency is.
            aLocale = Locale.US;
        }

        // The formatter uses the locale's currency and its number of fraction digits, so JPY 99
        // prints with no decimals.
        return NumberFormat.getCurrencyInstance(aLocale).format(fUSDPrice);
    }

    public boolean isPurchaseFinshed()
    {
        // True only after startPurchase followed by a regain of window focus.
        return m_isPurchase == 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must happen before anything calls hideSplashscreen, which reads this static field.
        m_Activity = this;
        m_isPurchase = 0;

        // onCreate runs on the UI thread, so runOnUiThread runs the splash setup at once, after
        // super.onCreate has set up the loader's content.
        m_Activity.runOnUiThread(m_UiThreadStartLogo);
    }

    /**
     * Show the Splashscreen in the UI Thread
     */
    private final Runnable m_UiThreadStartLogo = new Runnable()
    {
        public void run()
        {
            // The view is kept in m_viewSplashscreen so that hideSplashscreen can later take it
            // out of its parent.
            m_viewSplashscreen = new ImageView(m_Activity);
            m_viewSplashscreen.setScaleType(ImageView.ScaleType.CENTER_CROP);
            m_viewSplashscreen.setVisibility(View.VISIBLE);
            Drawable drawable = ActivityMain.this.getResources().getDrawable(R.drawable.splashscreen);
            // Dithering and bitmap filtering smooth the image when CENTER_CROP scales it to the
            // screen.
            drawable.setDither(true);
            drawable.setFilterBitmap(true);
            m_viewSplashscreen.setImageDrawable(drawable);
            // addContentView puts the view over the existing content, MATCH_PARENT in both
            // directions, so it covers the whole window.
            m_Activity.addContentView(m_viewSplashscreen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The superclass sees every result first; codes with no registered handler are then
        // ignored.
        IFacebookActivityResult aActivityResult = m_facebookActivityResults.get(requestCode);
        if (aActivityResult != null)
        {
            aActivityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null when checkLicense never ran or chose AndroidPIT; only the Google checker is
        // released here.
        if (m_LicenseCheckerGoogle != null)
        {
            m_LicenseCheckerGoogle.onDestroy();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // A focus gain while at 1 is taken as the purchase flow having returned; a focus loss
        // leaves the state at 1.
        if (m_isPurchase == 1)
        {
            if (hasFocus)
            {
                m_isPurchase = 2;
            }
        }
    }

    public void registerMain(int requestCode, IFacebookActivityResult aActivityResult)
    {
        // Handlers stay in the map until unregisterMain removes them.
        m_facebookActivityResults.put(requestCode, aActivityResult);
    }

    public void startPurchase()
    {
        m_isPurchase = 1;
    }

    public void unregisterMain(int requestCode)
    {
        // Removing a code that was never registered does nothing.
        m_facebookActivityResults.remove(requestCode);
    }

    /**
     * Implemented in native code; receives 0 for allowed, 1 for not allowed, and 2 to 8 for the
     * errors mapped by the two callback classes.
     */
    native public void licenseResult(int result);

    /**
     * Dialogue with the google checker interface.
     */
    private class LicenseCheckerCallbackGoogle implements LicenseCheckerCallback
    {
        public void allow()
        {
            // Nothing is reported to native code once the activity is closing.
            if (!isFinishing())
            {
                ActivityMain.this.licenseResult(0);
            }
        }

        public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode)
        {
            if (!isFinishing())
            {
                // Listed errors map to 2 to 7 in the order checked here; any other error code
                // gives 8.
                if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.INVALID_PACKAGE_NAME)
                {
                    ActivityMain.this.licenseResult(2);
                }
                else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.NON_MATCHING_UID)
                {
                    ActivityMain.this.licenseResult(3);
                }
                else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED)
                {
                    ActivityMain.this.licenseResult(4);
                }
                else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.CHECK_IN_PROGRESS)
                {
                    ActivityMain.this.licenseResult(5);
                }
                else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.INVALID_PUBLIC_KEY)
                {
                    ActivityMain.this.licenseResult(6);
                }
                else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.MISSING_PERMISSION)
                {
                    ActivityMain.this.licenseResult(7);
                }
                else
                {
                    ActivityMain.this.licenseResult(8);
                }
            }
        }

        public void dontAllow()
        {
            if (!isFinishing())
            {
                ActivityMain.this.licenseResult(1);
            }
        }
    }

    /**
     * Dialogue with the androidPit interface.
     */
    private class LicenseCheckerCallbackAndroidPIT implements IAndroidPitLicenseCheckerCallback
    {
        public void allow()
        {
            // As in the Google callback, results are dropped while the activity is finishing.
            if (!isFinishing())
            {
                ActivityMain.this.licenseResult(0); // Positive
            }
        }

        public void dontAllow()
        {
            if (!isFinishing())
            {
                ActivityMain.this.licenseResult(1);
            }
        }

        public void applicationError(final AndroidPitLicenseCheckError error)
        {
            if (!isFinishing())
            {
                // Same numbers as the Google callback, although the causes differ: here 3 means
                // NOT_LICENSED and 5 a server failure, where Google uses 3 for NON_MATCHING_UID
                // and 5 for CHECK_IN_PROGRESS.
                if (error == AndroidPitLicenseCheckError.ERROR_INVALID_PACKAGE_NAME)
                {
                    ActivityMain.this.licenseResult(2);
                }
                else if (error == AndroidPitLicenseCheckError.NOT_LICENSED)
                {
                    ActivityMain.this.licenseResult(3);
                }
                else if (error == AndroidPitLicenseCheckError.ERROR_NOT_APP_CENTER_MANAGED)
                {
                    ActivityMain.this.licenseResult(4);
                }
                else if (error == AndroidPitLicenseCheckError.ERROR_SERVER_FAILURE)
                {
                    ActivityMain.this.licenseResult(5);
                }
                else if (error == AndroidPitLicenseCheckError.ERROR_INVALLID_PUBLIC_KEY)
                {
                    ActivityMain.this.licenseResult(6);
                }
                else if (error == AndroidPitLicenseCheckError.ERROR_NOT_AUTHENTICATED)
                {
                    ActivityMain.this.licenseResult(7);
                }
                else
                {
                    ActivityMain.this.licenseResult(8);
                }
            }
        }
    }
}
