/*
 * Binds TextAdapter.ViewHolder's imageView and frame fields by view id, and sends frame clicks to
 * the holder's onClick through a debouncing listener. unbind nulls both fields and detaches that
 * listener. unbind may be called only once.
 */
package com.BeldeRa.Overlay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BeldeRa.Overlay.R;

public class TextAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextAdapter.ViewHolder target;

  /**
   * The frame view, kept so that unbind can remove its click listener.
   */
  private View view2131624209;

  @UiThread
  public TextAdapter$ViewHolder_ViewBinding(final TextAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
    view2131624209 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap calls onClick once.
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
    TextAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;

    view2131624209.setOnClickListener(null);
    view2131624209 = null;
  }
}
