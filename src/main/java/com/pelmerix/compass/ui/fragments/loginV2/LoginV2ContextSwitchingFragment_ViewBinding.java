/*
 * Connects a LoginV2ContextSwitchingFragment to its school name text, its instructions text and
 * the LinearLayout container found under source, and unbind disconnects them by nulling those
 * fields. The binding holds the fragment only between construction and unbind.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LoginV2ContextSwitchingFragment_ViewBinding implements Unbinder {
  private LoginV2ContextSwitchingFragment target;

  public LoginV2ContextSwitchingFragment_ViewBinding(LoginV2ContextSwitchingFragment target,
      View source) {
    this.target = target;

    target.schoolNameTextArea = Utils.findRequiredViewAsType(source, R.id.school_name_text_view, "field 'schoolNameTextArea'", TextView.class);
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.context_switching_instructions_text_view, "field 'instructionsTextView'", TextView.class);
    // The container is bound as a LinearLayout, so a different view class under
    // context_switching_layout makes construction throw.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.context_switching_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginV2ContextSwitchingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a repeated unbind fail the null check above.
    this.target = null;

    target.schoolNameTextArea = null;
    target.instructionsTextView = null;
    target.linearLayout = null;
  }
}
