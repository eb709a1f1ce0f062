// Licence stand-in: the callback through which an AndroidPIT licence check answers.
package de.androidpit.licensing;

public interface IAndroidPitLicenseCheckerCallback
{
    public void allow();

    public void dontAllow();

    public void applicationError(AndroidPitLicenseCheckError error);
}
