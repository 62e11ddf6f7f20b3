/*
 * Connects MaskFrag's image area, sticker, progress indicator, opacity seek bar, bottom bar and
 * color list to the fragment's fields, and sends taps on the color picker and the mask, border,
 * frame, lines, numbers and shapes views to its one onClick. Six of those seven tappable views are
 * held here only for their listeners, with no fragment field, so onClick must tell them apart by
 * the view it receives. unbind nulls the fragment's ten fields and then removes all seven
 * listeners.
 */
package com.BeldeRa.Overlay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BeldeRa.Overlay.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds MaskFrag's views; each lookup throws if its view is missing or of the wrong type. Clicks
 * go to onClick through a debouncing listener.
 */
public class MaskFrag_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind then throws.
   */
  private MaskFrag target;

  /**
   * Each holds a view a listener was set on so unbind can remove it; the picker's view is the same
   * object as target.colorpic.
   */
  private View textcolorpickerView;
  private View maskView;
  private View borderView;
  private View frameView;
  private View linesView;
  private View numbersView;
  private View shapesView;

  @UiThread
  public MaskFrag_ViewBinding(final MaskFrag target, View source) {
    this.target = target;

    View view;
    // flMain is stored as a plain View with no type check, unlike the lookups after it.
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.backmask = Utils.findRequiredViewAsType(source, R.id.backmask, "field 'backmask'", RelativeLayout.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.opacityseek = Utils.findRequiredViewAsType(source, R.id.opacityseek, "field 'opacityseek'", SeekBar.class);
    target.bottomlayout1 = Utils.findRequiredViewAsType(source, R.id.bottomlayout1, "field 'bottomlayout1'", HorizontalScrollView.class);
    // One lookup serves both the colorpic field and the click listener; castView throws if the
    // view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.textcolorpicker, "field 'colorpic' and method 'onClick'");
    target.colorpic = Utils.castView(view, R.id.textcolorpicker, "field 'colorpic'", LinearLayout.class);
    textcolorpickerView = view;
    // The listener captures the final target, so taps still reach that fragment until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are stored in the fragment but get no listener.
    target.textcolorlayout = Utils.findRequiredViewAsType(source, R.id.textcolorlayout, "field 'textcolorlayout'", RelativeLayout.class);
    target.textcolorreccyle = Utils.findRequiredViewAsType(source, R.id.textcolorreccyle, "field 'textcolorreccyle'", RecyclerView.class);
    // From here on each view gets only a listener and no fragment field; a missing id still
    // throws, with a message naming only the method.
    view = Utils.findRequiredView(source, R.id.mask, "method 'onClick'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.border, "method 'onClick'");
    borderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame, "method 'onClick'");
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lines, "method 'onClick'");
    linesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.numbers, "method 'onClick'");
    numbersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shapes, "method 'onClick'");
    shapesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten fields are nulled here; the listener-only views were never assigned to the
    // fragment.
    target.flMain = null;
    target.imageView = null;
    target.backmask = null;
    target.stickerView = null;
    target.progressBar = null;
    target.opacityseek = null;
    target.bottomlayout1 = null;
    target.colorpic = null;
    target.textcolorlayout = null;
    target.textcolorreccyle = null;

    // Taking the listeners off removes the last path from these views back to the fragment through
    // the captured target.
    textcolorpickerView.setOnClickListener(null);
    textcolorpickerView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    borderView.setOnClickListener(null);
    borderView = null;
    frameView.setOnClickListener(null);
    frameView = null;
    linesView.setOnClickListener(null);
    linesView = null;
    numbersView.setOnClickListener(null);
    numbersView = null;
    shapesView.setOnClickListener(null);
    shapesView = null;
  }
}
