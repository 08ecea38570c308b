/*
 * Looks up three views of the learning-task association dialog layout by id and stores them in the
 * dialog fragment's fields. It nulls them again when unbind is called, which it may be only once.
 */
package com.pelmerix.compass.ui.fragments.myfiles;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class MyFilesLTAssociationDialogFragment_ViewBinding implements Unbinder {
  private MyFilesLTAssociationDialogFragment target;

  public MyFilesLTAssociationDialogFragment_ViewBinding(MyFilesLTAssociationDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentFrame'", RelativeLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_learning_tasks, "field 'expandableListView'", ExpandableListView.class);
    target.uploadingProgress = Utils.findRequiredViewAsType(source, R.id.linear_uploading, "field 'uploadingProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFilesLTAssociationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentFrame = null;
    target.expandableListView = null;
    target.uploadingProgress = null;
  }
}
