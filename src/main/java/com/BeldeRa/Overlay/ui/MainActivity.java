/*
 * Hosts the app's fragments and runs four actions named by string: GALLERY, CAMERA, PIP and
 * COLLAGE. A caller passes the action to checkPermission, which stores it in pendingAction and
 * either runs it at once or asks for the missing permissions; the grant callback and onResume
 * re-check and run it. Results of the camera, the picker and the other activities started here go
 * to whichever of EditFrag or HomeFrag is shown, and back presses go to the shown fragment before
 * the activity's own handling.
 */
package com.BeldeRa.Overlay.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.utility.AnimUtils;
import com.Example.gallery.ui.GalleryActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher. Starts on HomeFrag, asks for the runtime permissions an action needs before it
 * runs it, and hands each activity result it receives to the one fragment that handles it.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code for requestPermissions; the result handler never compares it.
     */
    private static final int PERMISSION_REQUEST = 301;
    /**
     * Where the camera writes its picture; HomeFrag and EditFrag crop from it for request 202.
     */
    public static Uri imageUri;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Looked up by hand in onCreate rather than bound.
     */
    AdView adView;
    /**
     * The action waiting for its permissions; it runs once they are granted.
     */
    private String pendingAction;

    /**
     * The Calligraphy wrapper has to be installed here, before onCreate inflates any view, for its
     * fonts to apply.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView; binding earlier finds no toolbar and throws.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        adView = (AdView) findViewById(R.id.adView);
        // The emulator is registered as a test device, so it receives test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        // The ad is requested either way; only its visibility follows checkInternet's result.
        showAdView();
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.material_gray));
        animUtils = AnimUtils.getInstance();
        // On recreation the fragment manager restores the shown fragments itself, so HomeFrag is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            replaceFragment(HomeFrag.class.getName(), null, null);
        }
    }

    public void showAdView() {
        showAdView(checkInternet());
    }

    /**
     * false uses GONE, so the banner takes no space in the layout.
     */
    public void showAdView(boolean check) {
        adView.setVisibility(check ? View.VISIBLE : View.GONE);
    }

    /**
     * The action is recorded before the check so a later grant can run it. Example:
     * checkPermission("CAMERA") with storage granted but camera denied requests only CAMERA; once
     * it is granted, startCamera runs.
     */
    public void checkPermission(String action) {
        pendingAction = action;
        ArrayList<String> missing = missingPermissions(action);
        if (missing.isEmpty()) {
            runPendingAction();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    /**
     * Storage read and write are wanted for every action, and CAMERA only for the camera action.
     * Only those not yet granted are returned, so an empty list means the action may run.
     */
    private ArrayList<String> missingPermissions(String action) {
        ArrayList<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ("CAMERA".equals(action)) {
            wanted.add(Manifest.permission.CAMERA);
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * A refused action stays pending; any later permission result or return to this screen runs it
     * once its permissions are all granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pendingAction != null && missingPermissions(pendingAction).isEmpty()) {
            runPendingAction();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingAction != null && missingPermissions(pendingAction).isEmpty()) {
            runPendingAction();
        }
    }

    private void runPendingAction() {
        // Cleared before running, so a resume or permission result arriving meanwhile does not
        // start the action again. An action matching no case is dropped without effect.
        String action = pendingAction;
        pendingAction = null;
        switch (action) {
            case "GALLERY":
                // GALLERY does something only when HomeFrag is the shown fragment.
                HomeFrag homeFrag = shownFragment(HomeFrag.class);
                if (homeFrag != null) {
                    homeFrag.loadImage();
                }
                break;
            case "CAMERA":
                startCamera();
                break;
            case "PIP":
                Intent intent = new Intent(this, GalleryActivity.class);
                // Asks the picker for exactly one image; its result returns through
                // onActivityResult with request code 501.
                intent.putExtra("is_multi_select", false);
                intent.putExtra("exact_select_images", 1);
                intent.putExtra("max_select_images", 1);
                startActivityForResult(intent, 501);
                break;
            case "COLLAGE":
                replaceFragment(GalleryFragment.class.getName(), HomeFrag.class.getName(), null);
                break;
        }
    }

    private void startCamera() {
        // Falls back to the internal cache when getExternalCacheDir returns null.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A millisecond timestamp gives each shot its own file name.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        // Set before launch and static, so the later crop can read it from another instance.
        // FileProvider needs a provider declared with this authority whose paths cover the chosen
        // directory, or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the camera app access to this one URI so it can write the picture there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, 202);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_camera_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a fragment started itself come back with its index in the high bits, and super
     * hands them to that fragment. The rest (camera, picker, crop, the editor screens) were
     * started from this activity and go to EditFrag when it is shown, else to HomeFrag, once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request 202 started here has no high bits set and goes on below; a request a
        // fragment started arrives with its index in the high bits, such as 0x000100CA, and super
        // has already delivered it.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        EditFrag editFrag = shownFragment(EditFrag.class);
        HomeFrag homeFrag = shownFragment(HomeFrag.class);
        // Only one fragment gets each result, and EditFrag is asked first.
        if (editFrag != null) {
            editFrag.onActivityResult(requestCode, resultCode, data);
        } else if (homeFrag != null) {
            homeFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        HomeFrag homeFrag = shownFragment(HomeFrag.class);
        EditFrag editFrag = shownFragment(EditFrag.class);
        GalleryFragment galleryFragment = shownFragment(GalleryFragment.class);
        // Checked in the order HomeFrag, EditFrag, GalleryFragment; the activity's own back
        // handling runs only when none of them is shown, so on those screens leaving is up to the
        // fragment's onBackPressed.
        if (homeFrag != null) {
            homeFrag.onBackPressed();
        } else if (editFrag != null) {
            editFrag.onBackPressed();
        } else if (galleryFragment != null) {
            galleryFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
