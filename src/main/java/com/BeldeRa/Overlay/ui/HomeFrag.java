/*
 * Home screen. It hides the action bar, loads a banner ad, and shows three buttons plus a privacy
 * link that zoom in on each resume. After a pulse animation, each button asks MainActivity to
 * check a permission for a named feature. Image picks lead into uCrop: a path tapped in the grid
 * adapter, the first entry of a "selected_images" result for request code 501, or
 * MainActivity.imageUri after request code 202. Each pick is cropped into the same cache file,
 * SampleCropImage.jpg. The crop output goes to EditFrag, reusing a visible instance or replacing
 * this fragment with a new one. loadImage queries MediaStore on an AsyncTask and fills the grid,
 * and two back presses within two seconds close the activity.
 */
package com.BeldeRa.Overlay.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.adapter.CustomImageAdapter;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.utility.AnimUtils;
import com.BeldeRa.Overlay.utility.ICallBack;
import com.Example.gallery.model.FileImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class HomeFrag extends Fragment {

    @BindView(R.id.btnEdit)
    View btnEdit;
    @BindView(R.id.btnCamera)
    View btnCamera;
    @BindView(R.id.btnFolder)
    View btnFolder;
    @BindView(R.id.gallerylist)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.txtNoItems)
    TextView txtNoItems;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.tvPrivacyPolicy)
    View tvPrivacyPolicy;

    @BindView(R.id.adView)
    AdView adView;


    private GridLayoutManager gridLayoutManager;
    private Handler handler;
    ArrayList<String> listPath;
    CustomImageAdapter fileImageAdapter;
    int height = 0, width=0;


    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private AnimUtils animUtils;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AnimUtils is shared through getInstance; its animationRunning flag gates taps in
        // onClick.
        animUtils = AnimUtils.getInstance();
        handler = new Handler();
        // Reads the screen size, so the fragment must already be attached to an activity; the
        // values are kept in height and width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).showMenuDone(false);
        ((MainActivity) getActivity()).showMenuDelete(false);
        ((MainActivity) getActivity()).showMenuUndoRedo(false);
        ((MainActivity) getActivity()).showAdView(false);
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        // Registers the emulator as a test device for this ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        // The banner stays visible only while BaseActivity reports an internet connection.
        showNative();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is created here but attached only in setImagesAdapter, once images
        // exist.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Delay the permission access
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).checkPermission("GALLERY");
            }
        },300);

        // createFromAsset needs this font file in the app's assets, or it throws.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AlexBrush-Regular.ttf");
        heading.setTypeface(font);
    }

    public void loadImage(){
        // The passed list is only a starting value: doInBackground replaces the task's copy with a
        // fresh query, and the field listPath keeps its old value.
        new LoadAllImage(progressBar, listPath).execute();
    }


    public void showNative(){
        if(((BaseActivity)getActivity()).checkInternet()){
            adView.setVisibility(View.VISIBLE);
        }
        else{
            adView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked again on every resume, so the banner can appear or hide after
        // returning to this screen.
        showNative();
        // Posting to btnEdit delays the zoom-in until the view has been laid out.
        btnEdit.post(new Runnable() {
            @Override
            public void run() {
                animUtils.zoomInAnimation(btnEdit);
                animUtils.zoomInAnimation(btnCamera);
                animUtils.zoomInAnimation(btnFolder);
                animUtils.zoomInAnimation(tvPrivacyPolicy);
            }
        });
        // Clears the shared flag so onClick accepts taps again on every resume.
        animUtils.animationRunning = false;
    }

    @OnClick({R.id.btnCamera, R.id.btnEdit, R.id.btnFolder,R.id.tvPrivacyPolicy})
    void onClick(View view) {
        // Taps are ignored while an animation runs, so a button cannot fire twice during its
        // pulse.
        if (!animUtils.animationRunning)
            handleClick(view);
    }


    private void handleClick(View view) {
        // The action runs only after the pulse completes; the switch maps each view id to the
        // feature key string passed to MainActivity.checkPermission.
        animUtils.pulseAnimation(view, new ICallBack() {
            @Override
            public void onComplete(Object o) {
                switch (view.getId()) {
                    case R.id.btnCamera:
                        ((MainActivity) getActivity()).checkPermission("CAMERA");
                        break;
                    case R.id.btnEdit:
                        ((MainActivity) getActivity()).checkPermission("PIP");
                        break;
                    case R.id.btnFolder:
                        ((MainActivity) getActivity()).checkPermission("COLLAGE");
                        break;
                    case R.id.tvPrivacyPolicy:
                        Uri webpage = Uri.parse("https://app.example/privacy/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        // Starts the browser only if some activity can handle the intent;
                        // startActivity would otherwise throw ActivityNotFoundException.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    private Toast exitToast;
    private boolean exit = false;

    /**
     * Each press shows the toast and posts a 2000 ms reset of exit. Example: presses at 0 s and
     * 1.5 s close the activity. Presses at 0 s and 2.5 s do not, because exit was reset at 2 s, so
     * the second press only arms it again.
     */
    public void onBackPressed() {
        if (exitToast == null) {
            exitToast = Toast.makeText(getActivity(), R.string.pressBackAgainToExit, Toast.LENGTH_SHORT);
        }
        exitToast.show();
        if (!exit) {
            exit = true;
        } else {
            getActivity().supportFinishAfterTransition();
        }
        handler.postDelayed(runnable, 2000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exit = false;
        }
    };

    /**
     * Shows the spinner on the UI thread, runs the MediaStore query in the background, then hides
     * the spinner and binds the result on the UI thread.
     */
    private class LoadAllImage extends AsyncTask<Void, Void, Void> {
        AVLoadingIndicatorView progressBar;
        ArrayList<String> paths;

        public LoadAllImage(AVLoadingIndicatorView progressBar, ArrayList<String> paths) {
            this.progressBar = progressBar;
            this.paths = paths;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            paths = getAllShownImagesPath(getActivity());
            // Reverses the order the query returned, since no sort order is passed to it.
            Collections.reverse(paths);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.hide();
            setImagesAdapter(paths);
        }
    }

    private ArrayList<String> getAllShownImagesPath(Activity activity) {
        ArrayList<String> listOfAllImages = new ArrayList<>();
        Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        int column_index_data;
        String absolutePathOfImage = null;
        // Requests the file path and the bucket name, but only the path column is read in the
        // loop.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        cursor = activity.getContentResolver().query(uriExternal, projection, null,
                null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Only checks that the bucket column exists; getColumnIndexOrThrow throws
        // IllegalArgumentException if it does not.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();
        return listOfAllImages;
    }

    private void setImagesAdapter(ArrayList<String> items) {
        if (items != null && items.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter is created once; later loads replace its fileInMemories list before it
            // is attached again.
            if (fileImageAdapter == null) {
                fileImageAdapter = new CustomImageAdapter(getActivity(), items, new com.Example.gallery.utility.ICallBack() {
                    @Override
                    public void onComplete(Object o) {
                        String fileInMemory = (String) o;

                        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
                        destinationFileName += ".jpg";
                        File file = new File(fileInMemory);
                        // The FileProvider authority is the package name plus ".fileProvider" and
                        // must match the provider declared in the manifest, or getUriForFile
                        // throws.
                        Uri sourceUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileProvider", file);

                        // Every crop writes to the same cache file, so each result overwrites the
                        // one before.
                        startCrop(sourceUri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)));
                    }
                }, false);
            } else {
                fileImageAdapter.fileInMemories = items;
            }
            fileImageAdapter.stopAnimation = false;
            recyclerView.setAdapter(fileImageAdapter);
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private int getPos(ArrayList<FileImage> fileImages, FileImage fileImage) {
        for (int i = 0; i < fileImages.size(); i++) {
            if (fileImages.get(i).path.equals(fileImage.path))
                return i;
        }
        return 0;
    }

    /**
     * Shows the bottom controls, allows free-style crop, limits zoom to 5x, uses a 555 ms
     * animation back to the crop bounds and takes its colors from the app's resources. The crop
     * starts from the source image's aspect ratio. Because start is given the activity, the result
     * is delivered to the host activity.
     */
    private void startCrop(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();


        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.setMaxScaleMultiplier(5.0f);
        options.setImageToCropBoundsAnimDuration(555);

        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
        options.setRootViewBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));




        UCrop.of(sourceUri, destinationUri).useSourceImageAspectRatio()
                .withOptions(options)
                .start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 501 crops the first selected image, request 202 crops MainActivity.imageUri, and
        // a successful UCrop.REQUEST_CROP is handed to handleCropResult. UCrop.RESULT_ERROR shows
        // a toast whatever the request code.
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {

            if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")) {
                ArrayList<String> mImages = data.getExtras().getStringArrayList("selected_images");
                if (mImages != null && mImages.size() > 0) {
                    String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
                    destinationFileName += ".jpg";
                    File file = new File(mImages.get(0));
                    Uri sourceUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileProvider", file);
                    startCrop(sourceUri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)));
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 202) {
            String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
            destinationFileName += ".jpg";
            startCrop(MainActivity.imageUri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)));
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            Toast.makeText(getActivity(), "Cannot get image!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle after crop
     */
    private void handleCropResult(@NonNull Intent result) {
        // A null output Uri falls through to the error toast.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // EditFrag is looked up by its class-name tag. If it is showing, the cropped image is
            // blended into it; otherwise this fragment is replaced by a new EditFrag opened with
            // the Uri.
            EditFrag editFrag = (EditFrag) getActivity().getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
            if (editFrag != null && editFrag.isVisible()) {
                editFrag.startBlend(resultUri);
            } else {
                ((BaseActivity) getActivity()).replaceFragment(EditFrag.class.getName(), HomeFrag.class.getName(), EditFrag.startWithUri(resultUri));
            }
        } else {
            Toast.makeText(getActivity(), "Cannot get image!", Toast.LENGTH_SHORT).show();

        }
    }
}
