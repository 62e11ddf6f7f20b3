/*
 * Launches the app through Host and checks the home screen: with two pictures added, the grid
 * shows both and hides the empty text; with none, the empty text shows and the grid is hidden.
 */
package com.BeldeRa.Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.BeldeRa.Overlay.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() {
        // Permissions and the media store provider must be in place before launch; Host.launch
        // settles the looper, so the grid is already filled when the asserts run.
        Host.grantStorage();
        Host.mediaStore();
    }

    @Test
    public void startsToHomeWithTheDevicePicturesInTheGrid() throws Exception {
        Host.addPicture("first", 40, 30, Color.RED);
        Host.addPicture("second", 40, 30, Color.BLUE);
        MainActivity activity = Host.launch().get();

        for (int id : new int[]{R.id.btnEdit, R.id.btnCamera, R.id.btnFolder}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.gallerylist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // One item per addPicture call; the pictures' size and colours play no part here.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoItems).getVisibility());
    }

    @Test
    public void showsTheEmptyTextWithoutPictures() {
        MainActivity activity = Host.launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoItems).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallerylist).getVisibility());
    }
}
