/*
 * Shows a progress dialog with an optional title and message while a file download task runs, and
 * starts that task when the dialog is shown. setBackgroundTask must be called before show, because
 * show runs the stored task with the stored parameters and closes the dialog at once if no task
 * was set. A title or message set before onCreate is kept in fields and applied once the views
 * exist. The cancel button cancels the task and closes the dialog.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.StringHelper;

/**
 * Progress dialog which shows a title and message while a file download task runs.
 * The task is started when the dialog is shown and can be cancelled with the cancel button.
 */
public class CustomCompassFileDownloaderProgressDialog extends ProgressDialog {

    LinearLayout loadingContainer;
    TextView titleTextView;
    TextView messageTextView;
    Button cancelButton;
    /**
     * Run by show with taskParameter and cancelled by the cancel button; when null, show closes
     * the dialog straight away.
     */
    private FileDownloader.DownloadFileFromURLWithGet currentTask;
    private String title;
    private String message;
    private String[] taskParameter;
    /**
     * Set when a title or message arrives before onCreate has found the text views, so that
     * onCreate can apply the stored text later.
     */
    private boolean showTitleWhenDialogCreated = false;
    private boolean showMessageWhenDialogCreated = false;

    public CustomCompassFileDownloaderProgressDialog(Context context) {
        super(context);
    }

    private void setUpCancelButton() {
        cancelButton.setOnClickListener((view) -> {
            // The task is null if setBackgroundTask was never called; the dialog is closed in
            // either case.
            if(currentTask!=null) {
                currentTask.cancel(true);
            }
            this.dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.layout.fragment_custom_compass_progress_dialog);
        loadingContainer = this.findViewById(AppResources.id.loadingContainer);
        titleTextView = this.findViewById(AppResources.id.loading_dialog_title);
        messageTextView = this.findViewById(AppResources.id.loading_dialog_message);
        cancelButton = this.findViewById(AppResources.id.loading_dialog_cancel_button);

        // Stored text is applied only when it is not null or whitespace. titleTextView is set by
        // now, so setDialogTitle writes to the view instead of storing the text again.
        if (showTitleWhenDialogCreated && !StringHelper.IsNullOrWhitespace(title)) {
            setDialogTitle(title);
        }
        if (showMessageWhenDialogCreated && !StringHelper.IsNullOrWhitespace(message)) {
            setDialogMessage(message);
        }
        setUpCancelButton();
    }

    public void setBackgroundTask(FileDownloader.DownloadFileFromURLWithGet currentTask, String... taskParameter) {
        this.currentTask = currentTask;
        this.taskParameter = taskParameter;
    }

    public void setDialogMessage(String message) {
        // The view stays null until onCreate runs, so text set earlier is kept in fields and shown
        // later.
        if (messageTextView != null) {
            if (messageTextView.getVisibility() != View.VISIBLE) {
                this.messageTextView.setVisibility(View.VISIBLE);
            }
            this.messageTextView.setText(message);
        } else {
            this.showMessageWhenDialogCreated = true;
            this.message = message;
        }
    }

    public void setDialogTitle(String title) {
        if (titleTextView != null) {
            if (titleTextView.getVisibility() != View.VISIBLE) {
                this.titleTextView.setVisibility(View.VISIBLE);
            }
            this.titleTextView.setText(title);
        } else {
            this.showTitleWhenDialogCreated = true;
            this.title = title;
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views and the cancel listener exist
        // before the task starts.
        super.show();
        if (this.currentTask == null) {
            this.dismiss();
        } else {
            this.currentTask.execute(taskParameter);
        }
    }
}
