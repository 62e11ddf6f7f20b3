/*
 * Hosts one of three editing fragments, chosen by the intent action. The action holds a fragment
 * class name and also serves as its tag. The host sets up the toolbar and a banner ad, and passes
 * the intent extras to the fragment as its arguments. It then adjusts the action bar for the
 * active screen and routes back presses to whichever of these fragments is visible.
 */
package com.BeldeRa.Overlay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.baseclass.BaseActivity;
import com.BeldeRa.Overlay.utility.AnimUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubActivity extends BaseActivity {

    public static final int PHOTO_EDIT = 101;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AdView adView;
    private String tag;
    /**
     * Wraps the base context with Calligraphy so that its font settings reach the views inflated
     * by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The ad view must be found before showAdView runs, and tag must be set before replaceFragment
     * and before any menu preparation, since both read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        showAdView();
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.material_gray));
        tag = getIntent().getAction();
        animUtils = AnimUtils.getInstance();
        Bundle bundle = getIntent().getExtras();
        replaceFragment(tag, null, bundle);
    }

    /**
     * Shows the banner only when checkInternet reports a connection, and hides it otherwise.
     */
    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        }else {
            adView.setVisibility(View.GONE);
        }
    }

    public void showAdView(boolean check) {
        if (check) {
            adView.setVisibility(View.VISIBLE);
        }else {
            adView.setVisibility(View.GONE);
        }
    }


    /**
     * Each known tag sets the title and the menu buttons for its screen. An unknown tag leaves the
     * base settings untouched.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (tag.equals(AdjustFrag.class.getName())) {
            getSupportActionBar().show();
            getSupportActionBar().setTitle(R.string.adjust);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            showMenuDone(true);
            showMenuUndoRedo(false);
            showMenuDelete(false);
            setSaveButton(false);
        }
        else if (tag.equals(FilterFrag.class.getName())) {
            getSupportActionBar().show();
            getSupportActionBar().setTitle(R.string.filter);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            showMenuUndoRedo(false);
            showMenuDone(true);
            showMenuDelete(false);
            setSaveButton(false);
        }
        else if (tag.equals(MaskFrag.class.getName())) {
            getSupportActionBar().show();
            getSupportActionBar().setTitle(R.string.masks);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            showMenuUndoRedo(false);
            showMenuDone(true);
            showMenuDelete(false);
            setSaveButton(false);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A visible editing fragment takes over the back press, and only when none is visible does the
     * activity close normally. MaskFrag can ignore the press, for example during a save, and then
     * back does nothing.
     */
    @Override
    public void onBackPressed() {
        AdjustFrag adjustFrag = (AdjustFrag)getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
        FilterFrag filter = (FilterFrag)getSupportFragmentManager().findFragmentByTag(FilterFrag.class.getName());
        MaskFrag maskFrag = (MaskFrag)getSupportFragmentManager().findFragmentByTag(MaskFrag.class.getName());
        if (adjustFrag != null && adjustFrag.isVisible()) {
            adjustFrag.onBackPressed();
        }
        else if (filter != null && filter.isVisible()) {
            filter.onBackPressed();
        }
        else if (maskFrag != null && maskFrag.isVisible()) {
            maskFrag.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }
}
