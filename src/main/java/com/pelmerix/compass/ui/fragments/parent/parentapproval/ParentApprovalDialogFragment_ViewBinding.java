/*
 * Binds the parent-approval dialog's views to a ParentApprovalDialogFragment and wires the comment
 * box so each text change is forwarded to the fragment's onTextChanged. The constructor finds
 * twenty-one view fields by id and registers a TextWatcher on the comment EditText midway through.
 * unbind nulls those fields and then detaches that watcher. Because the fragment's comment field
 * is cleared during unbind, the binding keeps its own references to the comment view and the
 * watcher; these are the only extra state it holds.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ParentApprovalDialogFragment_ViewBinding implements Unbinder {
  private ParentApprovalDialogFragment target;

  /**
   * Kept so unbind can still reach the comment view to remove the watcher after target.comment has
   * been set to null.
   */
  private View commentView;

  /**
   * The same instance that was added must be passed to removeTextChangedListener, so it is stored
   * rather than recreated.
   */
  private TextWatcher commentTextWatcher;

  public ParentApprovalDialogFragment_ViewBinding(ParentApprovalDialogFragment target,
      View source) {
    this.target = target;

    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentFrame'", RelativeLayout.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.spinner_approval_reason, "field 'reason'", Spinner.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.spinner_approval_start_date, "field 'startDate'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.spinner_approval_start_time, "field 'startTime'", TextView.class);
    target.finishDate = Utils.findRequiredViewAsType(source, R.id.spinner_approval_finish_date, "field 'finishDate'", TextView.class);
    target.finishTime = Utils.findRequiredViewAsType(source, R.id.spinner_approval_finish_time, "field 'finishTime'", TextView.class);
    target.startDateError = Utils.findRequiredViewAsType(source, R.id.text_start_date_error, "field 'startDateError'", TextView.class);
    target.startTimeError = Utils.findRequiredViewAsType(source, R.id.text_start_time_error, "field 'startTimeError'", TextView.class);
    target.finishDateError = Utils.findRequiredViewAsType(source, R.id.text_finish_date_error, "field 'finishDateError'", TextView.class);
    target.finishTimeError = Utils.findRequiredViewAsType(source, R.id.text_finish_time_error, "field 'finishTimeError'", TextView.class);
    target.approvalCommentError = Utils.findRequiredViewAsType(source, R.id.approval_comment_error, "field 'approvalCommentError'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'cancel'", Button.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'save'", Button.class);
    target.saveProgressDialog = Utils.findRequiredViewAsType(source, R.id.card_parent_approval_progress, "field 'saveProgressDialog'", CardView.class);
    target.noActivitiesMissed = Utils.findRequiredViewAsType(source, R.id.text_no_activities_missed, "field 'noActivitiesMissed'", TextView.class);
    target.activitiesMissedRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_missed_activities, "field 'activitiesMissedRecycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'loading'", LinearLayout.class);
    // Looked up as a plain View first so one reference serves both the typed field and the
    // listener registration. The description names the method too, so a missing id reports both
    // uses.
    View view = Utils.findRequiredView(source, R.id.edit_approval_comment, "field 'comment' and method 'onTextChanged'");
    // castView checks that the found view is an EditText and fails, naming the field, if it is
    // not.
    target.comment = Utils.castView(view, R.id.edit_approval_comment, "field 'comment'", EditText.class);
    commentView = view;
    // Only onTextChanged forwards anything, and it passes just the new text, dropping the start,
    // before and count arguments; the other two callbacks are empty.
    commentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // This uses the constructor's target parameter, captured by the anonymous class, so
        // nulling this.target does not affect it. Removing the watcher in unbind is what stops
        // these calls.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(commentTextWatcher);
    target.textExplainMessage = Utils.findRequiredViewAsType(source, R.id.text_explain_message, "field 'textExplainMessage'", TextView.class);
    target.textDownloadUrl = Utils.findRequiredViewAsType(source, R.id.text_download_url, "field 'textDownloadUrl'", TextView.class);
    target.checkBoxPrincipalApproval = Utils.findRequiredViewAsType(source, R.id.checkbox_principal_approval, "field 'checkBoxPrincipalApproval'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ParentApprovalDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentFrame = null;
    target.reason = null;
    target.startDate = null;
    target.startTime = null;
    target.finishDate = null;
    target.finishTime = null;
    target.startDateError = null;
    target.startTimeError = null;
    target.finishDateError = null;
    target.finishTimeError = null;
    target.approvalCommentError = null;
    target.cancel = null;
    target.save = null;
    target.saveProgressDialog = null;
    target.noActivitiesMissed = null;
    target.activitiesMissedRecycler = null;
    target.loading = null;
    target.comment = null;
    target.textExplainMessage = null;
    target.textDownloadUrl = null;
    target.checkBoxPrincipalApproval = null;

    ((TextView) commentView).removeTextChangedListener(commentTextWatcher);
    // These are nulled only after the removal above, since clearing them first would lose the only
    // handle to detach the watcher, and the EditText would keep calling into the unbound fragment.
    commentTextWatcher = null;
    commentView = null;
  }
}
