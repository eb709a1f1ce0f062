// Licence stand-in for the licence verification library's checker: it stands in for the licence server,
// reaches none, and always refuses.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey)
    {
    }

    public void checkAccess(LicenseCheckerCallback callback)
    {
        callback.dontAllow();
    }

    public void onDestroy()
    {
        // No connection to a licence service is held, so there is nothing to release.
    }
}
