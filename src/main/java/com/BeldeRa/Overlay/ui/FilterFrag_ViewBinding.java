/*
 * Binds FilterFrag's annotated view fields to the views in an inflated layout, and clears them
 * again. The constructor looks up each id in source and assigns the matching field, with
 * ButterKnife's Utils throwing if a view is missing or of the wrong type. unbind nulls those same
 * six fields and works only once per binding.
 */
package com.BeldeRa.Overlay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BeldeRa.Overlay.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

public class FilterFrag_ViewBinding implements Unbinder {
  private FilterFrag target;

  @UiThread
  public FilterFrag_ViewBinding(FilterFrag target, View source) {
    this.target = target;

    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.intensityseek = Utils.findRequiredViewAsType(source, R.id.intensity, "field 'intensityseek'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFrag target = this.target;
    // A second call to unbind ends here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at once.
    this.target = null;

    target.flMain = null;
    target.ivMain = null;
    target.ivCompare = null;
    target.rvFilters = null;
    target.progressBar = null;
    target.intensityseek = null;
  }
}
