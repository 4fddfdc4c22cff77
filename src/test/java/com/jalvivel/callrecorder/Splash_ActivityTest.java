/*
 * Robolectric tests for how Splash_Activity routes at start-up. Each test first grants permissions
 * or sets the LOCK preference, then builds a new activity through start(). It then checks which
 * app screens were launched and whether the activity finished. Permission answers go straight into
 * onRequestPermissionsResult, with no dialog involved.
 */
package com.jalvivel.callrecorder;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Splash_ActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The expected array in startRequestsExactlyTheMissingPermissions keeps this order with the
     * granted entries removed.
     */
    private static final String[] ALL = {READ_CONTACTS, WRITE_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS,
            PROCESS_OUTGOING_CALLS, READ_PHONE_STATE, CALL_PHONE, RECORD_AUDIO};

    private Splash_Activity start() {
        // Only create() runs, so the routing or the permission request must already have happened
        // inside onCreate.
        return Robolectric.buildActivity(Splash_Activity.class).create().get();
    }

    // The permission request's intent names no class, so only this app's screens are listed.
    private List<String> started(Splash_Activity splash) {
        List<String> screens = new ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it, so a second call on the
        // same activity gets an empty list.
        for (Intent _intent; (_intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (_intent.getComponent() != null) {
                screens.add(_intent.getComponent().getClassName());
            }
        }
        return screens;
    }

    private void assertRoutedTo(Class<?> next, Splash_Activity splash) {
        // singletonList requires exactly one app screen to have been started, not merely that next
        // was among them.
        assertEquals(Collections.singletonList(next.getName()), started(splash));
        assertTrue(splash.isFinishing());
    }

    private void assertStays(Splash_Activity splash) {
        assertEquals(Collections.emptyList(), started(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void startWithAllGrantedOpensMainActivity() {
        shadowOf(application).grantPermissions(ALL);
        assertRoutedTo(MainActivity.class, start());
    }

    @Test
    public void startWithAllGrantedAndLockOpensNewPinLock() {
        shadowOf(application).grantPermissions(ALL);
        // commit() writes synchronously, so the flag is stored before start() reads it.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("LOCK", true).commit();
        assertRoutedTo(NewPinLock.class, start());
    }

    @Test
    public void startRequestsExactlyTheMissingPermissions() {
        shadowOf(application).grantPermissions(READ_CONTACTS, CALL_PHONE, RECORD_AUDIO);
        Splash_Activity splash = start();
        assertStays(splash);
        assertEquals(Splash_Activity.REQUEST_ID_MULTIPLE_PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS, PROCESS_OUTGOING_CALLS, READ_PHONE_STATE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedAnswerRoutesAndFinishes() {
        Splash_Activity splash = start();
        // One result stands against seven names and still routes, so the outcome here follows the
        // results array alone.
        splash.onRequestPermissionsResult(Splash_Activity.REQUEST_ID_MULTIPLE_PERMISSIONS, ALL,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertRoutedTo(MainActivity.class, splash);
    }

    @Test
    public void anyDeniedOrEmptyAnswerShowsToastAndStays() {
        // The cases are a single denial, an empty array, and a denial after a grant, so each entry
        // must be checked.
        for (int[] results : new int[][] {{PackageManager.PERMISSION_DENIED}, {},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}}) {
            // The latest toast carries over between loop passes, so it is cleared to stop one case
            // passing on the previous case's toast.
            ShadowToast.reset();
            Splash_Activity splash = start();
            splash.onRequestPermissionsResult(Splash_Activity.REQUEST_ID_MULTIPLE_PERMISSIONS, ALL, results);
            assertEquals("Please Allow All Permission To Continue..", ShadowToast.getTextOfLatestToast());
            assertStays(splash);
        }
    }

    @Test
    public void otherRequestCodeIsIgnored() {
        Splash_Activity splash = start();
        // With any other request code, a granted result must neither route nor show a toast.
        splash.onRequestPermissionsResult(100, ALL, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
        assertStays(splash);
    }
}
