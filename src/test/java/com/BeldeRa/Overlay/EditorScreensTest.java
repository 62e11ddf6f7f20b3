/*
 * Opens the Adjust, Filter and Mask editors from a picture on the edit screen, drives each
 * SubActivity through Robolectric, and checks the filter config, touch handling and the result
 * each returns. open taps a button on MainActivity and builds the started SubActivity from the
 * captured intent. It then runs the test's actions, hands the result back to MainActivity and
 * destroys the screen. start does only the first part, for tests that drive the lifecycle
 * themselves. assertNewStep checks a saved result against the picture the edit screen shows, and
 * assertCancelled checks a cancelled one.
 */
package com.BeldeRa.Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BeldeRa.Overlay.gpuImagePlusHelper.EffectsHelper;
import com.BeldeRa.Overlay.model.Helper;
import com.BeldeRa.Overlay.ui.EditFrag;
import com.BeldeRa.Overlay.ui.MainActivity;
import com.BeldeRa.Overlay.ui.SubActivity;
import com.vashisthg.startpointseekbar.StartPointSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.util.function.Consumer;

/** The Adjust, Filter and Mask screens the edit screen opens, and the picture each hands back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreensTest {
    /**
     * Asset folder names under frames, paired by index with FRAME_IDS, the buttons that open them.
     * The two arrays must keep the same length and order.
     */
    private static final String[] FRAMES = {"mask", "border", "frame", "lines", "numbers", "shapes"};
    private static final int[] FRAME_IDS = {R.id.mask, R.id.border, R.id.frame, R.id.lines, R.id.numbers, R.id.shapes};

    @Test
    public void adjustTabsSetTheBarAndTheChainAndDoneAddsAStep() throws Exception {
        MainActivity main = Host.openEditScreen(60, 40, Color.RED);
        SubActivity sub = open(main, R.id.adjust, s -> {
            TabLayout tabs = s.findViewById(R.id.tlBottomLayout);
            ImageGLSurfaceView gl = s.findViewById(R.id.ivMain);
            StartPointSeekBar bar = s.findViewById(R.id.sbValue);
            // The first config gets no tab: there is one tab fewer than there are configs, and tab
            // k is named after config k + 1.
            assertEquals(EffectsHelper.effectConfigs.length - 1, tabs.getTabCount());
            for (int k = 0; k < tabs.getTabCount(); k++) {
                TextView name = tabs.getTabAt(k).getCustomView().findViewById(R.id.tvTab);
                assertEquals(EffectsHelper.effectConfigs[k + 1].name, name.getText().toString());
            }
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick(); // Contrast: 0.1 to 3, 1 by default
            assertEquals(1f, bar.getProgress(), 0);
            // Tapping at the bar's full width drives contrast to its top value.
            tap(bar, bar.getWidth());
            assertTrue(gl.getFilterConfig().contains("@adjust contrast 3.000 "));
            View compare = s.findViewById(R.id.ivCompare);
            // Holding compare shows the picture with an empty config, and releasing it restores
            // the chain.
            compare.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
            assertEquals("", gl.getFilterConfig());
            compare.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            assertTrue(gl.getFilterConfig().contains("@adjust contrast 3.000 "));
            // Reset returns contrast to its default of 1.
            s.findViewById(R.id.ivReset).performClick();
            assertEquals(1f, bar.getProgress(), 0);
            assertTrue(gl.getFilterConfig().contains("@adjust contrast 1.000 "));
            // Tapping at x 0 gives the lowest value, 0.1.
            tap(bar, 0);
            assertTrue(gl.getFilterConfig().contains("@adjust contrast 0.100 "));
            Host.menu(s, R.id.action_done);
        });
        assertNewStep(main, sub, 60, 40);
    }

    @Test
    public void filterTapAppliesItsConfigAndDoneKeepsTheShape() throws Exception {
        MainActivity main = Host.openEditScreen(80, 40, Color.RED);
        SubActivity sub = open(main, R.id.filter, s -> {
            RecyclerView list = s.findViewById(R.id.rvFilters);
            ImageGLSurfaceView gl = s.findViewById(R.id.ivMain);
            assertEquals(EffectsHelper.effects.length, list.getAdapter().getItemCount());
            // Position 3 is tapped directly; the filter list holds one row for each entry in
            // effects.
            list.findViewHolderForAdapterPosition(3).itemView.performClick();
            assertEquals(EffectsHelper.effects[3].getConfig(), gl.getFilterConfig());
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the tapped row shows its done mark.
            assertTrue(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.done).isShown());
            ((SeekBar) s.findViewById(R.id.intensity)).setProgress(40);
            assertEquals(0.4f, gl.getFilterIntensity(), 1e-6);
            View compare = s.findViewById(R.id.ivCompare);
            compare.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
            assertEquals("", gl.getFilterConfig());
            compare.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            assertEquals(EffectsHelper.effects[3].getConfig(), gl.getFilterConfig());
            // Compare must restore both the config and the intensity.
            assertEquals(0.4f, gl.getFilterIntensity(), 1e-6);
            Host.menu(s, R.id.action_done);
        });
        assertNewStep(main, sub, 80, 40);
    }

    @Test
    public void maskTintsTheFrameMovesThePhotoAndDoneSavesItAsShown() throws Exception {
        MainActivity main = Host.openEditScreen(60, 40, Color.RED);
        // Counts the asset files in each frame folder before the screen opens, so each grid can be
        // checked.
        final int[] assets = new int[FRAMES.length];
        for (int k = 0; k < FRAMES.length; k++) {
            assets[k] = main.getAssets().list("frames/" + FRAMES[k]).length;
        }
        // A one-element array lets the lambda hand out the picture drawn just before done.
        final Bitmap[] seen = new Bitmap[1];
        SubActivity sub = open(main, R.id.blur, s -> {
            RecyclerView grid = null;
            for (int k = 0; k < FRAMES.length; k++) {
                // Each button opens a new dialog, so after the loop grid holds the last one, the
                // shapes grid.
                s.findViewById(FRAME_IDS[k]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                grid = ShadowDialog.getLatestDialog().findViewById(R.id.fonts);
                assertEquals(assets[k], grid.getAdapter().getItemCount());
            }
            grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // a solid shape: its middle is opaque
            // Picking a frame swaps the bottom bar for the colour controls.
            assertTrue(s.findViewById(R.id.textcolorlayout).isShown());
            assertFalse(s.findViewById(R.id.bottomlayout1).isShown());
            ImageView frame = s.findViewById(R.id.stickerView);
            assertEquals(Color.BLACK, middle(frame));
            RecyclerView palette = s.findViewById(R.id.textcolorreccyle);
            shadowOf(Looper.getMainLooper()).idle();
            // The palette row at position 2 tints the frame with Helper.color[2].
            palette.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button).performClick();
            assertEquals(ContextCompat.getColor(s, Helper.color[2]), middle(frame));
            s.findViewById(R.id.textcolorpicker).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(picker).getView().dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1)); // the white cell
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Color.WHITE, middle(frame));
            ((SeekBar) s.findViewById(R.id.opacityseek)).setProgress(128);
            assertEquals(128, frame.getImageAlpha());
            View photo = s.findViewById(R.id.imageView);
            // A one-finger drag of 30 pixels from x 0 moves the photo by exactly 30.
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 0));
            assertEquals(30f, photo.getTranslationX(), 0);
            // 1 << 8 puts pointer index 1 into the action, so a second finger goes down at x 130,
            // 100 pixels from the first. Moving it to 230 doubles the spread.
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 30, 0, 130, 0));
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 0, 230, 0));
            assertEquals(2.8f, photo.getScaleX(), 1e-4); // 1.4 as laid out, then twice the spread
            seen[0] = Host.draw(s.findViewById(R.id.flMain));
            Host.menu(s, R.id.action_done);
        });
        // The new step must have the size of the drawn flMain, not the original 60 by 40.
        Bitmap now = assertNewStep(main, sub, seen[0].getWidth(), seen[0].getHeight());
        // x is used for both coordinates, so the sample is taken at (w/2, w/2). Red and green may
        // differ by less than 12 in total between the drawn and the saved picture.
        int x = now.getWidth() / 2, a = seen[0].getPixel(x, x), b = now.getPixel(x, x);
        assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) < 12);
        // After the undo inside assertNewStep, the original 60-pixel-wide picture is shown again.
        assertEquals(60, shown(main).getWidth()); // undone
    }

    @Test
    public void backCancelsEachScreenAndAdjustStartsAgainFromDefaults() throws Exception {
        MainActivity main = Host.openEditScreen(60, 40, Color.RED);
        // Every cancelled screen must leave this very bitmap in place, unrecycled.
        Bitmap before = shown(main);
        assertCancelled(open(main, R.id.adjust, s -> {
            StartPointSeekBar bar = s.findViewById(R.id.sbValue);
            // The bar is moved before back so that the next opening shows whether the change
            // carried over.
            tap(bar, bar.getWidth());
            s.onBackPressed();
        }));
        assertCancelled(open(main, R.id.adjust, s -> {
            ImageGLSurfaceView gl = s.findViewById(R.id.ivMain);
            // Reopened, Adjust starts on brightness at 0, not on the earlier contrast value.
            assertTrue(gl.getFilterConfig().startsWith("@adjust brightness 0.000 "));
            assertEquals(0f, ((StartPointSeekBar) s.findViewById(R.id.sbValue)).getProgress(), 0);
            s.onBackPressed();
        }));
        assertCancelled(open(main, R.id.filter, s -> {
            ((RecyclerView) s.findViewById(R.id.rvFilters)).findViewHolderForAdapterPosition(3).itemView.performClick();
            s.onBackPressed();
        }));
        assertCancelled(open(main, R.id.mask, s -> {
            // For Mask, the first back only closes the colour controls and keeps the screen; the
            // second back finishes it.
            s.findViewById(R.id.border).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.fonts);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            s.onBackPressed();
            assertTrue(s.findViewById(R.id.bottomlayout1).isShown());
            assertFalse(s.findViewById(R.id.textcolorlayout).isShown());
            assertFalse(s.isFinishing());
            s.onBackPressed();
        }));
        // assertSame checks that it is the same object, not just equal pixels.
        assertSame(before, shown(main));
        assertFalse(before.isRecycled());
    }

    @Test
    public void adjustAndFilterClosedWithinHalfASecondOfOpeningCancelQuietly() throws Exception {
        MainActivity main = Host.openEditScreen(60, 40, Color.RED);
        for (int button : new int[]{R.id.adjust, R.id.filter}) {
            // Back is pressed and the screen destroyed before its delayed enabling has run, and
            // the result must still read as cancelled.
            ActivityController<SubActivity> controller = start(main, button, null);
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            Host.settle(); // the enabling, half a second after opening
            assertCancelled(controller.get());
        }
    }

    @Test
    public void editorScreensOnAPictureThatCannotBeReadStayUpWithNothingToSave() throws Exception {
        MainActivity main = Host.openEditScreen(60, 40, Color.RED);
        // An empty file that cannot decode as a picture; createNewFile must report that it was
        // created.
        File unreadable = new File(main.getCacheDir(), "unreadable.jpg");
        assertTrue(unreadable.createNewFile());
        for (int button : new int[]{R.id.adjust, R.id.filter, R.id.mask}) {
            ActivityController<SubActivity> controller = start(main, button, unreadable.getPath());
            Host.settle();
            // Done on such a screen must not finish it, since there is nothing to save.
            Host.menu(controller.get(), R.id.action_done);
            assertFalse(controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
    }

    private static void assertCancelled(SubActivity sub) {
        // Cancelled means finishing with RESULT_CANCELED.
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).getResultCode());
    }

    /** The screen saved to its destination, the edit screen shows that file as a new step, and undo leaves it. */
    private static Bitmap assertNewStep(MainActivity main, SubActivity sub, int w, int h) {
        // The path returned under PATH must equal the destination the edit screen passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        String path = shadowOf(sub).getResultIntent().getStringExtra("PATH");
        assertEquals(sub.getIntent().getStringExtra("destination"), path);
        Bitmap saved = BitmapFactory.decodeFile(path), now = shown(main);
        // The size is compared as one string, so a failure shows both sides.
        assertEquals(w + "x" + h, now.getWidth() + "x" + now.getHeight());
        // The centre pixel of the saved file and of the shown picture must match exactly.
        assertEquals(saved.getPixel(w / 2, h / 2), now.getPixel(w / 2, h / 2));
        // A copy is kept because undo swaps the shown picture, and callers compare against the
        // copy.
        Bitmap kept = now.copy(now.getConfig(), false);
        Host.menu(main, R.id.action_undo);
        // Undo must show a different bitmap.
        assertNotSame(now, shown(main));
        return kept;
    }

    private static int middle(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Bitmap shown(MainActivity main) {
        // Looks EditFrag up with its class name as tag and reads the bitmap its imageView shows.
        EditFrag edit = (EditFrag) main.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        return ((BitmapDrawable) ((ImageView) edit.getView().findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private static void tap(View view, float x) {
        // Down and up at the same spot at y 1; only x matters for the bar.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, 1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, 1));
    }

    /** A touch event with one pointer per x, y pair. */
    private static MotionEvent event(int action, float... xy) {
        // One pointer per pair; a trailing odd value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int k = 0; k < n; k++) {
            properties[k] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1 and so on, in the order of the pairs.
            properties[k].id = k;
            coords[k] = new MotionEvent.PointerCoords();
            coords[k].x = xy[2 * k];
            coords[k].y = xy[2 * k + 1];
        }
        // Down time and event time are 0, precision is 1 on both axes, and the other fields are
        // zero.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps the edit screen's button and runs the screen it starts; once finished it is destroyed, as on a device. */
    private static SubActivity open(MainActivity main, int button, Consumer<SubActivity> actions) {
        ActivityController<SubActivity> controller = start(main, button, null);
        SubActivity sub = controller.get();
        // Settling first lets the screen finish loading before the actions run.
        Host.settle();
        actions.accept(sub);
        Host.settle();
        // The screen was built apart from MainActivity, so its result is handed over here,
        // together with the intent it was started with.
        shadowOf(main).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        controller.pause().stop().destroy();
        // Settling after destroy runs whatever was posted during teardown.
        Host.settle();
        return sub;
    }

    /** Taps the edit screen's button and sets up the screen it starts, on the picture at source when one is given. */
    private static ActivityController<SubActivity> start(MainActivity main, int button, String source) {
        main.findViewById(button).performClick();
        Host.settle();
        // The button starts the screen for a result, so the intent is taken from there. A given
        // source replaces any source extra the intent already carried.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        if (source != null) intent.putExtra("source", source);
        return Robolectric.buildActivity(SubActivity.class, intent).setup();
    }
}
