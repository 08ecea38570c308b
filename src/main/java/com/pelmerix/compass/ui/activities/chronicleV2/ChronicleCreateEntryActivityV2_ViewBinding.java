/*
 * Binds the sliding tab strip and view pager of the chronicle entry creation screen, on top of the
 * bindings made by the base screen's binder. The constructor binds base fields first, and unbind
 * clears this class's fields before handing off to the base unbind.
 */
package com.pelmerix.compass.ui.activities.chronicleV2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity_ViewBinding;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;

public class ChronicleCreateEntryActivityV2_ViewBinding extends MainNoSearchActivity_ViewBinding {
  private ChronicleCreateEntryActivityV2 target;

  public ChronicleCreateEntryActivityV2_ViewBinding(ChronicleCreateEntryActivityV2 target) {
    // Uses the window's decor view as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ChronicleCreateEntryActivityV2_ViewBinding(ChronicleCreateEntryActivityV2 target,
      View source) {
    // The superclass binds its own fields first from the same root view.
    super(target, source);

    // A separate target reference is kept here because unbind clears it independently of the
    // superclass's.
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.chronicle_create_entry_sliding_tab, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.chronicleCreateEntryPager = Utils.findRequiredViewAsType(source, R.id.chronicle_create_entry_pager, "field 'chronicleCreateEntryPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ChronicleCreateEntryActivityV2 target = this.target;
    // Calling unbind twice throws here, before the base unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.chronicleCreateEntryPager = null;

    // Base bindings are released last, after this class's fields are cleared.
    super.unbind();
  }
}
