/*
 * A screen that puts a recolorable sticker over a photo and saves the result. The photo named by
 * the "source" argument is shown, with touch gestures, inside a square frame sized from the screen
 * width. The user picks a sticker in a grid dialog, and its shape is then refilled with the
 * current color. The opacity bar sets how transparent the sticker is. On done, the whole frame is
 * captured as one bitmap and written to the "destination" path, and the path is returned to the
 * host activity as its result.
 */
package com.BeldeRa.Overlay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.OverlayApp;
import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.adapter.CategoryListAdapter1;
import com.BeldeRa.Overlay.adapter.ColorAdapter;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.model.Helper;
import com.BeldeRa.Overlay.model.MultiTouchListener;
import com.BeldeRa.Overlay.utility.AppUtilityMethods;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaskFrag extends Fragment {

    private String source;
    private String destination;

    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.backmask)
    RelativeLayout backmask;
    @BindView(R.id.stickerView)
    ImageView stickerView;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    int height, width;
    @BindView(R.id.opacityseek)
    SeekBar opacityseek;
    int alphavalue = 255;
    Bitmap overlaybitmap;
    @BindView(R.id.bottomlayout1)
    HorizontalScrollView bottomlayout1;
    @BindView(R.id.textcolorpicker)
    LinearLayout colorpic;
    @BindView(R.id.textcolorlayout)
    RelativeLayout textcolorlayout;
    @BindView(R.id.textcolorreccyle)
    RecyclerView textcolorreccyle;
    List<Integer> color1;
    int selectedColor;
    private Handler handler;
    private Toast exitToast;
    boolean lockcheck = true;
    private Point pointView;
    Bitmap bitmap;
    String path;
    int positionlist;
    AppUtilityMethods appUtilityMethods;
    ImageUtility imageUtility;
    boolean exit = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exit = false;
        }
    };
    Bitmap originalBitmap;

    /**
     * Builds the arguments that onCreate reads back under the same "source" and "destination"
     * keys, so the keys must match in both places.
     */
    public static Bundle getBundle(String source, String destination) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("destination", destination);
        return bundle;
    }

    /**
     * Screen width is stored here because it later sets the side of every square: the layout
     * target in updateLayout and the sticker size in colorBitmap and addStickerwithoutmask. The
     * color starts as black, and color1 is the palette that both the adapter and its click handler
     * index.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtility = ImageUtility.getInstance();
        handler = new Handler();
        appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        source = getArguments().getString("source");
        destination = getArguments().getString("destination");
        selectedColor = ContextCompat.getColor(getActivity(), R.color.black);
        color1 = Arrays.asList(Helper.color);

    }

    /**
     * The casts require the host to be a SubActivity, which is also a BaseActivity. Any other host
     * fails here with a ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.masks);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((SubActivity) getActivity()).showMenuDone(true);
        ((SubActivity) getActivity()).showMenuDelete(false);
        ((SubActivity) getActivity()).setSaveButton(false);
        ((SubActivity) getActivity()).showAdView();
        View view = inflater.inflate(R.layout.maskfrag, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * setImage runs before the photo is loaded because on first use it only registers layout
     * listeners. Those listeners resize the four views after the first layout pass, whatever
     * bitmap is shown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImage();
        updateImage(source);
        backmask.setBackgroundColor(selectedColor);
        // ImageView.setAlpha(int) takes 0–255, so the starting value 255 shows the sticker fully
        // opaque. Later seek bar progress values are passed straight through.
        stickerView.setAlpha(alphavalue);
        opacityseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                alphavalue = i;
                stickerView.setAlpha(alphavalue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        bottomlayout1.setVisibility(View.VISIBLE);
        textcolorlayout.setVisibility(View.GONE);
        // The palette row stays hidden behind the category bar until showFrames swaps the two
        // after a sticker is picked.
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        textcolorreccyle.setLayoutManager(HorizontalLayout);
        ColorAdapter colorAdapter = new ColorAdapter(getActivity(), color1, false);
        colorAdapter.setOperationListener(new ColorAdapter.OperationListener() {
            @Override
            public void onClick(ColorAdapter colorAdapter, int position) {
                // This row is hidden until a sticker is picked in showFrames, so overlaybitmap is
                // already set here.
                selectedColor = ContextCompat.getColor(getActivity(), color1.get(position));
                // A copy is recolored so that any recycling inside colorBitmap hits the copy and
                // not the bitmap being read.
                overlaybitmap = colorBitmap(selectedColor, overlaybitmap.copy(overlaybitmap.getConfig(), true));
                stickerView.setImageBitmap(overlaybitmap);
            }
        });

        textcolorreccyle.setAdapter(colorAdapter);
    }

    /**
     * Fits a rectangle with the bitmap's aspect ratio inside the view: full view width first, then
     * capped by the view height. For example, bitmap 1080×1080 in view 1080×1500 gives a height of
     * 1080, which fits, so the result is 1080×1080. The same bitmap in a 1080×900 view gives a
     * height of 1080, over 900, so the result becomes 900×900.
     */
    public Point getWidthHeight(Point pointBitmap, Point pointView) {
        float width = pointBitmap.x;
        float height = pointBitmap.y;
        float ratio = width / height;
        float newHeight = pointView.x / ratio;
        float newWidth = pointView.x;
        if (newHeight > pointView.y) {
            newHeight = pointView.y;
            newWidth = newHeight * ratio;
        }
        return new Point((int)newWidth, (int)newHeight);
    }

    /**
     * Defers sizing until the view has been laid out, because getWidth and getHeight are zero
     * before that.
     */
    private void setWidthHeight(final View view) {
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // The listener is removed on its first call, so each view is resized only
                        // once per registration. Otherwise the resize itself would set off another
                        // layout and call it again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // pointView is shared across the four views, so it holds the size of
                        // whichever view finished its layout pass last.
                        pointView = new Point(view.getWidth(), view.getHeight());
                        updateLayout(view);
                    }
                });
            }
        }
    }

    /**
     * The bitmap size passed in is width × width, so each view is made the largest square that
     * fits its measured area.
     */
    private void updateLayout(View view) {
        Point pointBitmap = new Point(width, width);
        Point point = getWidthHeight(pointBitmap, pointView);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = point.x;
        params.height = point.y;
        view.setLayoutParams(params);
    }

    /**
     * On the first call there are no measurements yet, so sizing waits on layout listeners. Later
     * calls reuse the stored pointView directly.
     */
    public void setImage() {
        if (pointView == null) {
            setWidthHeight(imageView);
            setWidthHeight(stickerView);
            setWidthHeight(flMain);
            setWidthHeight(backmask);
        } else {
            updateLayout(imageView);
            updateLayout(stickerView);
            updateLayout(flMain);
            updateLayout(backmask);
        }
        // The photo is drawn at 1.4 times its view size, so its edges spill past the square frame.
        imageView.setScaleX(1.4f);
        imageView.setScaleY(1.4f);
    }

    /**
     * The first back press only closes the color row. A later one finishes with RESULT_CANCELED,
     * but only when a photo is loaded and no save is in progress. Otherwise nothing happens.
     */
    public void onBackPressed() {
        if (textcolorlayout.getVisibility() == View.VISIBLE) {
            textcolorlayout.setVisibility(View.GONE);
            bottomlayout1.setVisibility(View.VISIBLE);
        } else {
            if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().supportFinishAfterTransition();
            }
        }
    }

    /**
     * Skipped while the progress bar shows, so a second tap during a save does nothing. It also
     * does nothing when no photo was loaded.
     */
    public void onDoneClick() {

        if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            // This local shadows the field of the same name. Only the captured frame is recycled
            // below, and the loaded photo stays intact.
            Bitmap originalBitmap = imageUtility.loadBitmapFromView(flMain);
            final String destination = imageUtility.saveBitmapToPath(originalBitmap, this.destination);
            originalBitmap.recycle();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // A null path from the save leaves the result unset, but the activity still
                    // finishes.
                    if (destination != null) {
                        Intent intent = new Intent();
                        intent.putExtra("PATH", destination);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().supportFinishAfterTransition();
                }
            });

        }
    }

    /**
     * Each of the six category buttons opens the grid dialog with a file list held by the
     * application object and the matching asset folder. The color button opens the free color
     * picker instead.
     */
    @OnClick({R.id.mask, R.id.textcolorpicker, R.id.border, R.id.frame, R.id.lines, R.id.numbers, R.id.shapes})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.border:
                showFrames(((OverlayApp)getActivity().getApplication()).mask1, "frames/border", true);
                break;
            case R.id.frame:
                showFrames(((OverlayApp)getActivity().getApplication()).mask2, "frames/frame", true);
                break;
            case R.id.lines:
                showFrames(((OverlayApp)getActivity().getApplication()).mask3, "frames/lines", true);
                break;
            case R.id.mask:
                showFrames(((OverlayApp)getActivity().getApplication()).mask4, "frames/mask", true);
                break;
            case R.id.numbers:
                showFrames(((OverlayApp)getActivity().getApplication()).mask5, "frames/numbers", true);
                break;
            case R.id.shapes:
                showFrames(((OverlayApp)getActivity().getApplication()).mask6, "frames/shapes", true);
                break;
            case R.id.textcolorpicker:
                openColorPicker();

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the three bitmaps this fragment may still own. The isRecycled checks make this
     * harmless when one was already freed earlier.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (overlaybitmap != null && !overlaybitmap.isRecycled()) {
            overlaybitmap.recycle();
        }
    }

    /**
     * Only the OK button applies a color; picking on the wheel before OK has no effect. Like the
     * palette row, this reads overlaybitmap, so a sticker must already have been chosen.
     */
    public void openColorPicker() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(selectedColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        MaskFrag.this.selectedColor = selectedColor;
                        overlaybitmap = colorBitmap(selectedColor, overlaybitmap.copy(overlaybitmap.getConfig(), true));
                        stickerView.setImageBitmap(overlaybitmap);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Loads an asset image and replaces the current sticker with a version refilled in the
     * selected color. The previous sticker bitmap is recycled before the field is overwritten.
     */
    public void addSticker(String path) {

        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (overlaybitmap != null && !overlaybitmap.isRecycled()) {
            overlaybitmap.recycle();
        }
        overlaybitmap = ((BitmapDrawable)drawable).getBitmap();
        overlaybitmap = colorBitmap(selectedColor, overlaybitmap.copy(overlaybitmap.getConfig(), true));
        stickerView.setImageBitmap(overlaybitmap);
    }
    /**
     * Like addSticker, but keeps the asset's own colors and only scales it to a width × width
     * square.
     */
    public void addStickerwithoutmask(String path) {

        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (overlaybitmap != null && !overlaybitmap.isRecycled()) {
            overlaybitmap.recycle();
        }
        overlaybitmap = ((BitmapDrawable)drawable).getBitmap();
        overlaybitmap = Bitmap.createScaledBitmap(overlaybitmap, width, width, true);
        stickerView.setImageBitmap(overlaybitmap);
    }
    /**
     * Returns a new bitmap turned 90 degrees about its center. The source is left as it is.
     */
    private Bitmap rotateBitmap(Bitmap originalBitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Mirrors left-to-right when horicheck is true and top-to-bottom otherwise, always into a new
     * bitmap.
     */
    private Bitmap flipBitmap(Bitmap originalBitmap, boolean horicheck) {

        Matrix matrix = new Matrix();
        if (horicheck) {
            matrix.postScale(-1, 1, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
        } else
            matrix.postScale(1, -1, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);

        Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

        return flippedBitmap;
    }
    /**
     * Frees the previous pair before loading. originalBitmap keeps the rotation-corrected photo,
     * and its non-null state gates back and done. A mutable copy is what the view displays. A
     * failed load leaves both fields null and the view empty.
     */
    public void updateImage(String path) {
        this.path = path;
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        originalBitmap = imageUtility.checkExifAndManageRotation(path);
        bitmap = originalBitmap == null ? null : originalBitmap.copy(originalBitmap.getConfig(), true);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Opens a full-screen dialog sized to the display, with the given file names in a three-column
     * grid. backgroundcheck is only handed on to the adapter.
     */
    private void showFrames(final ArrayList<String> data, final String name, final boolean backgroundcheck) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.setContentView(R.layout.dialogfont);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_alpha_80);
        RecyclerView fonts = (RecyclerView)dialog.findViewById(R.id.fonts);
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(getActivity(), 3);
        fonts.setLayoutManager(mLayoutManager3);
        CategoryListAdapter1 listadapter = new CategoryListAdapter1(getActivity(), data, name, backgroundcheck);
        listadapter.setOnItemClickListener(new CategoryListAdapter1.OnItemClickListener() {


            @Override
            public void onItemClick(CategoryListAdapter1.ItemHolder item, int position) {
                positionlist = position;
                // The asset path is the folder plus the file name, for example "frames/border"
                // with "a.png" gives "frames/border/a.png".
                String path = name + "/" + data.get(positionlist);
                addSticker(path);
                dialog.dismiss();
                // Once a sticker exists, the category bar gives way to the color row so the
                // sticker can be recolored.
                bottomlayout1.setVisibility(View.GONE);
                textcolorlayout.setVisibility(View.VISIBLE);
            }


        });


        fonts.setAdapter(listadapter);
        dialog.show();


    }

    /**
     * Builds a width × width bitmap filled with selectedColor, shaped by the sticker's alpha.
     * backmask is painted the color and captured as a bitmap. The sticker is then drawn over it
     * with DST_IN, which keeps the color only where the sticker is opaque. A side effect is that
     * backmask itself shows the new color.
     */
    private Bitmap colorBitmap(int selectedColor, Bitmap bm) {
        backmask.setBackgroundColor(selectedColor);
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, width, true);
        Bitmap bitmap1 = ImageUtility.getInstance().loadBitmapFromView(backmask);
        // The capture is scaled to the sticker's size so that both layers line up pixel for pixel
        // before blending.
        bitmap1 = Bitmap.createScaledBitmap(bitmap1, bitmap.getWidth(), bitmap.getHeight(), false);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(bitmap1, 0, 0, null);
        tempCanvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        // Both temporaries are freed, so the caller must not reuse bm afterwards.
        // createScaledBitmap can return its input unchanged when the size already matches, and
        // then bm itself is what gets recycled.
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }
}
