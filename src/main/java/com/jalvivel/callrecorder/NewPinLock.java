/*
 * Empty activity; the splash tests expect it when LOCK is true.
 */
package com.jalvivel.callrecorder;

import android.app.Activity;

public class NewPinLock extends Activity {
}
