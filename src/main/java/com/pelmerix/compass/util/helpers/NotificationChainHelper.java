/*
 * Fills ChronicleNotificationChainItem rows from ApprovalLine data in three ways: editable rows
 * with delete and select actions, read-only rows that open a detail dialog, and rows shown while
 * approvers are being added, with no image. Each public bind returns null when the row, the source
 * line or the context is missing; otherwise it returns the row's itemView. All three share
 * BaseBind for the name and status text, and the context passed to the constructor is used for
 * image loading and dialogs.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.ui.views.chronicle.ChronicleNotificationChainItem;
import com.pelmerix.compass.util.customCallbacks.ChronicleApproverSelected;
import com.pelmerix.compass.util.enums.chronicle.ChronicleApprovalMode;

import com.squareup.picasso.Picasso;

public class NotificationChainHelper {

    private Context currentContext;
    private User loggedInUser;

    public NotificationChainHelper(Context currentContext, User loggedInUser) {
        this.currentContext = currentContext;
        this.loggedInUser = loggedInUser;
    }

    /**
     * Sets the name as plain text and the status as HTML. The click listener is applied only when
     * one is given, so a listener the caller set earlier on itemView is kept.
     */
    private View BaseBind(ChronicleNotificationChainItem rowViewItem, String mainText, String subText, View.OnClickListener onButtonClick) {
        if (rowViewItem == null) return null;
        rowViewItem.approverNameTextArea.setText(mainText);
        rowViewItem.approvalStatusText.setText(Html.fromHtml(subText));

        if (onButtonClick != null)
            rowViewItem.itemView.setOnClickListener(onButtonClick);

        return rowViewItem.itemView;
    }

    /**
     * Keeps the top and right margins and zeroes the left and bottom. The view's layout params
     * must be RelativeLayout params, otherwise the cast throws ClassCastException.
     */
    private void removeLeftAndBottomMarginsFromView(View view) {
        if (view == null)
            return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, params.topMargin, params.rightMargin, 0);
        view.setLayoutParams(params);
    }

    /**
     * For example, ordinal 2 with approval required gives "Group: 2, Mode: Notify + Approval". The
     * delete and select actions are wired only for editable lines, and the callback is
     * null-checked each time one is tapped.
     */
    public View BindAddApprovalView(ChronicleNotificationChainItem rowViewItem, final ApprovalLine rowSource, ChronicleApproverSelected onButtonClick) {
        if (rowViewItem == null || rowSource == null || currentContext == null)
            return null;
        String approvalType = rowSource.getApprovalRequired() ? "Notify + Approval" : "Notify Only";
        String subText = String.format("Group: %s, Mode: %s", rowSource.getOrdinal(), approvalType);
        int icon = rowSource.getIcon();
        Picasso.with(currentContext).load(icon).placeholder(R.color.dark_grey).into(rowViewItem.circleImage);

        if (rowSource.getIsEditable()) {
            // Show delete icon as this line is editable
            rowViewItem.deleteIcon.setVisibility(View.VISIBLE);
            rowViewItem.deleteIcon.setEnabled(true);
            rowViewItem.deleteIcon.setOnClickListener(view -> {
                if (onButtonClick != null)
                    onButtonClick.removeApproval(rowSource);
            });
            rowViewItem.itemView.setOnClickListener(view -> {
                if (onButtonClick != null)
                    onButtonClick.onApproverSelected(rowSource);
            });
        }
        removeLeftAndBottomMarginsFromView(rowViewItem.separatorListItem);
        // A null listener is passed so that BaseBind keeps the row click set above for editable
        // lines.
        return BaseBind(rowViewItem, rowSource.getApprovingUserReportName(), subText, null);
    }

    /**
     * Read-only binding: the status text depends on whether the approver has been notified yet,
     * and tapping the row opens a dialog with the full details.
     */
    public View BindShowApprovalView(ChronicleNotificationChainItem rowViewItem, final ApprovalLine rowSource) {
        if (rowViewItem == null || rowSource == null || currentContext == null)
            return null;

        String subText = "";
        // A null chronicle entry id means the approver has not been notified, so the group and
        // mode are shown. After notification, the text reads "approval required" only when
        // approval is needed and no approver is recorded yet.
        if (rowSource.getChronicleEntryId() == null) {
            // Approver hasn't been notified, show details about their position
            String approvalType = rowSource.getApprovalRequired() ? "Notify + Approval" : "Notify Only";
            subText = String.format("Group: %s, Mode: %s", rowSource.getOrdinal(), approvalType);
        } else {
            // Approver has been notified, show approval status
            subText = "Has been notified, " + (rowSource.getApprovalRequired() && !rowSource.hasApprover() ? "approval <b>required</b>" : "approval <b>not required</b>");
        }

        // Show detailed information about the approval line when clicked
        View.OnClickListener onButtonClick = v -> {
            String message = "Group: " + rowSource.getOrdinal() + "\n";
            // The approval flag maps to mode value 2 when approval is required and 1 otherwise. If
            // that value has no enum constant, the mode line is left out of the message.
            ChronicleApprovalMode approvalMode = ChronicleApprovalMode.getValue(rowSource.getApprovalRequired() ? 2 : 1);
            message += approvalMode != null ? "Mode: " + approvalMode.toString() + "\n\n" : "";
            message += rowSource.getStatusMessage(currentContext);

            final AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
            builder.setTitle(rowSource.getApprovingUserReportName());
            builder.setMessage(message)
                    .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss()).create().show();
        };

        // BaseBind's return value is not needed because the image is still loaded below and the
        // same itemView is returned afterwards.
        BaseBind(rowViewItem, rowSource.getApprovingUserReportName(), subText, onButtonClick);

        int icon = rowSource.getIcon();
        Picasso.with(currentContext).load(icon).placeholder(R.color.dark_grey).into(rowViewItem.circleImage);
        return rowViewItem.itemView;
    }

    /**
     * Used while approvers are being added: the avatar is hidden and disabled, and no click or
     * delete actions are attached.
     */
    public View BindViewWhenAddingApprovers(ChronicleNotificationChainItem rowViewItem, final ApprovalLine rowSource, ChronicleApproverSelected onButtonClick) {
        if (rowViewItem == null || rowSource == null || currentContext == null)
            return null;
        String approvalType = rowSource.getApprovalRequired() ? "Notify + Approval" : "Notify Only";
        String subText = String.format("Group: %s, Mode: %s", rowSource.getOrdinal(), approvalType);
        rowViewItem.circleImage.setEnabled(false);
        rowViewItem.circleImage.setVisibility(View.GONE);
        removeLeftAndBottomMarginsFromView(rowViewItem.separatorListItem);
        return BaseBind(rowViewItem, rowSource.getApprovingUserReportName(), subText, null);
    }

}
