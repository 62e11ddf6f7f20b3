/*
 * Runs the home screen of MainActivity through Robolectric. It covers opening a picture from the
 * grid, the picker or the camera into the edit screen after cropping, listing and deleting saved
 * pictures, the privacy link, the back key and permission handling. Before each test, storage is
 * granted and a media store is set up through Host. Pictures are added through Host before launch
 * so the app lists them. Screens the app starts, such as the crop and picker screens, are run by
 * Host.runStarted, and answerPermissions plays back permission answers.
 */
package com.BeldeRa.Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.Overlay.model.Gallery;
import com.BeldeRa.Overlay.ui.DoneFragment;
import com.BeldeRa.Overlay.ui.EditFrag;
import com.BeldeRa.Overlay.ui.GalleryFragment;
import com.BeldeRa.Overlay.ui.HomeFrag;
import com.BeldeRa.Overlay.ui.MainActivity;
import com.BeldeRa.Overlay.ui.SubActivity;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.Example.gallery.ui.GalleryActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    @Before
    public void setUp() throws Exception {
        Host.grantStorage();
        Host.mediaStore();
    }

    /**
     * id 0 stands for the whole row; any other id finds that child. The row must be laid out, or
     * findViewHolderForAdapterPosition gives null.
     */
    private static View cell(RecyclerView grid, int pos, int id) {
        View item = grid.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** The edit screen is open once, over home, and shows a w x h picture of the colour. */
    private static void assertEditShows(MainActivity a, int w, int h, int color) {
        // One back stack entry means the edit screen sits over home exactly once.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName()).isVisible());
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(w + "x" + h, shown.getWidth() + "x" + shown.getHeight());
        assertEquals(color, shown.getPixel(w / 2, h / 2));
    }

    @Test
    public void tappedGridPictureIsCroppedIntoTheEditScreen() throws Exception {
        Host.addPicture("first", 40, 30, Color.RED);
        String second = Host.addPicture("second", 60, 20, Color.BLUE);
        MainActivity a = Host.launch().get();
        RecyclerView grid = a.findViewById(R.id.gallerylist);
        // The grid shows the newest picture first, so second, added last, is at position 0.
        assertEquals(second, cell(grid, 0, R.id.frame).getTag());

        cell(grid, 0, R.id.frame).performClick();
        // The crop screen runs with no changes, so the picture keeps its 60 by 20 size.
        Host.runStarted(a, UCropActivity.class, c -> { });
        assertEditShows(a, 60, 20, Color.BLUE);
    }

    @Test
    public void editButtonPicksADevicePictureAndCropsIt() throws Exception {
        Host.addPicture("first", 30, 50, Color.GREEN);
        Host.addPicture("second", 40, 30, Color.RED);
        MainActivity a = Host.launch().get();
        Host.click(a, R.id.btnEdit);
        Host.runStarted(a, GalleryActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rvPicker);
            assertEquals(2, list.getAdapter().getItemCount());
            for (int i = 0; i < 2; i++) {
                // Rows are matched by path rather than position, so the picker's order does not
                // matter.
                if (((String) cell(list, i, R.id.frame).getTag()).endsWith("first.png")) {
                    cell(list, i, R.id.frame).performClick();
                }
            }
        });
        Host.runStarted(a, UCropActivity.class, c -> { });
        assertEditShows(a, 30, 50, Color.GREEN);
    }

    @Test
    public void cameraPictureIsCroppedIntoTheEditScreen() throws Exception {
        MainActivity a = Host.launch().get();
        Host.click(a, R.id.btnCamera);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started with request code 202 and writes to MainActivity.imageUri.
        assertEquals(202, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MainActivity.imageUri, output);

        Bitmap photo = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        // The test plays the camera: it writes a 50 by 40 yellow PNG to the output Uri and returns
        // RESULT_OK with no data, so the app must read the picture from the Uri.
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Host.settle();
        Host.runStarted(a, UCropActivity.class, c -> { });
        assertEditShows(a, 50, 40, Color.YELLOW);
    }

    @Test
    public void folderListsSavedPicturesOpensSelectsAndDeletes() throws Exception {
        File dir = ImageUtility.getInstance().getFileDirectory();
        File old = new File(dir, "old.png"), mid = new File(dir, "mid.png"), neu = new File(dir, "new.png");
        // t is raised before each setLastModified: mid gets t + 1000, neu t + 2000 and old t +
        // 2000 - 5000 = t - 3000. Newest first is therefore neu, mid, old.
        long t = 1_600_000_000_000L;
        for (File f : new File[]{mid, neu, old}) {
            Host.writePicture(f, 20, 20, Color.CYAN);
            f.setLastModified(t += f == old ? -5000 : 1000);
        }
        // A media store row for mid lets the delete be checked against the store too.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, mid.getPath());
        Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        MainActivity a = Host.launch().get();
        Host.click(a, R.id.btnFolder);
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) Host.settle(); // listed on a thread of its own
        assertEquals(neu + "," + mid + "," + old, paths(grid));

        // Tapping a row starts SubActivity with DoneFragment's name as action, and that screen
        // shows the file's path.
        cell(grid, 0, 0).performClick();
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getAction());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, done).setup().get();
        assertEquals(neu.getPath(), ((TextView) sub.findViewById(R.id.tvPath)).getText().toString());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // A long click selects mid and shows the delete action. Confirming removes the file, its
        // media store row and its grid row, and hides the action again.
        cell(grid, 1, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        shadowOf(a).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(mid.exists());
        assertEquals(neu + "," + old, paths(grid));
        assertEquals(0, Host.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
        assertFalse(toolbar.getMenu().findItem(R.id.action_delete).isVisible());

        // With a row selected, the first back only clears the selection and stays on the folder
        // screen. The second back goes home without deleting anything.
        cell(grid, 0, 0).performLongClick();
        Host.settle();
        a.onBackPressed();
        Host.settle();
        assertFalse(toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        assertEquals(View.GONE, cell(grid, 0, R.id.vGallerySelected).getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName()).isVisible());
        a.onBackPressed();
        Host.settle();
        assertTrue(neu.exists());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()).isVisible());
    }

    private static String paths(RecyclerView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each row's tag is its Gallery entry.
            s.append(i > 0 ? "," : "").append(((Gallery) cell(grid, i, 0).getTag()).getImgPath());
        }
        return s.toString();
    }

    @Test
    public void privacyLinkOpensTheWebPageAndBackTwiceExits() {
        MainActivity a = Host.launch().get();
        Host.click(a, R.id.tvPrivacyPolicy);
        // With nothing able to open the page, the click starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy/"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        // A browser entry is registered for the exact view intent, after which the click starts a
        // matching intent.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, info);
        Host.click(a, R.id.tvPrivacyPolicy);
        Intent started = shadowOf(a).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories, but not extras.
        assertTrue(web.filterEquals(started));

        a.onBackPressed();
        // The first back shows the press-again toast. After 2500 ms that window has run out, so
        // the next back does not finish, and a third back 1500 ms later does.
        assertEquals(a.getString(R.string.pressBackAgainToExit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** The system's permission dialog answers the app's last request with the permissions as now granted. */
    private static void answerPermissions(MainActivity a) {
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // The prefix under which the platform's permission request carries its names and results.
        String key = "android.content.pm.extra.REQUEST_PERMISSIONS_";
        String[] names = ask.intent.getStringArrayExtra(key + "NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each result is the permission's current state, so the app sees whatever the test has
            // granted so far.
            results[i] = a.checkSelfPermission(names[i]);
        }
        // RESULT_OK with the names and results plays back the dialog's answer; settling lets the
        // app act on it.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra(key + "NAMES", names).putExtra(key + "RESULTS", results));
        Host.settle();
    }

    @Test
    public void refusedPermissionsHoldTheActionUntilGranted() throws Exception {
        // All three are denied at launch, so the grid gets no adapter.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Host.addPicture("first", 40, 30, Color.RED);
        ActivityController<MainActivity> app = Host.launch();
        MainActivity a = app.get();
        RecyclerView grid = a.findViewById(R.id.gallerylist);
        assertNull(grid.getAdapter());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting storage and answering the pending request makes the grid list the one picture.
        answerPermissions(a);
        assertEquals(1, grid.getAdapter().getItemCount());

        Host.click(a, R.id.btnCamera);
        // The camera is still refused, so the answer starts nothing. After Host.grantStorage, a
        // pause and resume lets the held camera request go out with request code 202.
        answerPermissions(a);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        Host.grantStorage();
        app.pause().resume();
        assertEquals(202, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
