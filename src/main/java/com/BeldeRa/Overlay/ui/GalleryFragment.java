/*
 * Shows the images found in the directory returned by ImageUtility as a three-column grid, newest
 * first, and lets the user open one image or multi-select several and delete them. onViewCreated
 * starts a background thread that rebuilds galleryList from the directory listing, then posts
 * updateUi to the UI thread, which binds or refreshes the single GalleryAdapter through
 * setAdapter. The current selection lives in the adapter's selectedPaths; back handling, the
 * long-click callback and the delete dialog all read it and call onLongClick(null) to sync the
 * host's delete menu item. The host activity must be a MainActivity, since several calls cast to
 * it.
 */
package com.BeldeRa.Overlay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.adapter.GalleryAdapter;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.model.Gallery;
import com.BeldeRa.Overlay.utility.ICallBackClick;
import com.BeldeRa.Overlay.utility.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;

    private File[] files;
    private ArrayList<Gallery> galleryList;

    private GalleryAdapter adapter;
    private Toast exitToast;
    private Handler handler;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_gallery, container, false);
        // Binds recyclerView and txtEmpty, which setAdapter uses later.
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.folder);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity)getActivity()).showMenuDone(false);
        ((MainActivity)getActivity()).showMenuDelete(false);
        ((MainActivity)getActivity()).showAdView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Listing the directory runs off the UI thread; the result reaches the views only through
        // updateUi.
        new Thread(fetchFiles).start();
    }


    private Runnable fetchFiles = new Runnable() {
        @Override
        public void run() {
            // listFiles returns null when the directory is missing or unreadable; the null check
            // below then leaves the list empty, so the empty text is shown.
            File[] files = ImageUtility.getInstance().getFileDirectory().listFiles();
            // The same list instance is reused across reloads because the adapter keeps a
            // reference to it.
            if (galleryList == null) {
                galleryList = new ArrayList<>();
            } else {
                galleryList.clear();
            }
            if (files != null){
                for (int i = 0; i < files.length; i++) {
                    String path = files[i].toString();
                    long lastModified = files[i].lastModified();
                    // The id is the index in listing order, taken before sorting, so it does not
                    // match the sorted position.
                    galleryList.add(new Gallery(i, lastModified, path));
                    Collections.sort(galleryList, new DateComparator());

                }
            }
            // The fragment may have been detached while the files were listed
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(updateUi);
            }
        }
    };

    private Runnable updateUi = new Runnable() {
        @Override
        public void run() {
            // Skips binding if the fragment was detached between the post and this run.
            if (getActivity() != null)
                setAdapter();
        }
    };

    boolean exit = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exit = false;
        }
    };



    public void onBackPressed() {
        // With a selection, back clears it and stays on this screen; with no selection, back pops
        // the back stack.
        if(adapter != null && adapter.selectedPaths != null && adapter.selectedPaths.size() > 0){
            if(adapter != null) {
                for(Gallery fileImage: adapter.selectedPaths){
                    fileImage.isSelected = false;
                }
                adapter.selectedPaths.clear();
                adapter.notifyDataSetChanged();
                // A null argument just re-evaluates the delete menu; with selectedPaths now empty,
                // the item is hidden.
                itemClick.onLongClick(null);
            }
        }else
        getActivity().getSupportFragmentManager().popBackStack();
    }


    private ICallBackClick itemClick = new ICallBackClick() {
        @Override
        public void onClick(Object o) {
            Gallery selectedImage = (Gallery) o;
            Bundle bundle = new Bundle();
            Gallery fileImage;
            String path = null;
            // getPos matches by image path and falls back to index 0 when no path matches.
            fileImage = galleryList.get(getPos(selectedImage));
            path = fileImage.getImgPath();
            bundle.putParcelableArrayList("list", galleryList);

            if (path != null) {
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
            }
        }

        @Override
        public void onLongClick(Object o) {
            // The argument is ignored; the delete item is shown only while at least one image is
            // selected.
            if(adapter.selectedPaths == null || adapter.selectedPaths.size() == 0)
                ((MainActivity)getActivity()).showMenuDelete(false);
            else
                ((MainActivity)getActivity()).showMenuDelete(true);
        }
    };

    private void setAdapter() {
        // A null or empty list shows txtEmpty and hides the grid.
        if (galleryList != null && galleryList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new GalleryAdapter(getActivity(), galleryList,  itemClick);
            }
            // The first call attaches the adapter; later reloads only notify it, since it already
            // holds galleryList.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private int getPos(Gallery fileImage) {
        for (int i = 0; i < galleryList.size(); i++) {
            if (galleryList.get(i).getImgPath().equals(fileImage.getImgPath()))
                return i;
        }
        return 0;
    }


    /**
     * Orders newest first by comparing the sign of the long difference rather than casting it to
     * int. Example: lhs modified at 2000 and rhs at 1000 gives diff 1000, returns -1, so lhs sorts
     * before rhs.
     */
    private class DateComparator implements Comparator<Gallery> {

        @Override
        public int compare(Gallery lhs, Gallery rhs) {
            long diff = lhs.getLastModified() - rhs.getLastModified();
            if (diff > 0) {
                return -1;
            } else if (diff < 0) {
                return 1;
            }
            return 0;
        }
    }

    public void deleteSelectedImages(){
       showDialog();
    }

    /**
     * Files are deleted only when OK is pressed; the cancel button's null listener just dismisses
     * the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete));
        builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // For each selected image, deletes the file, removes the entry from galleryList
                // and drops its MediaStore record.
                for(Gallery fileImage : adapter.selectedPaths){
                    ImageUtility.getInstance().deleteFile(fileImage.getImgPath());
                    galleryList.remove(fileImage);
                    adapter.notifyDataSetChanged();
                    ImageUtility.getInstance().deleteFileFromMediaStore(getActivity().getContentResolver(),new File(fileImage.getImgPath()));
                }
                // Clearing the selection and calling onLongClick(null) hides the delete menu item
                // once deletion is done.
                adapter.selectedPaths.clear();
                itemClick.onLongClick(null);
            }
        });
        builder.show();
    }

}
