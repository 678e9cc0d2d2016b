/*
 * Replaces the launch theme with AppTheme before creation; setTheme must come before
 * super.onCreate for the window to use it.
 */
package com.ellevik.jadofitfrontend;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: it starts under the splash theme, then runs under the app theme. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
