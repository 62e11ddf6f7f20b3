/*
 * Drives the edit screen of MainActivity through Robolectric with native graphics. It checks the
 * text sticker tools, the undo and redo history, saving and the back key by reading pixels of
 * drawn views and of the picture shown. Each test starts with addText, which opens the edit screen
 * through Host once per test and adds one sticker. The helpers click views and then idle the main
 * looper, so posted work runs before the next check. Colour checks go through count, which matches
 * pixels within a tolerance, so the asserts hold despite antialiasing.
 */
package com.BeldeRa.Overlay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BeldeRa.Overlay.ui.DoneFragment;
import com.BeldeRa.Overlay.ui.EditFrag;
import com.BeldeRa.Overlay.ui.MainActivity;
import com.BeldeRa.Overlay.ui.SubActivity;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.ToIntFunction;

/** Text, history, save and back on the edit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTextAndSaveTest {
    /**
     * The activity under test. JUnit makes a new instance for each test method, so this is null
     * when a test starts and is set by the first addText.
     */
    private MainActivity a;

    @Test
    public void textIsAddedEditedColouredAndCommittedIntoThePicture() throws Exception {
        // A new sticker shows the double-tap hint, but the edit dialog opens with an empty field
        // rather than holding the hint.
        addText();
        TextSticker sticker = sticker();
        assertEquals(a.getString(R.string.double_tap), sticker.getText());
        doubleTap();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.textSelected);
        assertEquals("", field.getText().toString());
        // The spaces around Hi are expected to be trimmed when done is pressed.
        field.setText(" Hi ");
        click(dialog.findViewById(R.id.done));
        assertEquals("Hi", sticker.getText());
        assertFalse(dialog.isShowing());

        paletteRed();
        // Opening the picker and confirming without touching it keeps red, as the next check on
        // the sticker view shows.
        click(R.id.textcolorpicker);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(count(Host.draw(view(R.id.stickerView)), a.getColor(R.color.pal_red)) > 0);
        click(R.id.textcolorpicker);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = shadowOf(picker).getView();
        // The picker view is taken as 13 cells across. Tapping at 5.5 and 3.5 cells hits the
        // middle of the cell in column 5, row 3, counted from zero, which the checks below expect
        // to give green.
        float cell = wheel.getWidth() / 13f;
        tap(wheel, cell * 5.5f, cell * 3.5f);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // Done commits the sticker into the picture: the sticker view is left empty and the shown
        // bitmap carries green text with no red left.
        Host.menu(a, R.id.action_done);
        Bitmap shown = shown();
        assertNull(stickerView().getCurrentSticker());
        assertTrue(count(shown, Color.GREEN) > 20);
        assertEquals(0, count(shown, a.getColor(R.color.pal_red)));
    }

    @Test
    public void textPanelsPreviewLiveCancelRestoresAndDoneKeeps() throws Exception {
        addText();
        // Each panel is checked with its own reader: alpha and text size come straight from the
        // sticker, while the shadow is measured by how many near-white pixels the sticker view
        // draws.
        panel(R.id.texttransparent, R.id.textalphaseek, R.id.textalphacancel, R.id.textalphadone, 90, TextSticker::getAlpha);
        panel(R.id.textsize, R.id.textsizeseek, R.id.textsizecancel, R.id.textsizedone, 20, TextSticker::getTextSize);
        panel(R.id.textshadow, R.id.textshadowseek, R.id.textshadowcancel, R.id.textshadowdone, 30,
                s -> count(Host.draw(view(R.id.stickerView)), Color.WHITE));
        // After the three panels, the values kept by the done steps remain.
        assertEquals(90, sticker().getAlpha());
        assertEquals(20, sticker().getTextSize());
    }

    @Test
    public void fontsListTheAssetFontsAndAlignmentPlacesTheLines() throws Exception {
        addText();
        // The width is taken before the font change so that a re-measured sticker can be detected.
        int width = sticker().getWidth();
        click(R.id.textfonts);
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.fonts);
        String[] files = a.getAssets().list("fonts");
        // The list holds one row more than the asset fonts, and row 2 shows files[1], so each
        // asset row sits one position after its index in the list.
        assertEquals(files.length + 1, fonts.getAdapter().getItemCount());
        TextView row = fonts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_view_image_select);
        assertEquals(files[1], row.getText().toString());
        // The click goes to the row's parent, not to the text view. Picking a font changes the
        // sticker width and closes the dialog.
        click((View) row.getParent());
        assertNotEquals(width, sticker().getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        doubleTap();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textSelected)).setText("I\nWWWWW");
        click(dialog.findViewById(R.id.done));
        click(R.id.textalignment);
        int[] x = new int[3];
        int[] ids = {R.id.alignnormal, R.id.aligncenter, R.id.alignopposite};
        for (int i = 0; i < 3; i++) {
            click(ids[i]);
            // Only rows above the sticker's centre are read, which for two lines covers the first
            // one.
            x[i] = firstLineX(Host.draw(view(R.id.flMain)), (int) sticker().getMappedCenter()[1]);
        }
        // Normal, centre and opposite must each move the first line right by more than 10 pixels.
        assertTrue(Arrays.toString(x), x[0] + 10 < x[1] && x[1] + 10 < x[2]);
    }

    @Test
    public void eachDoneAddsAStepAndUndoRedoStopAtTheEnds() throws Exception {
        // Two done presses give two steps: white text, then red text.
        addText();
        Host.menu(a, R.id.action_done);
        addText();
        paletteRed();
        Host.menu(a, R.id.action_done);
        int[] steps = new int[8];
        int[] moves = {R.id.action_redo, R.id.action_undo, R.id.action_undo, R.id.action_undo,
                R.id.action_redo, R.id.action_redo, R.id.action_redo};
        // Trace: redo at the last step stays 2, three undos give 1, 0 and then stay at 0, and
        // three redos give 1, 2 and then stay at 2.
        steps[0] = step();
        for (int i = 0; i < moves.length; i++) {
            Host.menu(a, moves[i]);
            steps[i + 1] = step();
        }
        assertEquals("[2, 2, 1, 0, 0, 1, 2, 2]", Arrays.toString(steps));
    }

    @Test
    public void saveWritesThePictureScansItAndOpensTheDoneScreenOnce() throws Exception {
        addText();
        // With a sticker on screen, done commits it, and no gray is expected in the picture after
        // that.
        Host.menu(a, R.id.action_done);
        assertEquals(0, count(shown(), Color.GRAY));
        // Clears the activities started so far, so the next started activity is the one that
        // saving starts.
        shadowOf(a).clearNextStartedActivities();
        // With no sticker left, done saves one file the width of flMain and passes it to the media
        // scanner. It then starts SubActivity for DoneFragment with the path under frameLayout.
        Host.menu(a, R.id.action_done);
        File[] files = ImageUtility.getInstance().getFileDirectory().listFiles();
        assertEquals(1, files.length);
        String path = files[0].getPath();
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(view(R.id.flMain).getWidth(), saved.getWidth());
        assertTrue(count(saved, Color.WHITE) > 20);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), started.getAction());
        assertEquals(path, started.getStringExtra("frameLayout"));

        // A visible progress bar stands for a save in progress; done must then write no second
        // file and start nothing.
        view(R.id.progressBar).setVisibility(View.VISIBLE);
        Host.menu(a, R.id.action_done);
        assertEquals(1, ImageUtility.getInstance().getFileDirectory().listFiles().length);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backClosesThePanelThenDiscardsTextThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        addText();
        click(R.id.texttransparent);
        ((SeekBar) view(R.id.textalphaseek)).setProgress(40);
        // The first back closes the opacity panel and undoes the preview of 40, so alpha is back
        // to 255.
        a.onBackPressed();
        assertEquals(View.GONE, view(R.id.textopacity).getVisibility());
        assertEquals(255, sticker().getAlpha());
        // The second back drops the uncommitted sticker and shows the main layout again.
        a.onBackPressed();
        assertNull(stickerView().getCurrentSticker());
        assertEquals(View.VISIBLE, view(R.id.mainlayout).getVisibility());
        // Press, then wait 2100 ms so the two-second window runs out, then press again: the edit
        // fragment must still be there. A press 1900 ms later falls inside the window and leaves
        // for the gallery list.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName()));
        a.onBackPressed();
        Host.settle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName()));
        assertTrue(view(R.id.gallerylist).isShown());
    }

    private void addText() throws Exception {
        // Opens a 200 by 100 blue picture only once per test, so later calls add further stickers
        // on the same screen.
        if (a == null) {
            a = Host.openEditScreen(200, 100, Color.BLUE);
        }
        // text opens the text tools and addtext places a new sticker, which becomes the current
        // one that sticker() returns.
        click(R.id.text);
        click(R.id.addtext);
    }

    /** Opens the panel, previews a value, cancels; reopened, done keeps the old value, then the new one. */
    private void panel(int open, int seek, int cancel, int done, int value, ToIntFunction<TextSticker> read) {
        // read is applied to the current sticker each time, so that sticker must stay current
        // through the whole panel. value must differ from the starting value, or the first assert
        // fails.
        int before = read.applyAsInt(sticker());
        click(open);
        ((SeekBar) view(seek)).setProgress(value);
        int live = read.applyAsInt(sticker());
        assertNotEquals(before, live);
        click(cancel);
        assertEquals(before, read.applyAsInt(sticker()));
        click(open);
        click(done);
        assertEquals(before, read.applyAsInt(sticker()));
        click(open);
        ((SeekBar) view(seek)).setProgress(value);
        click(done);
        assertEquals(live, read.applyAsInt(sticker()));
        // Done hides the panel, so its seek bar is no longer shown.
        assertFalse(view(seek).isShown());
    }

    /** Picks red from the text colour row. */
    private void paletteRed() {
        click(R.id.textcolor);
        RecyclerView palette = (RecyclerView) view(R.id.textcolorreccyle);
        // The click goes to the button inside the palette row, not to the row itself.
        click(palette.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button));
    }

    private View view(int id) {
        return a.findViewById(id);
    }

    private StickerView stickerView() {
        return (StickerView) view(R.id.stickerView);
    }

    private TextSticker sticker() {
        return (TextSticker) stickerView().getCurrentSticker();
    }

    private void click(int id) {
        click(view(id));
    }

    private void click(View v) {
        // performClick returns false when the view has no click listener, so a missing listener
        // fails here. Idling the looper then runs whatever the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View v, float x, float y) {
        // Both events share one down time and one point and are 10 ms apart, which makes a single
        // tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void doubleTap() {
        // Two taps at the sticker's mapped centre, with no wait between them, make the double tap
        // the sticker view reacts to.
        float[] c = sticker().getMappedCenter();
        tap(stickerView(), c[0], c[1]);
        tap(stickerView(), c[0], c[1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        // Expects the edit screen's picture to be a BitmapDrawable, or the cast fails.
        return ((BitmapDrawable) ((ImageView) view(R.id.imageView)).getDrawable()).getBitmap();
    }

    /** 0 for the picture, 1 with the white text, 2 with the red text on it. */
    private int step() {
        // Red is checked first because the step with red text still holds the earlier white text.
        Bitmap b = shown();
        return count(b, a.getColor(R.color.pal_red)) > 20 ? 2 : count(b, Color.WHITE) > 20 ? 1 : 0;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        // All pixels are read at once into one row-major array.
        int[] all = new int[b.getWidth() * b.getHeight()];
        b.getPixels(all, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : all) {
            // A pixel matches when its summed RGB differences are under 60, with alpha ignored.
            // For example, (250, 5, 5) against pure red gives 5 + 5 + 5 = 15 and counts.
            if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                    + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                n++;
            }
        }
        return n;
    }

    /** Mean x of the white pixels above the row y0 (the first line of the text). */
    private static int firstLineX(Bitmap b, int y0) {
        long sum = 0;
        int n = 0;
        for (int y = 0; y < y0; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Near-white pixels: red and blue both over 200.
                if (Color.blue(b.getPixel(x, y)) > 200 && Color.red(b.getPixel(x, y)) > 200) {
                    sum += x;
                    n++;
                }
            }
        }
        // Math.max keeps the division defined when nothing matched, giving 0. Matches at x 10 and
        // 20 give 15.
        return (int) (sum / Math.max(1, n));
    }
}
