/*
 * A fragment that edits one photo, loaded from the "paths" argument and shown scaled to fit the
 * screen. The user can place text and drawable stickers over it, blend in a second image with a
 * Porter-Duff mode, or send it to separate adjust, filter and mask screens whose saved results
 * replace it. Three bitmaps share the work: originalBitmap is the image as first decoded, bitmap
 * is the committed image, and bitmap2 is a working copy that blend previews write to. Committing
 * an edit captures the frame view (image plus stickers) into a new bitmap and appends a copy to
 * bitmapList, which undo and redo walk through with the index i. Back presses close the open tool
 * panel first, restoring the values saved when it opened; only at the top level do two presses
 * within two seconds leave the screen.
 */
package com.BeldeRa.Overlay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.OverlayApp;
import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.adapter.CategoryListAdapter;
import com.BeldeRa.Overlay.adapter.CategoryListAdapter1;
import com.BeldeRa.Overlay.adapter.ColorAdapter;
import com.BeldeRa.Overlay.adapter.ColorAdapter1;
import com.BeldeRa.Overlay.adapter.TextAdapter;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.model.Helper;
import com.BeldeRa.Overlay.utility.AppUtilityMethods;
import com.BeldeRa.Overlay.utility.ICallBack1;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.BeldeRa.Overlay.utility.PermissionsUtility;
import com.Example.gallery.ui.GalleryActivity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class EditFrag extends Fragment {

    /**
     * The committed image shown in imageView. Blends, temporary exports and layout sizing read it;
     * updateBitmap, undo, redo and the update methods replace it, recycling the old one first.
     */
    Bitmap bitmap;
    /**
     * Set only by addSticker from a decoded asset and recycled in onDestroy or before the next
     * addSticker call.
     */
    Bitmap overlaybitmap;
    /**
     * Working copy of bitmap. Blend previews are written here and displayed without touching
     * bitmap, so backing out of the blend panel can restore it with a fresh copy of bitmap.
     */
    Bitmap bitmap2;
    /**
     * The image as decoded by updateImage; onDoneClick and onTempClick do nothing while it is
     * null.
     */
    Bitmap originalBitmap;
    /**
     * Base name of the crop output file; ".jpg" is appended and the file goes in the cache
     * directory, so every crop writes to the same file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Undo history. Each entry is its own copy, so recycling bitmap or bitmap2 never affects it;
     * the entries are recycled only in onDestroy.
     */
    ArrayList<Bitmap> bitmapList;
    @BindView(R.id.backmask)
    RelativeLayout backmask;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.bottomlayout1)
    HorizontalScrollView bottomlayout1;
    @BindView(R.id.textlayout)
    View textlayout;
    @BindView(R.id.mainlayout)
    View mainlayout;
    @BindView(R.id.sizetext)
    TextView sizetext;
    @BindView(R.id.alignoppositeimage)
    ImageView alignoppositeimage;
    @BindView(R.id.aligncenterimage)
    ImageView aligncenterimage;
    @BindView(R.id.alignnormalimage)
    ImageView alignnormalimage;
    @BindView(R.id.shadowtext)
    TextView shadowtext;
    @BindView(R.id.blendrecycle)
    RecyclerView blendrecycle;
    @BindView(R.id.textcolorreccyle)
    RecyclerView textcolorreccyle;
    @BindView(R.id.stickercolorrecycle)
    RecyclerView stickercolorrecycle;
    @BindView(R.id.transaprencytext)
    TextView transaprencytext;
    @BindView(R.id.transaprencysticker)
    TextView transaprencysticker;
    @BindView(R.id.opacityseek)
    SeekBar opacityseek;
    @BindView(R.id.shadowpicker)
    RelativeLayout shadowpicker;
    @BindView(R.id.textalphaseek)
    SeekBar textalphaseek;
    @BindView(R.id.stickeralphaseek)
    SeekBar stickeralphaseek;
    @BindView(R.id.textshadowseek)
    SeekBar textshadowseek;
    @BindView(R.id.textsizeseek)
    SeekBar textsizeseek;
    @BindView(R.id.textsizelayout)
    RelativeLayout textsizelayout;
    @BindView(R.id.textshadowlayout)
    RelativeLayout textshadowlayout;
    @BindView(R.id.textcolorlayout)
    RelativeLayout textcolorlayout;
    @BindView(R.id.stickercolorpicker)
    LinearLayout stickercolorpicker;
    @BindView(R.id.textopacity)
    RelativeLayout textopacity;
    @BindView(R.id.stickercolorlayout)
    RelativeLayout stickercolorlayout;
    @BindView(R.id.stickeropacity)
    RelativeLayout stickeropacity;
    @BindView(R.id.alignmentlayout)
    LinearLayout alignmentlayout;
    @BindView(R.id.blendlayout)
    RelativeLayout blendlayout;
    @BindView(R.id.blendmode)
    HorizontalScrollView blendmode;
    @BindView(R.id.blendrecyclemain)
    LinearLayout blendrecyclemain;
    @BindView(R.id.stickerView)
    StickerView stickerView;
    @BindView(R.id.stickersrecycle)
    RecyclerView stickersrecycle;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;

    @BindView(R.id.flMain)
    View flMain;
    /**
     * Screen width and height in pixels, read in onCreate. They size the dialogs, bound the first
     * decode and set the square size used by colorBitmap.
     */
    int width;
    int height;
    /**
     * Measured size of a view after its first layout pass; it stays null until then, and setImage
     * uses that to choose between waiting for layout and resizing at once.
     */
    Point pointView;
    /**
     * Posts the runnable that clears the exit flag two seconds after a top-level back press.
     */
    private Handler handler;
    private Toast exitToast;
    AppUtilityMethods appUtilityMethods;
    /**
     * File path of the image being edited. It comes from the fragment arguments, and adjust
     * receives it as the original image.
     */
    String path;
    /**
     * Lists built over the Helper arrays in onCreate: sticker and overlay category resources,
     * their names, and the colour resource ids used by the colour strips.
     */
    List<Integer> sticker;
    List<Integer> stickerName;
    List<Integer> overlaymain;
    List<Integer> overlayName;
    List<Integer> color1;
    /**
     * Trimmed text from the edit dialog, read by addTextSticker when it updates an existing
     * sticker.
     */
    String mainText;
    //font
    Typeface typefacemain;
    /**
     * Index into typeface of the chosen font, passed to the font dialog and updated when the user
     * picks one.
     */
    int typefacePosition = 0;
    /**
     * Parallel lists filled in onViewCreated. Entry 0 repeats the first font file under the
     * "normal" label, so both lists hold one more entry than the fonts folder has files.
     */
    public ArrayList<Typeface> typeface;
    public ArrayList<String> typefaceName;
    int stickertextcolor;
    int alphavalue = 100;
    ImageUtility imageUtility;
    /**
     * Index in bitmapList of the entry currently on screen; undo and redo move it, and each commit
     * sets it to the last entry.
     */
    int i = 0;

    Bitmap blendimage;
    int selectedColor;
    /**
     * Text size saved when the size panel opens or is confirmed. Cancel and back restore it, and
     * the alignment buttons reapply it.
     */
    int textsizemain = 50;
    /**
     * Confirmed shadow slider value. The shadow radius is this value divided by 10, so 25 gives a
     * radius of 2.5.
     */
    int shadowAlpha = 0;
    /**
     * Alignment given to new text stickers and changed by the three alignment buttons.
     */
    Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    boolean lockcheck = true;
    /**
     * Text sticker alpha saved when the opacity panel opens, restored by cancel or back and
     * overwritten by done.
     */
    int progressAlphatext = 255;
    /**
     * True after the overlay button and false after the stickers button. It decides whether new
     * drawable stickers start tinted white and which panel onStickerEdit opens.
     */
    boolean isOverlay = true;
    /**
     * True when the add-text button creates a placeholder sticker and false after a double tap.
     * addTextSticker uses it to choose between adding a new sticker and editing the current one.
     */
    private boolean isNewText = true;

    /**
     * textColor is the starting colour of openColorPicker. overlayColor is the tint applied when
     * an overlay panel is confirmed. shadowColor gets its initial value here and is replaced with
     * black in onCreate.
     */
    int textColor = Color.WHITE;
    int overlayColor = Color.WHITE;
    int shadowColor = Helper.color[Helper.color.length - 1];
    /**
     * Of these callbacks only double tap and edit do anything; the rest are empty.
     */
    private StickerView.OnStickerOperationListener stickerOperationListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerClicked(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerDeleted(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerDragFinished(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerTouchedDown(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {
        }

        // A double tap on a text sticker marks the next dialog result as an edit of that sticker
        // and opens the dialog with its current text.
        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            if (sticker != null) {
                if (sticker instanceof TextSticker) {
                    isNewText = false;
                    String textselected=((TextSticker) sticker).getText();
                    showDialog(textselected);
                }
            }

        }

        // Only drawable stickers react to edit. In overlay mode the colour and opacity panel
        // opens, otherwise the plain opacity panel. Either way the sticker's current alpha is
        // loaded into the slider and kept as the value that cancel or back restores.
        @Override
        public void onStickerEdit(@NonNull Sticker sticker) {
            if (sticker != null) {
                if (sticker instanceof DrawableSticker) {
                    if (isOverlay) {
                        stickersrecycle.setVisibility(View.GONE);
                        showVisibility(stickercolorlayout);
                        opacityalpha = ((DrawableSticker) stickerView.getCurrentSticker()).getAlpha();
                        opacityseek.setProgress(opacityalpha);
                    } else {
                        stickersrecycle.setVisibility(View.GONE);
                        showVisibility(stickeropacity);
                        stickeralpha = ((DrawableSticker) stickerView.getCurrentSticker()).getAlpha();
                        transaprencysticker.setText(stickeralpha + "");
                        stickeralphaseek.setProgress(stickeralpha);
                    }
                }
            }

        }
    };
    /**
     * Set by the first top-level back press; runnable clears it again after the delay.
     */
    boolean exit = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exit = false;
        }
    };

    public EditFrag() {
    }


    /**
     * Runs before the view exists, so only data is prepared here: singletons, screen size, the
     * image path and the asset and colour lists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtility = ImageUtility.getInstance();
        handler = new Handler();
        bitmapList = new ArrayList<>();
        appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // The arguments must contain "paths", as built by startWithUri; without arguments this
        // line throws.
        path = getArguments().getString("paths");
        selectedColor = ContextCompat.getColor(getActivity(),
                R.color.black);
        shadowColor = ContextCompat.getColor(getActivity(),
                R.color.black);
        typefacemain = null;
        typefacePosition = 0;
        // Arrays.asList gives fixed-size list views over the Helper arrays, so these lists cannot
        // be added to or removed from.
        color1 = Arrays.asList(Helper.color);
        sticker = Arrays.asList(Helper.sticker);
        stickerName = Arrays.asList(Helper.stickerName);
        overlaymain = Arrays.asList(Helper.overlay);
        overlayName = Arrays.asList(Helper.overlayName);
        stickertextcolor=Color.BLACK;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).showMenuDone(true);
        ((MainActivity) getActivity()).showMenuDelete(false);
        ((MainActivity) getActivity()).setSaveButton(true);
        ((MainActivity) getActivity()).showMenuUndoRedo(true);
        ((MainActivity) getActivity()).showAdView();
        View view = inflater.inflate(R.layout.edit_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds the argument bundle this fragment expects. Only uri.getPath() is stored, so the URI's
     * path has to be a usable file path.
     */
    public static Bundle startWithUri(@NonNull Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putString("paths", uri.getPath());
        return bundle;
    }


    /**
     * Sets up the lists, then loads the image; updateImage needs the bound views because setImage
     * resizes them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickersrecycle.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLayoutfilter = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        blendrecycle.setLayoutManager(mLayoutfilter);
        OverScrollDecoratorHelper.setUpOverScroll(blendrecycle, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(stickersrecycle, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        updateImage(path);
        backmask.setBackgroundColor(selectedColor);
        setDefaultButton();
        stickerView.setOnStickerOperationListener(stickerOperationListener);
        // Any touch on the sticker area closes an open drawable panel and brings back the sticker
        // list. Returning false lets StickerView still handle the touch itself.
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stickeropacity.getVisibility() == View.VISIBLE || stickercolorlayout.getVisibility()==View.VISIBLE) {
                    stickeropacity.setVisibility(View.GONE);
                    stickercolorlayout.setVisibility(View.GONE);
                    showView(stickersrecycle);
                }

                stickerView.setConstrained(false);
                return false;
            }
        });


        // font
        typeface = new ArrayList<>();
        typefaceName = new ArrayList<>();
        // For the first file the loop adds the font twice, once labelled "normal" and once under
        // its file name. For files a.ttf and b.ttf the lists become [a, a, b] and ["normal",
        // "a.ttf", "b.ttf"]. An IOException leaves the lists as far as they got.
        try {
            String[] fontFiles = getActivity().getAssets().list("fonts");
            for (int i = 0; i < fontFiles.length; i++) {
                if (i == 0) {
                    typeface.add(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontFiles[i]));
                    typefaceName.add(getResources().getString(R.string.normal));
                }
                typeface.add(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontFiles[i]));
                typefaceName.add(fontFiles[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        textcolorreccyle.setLayoutManager(manager);
        stickercolorrecycle.setLayoutManager(manager1);
        setColorAdapter(textcolorreccyle, true);
        setColorAdapter(stickercolorrecycle, false);
        // The slider applies alpha to the current text sticker as it moves; the value is only
        // saved into progressAlphatext by the done button.
        textalphaseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setAlpha(progress);
                    transaprencytext.setText(progress + "");
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Applies size live like the alpha slider; textsizemain changes only on done.
        textsizeseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setTextSize(progress);
                    sizetext.setText(progress + "");
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The radius is progress / 10 with a fixed (2, 2) offset and the current shadowColor, so
        // progress 30 gives a radius of 3.0.
        textshadowseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker textSticker = stickerView.getCurrentSticker();
                if (textSticker != null) {
                    if (textSticker instanceof TextSticker) {

                        ((TextSticker) textSticker).setTextShadow(progress / 10.0F, 2, 2,
                                shadowColor, 1);
                        stickerView.invalidate();
                        shadowtext.setText(progress + "");
                    }

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The blend category list comes from file names held by the application and is found under
        // the asset folder "blend images".
        applyBlendRecycler(((OverlayApp) getActivity().getApplication()).blendimage, "blend images", false);

        // Alpha slider for plain stickers; it also updates the label, while opacityseek for
        // overlays below sets alpha only.
        stickeralphaseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    ((DrawableSticker) stickerView.getCurrentSticker()).setAlpha(progress);
                    transaprencysticker.setText(progress + "");
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        opacityseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    ((DrawableSticker) stickerView.getCurrentSticker()).setAlpha(progress);
                    stickerView.invalidate();

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Both colour strips share this handler, and isTextMode is only passed to the adapter. A click
     * acts on the type of the current sticker, not on which strip was tapped. Entries in color1
     * are colour resource ids, resolved with ContextCompat.
     */
    private void setColorAdapter(RecyclerView recyclerView, boolean isTextMode) {
        ColorAdapter colorAdapter = new ColorAdapter(getActivity(), color1, isTextMode);
        colorAdapter.setOperationListener(new ColorAdapter.OperationListener() {
            @Override
            public void onClick(ColorAdapter adapter, int position) {

                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {
                        // Text colour is stored so openColorPicker starts from it.
                        textColor = ContextCompat.getColor(getActivity(), color1.get(position));
                        ((TextSticker) sticker).setTextColor(textColor);
                        stickerView.invalidate();
                    } else if (sticker instanceof DrawableSticker) {
                        // SRC_IN keeps the drawable's alpha shape and replaces its colour, so the
                        // sticker becomes a silhouette in the chosen colour.
                        overlayColor = ContextCompat.getColor(getActivity(),
                                color1.get(position));
                        DrawableSticker drawableSticker = (DrawableSticker) sticker;
                        Drawable myDrawable = drawableSticker.getDrawable();
                        myDrawable.setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_IN));
                        drawableSticker.setDrawable(myDrawable);
                        // The changed drawable is passed to replace so the sticker view swaps it
                        // in for the current sticker before redrawing.
                        stickerView.replace(drawableSticker);
                        stickerView.invalidate();
                    }
                }

            }
        });
        recyclerView.setAdapter(colorAdapter);

    }


    /**
     * A full-screen, transparent dialog. The placeholder string shown on new stickers is turned
     * into an empty field; other text is shown with the cursor placed at its end.
     */
    private void showDialog(String textInput) {

        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.dialogtext);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        final EditText editText = (EditText) dialog.findViewById(R.id.textSelected);
        if (getString(R.string.double_tap).equals(textInput)) {
            editText.setText(null);
        } else {
            editText.setText(textInput);
            editText.setSelection(textInput.length());
        }

        final ImageView done = (ImageView) dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and stored before addTextSticker runs, because
                // addTextSticker reads mainText rather than taking it as an argument.
                mainText = editText.getText().toString().trim();
                dialog.dismiss();
                addTextSticker();
                AppUtilityMethods.getInstance().hideKeyboard(getActivity(), editText);
            }
        });
        dialog.show();
        AppUtilityMethods.getInstance().showKeyboard(getActivity(), editText);

    }



    /**
     * A full-screen list of the loaded fonts. Picking one always updates typefacemain and
     * typefacePosition, so later text stickers use it. The dialog closes only when the current
     * sticker is text, after that sticker's typeface has been changed.
     */
    private void showFonts() {


        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.setContentView(R.layout.dialogfont);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_alpha_80);
        RecyclerView fonts = (RecyclerView) dialog.findViewById(R.id.fonts);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fonts.setLayoutManager(mLayoutManager3);
        TextAdapter textAdapter = new TextAdapter(getActivity(), typeface, typefaceName
                , typefacePosition, new ICallBack1() {
            @Override
            public void onComplete(Object object, int position) {
                typefacePosition = position;
                typefacemain = typeface.get(typefacePosition);
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {
                        ((TextSticker) sticker).setTypeface(typefacemain);
                        stickerView.replace(sticker);
                        stickerView.invalidate();
                        dialog.dismiss();
                    }
                }

            }
        });
        fonts.setAdapter(textAdapter);
        dialog.show();

    }

    /**
     * Fits the bitmap inside the view while keeping its aspect ratio: it fills the width first and
     * then, if too tall, fills the height. A 2000x1000 bitmap in a 1080x1500 view gives 1080x540.
     * A 1000x2000 bitmap gives a height of 2160, which is capped to 1500, so the width becomes
     * 750.
     */
    public Point getWidthHeight(Point pointBitmap, Point pointView) {
        float width = pointBitmap.x;
        float height = pointBitmap.y;
        float ratio = width / height;
        float nwidth = pointView.x;
        float nheight = pointView.x / ratio;
        if (nheight > pointView.y) {
            nheight = pointView.y;
            nwidth = nheight * ratio;
        }
        Point point = new Point((int) nwidth, (int) nheight);
        return point;
    }

    /**
     * Waits for the view's first layout pass, when its size is known. The listener removes itself
     * so it runs once, using the method name the API level offers. Then it records the measured
     * size in pointView and resizes the view.
     */
    private void setWidthHeight(final View view) {
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        pointView = new Point(view.getWidth(), view.getHeight());
                        updateLayout(view);

                    }
                });
            }
        }
    }

    /**
     * Needs a non-null bitmap and pointView. It sets the view's layout size to the fitted bitmap
     * size.
     */
    private void updateLayout(View view) {
        Point pointBitmap = new Point(bitmap.getWidth(), bitmap.getHeight());
        Point point = getWidthHeight(pointBitmap, pointView);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = point.x;
        params.height = point.y;
        view.setLayoutParams(params);
    }

    /**
     * On the first call pointView is null, so each of the four stacked views is resized after its
     * own layout. Later calls resize all four at once with the size last recorded, which keeps
     * image, stickers and captures the same size.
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

    }

    /**
     * The panels are checked in a fixed order and only the first visible one is handled. Text
     * panels restore their saved values and close; leaving text mode or the sticker list drops all
     * stickers without capturing them. Leaving the blend list restores bitmap2 from bitmap; from
     * the blend modes it only goes back to the list.
     */
    public void onBackPressed() {
        if (textcolorlayout.getVisibility() == View.VISIBLE) {
            invalidateView();
        } else if (textopacity.getVisibility() == View.VISIBLE) {
            if (stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) stickerView.getCurrentSticker()).setAlpha(progressAlphatext);
                transaprencytext.setText(progressAlphatext + "");
            }
            invalidateView();
        } else if (textsizelayout.getVisibility() == View.VISIBLE) {
            if (stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) stickerView.getCurrentSticker()).setTextSize(textsizemain);
                sizetext.setText(textsizemain + "");
            }
            invalidateView();
        } else if (textshadowlayout.getVisibility() == View.VISIBLE) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker != null) {
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextShadow(shadowAlpha / 10.0F, 2, 2,
                            shadowColor, 1);
                    stickerView.invalidate();
                }

            }
            invalidateView();
        } else if (alignmentlayout.getVisibility() == View.VISIBLE) {

            invalidateView();
        } else if (textlayout.getVisibility() == View.VISIBLE) {

            // Text mode ends without a capture, so stickers placed since the last commit are
            // discarded.
            textlayout.setVisibility(View.GONE);
            stickerView.removeAllStickers();
            showView(mainlayout);
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit));
            ((BaseActivity) getActivity()).setSaveButton(true);
            ((BaseActivity) getActivity()).showMenuUndoRedo(true);
        } else if (blendlayout.getVisibility() == View.VISIBLE) {
            // From the category list, the blend is given up: bitmap2 is rebuilt from the committed
            // bitmap and shown. From the mode buttons, back only returns to the list and keeps the
            // preview.
            if (blendrecyclemain.getVisibility() == View.VISIBLE) {
                invalidateView();
                bitmap2 = bitmap.copy(bitmap.getConfig(), true);
                imageView.setImageBitmap(bitmap2);
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit));
                ((BaseActivity) getActivity()).setSaveButton(true);
                ((BaseActivity) getActivity()).showMenuUndoRedo(true);
            } else {
                blendmode.setVisibility(View.GONE);
                showView(blendrecyclemain);
            }


        } else if (stickeropacity.getVisibility() == View.VISIBLE || stickercolorlayout.getVisibility()==View.VISIBLE) {

            // These two panels are opened only by onStickerEdit for a DrawableSticker, so the
            // current sticker is expected to be one. Overlays go back to a white tint and the
            // saved opacityalpha; plain stickers only get stickeralpha back.
            DrawableSticker sticker = (DrawableSticker) stickerView.getCurrentSticker();
            Drawable d = sticker.getDrawable();
            if (isOverlay) {
                d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            }
            sticker.setDrawable(d);
            if (isOverlay) {
                sticker.setAlpha(opacityalpha);
            } else {
                sticker.setAlpha(stickeralpha);
            }

            stickerView.replace(sticker);
            stickerView.invalidate();
            stickeropacity.setVisibility(View.GONE);
            stickercolorlayout.setVisibility(View.GONE);
            showView(stickersrecycle);

        } else if (stickersrecycle.getVisibility() == View.VISIBLE) {

            invalidateView();
            stickerView.removeAllStickers();
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit));
            ((BaseActivity) getActivity()).setSaveButton(true);
            ((BaseActivity) getActivity()).showMenuUndoRedo(true);

        } else {


            // The first top-level press shows the toast and sets exit; a second press before the
            // runnable clears it pops this fragment. Each press posts another reset two seconds
            // later.
            if (exitToast == null) {
                exitToast = Toast.makeText(getActivity(), R.string.pressBackAgainToLeaveThisPage, Toast.LENGTH_SHORT);
            }
            exitToast.show();

            if (exit) {
                getActivity().getSupportFragmentManager().popBackStack();

            } else {
                exit = true;
            }
            handler.postDelayed(runnable, 2000);

        }

    }

    /**
     * Commits the visible edit. flMain is captured before removeAllStickers, since removing
     * stickers first would leave them out of the image. bitmap and bitmap2 become copies of the
     * capture. A further copy is appended to the history and made current; any entries after the
     * old index stay where they are.
     */
    public void updateBitmap(String title) {
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(title);
        ((BaseActivity) getActivity()).setSaveButton(true);
        ((BaseActivity) getActivity()).showMenuUndoRedo(true);
        Bitmap photo = imageUtility.loadBitmapFromView(flMain);
        stickerView.removeAllStickers();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        bitmap = photo.copy(photo.getConfig(), true);
        bitmap2 = photo.copy(photo.getConfig(), true);
        imageView.setImageBitmap(bitmap);
        bitmapList.add(bitmap.copy(bitmap.getConfig(), true));
        i = bitmapList.size() - 1;
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }

    }

    /**
     * Does one of two things. If any tool panel is open, it closes all of them and commits through
     * updateBitmap. Otherwise it saves the captured frame to a file and opens the done screen. The
     * sticker view is locked and constrained before either capture and unlocked again afterwards.
     */
    public void onDoneClick() {
        stickerView.setLocked(true);
        stickerView.setConstrained(true);

        // The blend panel is on this list, so confirming a blend captures imageView while it shows
        // bitmap2. That is how a blend result becomes the committed bitmap.
        if (textlayout.getVisibility() == View.VISIBLE || textcolorlayout.getVisibility() == View.VISIBLE ||
                textopacity.getVisibility() == View.VISIBLE || textsizelayout.getVisibility() == View.VISIBLE || alignmentlayout.getVisibility() == View.VISIBLE
                || textshadowlayout.getVisibility() == View.VISIBLE || blendlayout.getVisibility() == View.VISIBLE
                || stickersrecycle.getVisibility() == View.VISIBLE || stickeropacity.getVisibility() == View.VISIBLE || stickercolorlayout.getVisibility()==View.VISIBLE) {
             textcolorlayout.setVisibility(View.GONE);
            textopacity.setVisibility(View.GONE);
            textlayout.setVisibility(View.GONE);
            textsizelayout.setVisibility(View.GONE);
            alignmentlayout.setVisibility(View.GONE);
            textshadowlayout.setVisibility(View.GONE);
            blendlayout.setVisibility(View.GONE);
            blendrecyclemain.setVisibility(View.VISIBLE);
            blendmode.setVisibility(View.GONE);
            bottomlayout1.setVisibility(View.VISIBLE);
            stickersrecycle.setVisibility(View.GONE);
            stickeropacity.setVisibility(View.GONE);
            stickercolorlayout.setVisibility(View.GONE);
            showView(mainlayout);
            updateBitmap(getString(R.string.edit));
            stickerView.setLocked(false);
            stickerView.setConstrained(false);

        } else {
            // The progress bar check stops a second save from starting while one is already
            // showing progress.
            if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                Bitmap photo = imageUtility.loadBitmapFromView(flMain);
                final String path = imageUtility.saveBitmap(photo, null);
                photo.recycle();
                stickerView.setLocked(false);
                stickerView.setConstrained(false);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (path != null) {
                            imageUtility.updateGallery(getActivity(), path);
                            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(),
                                    DoneFragment.getBundle(path));
                        }
                    }
                });
            }
        }

    }

    /**
     * Exports only the committed bitmap, without stickers, as a JPEG in the external cache and
     * hands its path to startFragment. The edited result comes back through onActivityResult.
     */
    public void onTempClick(final Task task) {
        stickerView.setLocked(true);
        stickerView.setConstrained(true);
        if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                Bitmap photo = bitmap.copy(bitmap.getConfig(), true);
                File file1 = File.createTempFile("temp1", ".jpg",
                        getActivity().getExternalCacheDir());
                final String path = imageUtility.saveBitmapToPath(photo, file1.getPath());
                photo.recycle();
                stickerView.setLocked(false);
                stickerView.setConstrained(false);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (path != null) {
                            startFragment(getActivity(), task, path);

                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Transfer mode used by blendBitmap. It starts as OVERLAY, and each blend mode button replaces
     * it and re-runs the blend.
     */
    PorterDuffXfermode porter = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
    /**
     * Saved alpha values, 0 to 255, for overlays and plain stickers. They are taken when a panel
     * opens, restored on cancel and set on done.
     */
    int opacityalpha = 255;
    int stickeralpha = 255;

    /**
     * ButterKnife sends a click on any of these ids here; the switch picks the action by view id.
     */
    @OnClick({R.id.text, R.id.overlay, R.id.stickers, R.id.mask, R.id.blend, R.id.eraser, R.id.blur, R.id.filter,
            R.id.adjust, R.id.addtext, R.id.textcolor, R.id.texttransparent, R.id.textfonts,
            R.id.textsize, R.id.textalignment, R.id.textshadow, R.id.textstroke, R.id.textcolorpicker,
            R.id.textalphacancel, R.id.textalphadone, R.id.textsizecancel, R.id.textsizedone, R.id.aligncenter,
            R.id.alignopposite, R.id.alignnormal, R.id.shadowpicker, R.id.textshadowcancel, R.id.textshadowdone,
            R.id.addphoto, R.id.blendoverlay, R.id.blendlighten, R.id.blendscreen, R.id.blendmultiply, R.id.blenddarken,
            R.id.stickercolorpicker, R.id.overlaycancel, R.id.overlaydone, R.id.stickeralphacancel, R.id.stickeralphadone})
    void onClick(View view) {
        switch (view.getId()) {

            // Text mode swaps the main toolbar for the text toolbar, closes any open text panel
            // and hides the save and undo/redo actions until text mode ends.
            case R.id.text:
                textopacity.setVisibility(View.GONE);
                textsizelayout.setVisibility(View.GONE);
                alignmentlayout.setVisibility(View.GONE);
                textcolorlayout.setVisibility(View.GONE);
                textshadowlayout.setVisibility(View.GONE);
                mainlayout.setVisibility(View.GONE);
                showView(textlayout);
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.text));
                ((BaseActivity) getActivity()).setSaveButton(false);
                ((BaseActivity) getActivity()).showMenuUndoRedo(false);
                break;
            case R.id.overlay:
                // isOverlay is set before the list is built, because adding and editing stickers
                // later read it. The categories come from Helper, and their asset names are held
                // by the application.
                isOverlay = true;
                applyRecycle(overlaymain, overlayName, ((OverlayApp) getActivity().getApplication()).overlaymain,
                        ((OverlayApp) getActivity().getApplication()).overlaynames, true);
                showVisibility(stickersrecycle);
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.overlay));
                ((BaseActivity) getActivity()).setSaveButton(false);
                ((BaseActivity) getActivity()).showMenuUndoRedo(false);
                break;
            case R.id.stickers:
                isOverlay=false;
                applyRecycle(sticker, stickerName, ((OverlayApp) getActivity().getApplication()).stickersmain,
                        ((OverlayApp) getActivity().getApplication()).stickernames, true);
                showVisibility(stickersrecycle);
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.sticker));
                ((BaseActivity) getActivity()).setSaveButton(false);
                ((BaseActivity) getActivity()).showMenuUndoRedo(false);
                break;
            // Mask and blur both go through Task.BLUR, which startFragment sends to the mask
            // screen.
            case R.id.mask:
                onTempClick(Task.BLUR);
                break;
            case R.id.blend:
                // The category list is shown and the mode buttons stay hidden until an image is
                // chosen, because the modes need blendimage.
                blendrecyclemain.setVisibility(View.VISIBLE);
                showVisibility(blendlayout);
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.blend));
                ((BaseActivity) getActivity()).setSaveButton(false);
                ((BaseActivity) getActivity()).showMenuUndoRedo(false);

                break;
            case R.id.eraser:
                onTempClick(Task.ERASE);
                break;
            case R.id.blur:
                onTempClick(Task.BLUR);
                break;
            case R.id.filter:
                onTempClick(Task.FILTER);
                break;
            case R.id.adjust:
                onTempClick(Task.ADJUST);
                break;
            case R.id.addtext:
                // Adds a placeholder text sticker; the user double-taps it to enter real text.
                isNewText = true;
                addTextSticker();
                break;
            case R.id.textcolor:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    showVisibility(textcolorlayout);
                }
                break;
            case R.id.texttransparent:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    showVisibility(textopacity);
                    // The current alpha is saved before the slider is set, so cancel can put it
                    // back.
                    progressAlphatext = (((TextSticker) stickerView.getCurrentSticker()).getAlpha());
                    textalphaseek.setProgress(progressAlphatext);
                    transaprencytext.setText(progressAlphatext + "");
                }
                break;
            case R.id.textfonts:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    showFonts();
                }
                // The panels are closed whether or not the font dialog opened.
                invalidateView();
                break;
            case R.id.textsize:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    showVisibility(textsizelayout);
                    // The sticker's current size is saved for cancel and loaded into the slider
                    // and its label.
                    textsizemain=(((TextSticker) stickerView.getCurrentSticker()).getTextSize());
                    textsizeseek.setProgress(textsizemain);
                    sizetext.setText(textsizemain+"");

                }
                break;
            case R.id.textalignment:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {

                    showVisibility(alignmentlayout);
                }
                break;
            case R.id.textshadow:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    textshadowseek.setProgress(shadowAlpha);
                    shadowtext.setText(shadowAlpha + "");
                    showVisibility(textshadowlayout);
                }
                break;
            case R.id.textstroke:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {

                }
                break;
            case R.id.textcolorpicker:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    openColorPicker();
                }
                break;
            case R.id.textalphacancel:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setAlpha(progressAlphatext);
                    transaprencytext.setText(progressAlphatext + "");
                }
                invalidateView();
                break;
            case R.id.textalphadone:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    progressAlphatext = textalphaseek.getProgress();
                    ((TextSticker) stickerView.getCurrentSticker()).setAlpha(progressAlphatext);
                    transaprencytext.setText(progressAlphatext + "");
                }
                invalidateView();
                break;
            case R.id.textsizecancel:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setTextSize(textsizemain);
                    sizetext.setText(textsizemain + "");
                }
                invalidateView();
                break;
            case R.id.textsizedone:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    textsizemain = textsizeseek.getProgress();
                    ((TextSticker) stickerView.getCurrentSticker()).setTextSize(textsizemain);
                    sizetext.setText(textsizemain + "");
                }
                invalidateView();
                break;
            case R.id.aligncenter:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    // resizeText recomputes the text size, so textsizemain is applied again
                    // afterwards to keep the chosen size. The three icons are swapped so the
                    // active alignment shows its highlighted image.
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    TextSticker textSticker = ((TextSticker) stickerView.getCurrentSticker());
                    textSticker.setTextAlign(alignment);
                    textSticker.resizeText();
                    stickerView.replace(textSticker);
                    ((TextSticker) stickerView.getCurrentSticker()).setTextSize(textsizemain);
                    stickerView.invalidate();
                    alignnormalimage.setImageResource(R.mipmap.alignnormal);
                    alignoppositeimage.setImageResource(R.mipmap.alignopposite);
                    aligncenterimage.setImageResource(R.mipmap.aligncenter1);
                }

                break;

            case R.id.alignopposite:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    TextSticker textSticker = ((TextSticker) stickerView.getCurrentSticker());
                    textSticker.setTextAlign(alignment);
                    textSticker.resizeText();
                    stickerView.replace(textSticker);
                    ((TextSticker) stickerView.getCurrentSticker()).setTextSize(textsizemain);
                    stickerView.invalidate();
                    alignnormalimage.setImageResource(R.mipmap.alignnormal);
                    alignoppositeimage.setImageResource(R.mipmap.alignopposite1);
                    aligncenterimage.setImageResource(R.mipmap.aligncenter);

                }
                break;

            case R.id.alignnormal:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    // Here the saved size is set before resizeText is called, not after.
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    TextSticker textSticker = ((TextSticker) stickerView.getCurrentSticker());
                    textSticker.setTextAlign(alignment);
                    textSticker.setTextSize(textsizemain);
                    textSticker.resizeText();
                    stickerView.replace(textSticker);
                    stickerView.invalidate();
                    alignnormalimage.setImageResource(R.mipmap.alignnormal1);
                    alignoppositeimage.setImageResource(R.mipmap.alignopposite);
                    aligncenterimage.setImageResource(R.mipmap.aligncenter);

                }
                break;

            case R.id.shadowpicker:
                Sticker textSticker = stickerView.getCurrentSticker();
                if (textSticker != null) {
                    if (textSticker instanceof TextSticker) {
                        openShadowColor();
                    }
                }
                break;
            // Cancelling reapplies the shadow from the saved shadowAlpha and the current
            // shadowColor.
            case R.id.textshadowcancel:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    Sticker textSticker1 = stickerView.getCurrentSticker();
                    if (textSticker1 != null) {
                        if (textSticker1 instanceof TextSticker) {

                            ((TextSticker) textSticker1).setTextShadow(shadowAlpha / 10.0F, 2, 2,
                                    shadowColor, 1);
                            stickerView.invalidate();
                        }

                    }
                }
                invalidateView();
                break;
            case R.id.textshadowdone:
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    // The slider value becomes the saved shadow, so a later cancel returns to it.
                    shadowAlpha = textshadowseek.getProgress();
                    ((TextSticker) stickerView.getCurrentSticker()).setTextShadow(shadowAlpha / 10.0F, 2, 2,
                            shadowColor, 1);
                    stickerView.invalidate();
                    shadowtext.setText(shadowAlpha + "");
                }
                invalidateView();
                break;

            case R.id.addphoto:
                // With storage permission, opens the gallery for exactly one image. Result 501
                // leads to cropping, and the crop result to startBlend.
                if (PermissionsUtility.getInstance().checkStoragePermission(getActivity())) {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("is_multi_select", true);
                    intent.putExtra("exact_select_images", 1);
                    intent.putExtra("max_select_images", 1);
                    startActivityForResult(intent, 501);
                }
                break;
            // The mode buttons are only shown once an image has been chosen, so blendimage is set
            // by then. Each button swaps the mode and re-blends the committed bitmap into bitmap2.
            case R.id.blendoverlay:
                porter = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
                blendonly();
                break;
            case R.id.blendlighten:
                porter = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
                blendonly();
                break;
            case R.id.blendscreen:
                porter = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
                blendonly();
                break;
            case R.id.blendmultiply:
                porter = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
                blendonly();
                break;
            case R.id.blenddarken:
                porter = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                blendonly();
                break;
            case R.id.stickercolorpicker:
                if (stickerView.getCurrentSticker() instanceof DrawableSticker) {

                    openColorPicker();
                }
                break;
            case R.id.overlaycancel:
                // Overlay cancel resets the tint to white and the alpha to opacityalpha, then
                // returns to the sticker list.
                if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    DrawableSticker sticker = (DrawableSticker) stickerView.getCurrentSticker();
                    Drawable d = sticker.getDrawable();
                    d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                    sticker.setDrawable(d);
                    sticker.setAlpha(opacityalpha);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                stickercolorlayout.setVisibility(View.GONE);
                showView(stickersrecycle);
                break;
            case R.id.overlaydone:
                 if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                     // Done stores the slider value as the new opacityalpha and applies
                     // overlayColor, the colour last picked from the strip or the picker.
                     opacityalpha=opacityseek.getProgress();
                     DrawableSticker sticker = (DrawableSticker) stickerView.getCurrentSticker();
                     Drawable d = sticker.getDrawable();
                     d.setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_IN));
                     sticker.setDrawable(d);
                     sticker.setAlpha(opacityalpha);
                     stickerView.replace(sticker);
                     stickerView.invalidate();
                 }
                stickercolorlayout.setVisibility(View.GONE);
                showView(stickersrecycle);
                break;
            case R.id.stickeralphacancel:
                // Plain sticker cancel restores stickeralpha; done below stores the slider value
                // first.
                if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    ((DrawableSticker) stickerView.getCurrentSticker()).setAlpha(stickeralpha);

                    transaprencysticker.setText(stickeralpha + "");
                }
                stickeropacity.setVisibility(View.GONE);
                showView(stickersrecycle);
                break;
            case R.id.stickeralphadone:
                if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    stickeralpha = stickeralphaseek.getProgress();

                    ((DrawableSticker) stickerView.getCurrentSticker()).setAlpha(stickeralpha);
                    transaprencysticker.setText(stickeralpha + "");
                }
                stickeropacity.setVisibility(View.GONE);
                showView(stickersrecycle);
                break;


        }
    }

    /**
     * Hides the main sub-toolbar and every tool panel, then slides in the requested view; null
     * just hides them all.
     */
    private void showVisibility(View view) {
        bottomlayout1.setVisibility(View.GONE);
        textopacity.setVisibility(View.GONE);
        textcolorlayout.setVisibility(View.GONE);
        textsizelayout.setVisibility(View.GONE);
        alignmentlayout.setVisibility(View.GONE);
        textshadowlayout.setVisibility(View.GONE);
        blendlayout.setVisibility(View.GONE);
        stickersrecycle.setVisibility(View.GONE);
        stickeropacity.setVisibility(View.GONE);
        stickercolorlayout.setVisibility(View.GONE);
        if (view != null) {
            showView(view);
        }
    }

    /**
     * Closes every tool panel and slides the sub-toolbar back in. textlayout and mainlayout are
     * left alone, so in text mode the text toolbar stays open.
     */
    public void invalidateView() {

        textopacity.setVisibility(View.GONE);
        textcolorlayout.setVisibility(View.GONE);
        textsizelayout.setVisibility(View.GONE);
        alignmentlayout.setVisibility(View.GONE);
        textshadowlayout.setVisibility(View.GONE);
        blendlayout.setVisibility(View.GONE);
        stickersrecycle.setVisibility(View.GONE);
        stickeropacity.setVisibility(View.GONE);
        stickercolorlayout.setVisibility(View.GONE);
        showView(bottomlayout1);
        stickerView.invalidate();
    }

    /**
     * Slides the view in from the bottom. The listener clears the animation when it ends, so the
     * view no longer carries the animation that setFillAfter kept at its end state.
     */
    private void showView(final View view) {

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        animation.setFillAfter(true);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
        animation.start();

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }


    /**
     * Moves one entry forward in the history and shows fresh copies of it, so the stored entry is
     * never the bitmap that later gets recycled. With three entries and i = 1 it moves to 2; at
     * the last entry nothing happens.
     */
    public void redo() {
        if (bitmapList != null && bitmapList.size() > 0) {
            if (i < bitmapList.size() - 1) {
                i++;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    bitmap2.recycle();
                }
                bitmap=bitmapList.get(i).copy(bitmapList.get(i).getConfig(), true);
                bitmap2=bitmapList.get(i).copy(bitmapList.get(i).getConfig(), true);
                setImage();
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Moves one entry back in the same way; at entry 0 nothing happens. Stickers and tool panels
     * are left unchanged.
     */
    public void undo() {
        if (bitmapList != null && bitmapList.size() > 0) {
            if (i > 0) {
                i--;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    bitmap2.recycle();
                }
                bitmap=bitmapList.get(i).copy(bitmapList.get(i).getConfig(), true);
                bitmap2=bitmapList.get(i).copy(bitmapList.get(i).getConfig(), true);
                setImage();
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Recycles every bitmap this fragment owns, including all history entries.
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
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        if (bitmapList != null && bitmapList.size() > 0) {
            for (int i = 0; i < bitmapList.size(); i++) {
                if (bitmapList.get(i) != null && !bitmapList.get(i).isRecycled()) {
                    bitmapList.get(i).recycle();
                }
            }
        }


    }

    /**
     * One colour dialog serves text and drawable stickers and always opens at textColor. Moving
     * the wheel does nothing; the colour is applied only on "ok", as a text colour or an SRC_IN
     * tint depending on the current sticker.
     */
    public void openColorPicker() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose color")
                .initialColor(textColor)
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
                        Sticker sticker = stickerView.getCurrentSticker();
                        if (sticker != null) {
                            if (sticker instanceof TextSticker) {
                                textColor = selectedColor;
                                ((TextSticker) sticker).setTextColor(textColor);
                                stickerView.invalidate();
                            } else if (sticker instanceof DrawableSticker) {
                                overlayColor = selectedColor;
                                DrawableSticker drawableSticker = (DrawableSticker) sticker;
                                Drawable myDrawable = drawableSticker.getDrawable();
                                myDrawable.setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_IN));
                                drawableSticker.setDrawable(myDrawable);
                                stickerView.replace(drawableSticker);
                                stickerView.invalidate();
                            }
                        }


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
     * Applies the chosen shadow colour using the slider's current progress, not the saved
     * shadowAlpha, and paints the picker button in that colour.
     */
    public void openShadowColor() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose color")
                .initialColor(shadowColor)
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

                        shadowColor = selectedColor;
                        Sticker textSticker = stickerView.getCurrentSticker();
                        if (textSticker != null) {
                            if (textSticker instanceof TextSticker) {

                                ((TextSticker) textSticker).setTextShadow(textshadowseek.getProgress() / 10.0F, 2, 2,
                                        shadowColor, 1);
                                stickerView.invalidate();
                                shadowpicker.setBackgroundColor(shadowColor);
                            }
                        }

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
     * Decodes an asset, which is treated as a BitmapDrawable, and turns it into a silhouette in
     * selectedColor through colorBitmap, keeping the result in overlaybitmap.
     */
    public void addSticker(String path) {
        InputStream input = null;
        try {
            input = getActivity().getAssets().open(path);
        } catch (IOException e) {

            e.printStackTrace();
        }

        Drawable d = Drawable.createFromStream(input, null);

        if (overlaybitmap != null && !overlaybitmap.isRecycled()) {
            overlaybitmap.recycle();
        }
        overlaybitmap = ((BitmapDrawable) d).getBitmap();
        overlaybitmap = colorBitmap(selectedColor,
                overlaybitmap.copy(overlaybitmap.getConfig(), true));

    }

    /**
     * Decodes a blend asset into blendimage and previews the blend in bitmap2 with the current
     * mode; the committed bitmap is not changed.
     */
    public void addBlend(String path) {
        InputStream input = null;
        try {
            input = getActivity().getAssets().open(path);
        } catch (IOException e) {

            e.printStackTrace();
        }

        Drawable d = Drawable.createFromStream(input, null);
        try {
            if (input != null) input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (blendimage != null && !blendimage.isRecycled()) {
            blendimage.recycle();
        }
        // blendimage keeps its full size; blendBitmap scales a copy to the bitmap's size.
        blendimage = ((BitmapDrawable) d).getBitmap();
        bitmap2 = blendBitmap(bitmap.copy(bitmap.getConfig(), true),
                blendimage.copy(bitmap.getConfig(), true), porter);
        imageView.setImageBitmap(bitmap2);
    }


    /**
     * First load of the image, decoded within the screen width and four fifths of the screen
     * height. On a 1080x1920 screen the bound is 1080x1536. It becomes the first history entry,
     * and i keeps its starting value of 0.
     */
    public void updateImage(String path) {
        this.path = path;
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        originalBitmap = imageUtility.checkExifAndManageRotation(path, width, height - height / 5);
        bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        bitmap2 = originalBitmap.copy(originalBitmap.getConfig(), true);
        setImage();
        imageView.setImageBitmap(bitmap);
        bitmapList.add(bitmap.copy(bitmap.getConfig(), true));

    }

    /**
     * Loads a result from a sub-screen. The file is decoded twice without size bounds, once for
     * bitmap and once for bitmap2. originalBitmap is left as it was. The result is appended to the
     * history and made current.
     */
    public void updateImage2(String path) {

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        bitmap = imageUtility.checkExifAndManageRotation(path);
        bitmap2 = imageUtility.checkExifAndManageRotation(path);
        setImage();
        imageView.setImageBitmap(bitmap);
        bitmapList.add(bitmap.copy(bitmap.getConfig(), true));
        i = bitmapList.size() - 1;
    }



    private void setDefaultButton() {

    }



    /**
     * Fills backmask with the colour and captures it, both scaled to bm's size. bm itself is
     * scaled to a width x width square. DST_IN keeps the fill only where bm is opaque, so the
     * result is a solid-colour silhouette of bm. Both temporary bitmaps are recycled, and backmask
     * keeps the new background colour.
     */
    private Bitmap colorBitmap(int color1, Bitmap bm) {
        backmask.setBackgroundColor(color1);
        bm = Bitmap.createScaledBitmap(bm, width, width, true);
        Bitmap b2 = ImageUtility.getInstance().loadBitmapFromView(backmask);
        b2 = Bitmap.createScaledBitmap(b2, bm.getWidth(), bm.getHeight(), false);
        Bitmap bmOut = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bmOut);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(b2, 0, 0, null);
        tempCanvas.drawBitmap(bm, 0, 0, p);
        p.setXfermode(null);
        if (b2 != null && !b2.isRecycled()) {
            b2.recycle();
        }
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        return bmOut;
    }


    /**
     * Null or empty text adds nothing. New stickers start white with the current typeface and
     * alignment.
     */
    private void addTextSticker(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextSticker sticker = new TextSticker(getActivity());
            sticker.setText(text);
            sticker.setTextColor(Color.WHITE);
            sticker.resizeText();
            sticker.setTypeface(typefacemain);
            sticker.setTextAlign(alignment);
            stickerView.addSticker(sticker);
        }
    }

    /**
     * When editing, it writes mainText into the current text sticker and resizes it. Otherwise it
     * adds a new sticker with the double-tap placeholder text.
     */
    private void addTextSticker() {
        if (!isNewText) {
            Sticker textSticker = stickerView.getCurrentSticker();
            if (textSticker != null) {
                if (textSticker instanceof TextSticker) {
                    String text = mainText;
                    ((TextSticker) textSticker).setText(text);
                    ((TextSticker) textSticker).resizeText();
                    stickerView.replace(textSticker);
                    stickerView.invalidate();
                }

            }
        } else {
            String text = getString(R.string.double_tap);
            addTextSticker(text);
        }

    }

    /**
     * Overlays (iscolor true) are tinted white with SRC_IN so the colour strip and picker can
     * recolour them later; plain stickers keep their own colours. Both start fully opaque.
     */
    public void addSticker1(String path, final boolean iscolor) {
        InputStream input = null;
        try {
            input = getActivity().getAssets().open(path);
        } catch (IOException e) {

            e.printStackTrace();
        }

        Drawable d = Drawable.createFromStream(input, null);
        try {
            if (input != null) input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (iscolor) {
            d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        }
        DrawableSticker sticker = new DrawableSticker(d);
        sticker.setAlpha(255);
        stickerView.addSticker(sticker);
    }


    /**
     * Creates a second temp file whose path the sub-screen saves its result to, then opens the
     * screen for the task. Request codes 1051 to 1053 are matched in onActivityResult.
     */
    private void startFragment(Activity activity, Task task, String path) {
        try {
            File file = File.createTempFile("temp", ".jpg", activity.getExternalCacheDir());
            switch (task) {

                case ADJUST:
                    adjust(getActivity(), path, file.getPath(), this.path, bitmap.getWidth(), bitmap.getHeight());

                    break;
                case FILTER:

                    filter(getActivity(), path, file.getPath(), bitmap.getWidth(), bitmap.getHeight());

                    break;
                case BLUR:
                    mask(getActivity(), path, file.getPath());
                    break;

                default:

                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Selects which sub-screen startFragment opens.
     */
    private enum Task {

        ADJUST, FILTER, BLUR, ERASE
    }

    /**
     * Adjust also gets the original image path and the committed bitmap's size.
     */
    private void adjust(Activity activity, String path, String save, String original, int width, int height) {
        ((BaseActivity) activity).launchSubActivityForResult(AdjustFrag.class.getName()
                , AdjustFrag.getBundle(path, save, original, width, height), 1051);
    }

    private void filter(Activity activity, String path, String save, int width, int height) {
        ((BaseActivity) activity).launchSubActivityForResult(FilterFrag.class.getName()
                , FilterFrag.getBundle(path, save, width, height), 1052);
    }

    private void mask(Activity activity, String path, String save) {
        ((BaseActivity) activity).launchSubActivityForResult(MaskFrag.class.getName()
                , MaskFrag.getBundle(path, save), 1053);
    }

    /**
     * Codes 1051 to 1053 replace the image with the file named by the "PATH" extra; other result
     * codes are ignored. For 501 the chosen image is cropped, for 202 the activity's imageUri is
     * cropped, a crop result goes on to blending, and a crop error shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1051:
                if (resultCode == Activity.RESULT_OK) {

                    String path = data.getStringExtra("PATH");
                    updateImage2(path);
                }
                break;
            case 1052:
                if (resultCode == Activity.RESULT_OK) {

                    String path1 = data.getStringExtra("PATH");
                    updateImage2(path1);
                }
                break;
            case 1053:
                if (resultCode == Activity.RESULT_OK) {

                    String path2 = data.getStringExtra("PATH");
                    updateImage2(path2);

                }
                break;
            default:
                if (resultCode == Activity.RESULT_OK && requestCode == 501) {


                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey("selected_images")) {
                            ArrayList<String> mResultList = data.getExtras().getStringArrayList("selected_images");
                            if (mResultList != null && mResultList.size() > 0) {
                                String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
                                destinationFileName = destinationFileName + ".jpg";

                                // Only the first selected path is used, matching the one-image
                                // limit set when the gallery was opened.
                                File file1 = new File(mResultList.get(0));

                                // The file is wrapped in a FileProvider URI under the package name
                                // plus ".fileProvider", and the crop writes to the fixed cache
                                // file.
                                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().
                                        getApplicationContext().getPackageName() + ".fileProvider", file1);
                                startCrop(uri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName))
                                );
                            }
                        }

                    }

                } else if (resultCode == Activity.RESULT_OK && requestCode == 202) {

                    String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
                    destinationFileName = destinationFileName + ".jpg";

                    startCrop(MainActivity.imageUri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName))
                    );

                } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                    Toast.makeText(getActivity(), "Cannot get image!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * A crop with no output URI shows a toast instead of blending.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            startBlend(resultUri);
        } else {
            Toast.makeText(getActivity(), "Cannot get image!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Free-style crop that starts at the source's aspect ratio, allows zoom up to five times and
     * uses the app colours. It is started from the activity, with UCrop.REQUEST_CROP as its
     * request code.
     */
    private void startCrop(Uri sourceUri, Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(555);
        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
        options.setRootViewBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        UCrop.of(sourceUri, uri)
                .useSourceImageAspectRatio()
                .withOptions(options)
                .start(getActivity());
    }


    /**
     * Scales the blend image to the base size, draws the base into an ARGB_8888 copy, then paints
     * a full-size rectangle filled with the blend through the given mode. A 1200x900 blend over an
     * 800x600 base is scaled to 800x600. It recycles base and the scaled blend, so callers pass
     * copies.
     */
    private Bitmap blendBitmap(Bitmap base, Bitmap blend, PorterDuffXfermode porter) {
        Bitmap blendnew = Bitmap.createScaledBitmap(blend, base.getWidth(), base.getHeight(), true);
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint();
        p.setXfermode(porter);
        // the scaled blend image is painted over the base with the chosen transfer mode
        p.setShader(new BitmapShader(blendnew, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas c = new Canvas();
        c.setBitmap(result);
        c.drawBitmap(base, 0, 0, null);
        c.drawRect(0, 0, base.getWidth(), base.getHeight(), p);
        if (base != null && !base.isRecycled()) {
            base.recycle();
        }
        if (blendnew != null && !blendnew.isRecycled()) {
            blendnew.recycle();
        }
        return result;

    }

    /**
     * Decodes the cropped image within the committed bitmap's size, keeps it as blendimage for the
     * mode buttons, previews the blend and moves from the category list to the mode buttons.
     */
    public void startBlend(Uri resultUri) {
        String path = resultUri.getPath();
        blendimage = ImageUtility.getInstance().checkExifAndManageRotation(path, bitmap.getWidth(), bitmap.getHeight());
        bitmap2 = blendBitmap(bitmap.copy(bitmap.getConfig(), true),
                blendimage.copy(bitmap.getConfig(), true), porter);
        imageView.setImageBitmap(bitmap2);
        if (blendrecyclemain.getVisibility() == View.VISIBLE) {
            blendrecyclemain.setVisibility(View.GONE);
            showView(blendmode);
        }
    }

    /**
     * Re-runs the blend after a mode change, using fresh copies so bitmap and blendimage survive
     * the recycling inside blendBitmap.
     */
    private void blendonly() {

        bitmap2 = blendBitmap(bitmap.copy(bitmap.getConfig(), true),
                blendimage.copy(bitmap.getConfig(), true), porter);
        imageView.setImageBitmap(bitmap2);
    }

    /**
     * Position of the last tapped item in the blend list or the sticker dialog.
     */
    int positionlist=0;

    /**
     * A tap builds the asset path as the folder name, "/" and the item's file name, loads and
     * previews that blend, and shows the mode buttons.
     */
    private void applyBlendRecycler(final ArrayList<String> data, final String name, boolean backgroundcheck) {
        final CategoryListAdapter listadapter = new CategoryListAdapter(getActivity(), data, name, backgroundcheck);

        listadapter.setOnItemClickListener(new CategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryListAdapter.ItemHolder item, int position) {
                positionlist = position;
                String assetPath = name + "/" + data.get(positionlist);
                addBlend(assetPath);
                if (blendrecyclemain.getVisibility() == View.VISIBLE) {
                    blendrecyclemain.setVisibility(View.GONE);
                    showView(blendmode);
                }

            }
        });
        blendrecycle.setAdapter(listadapter);
        listadapter.notifyDataSetChanged();
    }

    /**
     * A category strip; tapping category n opens the dialog for category.get(n) under the folder
     * name1.get(n), so these two lists must line up by index.
     */
    private void applyRecycle(List<Integer> sticker, final List<Integer> name, final ArrayList<ArrayList<String>> category, final ArrayList<String> name1, final boolean background) {
        stickersrecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter1 categoryAdapter = new ColorAdapter1(getActivity(), sticker, name, true);
        categoryAdapter.setOperationListener(new ColorAdapter1.OperationListener() {
            @Override
            public void onClick(ColorAdapter1 adapter, int position) {

                showStickers(category.get(position), name1.get(position), background);


            }
        });
        stickersrecycle.setAdapter(categoryAdapter);

    }

    /**
     * Reuses the font dialog layout with a three-column grid. A tap adds the asset as a drawable
     * sticker, tinted white only in overlay mode, and closes the dialog.
     */
    private void showStickers(final ArrayList<String> data, final String name, final boolean backgroundcheck) {


        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.setContentView(R.layout.dialogfont);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_alpha_80);
        RecyclerView fonts = (RecyclerView) dialog.findViewById(R.id.fonts);
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(getActivity(), 3);
        fonts.setLayoutManager(mLayoutManager3);
        CategoryListAdapter1 listadapter = new CategoryListAdapter1(getActivity(), data, name, backgroundcheck);
        listadapter.setOnItemClickListener(new CategoryListAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryListAdapter1.ItemHolder item, int position) {
                positionlist = position;
                String assetPath = name + "/" + data.get(positionlist);
                if (isOverlay) {
                    addSticker1(assetPath, true);
                }else{
                    addSticker1(assetPath,false);
                }
                dialog.dismiss();


            }
        });

        fonts.setAdapter(listadapter);
        dialog.show();


    }

}
