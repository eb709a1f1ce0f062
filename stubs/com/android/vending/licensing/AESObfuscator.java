// Licence stand-in for the obfuscator of the policy's stored answers; the stand-in policy stores none.
package com.android.vending.licensing;

public class AESObfuscator
{
    public AESObfuscator(byte[] salt, String applicationId, String deviceId)
    {
    }
}
