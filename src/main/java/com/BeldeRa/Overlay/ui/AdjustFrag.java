/*
 * Loads an image from the source path into a GPU-filtered surface view, lets the user tune one
 * effect at a time through tabs and a seek bar, and saves the rendered result to the destination
 * path. The effect list is EffectsHelper.effectConfigs itself. Every edit writes into those Effect
 * objects, and applyEffects rebuilds one filter string from all of them, so onDestroy has to reset
 * them. Each tab carries its Effect as a tag, and selecting a tab makes that effect the target of
 * the seek bar and the reset button. Done reads back the rendered bitmap, saves it and finishes
 * with RESULT_OK and the path. Back finishes with RESULT_CANCELED.
 */
package com.BeldeRa.Overlay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.gpuImagePlusHelper.Effect;
import com.BeldeRa.Overlay.gpuImagePlusHelper.EffectsHelper;
import com.BeldeRa.Overlay.utility.AppUtilityMethods;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

public class AdjustFrag extends Fragment {

    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;

    /**
     * Path of the image that is loaded and edited; destination is where onDoneClick saves the
     * result.
     */
    private String source;
    private String destination;
    private String original;

    private Bitmap originalBitmap;
    private ImageUtility imageUtility;
    private AppUtilityMethods appUtilityMethods;
    private Handler handler;

    /**
     * Same array object as EffectsHelper.effectConfigs, not a copy; index 0 gets no tab but still
     * feeds applyEffects and its intensity logic.
     */
    private Effect[] effects;
    /**
     * Effect behind the current tab; the seek bar, reset button and the intensity branch of
     * applyEffects all read or change it.
     */
    private Effect selectedEffect;
    /**
     * Size of flMain taken at its first layout; null until then, which makes setImage wait for
     * layout instead of resizing at once.
     */
    private Point pointView;
    /**
     * Reused by every applyEffects call and emptied at the start of each one.
     */
    private StringBuilder stringBuilder;

    private final int selectedColor = R.color.colorAccent;
    private final int normalColor = R.color.black;
    private final int disabledColor = R.color.grey_dark;
    /**
     * Set only by the GL surface callback; until then setEnableViews does not push the bitmap.
     */
    private boolean surfaceCreated;
    /**
     * Target bitmap size from the arguments, passed to getExactSizeBitmap in setImage.
     */
    int width, height;

    /**
     * Builds the arguments that onCreate reads back; the keys here must match the ones used there.
     */
    public static Bundle getBundle(String source, String destination, String original, int width, int height) {

        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("destination", destination);
        bundle.putString("original", original);
        bundle.putInt("width", width);
        bundle.putInt("height", height);

        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        source = getArguments().getString("source");
        destination = getArguments().getString("destination");
        original = getArguments().getString("original");

        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = AppUtilityMethods.getInstance();
        handler = new Handler();
        effects = EffectsHelper.effectConfigs;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        height = getArguments().getInt("height");
        width = getArguments().getInt("width");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Asks the host to show its ad view; any host that is not a MainActivity is cast to
        // SubActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else {
            ((SubActivity) getActivity()).showAdView();
        }


        View view = inflater.inflate(R.layout.frag_adjust, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First bitmap, rotated per EXIF; setImage at the end of this method recycles it and loads
        // a resized one.
        originalBitmap = imageUtility.checkExifAndManageRotation(source);

        surfaceCreated = false;
        // While pressed, show the image without any effects for comparison
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the press, so the later ACTION_UP still reaches this
                // listener and restores the full filter chain.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    applyEffects();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);
                    ivMain.setFilterWithConfig("");
                }
                return true;
            }
        });

        // The surface is the first point where the bitmap can be drawn, so the image and the
        // current effects are pushed from here.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                surfaceCreated = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(originalBitmap);
                applyEffects();

            }
        });

        sbValue.setOnSeekBarChangeListener(seekBarChangeListener);

        sbValue.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's tag is the Effect that addTab stored; the seek bar switches to its
                // range and value.
                setViewsOnTabSelected(tab.getTag());
                setTabLayoutIconTint(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabLayoutIconTint(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initTabs();
        // effects[1] is the effect of the first tab because initTabs starts at index 1; this sets
        // selectedEffect before any seek bar or reset event can use it.
        setViewsOnTabSelected(effects[1]);

        setImage(source);
    }

    // Scales the bitmap size to fit inside the view while keeping its aspect ratio
    public Point getWidthHeight(Point pointBitmap, Point pointView) {

        // Example: bitmap 4000x3000 in view 1080x1920 gives ratio 1.333 and height 810, which
        // fits, so the result is 1080x810. In a 1080x600 view, 810 is too tall, so the result
        // becomes 800x600.
        float bitmapWidth = pointBitmap.x;
        float bitmapHeight = pointBitmap.y;

        float ratio = bitmapWidth / bitmapHeight;

        bitmapHeight = pointView.x / ratio;
        bitmapWidth = pointView.x;

        if (bitmapHeight > pointView.y) {
            bitmapHeight = pointView.y;
            bitmapWidth = bitmapHeight * ratio;
        }

        return new Point((int) bitmapWidth, (int) bitmapHeight);
    }

    /**
     * Waits for the view's first global layout, because before it the width and height are still
     * 0.
     */
    private void setWidthHeight(final View view) {
        if (view != null) {
            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // Removes itself so the measure and resize run once; the method name
                            // changed at API 16.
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
     * Needs `pointView` to be set, and shrinks the view to the aspect-fit size of the bitmap;
     * without a bitmap the view keeps its size.
     */
    private void updateLayout(View view) {
        if (originalBitmap == null) return;
        Point pointBitmap = new Point(originalBitmap.getWidth(), originalBitmap.getHeight());
        Point point = getWidthHeight(pointBitmap, pointView);
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // pointView is only measured once, so each later bitmap is fitted to the frame's first
        // size, not to the size a previous call shrank it to.
        params.width = point.x;
        params.height = point.y;

        view.setLayoutParams(params);

    }

    private void initTabs() {
        tabLayout.removeAllTabs();
        // Starts at 1, so effects[0] never gets a tab.
        for (int i = 1; i < effects.length; i++) {
            Effect effect = effects[i];
            addTab(effect.name, effect.preRes, effect);
        }

        setTabFlag();

        if (originalBitmap == null) setEnableViews(false);
        else setEnableViews(true);
    }

    private void setEnableViews(boolean enabled) {

        // Re-pushes the bitmap only when the surface exists; otherwise the surface callback does
        // it.
        if (enabled && surfaceCreated && originalBitmap != null) {
            ivMain.setImageBitmap(originalBitmap);
            applyEffects();
        }

        int color;
        if (enabled)
            color = ContextCompat.getColor(getActivity(), normalColor);
        else
            color = ContextCompat.getColor(getActivity(), disabledColor);

        ivCompare.setColorFilter(color);
        ivReset.setColorFilter(color);

        // Enabling selects the first tab and tints the rest normal; disabling tints every tab
        // grey.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (enabled) {
                if (i == 0) {
                    tab.select();
                    setTabLayoutIconTint(true, tab);
                } else setTabLayoutIconTint(false, tab);

            } else {
                setTabLayoutIconTint(tab, color);
            }
        }

        // Relies on the TabLayout's first child being its tab strip; enabling or disabling each
        // tab view there lets taps through or blocks them.
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        for (int j = 0; j < tabStrip.getChildCount(); j++) {
            tabStrip.getChildAt(j).setEnabled(enabled);
        }

    }

    private void addTab(String name, int preRes, Object effect) {
        TabLayout.Tab tab = tabLayout.newTab();
        // Each tab uses the custom item layout so its icon, label and flag can be tinted and shown
        // separately.
        tab.setCustomView(R.layout.view_tab_item);

        View view = tab.getCustomView();
        ImageView ivTab = ButterKnife.findById(view, R.id.ivTab);
        TextView tvTab = ButterKnife.findById(view, R.id.tvTab);
        ImageView ivFlag = ButterKnife.findById(view, R.id.ivFlag);

        int color = ContextCompat.getColor(getActivity(), R.color.black);

        ivFlag.setColorFilter(color);

        tvTab.setText(name);
        ivTab.setImageResource(preRes);

        // The Effect is kept as the tag; the tab listener and setTabFlag read it back from there.
        tab.setTag(effect);

        tabLayout.addTab(tab);
    }

    private void setTabFlag() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View contentView = tab.getCustomView();
            ImageView ivFlag = ButterKnife.findById(contentView, R.id.ivFlag);

            Object object = tab.getTag();
            // A filter effect is flagged when it has a config string; any other effect when its
            // value is not exactly its default.
            if (object instanceof Effect) {
                Effect effect = (Effect) object;
                if (effect.isFilter) {
                    if (!TextUtils.isEmpty(effect.getConfig()))
                        ivFlag.setVisibility(View.VISIBLE);
                    else
                        ivFlag.setVisibility(View.INVISIBLE);
                } else {

                    if (effect.value != effect.defaultValue)
                        ivFlag.setVisibility(View.VISIBLE);
                    else
                        ivFlag.setVisibility(View.INVISIBLE);
                }
            } else {
                ivFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setTabLayoutIconTint(boolean selected, TabLayout.Tab tab) {
        int color;
        if (selected)
            color = ContextCompat.getColor(getActivity(), selectedColor);
        else
            color = ContextCompat.getColor(getActivity(), normalColor);

        setTabLayoutIconTint(tab, color);
    }

    /**
     * Tints both the icon and the label, so a tab always appears in a single color.
     */
    private void setTabLayoutIconTint(TabLayout.Tab tab, int color) {
        ImageView ivTab = ButterKnife.findById(tab.getCustomView(), R.id.ivTab);
        TextView tvTab = ButterKnife.findById(tab.getCustomView(), R.id.tvTab);
        ivTab.setColorFilter(color);
        tvTab.setTextColor(color);
    }

    private void applyEffects() {
        if (stringBuilder == null) stringBuilder = new StringBuilder();
        else stringBuilder.delete(0, stringBuilder.length());
        // Example: configs "a", "" and "b" give "a b " and then "a b" once the trailing space is
        // dropped; empty configs add nothing.
        for (Effect effect : effects) {
            String config = effect.getConfig();
            if (!TextUtils.isEmpty(config)) {
                stringBuilder.append(config);
                stringBuilder.append(" ");
            }
        }

        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        ivMain.setFilterWithConfig(String.valueOf(stringBuilder));

        // Intensity is set only for effects[0], and only when it is a filter with a config and a
        // changed value; the selected effect's applyFilterIndex decides between index 0 and the
        // whole chain.
        Effect filterEffect = effects[0];
        if (filterEffect.isFilter && !TextUtils.isEmpty(filterEffect.getConfig()) && filterEffect.value != filterEffect.defaultValue) {
            if (selectedEffect.applyFilterIndex)
                ivMain.setFilterIntensityForIndex(filterEffect.value, 0);
            else
                ivMain.setFilterIntensity(filterEffect.value);
        }

        // Refreshed on every apply, so the flags follow value changes from the seek bar and from
        // reset.
        setTabFlag();
    }

    private void setViewsOnTabSelected(Object object) {

        // Tags that are not an Effect are ignored, which leaves the previous effect selected.
        if (object instanceof Effect) {
            selectedEffect = (Effect) object;
            updateSeekbar();
            showHideSeekBar(true);
        }

    }

    private void updateSeekbar() {
        // Range and default are set before the progress, so the value is placed on the new
        // effect's scale.
        sbValue.setAbsoluteMinMaxValue(selectedEffect.min, selectedEffect.max, selectedEffect.defaultValue);
        setSbValueProgress();
    }

    private void setSbValueProgress() {
        sbValue.setProgress(selectedEffect.value);
    }

    private void showHideSeekBar(boolean show) {
        if (show) {
            // The seek bar shows only for an effect with a config and applyFilterIndex. With no
            // bitmap loaded its visibility stays as it was.
            if (!TextUtils.isEmpty(selectedEffect.getConfig()) && selectedEffect.applyFilterIndex) {
                if (originalBitmap != null) seekBarsCont.setVisibility(View.VISIBLE);
            } else {
                seekBarsCont.setVisibility(View.GONE);
            }
        } else {
            seekBarsCont.setVisibility(View.GONE);
        }
    }

    public void setImage(String source) {

        // Frees the previous bitmap before loading the new one, so two full images are not held at
        // once.
        if (originalBitmap != null) {
            if (!originalBitmap.isRecycled())
                originalBitmap.recycle();
        }

        originalBitmap = imageUtility.getExactSizeBitmap(source, width, height);

        if (pointView == null)
            setWidthHeight(flMain);
        else
            updateLayout(flMain);

        // Enabling is delayed 500 ms; if the surface is still not created by then, its callback
        // pushes the bitmap instead. A screen closed by then is left as it is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) setEnableViews(true);
            }
        }, 500);

    }

    private StartPointSeekBar.OnSeekBarChangeListener seekBarChangeListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float value) {
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float value) {

            if (seekBar == sbValue) {
                // Applies only when the thumb is released and the value changed, so one drag
                // re-renders once.
                if (selectedEffect.value != value) {
                    selectedEffect.value = value;
                    applyEffects();
                }
            }
        }
    };

    @OnClick({R.id.ivReset})
    void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivReset:

                // Resets only the selected effect, then moves the thumb and re-renders so the view
                // and the flags match the new value.
                selectedEffect.reset();
                setSbValueProgress();
                applyEffects();
                break;
        }
    }

    private void initDefaultEffectValues() {

        // Filter effects also lose their config string; every effect goes back to its default
        // value.
        for (Effect effect : effects) {
            if (effect.isFilter) {
                effect.setConfig("");
            }
            effect.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The effects are the shared EffectsHelper objects, so this is what makes the next screen
        // start from defaults.
        initDefaultEffectValues();
    }

    public void onDoneClick() {

        // The visible progress bar acts as a busy flag, so a second tap during a save is ignored.
        if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            ivMain.getResultBitmap(resultBitmapCallback);
        }
    }

    public void onBackPressed() {

        // Ignored while a save is running or when no bitmap was loaded.
        if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {

            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            getActivity().supportFinishAfterTransition();
        }
    }

    private ImageGLSurfaceView.QueryResultBitmapCallback resultBitmapCallback = new ImageGLSurfaceView.QueryResultBitmapCallback() {
        @Override
        public void get(final Bitmap bmp) {
            if(getActivity() != null) {

                // The local destination is the path saveBitmapToPath returns; the field is reached
                // through AdjustFrag.this. Saving runs on the thread that delivered the callback.
                final String destination = imageUtility.saveBitmapToPath(bmp, AdjustFrag.this.destination);

                // The bitmap is recycled right after saving; the view updates are posted to the UI
                // thread.
                bmp.recycle();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar.setVisibility(View.GONE);

                        // When saveBitmapToPath returns null no result is set, yet the activity
                        // still finishes.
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
    };
}
