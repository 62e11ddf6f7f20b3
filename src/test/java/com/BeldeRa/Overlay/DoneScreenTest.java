/*
 * Drives the screen shown after a picture is saved, under Robolectric, and checks what it displays
 * and which activities its buttons start. Each test first calls open(), which grants storage, sets
 * the network state, writes a 40x30 red picture named saved.png into the app's picture folder, and
 * launches SubActivity with the DoneFragment action and bundle. tap() then clicks a view and reads
 * the next started intent from the activity's shadow.
 */
package com.BeldeRa.Overlay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.Overlay.ui.DoneFragment;
import com.BeldeRa.Overlay.ui.MainActivity;
import com.BeldeRa.Overlay.ui.SubActivity;
import com.BeldeRa.Overlay.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DoneScreenTest {
    /**
     * Path of the picture written by the latest open() call, compared with the screen and checked
     * for deletion.
     */
    private String path;

    /** Saves a red picture and opens the Done screen on it as the app does, on a device online or not. */
    private SubActivity open(boolean online) throws Exception {
        Host.grantStorage();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state is set before the activity is launched, so it is already in place when
        // the screen is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        File file = new File(ImageUtility.getInstance().getFileDirectory(), "saved.png");
        Host.writePicture(file, 40, 30, Color.RED);
        path = file.getPath();
        Intent intent = new Intent(Host.app(), SubActivity.class).setAction(DoneFragment.class.getName())
                .putExtras(DoneFragment.getBundle(path));
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static Intent tap(SubActivity activity, int id) {
        Host.click(activity, id);
        // Returns null when the click started no activity, which the not-installed checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean shows(View view, String text) {
        // The text must match exactly, and isShown() also requires every ancestor to be visible.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheSavedPictureAndItsPath() throws Exception {
        SubActivity activity = open(true);
        ImageView image = activity.findViewById(R.id.imageView);
        // (20, 15) is the middle of the 40x30 picture.
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 15));
        assertEquals(path, ((TextView) activity.findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void shareSendsThePictureToAChooserWithoutAnInterstitial() throws Exception {
        SubActivity activity = open(true);
        Intent chooser = tap(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading the content URI back through the resolver shows that the shared file is the
        // saved red picture.
        assertEquals(Color.RED, BitmapFactory.decodeStream(
                activity.getContentResolver().openInputStream(uri)).getPixel(5, 5));
    }

    @Test
    public void sharesToEachAppOrSaysItIsNotInstalled() throws Exception {
        SubActivity activity = open(true);
        int[] ids = {R.id.sharewhatsapp, R.id.shareInsta, R.id.shareFacebook, R.id.shareTwitter};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        String[] names = {"WhatsApp", "Instagram", "Facebook", "Twitter"};
        View root = activity.getWindow().getDecorView();
        // The missing-app case must be checked before installPackage, because an installed package
        // stays installed for the rest of the test.
        for (int i = 0; i < ids.length; i++) {
            String message = activity.getString(R.string.share_app_not_installed, names[i]);
            // A missing app starts nothing and puts its message on screen.
            assertNull(tap(activity, ids[i]));
            assertTrue(message, shows(root, message));
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            shadowOf(activity.getPackageManager()).installPackage(info);
            Intent send = tap(activity, ids[i]);
            assertEquals(packages[i], send.getPackage());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
    }

    @Test
    public void homeOpensAFreshHomeBackAndDeleteLeave() throws Exception {
        SubActivity activity = open(true);
        Intent home = tap(activity, R.id.fabHome);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags so only CLEAR_TOP is checked, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tap(activity, R.id.fabBack);
        assertTrue(activity.isFinishing());

        // A fresh screen is opened because the first one is already finishing after back.
        activity = open(true);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Host.settle();
        // Deleting through the menu must remove the file from disk and close the screen.
        assertFalse(new File(path).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnlyOnline() throws Exception {
        assertEquals(View.VISIBLE, open(true).findViewById(R.id.adView).getVisibility());
        // Each open() starts its own activity, so the online and offline screens are checked
        // separately.
        assertEquals(View.GONE, open(false).findViewById(R.id.adView).getVisibility());
    }
}
