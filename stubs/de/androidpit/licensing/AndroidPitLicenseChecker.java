// Licence stand-in for the AndroidPIT app center's licence checker: it stands in for the licence server,
// reaches none, and always refuses.
package de.androidpit.licensing;

import android.content.Context;

public class AndroidPitLicenseChecker
{
    public AndroidPitLicenseChecker(Context context, String packageName, String publicKey)
    {
    }

    public void checkAccess(IAndroidPitLicenseCheckerCallback callback)
    {
        callback.dontAllow();
    }
}
