/*
 * Loads the device's picture paths from MediaStore on a background thread and shows them in a
 * three-column grid whose taps toggle a selection. The number of picks needed, count, is fixed in
 * onCreate from the launch extras. The tap callback reads it and ends the activity with the chosen
 * paths once the selection reaches it. The home arrow finishes without a result.
 */
package com.Example.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.adapter.CustomImageAdapter;
import com.Example.gallery.utility.ICallBack;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Picks pictures of the device (MediaStore) from a grid. Extras: "is_multi_select",
 * "exact_select_images", "max_select_images". A tap picks a picture (a second tap drops it); once
 * the exact count, else the maximum, else one picture is picked, the paths go back as RESULT_OK
 * in the "selected_images" string list.
 */
public class GalleryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private View txtEmpty;
    /**
     * Paths in the order they were picked; this same list object is put into the result intent.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * How many picks end the activity; it is at least 1 as set in onCreate.
     */
    private int count;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_picker);
        setSupportActionBar((Toolbar) findViewById(R.id.pickerToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.picker_title);
        recyclerView = (RecyclerView) findViewById(R.id.rvPicker);
        txtEmpty = findViewById(R.id.tvPickerEmpty);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        Intent intent = getIntent();
        boolean multi = intent.getBooleanExtra("is_multi_select", false);
        int exact = intent.getIntExtra("exact_select_images", 0);
        int max = intent.getIntExtra("max_select_images", 0);
        // Single select needs 1; multi select takes exact when it is positive, else max raised to
        // at least 1. Example: multi with exact 0 and max 5 gives 5; multi with both 0 gives 1.
        count = !multi ? 1 : exact > 0 ? exact : Math.max(1, max);

        // The MediaStore query runs off the main thread; only the adapter set-up is posted back to
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = loadPaths();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips building the grid when the activity is already finishing, such as
                        // when the user left while the load ran.
                        if (!isFinishing()) showPaths(paths);
                    }
                });
            }
        }).start();
    }

    /**
     * Paths of the device's pictures, newest first.
     */
    private ArrayList<String> loadPaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, which makes the empty text visible.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no stored path are dropped, so the adapter only receives real paths.
                if (path != null) paths.add(path);
            }
            cursor.close();
        }
        return paths;
    }

    private void showPaths(ArrayList<String> paths) {
        txtEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        // The last argument tells the adapter whether more than one pick is allowed.
        recyclerView.setAdapter(new CustomImageAdapter(this, paths, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                String path = (String) object;
                // remove returns true when the path was already picked, so a second tap drops it
                // and a first tap adds it.
                if (!selected.remove(path)) selected.add(path);
                // With count 1 the first tap finishes at once; with count 3 the third distinct
                // pick does.
                if (selected.size() >= count) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("selected_images", selected);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }, count > 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setResult, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
