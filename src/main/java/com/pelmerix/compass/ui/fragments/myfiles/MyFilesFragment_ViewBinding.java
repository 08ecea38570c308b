/*
 * Binds the views of a MyFilesFragment layout to its fields by resource id, and clears those
 * fields again on unbind. The constructor fills six fields of the target from the given root view.
 * unbind nulls them and may run once only, after which the binding holds no target.
 */
package com.pelmerix.compass.ui.fragments.myfiles;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class MyFilesFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and the first unbind; null afterwards marks the binding as
   * spent.
   */
  private MyFilesFragment target;

  public MyFilesFragment_ViewBinding(MyFilesFragment target, View source) {
    this.target = target;

    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentFrame'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_my_files_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noFiles = Utils.findRequiredViewAsType(source, R.id.text_no_files, "field 'noFiles'", TextView.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.text_take_photo, "field 'takePhoto'", TextView.class);
    target.chooseFile = Utils.findRequiredViewAsType(source, R.id.text_choose_file, "field 'chooseFile'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_my_files, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyFilesFragment target = this.target;
    // A second unbind reaches here with a null target and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentFrame = null;
    target.recyclerView = null;
    target.noFiles = null;
    target.takePhoto = null;
    target.chooseFile = null;
    target.progressBar = null;
  }
}
