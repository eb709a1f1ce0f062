// Licence stand-in: the errors an AndroidPIT licence check may answer.
package de.androidpit.licensing;

public enum AndroidPitLicenseCheckError
{
    ERROR_INVALID_PACKAGE_NAME,
    NOT_LICENSED,
    ERROR_NOT_APP_CENTER_MANAGED,
    ERROR_SERVER_FAILURE,
    ERROR_INVALLID_PUBLIC_KEY,
    ERROR_NOT_AUTHENTICATED
}
