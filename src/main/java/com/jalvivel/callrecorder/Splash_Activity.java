/*
 * Launch screen that holds the user back until seven runtime permissions are granted, then opens
 * either the PIN lock screen or the main screen. The choice depends on the "LOCK" boolean in the
 * default shared preferences. onCreate checks the permissions and asks for any that are missing in
 * one request. onRequestPermissionsResult repeats the same routing once every result is a grant.
 * Otherwise it shows a toast and the splash stays open.
 */
package com.jalvivel.callrecorder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jalvivel.callrecorder.pojo_classes.Contacts;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.PROCESS_OUTGOING_CALLS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Splash_Activity extends Activity {
    ArrayList<Contacts> phoneContacts =  new ArrayList<>();
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Request code passed by checkAndRequestPermissions and matched by the case label in
     * onRequestPermissionsResult, so both must use this constant.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Defaults to false, so when the preference has never been written the user goes straight
        // to MainActivity.
        boolean isLocked = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("LOCK", false);


        // Navigation happens here only when all seven permissions are granted; otherwise the
        // missing ones are requested and onRequestPermissionsResult moves on.
        if (checkAndRequestPermissions()){
            if(isLocked){
                // if pin Lock enable start NewPinLock Activity.
                Intent _intent = new Intent(getApplicationContext(),NewPinLock.class);
                startActivity(_intent);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not land here again.
                finish();

            }else {
                Intent _intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(_intent);
                finish();
            }
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only this one request code is handled; a result with any other code is ignored.
        switch (requestCode) {

            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // An empty grantResults array, which the platform delivers when a request is
                // interrupted, or any denied permission leads to the toast branch.
                boolean allGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    // Folds every result into one flag, for example GRANTED, DENIED gives true,
                    // then true, then false, so a single denial is enough to block entry.
                    allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    // Same routing as in onCreate; the two branches have to stay in step when
                    // either is changed.
                    boolean isLocked = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("LOCK", false);
                    if(isLocked){
                        // if pin Lock enable start NewPinLock Activity.
                        Intent _intent = new Intent(getApplicationContext(),NewPinLock.class);
                        startActivity(_intent);
                        finish();

                    }else {
                        Intent _intent = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(_intent);
                        finish();
                    }

                } else {
                    // No new request is made here, so the screen stays as it is until onCreate
                    // runs again and asks for what is still missing.
                    Toast.makeText(this, "Please Allow All Permission To Continue..", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }


    /**
     * Returns true only when all seven permissions are granted; otherwise requests the missing
     * ones with REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    private boolean checkAndRequestPermissions() {
        int recordaudio = ContextCompat.checkSelfPermission(this, RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        listPermissionsNeeded.clear();

        int storage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int call=ContextCompat.checkSelfPermission(this,CALL_PHONE);
        int read_phonestate=ContextCompat.checkSelfPermission(this,READ_PHONE_STATE);
        int process_outgoing_call=ContextCompat.checkSelfPermission(this,PROCESS_OUTGOING_CALLS);
        int modify_audio_setting=ContextCompat.checkSelfPermission(this,MODIFY_AUDIO_SETTINGS);
        int read_contacts=ContextCompat.checkSelfPermission(this,READ_CONTACTS);
        // The order of these checks sets the order of the requested array, and grantResults comes
        // back in that order, though the handler only looks at whether every entry is a grant.
        if (read_contacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_CONTACTS);
        }


        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }

        if (modify_audio_setting != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(MODIFY_AUDIO_SETTINGS);
        }
        if (process_outgoing_call != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(PROCESS_OUTGOING_CALLS);
        }
        if (read_phonestate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_PHONE_STATE);
        }

        if (call != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(CALL_PHONE);
        }

        if (recordaudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(RECORD_AUDIO);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous; for example, if only CALL_PHONE and RECORD_AUDIO are
            // missing, the array is {CALL_PHONE, RECORD_AUDIO} and the answers arrive later in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
           // Returning false stops onCreate from navigating before the user has answered.
           return false;
        }
        return true;
    }
}
