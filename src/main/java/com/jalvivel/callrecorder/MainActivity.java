/*
 * Empty activity; the splash tests expect it when all permissions are granted.
 */
package com.jalvivel.callrecorder;

import android.app.Activity;

public class MainActivity extends Activity {
}
