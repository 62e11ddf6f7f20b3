/*
 * Checks, through pixel colours, how the edit screen's overlay, sticker and blend layers are
 * previewed, recoloured or faded, and then committed or dropped. Each test opens the edit screen
 * on a single-colour picture through Host and drives it with clicks, seek bar changes and
 * synthetic touches. onScreen() reads the middle pixel of the drawn layer stack, while shown()
 * reads the middle of the bitmap the main ImageView holds. Comparing the two separates a layer
 * still on top from pixels already committed.
 */
package com.BeldeRa.Overlay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.BeldeRa.Overlay.ui.MainActivity;
import com.Example.gallery.ui.GalleryActivity;
import com.flask.colorpicker.ColorPickerView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditLayersTest {
    /**
     * The edit screen under test, set at the start of each test and used by every helper.
     */
    private MainActivity a;

    @Test
    public void overlayIsTintedWhiteRecolouredFadedAndCommitted() throws Exception {
        a = Host.openEditScreen(200, 100, Color.BLUE);
        Host.click(a, R.id.overlay);
        pick(0, 1); // overlay/birthday/square.png, green in the file
        // The overlay is drawn white at first, whatever colour its file holds.
        assertEquals(Color.WHITE, onScreen());
        doubleTap();
        assertTrue(a.findViewById(R.id.stickercolorlayout).isShown());
        tapButton(R.id.stickercolorrecycle, 1);
        assertEquals(a.getResources().getColor(R.color.pal_red), onScreen());
        Host.click(a, R.id.stickercolorpicker);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        float cell = wheel.getWidth() / 13f; // density 12: a grey column and 12 hues
        touch(wheel, 5.5f * cell, 3.5f * cell, 1); // hue 120, full
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(Color.GREEN, onScreen());
        seek(R.id.opacityseek, 0);
        // Opacity 0 hides the overlay, so the blue base shows through.
        assertEquals(Color.BLUE, onScreen());
        Host.click(a, R.id.overlaycancel);
        // Cancel restores the state from before the panel opened: white and fully visible.
        assertEquals(Color.WHITE, onScreen());
        doubleTap();
        seek(R.id.opacityseek, 128);
        Host.click(a, R.id.overlaydone);
        done();
        // Green at 128/255 over blue: red 0, green 255*128/255 = 128, blue 255*127/255 = 127,
        // within near()'s tolerance.
        near(Color.rgb(0, 128, 127), shown());
    }

    @Test
    public void stickerKeepsItsColoursFadesAndIsCommitted() throws Exception {
        a = Host.openEditScreen(200, 100, Color.BLUE);
        Host.click(a, R.id.stickers);
        pick(0, 0); // stickers/ahoy/circle.png
        int own = Color.rgb(45, 229, 75);
        assertEquals(own, onScreen());
        doubleTap();
        assertTrue(a.findViewById(R.id.stickeropacity).isShown());
        seek(R.id.stickeralphaseek, 0);
        assertEquals(Color.BLUE, onScreen());
        Host.click(a, R.id.stickeralphacancel);
        assertEquals(own, onScreen());
        doubleTap();
        seek(R.id.stickeralphaseek, 128);
        Host.click(a, R.id.stickeralphadone);
        done();
        // Sticker colour (45, 229, 75) at 128/255 over blue (0, 0, 255): 45*0.502 ≈ 23, 229*0.502
        // ≈ 115, 75*0.502 + 255*0.498 ≈ 165.
        near(Color.rgb(23, 115, 165), shown());
    }

    @Test
    public void blendPreviewsModesAndDevicePictureAndCommits() throws Exception {
        a = Host.openEditScreen(200, 100, Color.rgb(200, 100, 50));
        Host.click(a, R.id.blend);
        tapItem(R.id.blendrecycle, 0); // blend images/circle.png, cyan (26, 210, 210) in the middle
        int overlay = shown();
        Host.click(a, R.id.blendmultiply);
        int multiply = shown();
        // Multiply of the base (200, 100, 50) by the cyan middle: 200*26/255 ≈ 20, 100*210/255 ≈
        // 82, 50*210/255 ≈ 41.
        near(Color.rgb(20, 82, 41), multiply);
        Host.click(a, R.id.blendscreen);
        assertNotEquals(multiply, shown());
        assertNotEquals(overlay, shown());
        Host.click(a, R.id.blendmultiply);
        // Picking multiply again gives the same preview, so each mode is computed from the same
        // base and does not stack on the previous preview.
        assertEquals(multiply, shown());
        // The first back returns to the blend list with the preview kept; the second leaves
        // blending and shows the untouched base.
        a.onBackPressed();
        assertTrue(a.findViewById(R.id.blendrecyclemain).isShown());
        assertEquals(multiply, shown());
        a.onBackPressed();
        assertEquals(Color.rgb(200, 100, 50), shown());
        Host.click(a, R.id.blend);
        String photo = Host.addPicture("device", 30, 30, Color.rgb(128, 255, 0));
        pickDevicePicture(photo, false);
        Host.runStarted(a, UCropActivity.class, c -> { });
        // Matches multiply of the picked (128, 255, 0) picture over the base: 200*128/255 ≈ 100,
        // 100*255/255 = 100, 50*0 = 0.
        near(Color.rgb(100, 100, 0), shown());
        done();
        Host.click(a, R.id.blend);
        a.onBackPressed(); // drops a preview, not what is committed
        near(Color.rgb(100, 100, 0), shown());
    }

    @Test
    public void backAndTouchCloseLayerPanelsKeepingOnlyWhatIsDone() throws Exception {
        a = Host.openEditScreen(200, 100, Color.BLUE);
        Host.click(a, R.id.overlay);
        pick(0, 1);
        doubleTap();
        tapButton(R.id.stickercolorrecycle, 1);
        seek(R.id.opacityseek, 0);
        a.onBackPressed(); // the overlay goes back to white at the opacity it had
        assertTrue(a.findViewById(R.id.stickersrecycle).isShown());
        assertEquals(Color.WHITE, onScreen());
        doubleTap();
        tapButton(R.id.stickercolorrecycle, 1);
        touch(a.findViewById(R.id.stickerView), 5, 5, 0); // a touch beside it closes the panel, keeping the colour
        assertTrue(a.findViewById(R.id.stickersrecycle).isShown());
        assertFalse(a.findViewById(R.id.stickercolorlayout).isShown());
        assertEquals(a.getResources().getColor(R.color.pal_red), onScreen());
        a.onBackPressed(); // out of the list: the overlay not done is dropped
        assertTrue(a.findViewById(R.id.bottomlayout1).isShown());
        assertEquals(Color.BLUE, onScreen());
        Host.click(a, R.id.stickers);
        pick(0, 0);
        doubleTap();
        seek(R.id.stickeralphaseek, 0);
        a.onBackPressed(); // a sticker keeps its own colours
        assertEquals(Color.rgb(45, 229, 75), onScreen());
    }

    @Test
    public void blendStartsFromTheCommittedPictureAndOutlivesAPickerOrCropThatFails() throws Exception {
        int base = Color.rgb(200, 100, 50);
        a = Host.openEditScreen(200, 100, base);
        Host.click(a, R.id.blend);
        tapItem(R.id.blendrecycle, 0);
        Host.click(a, R.id.blendmultiply);
        int preview = shown();
        a.onBackPressed();
        pickDevicePicture(null, false); // picker left without a picture: no crop
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        pickDevicePicture(Host.addPicture("device", 30, 30, Color.GREEN), true); // gone before the crop reads it
        Host.runStarted(a, UCropActivity.class, c -> { });
        // The crop fails on the deleted file and leaves the earlier multiply preview in place.
        assertEquals(preview, shown());
        assertTrue(a.findViewById(R.id.blendrecyclemain).isShown());
        tapItem(R.id.blendrecycle, 1); // triangle.png, white in the middle: multiply again, over the picture itself
        // Multiplying by white keeps each channel, so the committed base comes back, not the
        // earlier preview.
        near(base, shown());
    }

    /**
     * Opens the device picker from the blend panel and taps the grid frame whose tag equals photo.
     * A null photo matches no frame, and lost deletes the file once it has been tapped.
     */
    private void pickDevicePicture(String photo, boolean lost) {
        Host.click(a, R.id.addphoto);
        Host.runStarted(a, GalleryActivity.class, g -> {
            RecyclerView grid = g.findViewById(R.id.rvPicker);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View frame = grid.getChildAt(i).findViewById(R.id.frame);
                if (frame.getTag().equals(photo)) frame.performClick();
            }
            if (lost) new File(photo).delete();
        });
    }

    /** The middle of the picture with its layers, as the screen shows it. */
    private int onScreen() {
        Bitmap b = Host.draw(a.findViewById(R.id.flMain));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The middle of the picture the main ImageView holds: the blend preview, or the committed picture. */
    private int shown() {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Clicks the child view with id button inside the list item, not the item itself.
     */
    private void tapButton(int list, int position) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.button).performClick();
        Host.settle();
    }

    private void tapItem(int list, int position) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    /** Category, then the asset in its grid. */
    private void pick(int category, int asset) {
        // The category tap opens a dialog whose fonts list holds that category's assets, picked by
        // adapter position.
        tapButton(R.id.stickersrecycle, category);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.fonts)).findViewHolderForAdapterPosition(asset).itemView.performClick();
        Host.settle();
    }

    private void seek(int id, int value) {
        ((SeekBar) a.findViewById(id)).setProgress(value);
    }

    private void doubleTap() {
        View v = a.findViewById(R.id.stickerView);
        // Four touches at the view's centre, down, up, down, up, make one double tap.
        for (int t = 0; t < 4; t++) touch(v, v.getWidth() / 2f, v.getHeight() / 2f, t);
        Host.settle();
    }

    private static void touch(View v, float x, float y, int step) {
        long now = SystemClock.uptimeMillis();
        // Event time grows by 40 ms per step, so a double tap spans 120 ms. Even steps press and
        // odd steps release; the down time is the current uptime and the meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 40, step % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0));
    }

    private void done() {
        // Runs the work queued by the earlier steps before the done action is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clickMenuItem(R.id.action_done);
        Host.settle();
    }

    private static View find(View v, Class<?> type) {
        // Depth-first search that returns the first view of the given type, or null.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void near(int expected, int actual) {
        // Compares the four bytes of the colour (blue, green, red, then alpha), each within 3, and
        // reports the actual colour in hex on failure.
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(Integer.toHexString(actual), expected >>> shift & 0xff, actual >>> shift & 0xff, 3);
    }
}
