// Licence stand-in for the policy that would keep the licence server's answers; the stand-in checker keeps none.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
    {
    }
}
