// Stand-in for the native engine's loader activity, the host that starts the game (not part of this project):
// a plain Activity that holds itself in m_Activity once it is created.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

public class LoaderActivity extends Activity
{
    public static LoaderActivity m_Activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_Activity = this;
    }
}
