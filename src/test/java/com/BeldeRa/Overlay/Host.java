package com.BeldeRa.Overlay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.app.Activity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.BeldeRa.Overlay.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;

/** The device side of the tests: permissions, the media store with pictures, the launcher, the clock. */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static DeviceMediaStore mediaStore() {
        return Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Storage and camera granted, with the device's folders as on a phone: public folders inside the
     * external storage, and FileProvider's cached roots those of this run, not of an earlier test.
     * Background loads run at once, whatever the machine's load.
     */
    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Writes a w x h picture of one colour to the device's DCIM folder and adds it to the media store. */
    public static String addPicture(String name, int w, int h, int color) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        writePicture(file, w, h, color);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
        values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    public static void writePicture(File file, int w, int h, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the app as the launcher does: the launcher intent of the package, into MainActivity. */
    public static ActivityController<MainActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Lets the clock run on and the background work finish, so delayed posts, animations and tasks complete. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the activity that {@code caller} started for a result last (the crop step, a picker, a
     * sub screen): {@code actions} acts on it once it is up, then its result goes back to the caller.
     */
    public static <T extends Activity> T runStarted(Activity caller, Class<T> type, Consumer<T> actions) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        settle();
        actions.accept(activity);
        settle();
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        settle();
        return activity;
    }

    /** Starts the app with one w x h device picture, taps it in the grid and runs the crop: the edit screen opens. */
    public static MainActivity openEditScreen(int w, int h, int color) throws IOException {
        grantStorage();
        mediaStore();
        addPicture("photo", w, h, color);
        MainActivity activity = launch().get();
        RecyclerView grid = activity.findViewById(R.id.gallerylist);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame).performClick();
        runStarted(activity, UCropActivity.class, a -> { });
        return activity;
    }

    /** Taps the view with that id and lets the tap's animation and action run. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Picks the toolbar menu item with that id, once the toolbar has built its menu. */
    public static void menu(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    /** Draws a view as it shows on screen. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
