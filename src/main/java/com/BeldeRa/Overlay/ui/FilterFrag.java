/*
 * Loads an image into a GPU-backed ImageGLSurfaceView, lets the user pick a filter from a
 * horizontal list and set its strength, and saves the filtered result. getBundle supplies the
 * source and destination paths and a target width and height. onViewCreated wires the compare
 * button, the surface callback, the filter adapter and the intensity seek bar, then calls
 * setImage(source), which decodes the bitmap, fits flMain to its aspect ratio and resets the
 * effects. The current filter string and strength live in mCurrentConfig and intensity, so compare
 * and filter changes can reapply them. onDoneClick asks the view for the result bitmap; the
 * callback saves it, sets RESULT_OK with the saved path when one comes back, and finishes the
 * activity.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.adapter.FilterAdapter1;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.gpuImagePlusHelper.Effect;
import com.BeldeRa.Overlay.gpuImagePlusHelper.EffectsHelper;
import com.BeldeRa.Overlay.utility.AppUtilityMethods;
import com.BeldeRa.Overlay.utility.ICallBack;
import com.BeldeRa.Overlay.utility.ImageUtility;
import com.wang.avi.AVLoadingIndicatorView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.wysaid.view.ImageGLSurfaceView;

public class FilterFrag extends Fragment {

    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.intensity)
    SeekBar intensityseek;

    private FilterAdapter1 filterAdapter;
    private Effect[] effects;
    private Effect[] filters;
    /**
     * Size of flMain, measured on its first global layout; it stays null until then, and setImage
     * uses that to choose between measuring and reusing.
     */
    private Point pointView;
    private String path, source, destination;
    /**
     * Stays false until the GL surface callback fires; setEnableViews only pushes the bitmap into
     * ivMain once this is true.
     */
    private boolean surfaceCreated;
    /**
     * The decoded source image; setImage recycles the old one before decoding a new one.
     */
    private Bitmap originalBitmap;
    private ImageUtility imageUtility;
    private AppUtilityMethods appUtilityMethods;
    private Handler handler;
    private Effect selectedEffect;
    /**
     * Target decode size, passed to getExactSizeBitmap.
     */
    int width, height;
    private StringBuilder stringBuilder;
    String mCurrentConfig;
    /**
     * initToast builds toast, and showToast reuses it.
     */
    private Toast toast, exitToast;
    private final int selectedColor = R.color.colorAccent;
    /**
     * Filter strength from 0 to 1, starting at full strength; it is reapplied after every config
     * change.
     */
    float intensity = 1;


    public static Bundle getBundle(String imagePath, String destinationPath, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("source", imagePath);
        bundle.putString("destination", destinationPath);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtility = ImageUtility.getInstance();
        // effects is what applyEffects and resets work on. filters is the list shown in the
        // filter adapter.
        effects = EffectsHelper.effectConfigs;
        filters =EffectsHelper.effects;
        handler = new Handler();
        appUtilityMethods = AppUtilityMethods.getInstance();
        source = getArguments().getString("source");
        destination = getArguments().getString("destination");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = getArguments().getInt("height");
        width = getArguments().getInt("width");

        // The first effect starts out selected, and its config is the starting filter string.
        selectedEffect = EffectsHelper.effects[0];
        mCurrentConfig =EffectsHelper.effects[0].getConfig();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.filter);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((SubActivity) getActivity()).showAdView();

        View view = inflater.inflate(R.layout.frag_filter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {

        // Frees ivMain's GL resources before the view is torn down; ivMain must not be used after
        // this.
        ivMain.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        surfaceCreated = false;

        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding compare sets an empty config; releasing restores mCurrentConfig and then
                // the saved intensity, so the user's chosen strength is kept.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    ivMain.setFilterWithConfig(mCurrentConfig);
                    ivMain.setFilterIntensity(intensity);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);
                    ivMain.setFilterWithConfig("");
                }
                // Returning true on ACTION_DOWN is what makes the later ACTION_UP reach this
                // listener.
                return true;
            }
        });
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                surfaceCreated = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(originalBitmap);
            }
        });
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is a field, so it lives on across view recreation; only the layout manager
        // and setAdapter are redone each time.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter1(getActivity(), progressBar,filters, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // The tapped Effect's config becomes current, and the existing intensity is
                    // reapplied so a new filter keeps the chosen strength.
                    Effect effect1 = (Effect) object;
                    mCurrentConfig = effect1.getConfig();
                    ivMain.setFilterWithConfig(mCurrentConfig);
                    ivMain.setFilterIntensity(intensity);
                }
            });
            filterAdapter.blackText=false;
        }
        rvFilters.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        intensityseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The progress value is scaled down by 100; for example, progress 75 gives an
                // intensity of 0.75.
                intensity = progress / (float) 100;
                ivMain.setFilterIntensity(intensity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        initToast();

        setImage(source);
    }

    /**
     * When enabling, the bitmap is pushed again only if both the surface and the bitmap exist; the
     * filter list is shown or hidden to match enable.
     */
    private void setEnableViews(boolean enable) {
        if (enable && surfaceCreated && originalBitmap != null)
            ivMain.setImageBitmap(originalBitmap);

        rvFilters.setVisibility(enable ? View.VISIBLE:View.GONE);
    }

    private void initTabs() {
        // The views are enabled exactly when a bitmap has been decoded.
        boolean enable = originalBitmap != null;
        if (!enable) setEnableViews(false);
        else setEnableViews(true);
    }

    private void initToast() {
        // A custom TextView serves as the toast's view; showToast casts getView back to TextView
        // to set its text.
        TextView textView = new TextView(getActivity());
        textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.themeColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            textView.setTextAppearance(R.style.textWhite12DP);
        else
            textView.setTextAppearance(getActivity(), R.style.textWhite12DP);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        toast.setView(textView);
    }

    private void showToast(View anchor, String text) {
        TextView textView = (TextView) toast.getView();
        textView.setText(text);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Centers the toast on the anchor; for example, an anchor at screen x 100 and 80 px
            // wide with 40 px of text gives x = 100 + 40 - 20 = 120, and y is the anchor's
            // vertical middle.
            int x = (location[0] + ((anchor.getRight() - anchor.getLeft()) / 2) - textView.getWidth() / 2);
            int y = (location[1] + ((anchor.getBottom() - anchor.getTop()) / 2));
            toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }


    /**
     * Joins the non-empty configs of every effect, in array order, with single spaces; for
     * example, configs A, empty and B give "A B". Only the first effect's value is applied as
     * intensity, and only when it is a filter with a config and a value other than its default.
     */
    private void applyEffects() {
        if (stringBuilder == null)
            stringBuilder = new StringBuilder();
        else stringBuilder.delete(0, stringBuilder.length());
        for (Effect effect : effects) {
            String config = effect.getConfig();
            if (!TextUtils.isEmpty(config)) {
                stringBuilder.append(config);
                stringBuilder.append(" ");
            }
        }
        // Removes the trailing space left by the loop.
        if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        ivMain.setFilterWithConfig(stringBuilder + "");
        Effect effect = effects[0];
        if (effect.isFilter && !TextUtils.isEmpty(effect.getConfig()) && effect.value != effect.defaultValue) {
            ivMain.setFilterIntensity(effect.value);
        }
    }

    /**
     * Filter effects have their config cleared, and every effect is reset to its defaults.
     */
    private void initDefaultEffectValues() {
        for (Effect effect : effects) {
            if (effect.isFilter) effect.setConfig("");
            effect.reset();
        }
    }

    /**
     * Fits the bitmap inside the layout while keeping its aspect ratio, with the results truncated
     * to int. For example, a 1000x500 bitmap (ratio 2) in an 800x600 layout gives 800x400; in an
     * 800x300 layout the height 400 is too tall, so the result is 600x300.
     */
    public Point getWidthHeight(Point bitmapDimensions, Point layoutDimensions) {
        float bw = bitmapDimensions.x;
        float bh = bitmapDimensions.y;
        float bitmapRatio = bw / bh;
        float width = layoutDimensions.x;
        float height = width / bitmapRatio;
        if (height > layoutDimensions.y) {
            height = layoutDimensions.y;
            width = layoutDimensions.y * bitmapRatio;
        }
        return new Point((int) width, (int) height);
    }

    private void setWidthHeight(final View v) {
        if (v != null) {
            ViewTreeObserver vto = v.getViewTreeObserver();
            // If the observer is not alive, no listener is added and pointView stays null.
            if (vto.isAlive())
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first callback so it runs once;
                        // removeGlobalOnLayoutListener is the name used before Jelly Bean.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        pointView = new Point(v.getWidth(), v.getHeight());
                        updateLayout(v);
                    }
                });
        }
    }

    /**
     * Needs pointView already set; without an originalBitmap the view keeps its size.
     */
    private void updateLayout(View v) {
        if (originalBitmap == null) return;
        Point p1 = new Point(originalBitmap.getWidth(), originalBitmap.getHeight());
        Point p2 = getWidthHeight(p1, pointView);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // flMain takes the fitted size, so the GL view matches the image's proportions.
        lp.width = p2.x;
        lp.height = p2.y;
        v.setLayoutParams(lp);
    }

    

    @OnClick({})
    void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Needs filterAdapter to exist; onViewCreated creates it before calling setImage. The list
     * selection and scroll go back to position 0 to match the reset effects.
     */
    public void resetAll() {
        initDefaultEffectValues();
        filterAdapter.setSelected(0);
        rvFilters.scrollToPosition(0);
        applyEffects();
    }

    /**
     * Recycles the previous bitmap before loading. The first call measures flMain; later calls
     * reuse the stored size. Views are enabled after a 500 ms delay, unless the screen has closed.
     */
    public void setImage(String imagePath) {
        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();

        // Decoded at the target width and height taken from the arguments.
        originalBitmap = imageUtility.getExactSizeBitmap(imagePath, width, height);
        if (pointView == null) setWidthHeight(flMain);
        else updateLayout(flMain);
        resetAll();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) setEnableViews(true);
            }
        }, 500);

    }

    public void onDoneClick() {
        // A visible progressBar means a save is already under way, so another tap is ignored.
        if (originalBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
            ivMain.getResultBitmap(resultBitmapCallback);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ImageGLSurfaceView.QueryResultBitmapCallback resultBitmapCallback = new ImageGLSurfaceView.QueryResultBitmapCallback() {
        @Override
        public void get(final Bitmap bmp) {
            if (getActivity() != null) {
                // Saving runs right inside get; the view updates and the finish are posted through
                // runOnUiThread.
                final String path = imageUtility.saveBitmapToPath(bmp, destination);
                // The result bitmap is only needed for saving, so it is recycled at once.
                bmp.recycle();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // When saving returns no path, no result is set and the activity still
                        // finishes.
                        if (path != null) {
                            Intent intent = new Intent();
                            intent.putExtra("PATH", path);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                        getActivity().supportFinishAfterTransition();
                    }
                });
            }
        }
    };

    /**
     * Fragment has no onBackPressed to override, so the host activity must call this itself; it
     * reports RESULT_CANCELED with an empty intent.
     */
    public void onBackPressed() {
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().supportFinishAfterTransition();
    }
}
