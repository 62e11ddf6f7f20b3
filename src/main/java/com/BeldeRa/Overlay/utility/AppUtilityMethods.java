/*
 * Starts sharing of a saved picture file, and handles keyboard and sizing chores for activities.
 * Both share paths build the same ACTION_SEND intent from a FileProvider content URI. The general
 * share wraps that intent in a chooser, while the per-app methods first check that the app's
 * package is installed and then aim the intent at it. One shared instance is made lazily by
 * getInstance().
 */
package com.BeldeRa.Overlay.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.BeldeRa.Overlay.R;

import java.io.File;

/**
 * Sharing of saved pictures, the soft keyboard and unit conversion.
 */
public class AppUtilityMethods {
    /**
     * Made on the first getInstance() call and returned on every later one; the object holds no
     * other state.
     */
    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null) instance = new AppUtilityMethods();
        return instance;
    }

    /**
     * Offers the picture to every app that takes images, through the app chooser.
     */
    public void shareImage(Activity activity, String path, View view) {
        Intent intent = getShareIntent(activity, path);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_image)));
    }

    public void shareImageOnWhatsApp(Activity activity, String path, View view) {
        // The per-app methods differ only in the package they target and the name shown when that
        // package is missing.
        shareImageOnApp(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    public void shareImageOnInstagram(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareImageOnFacebook(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareImageOnTwitter(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.twitter.android", "Twitter");
    }

    /**
     * Sends the picture straight to one app, or says on the view that the app is not installed.
     */
    private void shareImageOnApp(Activity activity, String path, View view, String packageName, String appName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the
            // lookup serves as an installed check; the returned info itself is not needed.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(view, activity.getString(R.string.share_app_not_installed, appName), Snackbar.LENGTH_LONG).show();
            // Returning here means no intent is started, so no activity launch happens at all when
            // the app is missing.
            return;
        }
        Intent intent = getShareIntent(activity, path);
        // Setting the package sends the intent straight to that app instead of letting the user
        // choose.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    private Intent getShareIntent(Activity activity, String path) {
        // The authority must match the provider declared for this package with the .fileProvider
        // suffix, and the file must lie under that provider's configured paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app open the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void showKeyboard(Activity activity, final View view) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        // Posted, so a view in a dialog shown just now has its window when the keyboard is asked.
        view.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard of the window the given view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public int dipToPixels(Context context, float dp) {
        // Converts by the screen density and rounds to the nearest pixel: 16 dp at density 2.0
        // gives 32, and 10 dp at 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
