/*
 * Looks up the help screen's pager, continue text and two chevron images inside a root view,
 * stores them on the LoginHelpFragment fields, and routes chevron taps to the fragment's
 * leftChevronClicked and rightChevronClicked methods. The constructor does all of the wiring at
 * once. unbind reverses it and may run only once per instance, after which the fragment's view
 * fields are null again.
 */
package com.pelmerix.compass.ui.fragments.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LoginHelpFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and null afterwards, which marks the binding as spent.
   */
  private LoginHelpFragment target;

  /**
   * Kept so unbind can detach the click listener, because target.leftChevron points to the same
   * view but is nulled first.
   */
  private View leftChevronView;

  private View rightChevronView;

  public LoginHelpFragment_ViewBinding(final LoginHelpFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view has another class, so a layout missing any of these ids fails here and
    // not later.
    target.helpPager = Utils.findRequiredViewAsType(source, R.id.pager_welcome, "field 'helpPager'", ViewPager.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.text_continue, "field 'continueButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_left_chevron, "field 'leftChevron' and method 'leftChevronClicked'");
    target.leftChevron = Utils.castView(view, R.id.image_left_chevron, "field 'leftChevron'", ImageView.class);
    leftChevronView = view;
    // A debounced listener ignores a tap if another debounced click already fired in the same
    // frame, so a fast double tap calls the handler at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftChevronClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right_chevron, "field 'rightChevron' and method 'rightChevronClicked'");
    target.rightChevron = Utils.castView(view, R.id.image_right_chevron, "field 'rightChevron'", ImageView.class);
    rightChevronView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightChevronClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginHelpFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpPager = null;
    target.continueButton = null;
    target.leftChevron = null;
    target.rightChevron = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment, so
    // the view no longer keeps the fragment reachable.
    leftChevronView.setOnClickListener(null);
    leftChevronView = null;
    rightChevronView.setOnClickListener(null);
    rightChevronView = null;
  }
}
