/*
 * Binds the course configuration activity's web view from its layout on top of the bindings made
 * by MainNoSearchActivity_ViewBinding, and releases it again in unbind.
 */
package com.pelmerix.compass.ui.activities.courseconf;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity_ViewBinding;

public class CourseConfActivity_ViewBinding extends MainNoSearchActivity_ViewBinding {
  private CourseConfActivity target;

  public CourseConfActivity_ViewBinding(CourseConfActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CourseConfActivity_ViewBinding(CourseConfActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CourseConfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
