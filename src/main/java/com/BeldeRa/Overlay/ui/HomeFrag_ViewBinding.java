/*
 * Fills HomeFrag's view fields from its inflated layout and sends taps on the edit, camera, folder
 * and privacy-policy views to the fragment's one onClick, which has to tell them apart by the view
 * it receives. The constructor needs the layout already inflated, and unbind should run once the
 * views are done with. The four clickable views are also kept here so unbind can take their
 * listeners off.
 */
package com.BeldeRa.Overlay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BeldeRa.Overlay.R;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds HomeFrag's views; each lookup throws if its view is missing or of the wrong type. Clicks
 * go to onClick through a debouncing listener.
 */
public class HomeFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are gone, so a second unbind throws.
   */
  private HomeFrag target;

  /**
   * Kept only so unbind can remove the click listener from the view it was set on.
   */
  private View btnEditView;
  private View btnCameraView;
  private View btnFolderView;
  private View tvPrivacyPolicyView;

  @UiThread
  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    // One local is reused for each clickable view, which is stored both in the fragment and in a
    // field here.
    View view;
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = view;
    btnEditView = view;
    // The listener captures the final target, so it keeps calling that fragment even after
    // this.target is cleared; only unbind removing the listener stops that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = view;
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFolder, "field 'btnFolder' and method 'onClick'");
    target.btnFolder = view;
    btnFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is found by the gallerylist id, although the field is named recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gallerylist, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.txtNoItems = Utils.findRequiredViewAsType(source, R.id.txtNoItems, "field 'txtNoItems'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy' and method 'onClick'");
    target.tvPrivacyPolicy = view;
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEdit = null;
    target.btnCamera = null;
    target.btnFolder = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoItems = null;
    target.heading = null;
    target.tvPrivacyPolicy = null;
    target.adView = null;

    // With the listeners removed, the views no longer reach the fragment through the captured
    // target.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnFolderView.setOnClickListener(null);
    btnFolderView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
  }
}
