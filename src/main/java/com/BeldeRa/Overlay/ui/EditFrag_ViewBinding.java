/*
 * Connects EditFrag's editing layout to the fragment. Thirty-six views go into its fields, among
 * them seek bars, colour and blend lists, the sticker canvas and a loading indicator, and
 * thirty-nine views send taps to its single onClick. Two views, shadowpicker and
 * stickercolorpicker, are both a field and a click source. The constructor does every lookup and
 * listener set-up in one pass, and unbind undoes it once, after which the binding cannot be used
 * again.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BeldeRa.Overlay.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Binds EditFrag's views; each lookup throws if its view is missing or of the wrong type. Clicks
 * go to onClick through a debouncing listener.
 */
public class EditFrag_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is kept only until unbind, which reads it into a local and then
   * clears it.
   */
  private EditFrag target;

  /**
   * References to the thirty-nine clickable views. Most have no matching field in EditFrag, and
   * the two that do lose their field before their listener is removed, so these are what unbind
   * uses.
   */
  private View shadowpickerView;
  private View stickercolorpickerView;
  private View textView;
  private View overlayView;
  private View stickersView;
  private View maskView;
  private View blendView;
  private View eraserView;
  private View blurView;
  private View filterView;
  private View adjustView;
  private View addtextView;
  private View textcolorView;
  private View texttransparentView;
  private View textfontsView;
  private View textsizeView;
  private View textalignmentView;
  private View textshadowView;
  private View textstrokeView;
  private View textcolorpickerView;
  private View textalphacancelView;
  private View textalphadoneView;
  private View textsizecancelView;
  private View textsizedoneView;
  private View aligncenterView;
  private View alignoppositeView;
  private View alignnormalView;
  private View textshadowcancelView;
  private View textshadowdoneView;
  private View addphotoView;
  private View blendoverlayView;
  private View blendlightenView;
  private View blendscreenView;
  private View blendmultiplyView;
  private View blenddarkenView;
  private View overlaycancelView;
  private View overlaydoneView;
  private View stickeralphacancelView;
  private View stickeralphadoneView;

  /**
   * Main-thread only. source is the inflated root searched for every id, so a view that is not
   * under source fails as if it were absent.
   */
  @UiThread
  public EditFrag_ViewBinding(final EditFrag target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so one found view can be both cast into a field and given
    // a listener without a second search.
    View view;
    // If a lookup throws, the fields set and listeners attached before it stay in place, because
    // the constructor never finishes and no binding is returned to unbind them.
    target.backmask = Utils.findRequiredViewAsType(source, R.id.backmask, "field 'backmask'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.bottomlayout1 = Utils.findRequiredViewAsType(source, R.id.bottomlayout1, "field 'bottomlayout1'", HorizontalScrollView.class);
    // textlayout, mainlayout and flMain are stored as plain View, so only their presence is
    // checked and any view type fits.
    target.textlayout = Utils.findRequiredView(source, R.id.textlayout, "field 'textlayout'");
    target.mainlayout = Utils.findRequiredView(source, R.id.mainlayout, "field 'mainlayout'");
    target.sizetext = Utils.findRequiredViewAsType(source, R.id.sizetext, "field 'sizetext'", TextView.class);
    target.alignoppositeimage = Utils.findRequiredViewAsType(source, R.id.alignoppositeimage, "field 'alignoppositeimage'", ImageView.class);
    target.aligncenterimage = Utils.findRequiredViewAsType(source, R.id.aligncenterimage, "field 'aligncenterimage'", ImageView.class);
    target.alignnormalimage = Utils.findRequiredViewAsType(source, R.id.alignnormalimage, "field 'alignnormalimage'", ImageView.class);
    target.shadowtext = Utils.findRequiredViewAsType(source, R.id.shadowtext, "field 'shadowtext'", TextView.class);
    // blendrecycle, textcolorreccyle and stickercolorrecycle must be RecyclerViews. The binding
    // only stores them; any adapter or layout manager comes from EditFrag.
    target.blendrecycle = Utils.findRequiredViewAsType(source, R.id.blendrecycle, "field 'blendrecycle'", RecyclerView.class);
    target.textcolorreccyle = Utils.findRequiredViewAsType(source, R.id.textcolorreccyle, "field 'textcolorreccyle'", RecyclerView.class);
    target.stickercolorrecycle = Utils.findRequiredViewAsType(source, R.id.stickercolorrecycle, "field 'stickercolorrecycle'", RecyclerView.class);
    target.transaprencytext = Utils.findRequiredViewAsType(source, R.id.transaprencytext, "field 'transaprencytext'", TextView.class);
    target.transaprencysticker = Utils.findRequiredViewAsType(source, R.id.transaprencysticker, "field 'transaprencysticker'", TextView.class);
    // opacityseek and the four seek bars below are stored without change listeners here, so any
    // reaction to dragging must be attached by EditFrag itself.
    target.opacityseek = Utils.findRequiredViewAsType(source, R.id.opacityseek, "field 'opacityseek'", SeekBar.class);
    // The description names both roles, so the error for a missing shadowpicker says it was needed
    // both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.shadowpicker, "field 'shadowpicker' and method 'onClick'");
    // castView checks the type of the view already found instead of searching again. A
    // shadowpicker that is not a RelativeLayout throws here, after the lookup succeeded.
    target.shadowpicker = Utils.castView(view, R.id.shadowpicker, "field 'shadowpicker'", RelativeLayout.class);
    // Kept apart from target.shadowpicker because unbind nulls that field before it reaches the
    // listeners.
    shadowpickerView = view;
    // A tap passes through the debounce first, and only then does doClick forward the view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textalphaseek = Utils.findRequiredViewAsType(source, R.id.textalphaseek, "field 'textalphaseek'", SeekBar.class);
    target.stickeralphaseek = Utils.findRequiredViewAsType(source, R.id.stickeralphaseek, "field 'stickeralphaseek'", SeekBar.class);
    target.textshadowseek = Utils.findRequiredViewAsType(source, R.id.textshadowseek, "field 'textshadowseek'", SeekBar.class);
    target.textsizeseek = Utils.findRequiredViewAsType(source, R.id.textsizeseek, "field 'textsizeseek'", SeekBar.class);
    target.textsizelayout = Utils.findRequiredViewAsType(source, R.id.textsizelayout, "field 'textsizelayout'", RelativeLayout.class);
    target.textshadowlayout = Utils.findRequiredViewAsType(source, R.id.textshadowlayout, "field 'textshadowlayout'", RelativeLayout.class);
    target.textcolorlayout = Utils.findRequiredViewAsType(source, R.id.textcolorlayout, "field 'textcolorlayout'", RelativeLayout.class);
    // Like shadowpicker, this view is found once, cast to LinearLayout for the field and given a
    // listener; its own reference serves unbind in the same way.
    view = Utils.findRequiredView(source, R.id.stickercolorpicker, "field 'stickercolorpicker' and method 'onClick'");
    target.stickercolorpicker = Utils.castView(view, R.id.stickercolorpicker, "field 'stickercolorpicker'", LinearLayout.class);
    stickercolorpickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textopacity = Utils.findRequiredViewAsType(source, R.id.textopacity, "field 'textopacity'", RelativeLayout.class);
    target.stickercolorlayout = Utils.findRequiredViewAsType(source, R.id.stickercolorlayout, "field 'stickercolorlayout'", RelativeLayout.class);
    target.stickeropacity = Utils.findRequiredViewAsType(source, R.id.stickeropacity, "field 'stickeropacity'", RelativeLayout.class);
    target.alignmentlayout = Utils.findRequiredViewAsType(source, R.id.alignmentlayout, "field 'alignmentlayout'", LinearLayout.class);
    target.blendlayout = Utils.findRequiredViewAsType(source, R.id.blendlayout, "field 'blendlayout'", RelativeLayout.class);
    target.blendmode = Utils.findRequiredViewAsType(source, R.id.blendmode, "field 'blendmode'", HorizontalScrollView.class);
    target.blendrecyclemain = Utils.findRequiredViewAsType(source, R.id.blendrecyclemain, "field 'blendrecyclemain'", LinearLayout.class);
    // stickerView must be the sticker library's StickerView; a plain view with this id fails the
    // type check.
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
    target.stickersrecycle = Utils.findRequiredViewAsType(source, R.id.stickersrecycle, "field 'stickersrecycle'", RecyclerView.class);
    // progressBar must be an AVLoadingIndicatorView; a framework ProgressBar with this id would
    // fail the cast.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    // From here on the views are click sources only, and no field in EditFrag receives them.
    view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
    textView = view;
    // Every listener captures target through the final parameter, so the fragment stays reachable
    // from its views until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick gets the tapped view, whose id is its only way to tell the thirty-nine sources
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.overlay, "method 'onClick'");
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stickers, "method 'onClick'");
    stickersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask, "method 'onClick'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blend, "method 'onClick'");
    blendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser, "method 'onClick'");
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blur, "method 'onClick'");
    blurView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ButterKnife debounce keeps one enabled flag shared by every such listener. After a tap
    // on any bound view, taps on all of them are ignored until the main thread runs the re-enable
    // the first tap posted. For example, filter and then adjust tapped within that window delivers
    // only filter.
    view = Utils.findRequiredView(source, R.id.filter, "method 'onClick'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust, "method 'onClick'");
    adjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtext, "method 'onClick'");
    addtextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textcolor, "method 'onClick'");
    textcolorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.texttransparent, "method 'onClick'");
    texttransparentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textfonts, "method 'onClick'");
    textfontsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textsize, "method 'onClick'");
    textsizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textalignment, "method 'onClick'");
    textalignmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textshadow, "method 'onClick'");
    textshadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textstroke, "method 'onClick'");
    textstrokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textcolorpicker, "method 'onClick'");
    textcolorpickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each cancel and done pair, for text alpha, text size, text shadow, overlay and sticker
    // alpha, has two separate listeners; both of a pair reach the same onClick.
    view = Utils.findRequiredView(source, R.id.textalphacancel, "method 'onClick'");
    textalphacancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textalphadone, "method 'onClick'");
    textalphadoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textsizecancel, "method 'onClick'");
    textsizecancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textsizedone, "method 'onClick'");
    textsizedoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three alignment buttons are click sources here, while their icons, aligncenterimage,
    // alignoppositeimage and alignnormalimage, are separate views bound as fields above.
    view = Utils.findRequiredView(source, R.id.aligncenter, "method 'onClick'");
    aligncenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alignopposite, "method 'onClick'");
    alignoppositeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alignnormal, "method 'onClick'");
    alignnormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textshadowcancel, "method 'onClick'");
    textshadowcancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textshadowdone, "method 'onClick'");
    textshadowdoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addphoto, "method 'onClick'");
    addphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five blend buttons are fixed views in the blendmode strip and take taps here, separate
    // from blendrecycle, which is only stored as a field.
    view = Utils.findRequiredView(source, R.id.blendoverlay, "method 'onClick'");
    blendoverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blendlighten, "method 'onClick'");
    blendlightenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blendscreen, "method 'onClick'");
    blendscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blendmultiply, "method 'onClick'");
    blendmultiplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blenddarken, "method 'onClick'");
    blenddarkenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.overlaycancel, "method 'onClick'");
    overlaycancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.overlaydone, "method 'onClick'");
    overlaydoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stickeralphacancel, "method 'onClick'");
    stickeralphacancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last lookup; once the constructor passes it without throwing, all 36 fields and
    // 39 listeners are in place.
    view = Utils.findRequiredView(source, R.id.stickeralphadone, "method 'onClick'");
    stickeralphadoneView = view;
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
    // Copied to a local first, so the fields can still be cleared through it after this.target is
    // nulled.
    EditFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before any clearing makes a later call fail the check above rather than clear the
    // fields a second time.
    this.target = null;

    // Each field set in the constructor is cleared in the same order, so EditFrag holds no view
    // after unbinding and must bind again before touching these fields.
    target.backmask = null;
    target.imageView = null;
    target.bottomlayout1 = null;
    target.textlayout = null;
    target.mainlayout = null;
    target.sizetext = null;
    target.alignoppositeimage = null;
    target.aligncenterimage = null;
    target.alignnormalimage = null;
    target.shadowtext = null;
    target.blendrecycle = null;
    target.textcolorreccyle = null;
    target.stickercolorrecycle = null;
    target.transaprencytext = null;
    target.transaprencysticker = null;
    target.opacityseek = null;
    // shadowpicker's field is cleared here, but its listener stays until shadowpickerView is
    // handled below.
    target.shadowpicker = null;
    target.textalphaseek = null;
    target.stickeralphaseek = null;
    target.textshadowseek = null;
    target.textsizeseek = null;
    target.textsizelayout = null;
    target.textshadowlayout = null;
    target.textcolorlayout = null;
    // As with shadowpicker, the field goes now and the listener goes later through
    // stickercolorpickerView.
    target.stickercolorpicker = null;
    target.textopacity = null;
    target.stickercolorlayout = null;
    target.stickeropacity = null;
    target.alignmentlayout = null;
    target.blendlayout = null;
    target.blendmode = null;
    target.blendrecyclemain = null;
    target.stickerView = null;
    target.stickersrecycle = null;
    target.progressBar = null;
    target.flMain = null;

    // Listeners are removed through the binding's own references, since the matching target
    // fields, where any exist, are already null.
    shadowpickerView.setOnClickListener(null);
    shadowpickerView = null;
    stickercolorpickerView.setOnClickListener(null);
    stickercolorpickerView = null;
    // textView holds the view with id text, a click source stored only in this binding and not one
    // of EditFrag's fields.
    textView.setOnClickListener(null);
    textView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
    stickersView.setOnClickListener(null);
    stickersView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    blendView.setOnClickListener(null);
    blendView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    blurView.setOnClickListener(null);
    blurView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    adjustView.setOnClickListener(null);
    adjustView = null;
    addtextView.setOnClickListener(null);
    addtextView = null;
    textcolorView.setOnClickListener(null);
    textcolorView = null;
    texttransparentView.setOnClickListener(null);
    texttransparentView = null;
    textfontsView.setOnClickListener(null);
    textfontsView = null;
    textsizeView.setOnClickListener(null);
    textsizeView = null;
    textalignmentView.setOnClickListener(null);
    textalignmentView = null;
    textshadowView.setOnClickListener(null);
    textshadowView = null;
    textstrokeView.setOnClickListener(null);
    textstrokeView = null;
    textcolorpickerView.setOnClickListener(null);
    textcolorpickerView = null;
    textalphacancelView.setOnClickListener(null);
    textalphacancelView = null;
    textalphadoneView.setOnClickListener(null);
    textalphadoneView = null;
    textsizecancelView.setOnClickListener(null);
    textsizecancelView = null;
    textsizedoneView.setOnClickListener(null);
    textsizedoneView = null;
    aligncenterView.setOnClickListener(null);
    aligncenterView = null;
    alignoppositeView.setOnClickListener(null);
    alignoppositeView = null;
    alignnormalView.setOnClickListener(null);
    alignnormalView = null;
    textshadowcancelView.setOnClickListener(null);
    textshadowcancelView = null;
    textshadowdoneView.setOnClickListener(null);
    textshadowdoneView = null;
    addphotoView.setOnClickListener(null);
    addphotoView = null;
    blendoverlayView.setOnClickListener(null);
    blendoverlayView = null;
    blendlightenView.setOnClickListener(null);
    blendlightenView = null;
    blendscreenView.setOnClickListener(null);
    blendscreenView = null;
    blendmultiplyView.setOnClickListener(null);
    blendmultiplyView = null;
    blenddarkenView.setOnClickListener(null);
    blenddarkenView = null;
    overlaycancelView.setOnClickListener(null);
    overlaycancelView = null;
    overlaydoneView.setOnClickListener(null);
    overlaydoneView = null;
    stickeralphacancelView.setOnClickListener(null);
    stickeralphacancelView = null;
    // After this the binding holds nothing. The views themselves stay in the hierarchy, now
    // without click listeners.
    stickeralphadoneView.setOnClickListener(null);
    stickeralphadoneView = null;
  }
}
