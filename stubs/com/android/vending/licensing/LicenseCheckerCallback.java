// Licence stand-in: the callback through which a licence check answers.
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
    public void allow();

    public void dontAllow();

    public void applicationError(ApplicationErrorCode errorCode);

    public enum ApplicationErrorCode
    {
        INVALID_PACKAGE_NAME,
        NON_MATCHING_UID,
        NOT_MARKET_MANAGED,
        CHECK_IN_PROGRESS,
        INVALID_PUBLIC_KEY,
        MISSING_PERMISSION
    }
}
