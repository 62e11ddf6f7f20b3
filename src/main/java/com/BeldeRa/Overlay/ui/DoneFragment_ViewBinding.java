/*
 * Wires DoneFragment's layout to the fragment. It stores the picture view, the path text and the
 * bottom scroll strip in the fragment's fields, and sends taps on the five share buttons and the
 * two floating buttons to its single onClick. The binding keeps its own references to the seven
 * clickable views so that unbind can detach their listeners; unbind also clears the three view
 * fields.
 */
package com.BeldeRa.Overlay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BeldeRa.Overlay.R;

/**
 * Binds DoneFragment's views; each lookup throws if its view is missing or of the wrong type.
 * Clicks go to onClick through a debouncing listener.
 */
public class DoneFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null afterwards marks the binding as used up.
   */
  private DoneFragment target;

  /**
   * DoneFragment has no fields for these clickable views, so the binding holds them itself for
   * unbind.
   */
  private View shareView;
  private View sharewhatsappView;
  private View shareInstaView;
  private View shareFacebookView;
  private View shareTwitterView;
  private View fabHomeView;
  private View fabBackView;

  /**
   * Runs on the main thread once the fragment's layout is inflated; source is the root under which
   * every id is searched.
   */
  @UiThread
  public DoneFragment_ViewBinding(final DoneFragment target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    // Only presence is checked here, not type, because the view is used just for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    // Each listener captures target directly, so the fragment stays reachable from these views
    // until unbind removes the listener; nulling this.target alone would not release it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the tapped view itself, which is its only way to tell the seven buttons
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    sharewhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabHome, "method 'onClick'");
    fabHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
    fabBackView = view;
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
    DoneFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's view references, so it holds no views after unbinding and must not use
    // these fields until it is bound again.
    target.imageView = null;
    target.tvPath = null;
    target.bottomlayout = null;

    // Each listener is removed through the binding's own reference, and only then is that
    // reference dropped.
    shareView.setOnClickListener(null);
    shareView = null;
    sharewhatsappView.setOnClickListener(null);
    sharewhatsappView = null;
    shareInstaView.setOnClickListener(null);
    shareInstaView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    fabHomeView.setOnClickListener(null);
    fabHomeView = null;
    fabBackView.setOnClickListener(null);
    fabBackView = null;
  }
}
