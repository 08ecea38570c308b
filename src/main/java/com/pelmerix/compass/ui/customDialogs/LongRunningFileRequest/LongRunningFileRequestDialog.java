package com.pelmerix.compass.ui.customDialogs.LongRunningFileRequest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.LongRunningFileRequest.LrfrRequestParameters;
import com.pelmerix.compass.model.LongRunningFileRequest.LrfrTask;
import com.pelmerix.compass.model.LongRunningFileRequest.PollResponse;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.LrfrRequestStatus;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.managers.api.LongRunningFileRequestApi;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs a long running file request: queues it on the server, polls its status while showing the
 * server's message, and when it completes downloads the file into Downloads, with progress shown on
 * the tapped row. Cancel cancels the request on the server and closes the dialog.
 */
public class LongRunningFileRequestDialog extends Dialog implements FileDownloader.OnDownloadListener {

    private static final int POLL_INTERVAL_MS = 2000;

    LinearLayout processingLrfrTaskDialog;
    TextView lrfrDialogTitleSection;
    TextView lrfrDialogMessageSection;
    Button cancelButton;

    private final Activity activity;
    private final String title;
    private final LrfrRequestParameters parameters;
    private final View rowView;
    private final LongRunningFileRequestApi api;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String requestGuid;
    /**
     * True while the request is queued or running on the server.
     */
    private boolean requestActive;

    public LongRunningFileRequestDialog(Activity activity, String title, LrfrRequestParameters parameters, View rowView) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.parameters = parameters;
        this.rowView = rowView;
        this.api = new LongRunningFileRequestApi(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_long_running_file_request_semester_report_download);
        processingLrfrTaskDialog = findViewById(R.id.processingLrfrTask);
        lrfrDialogTitleSection = findViewById(R.id.lrfrDialogTitleSection);
        lrfrDialogMessageSection = findViewById(R.id.lrfrDialogMessageSection);
        cancelButton = findViewById(R.id.cancel_lrfr_button);

        lrfrDialogTitleSection.setText(title);
        cancelButton.setOnClickListener(view -> cancelRequest());
        // Back closes the dialog the same way as the cancel button.
        setOnCancelListener(dialog -> cancelRequest());
    }

    /**
     * Up to API 29 the file can only be saved with the storage permission, so it is asked for
     * first (when a callback is given); the request starts only once it is granted.
     */
    public void startAndShowDependingOnPermissions(PermissionGrantedCallback permissionListener) {
        if (permissionListener != null && Build.VERSION.SDK_INT <= 29) {
            permissionListener.onPermissionRequested(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    (granted, grantedPermissions, deniedPermissions) -> {
                        if (granted) {
                            startAndShow();
                        } else {
                            PermissionHelper.showPermissionDeniedForeverDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });
        } else {
            startAndShow();
        }
    }

    private void startAndShow() {
        show();
        requestActive = true;
        api.queueSemesterReportLrfrTask(parameters.requestType, parameters.parameters, new Step<LrfrTask>() {
            @Override
            void next(LrfrTask task) {
                requestGuid = task.RequestGuid;
                lrfrDialogMessageSection.setText(task.DisplayMessage);
                handler.postDelayed(LongRunningFileRequestDialog.this::pollStatus, POLL_INTERVAL_MS);
            }
        });
    }

    private void pollStatus() {
        if (!requestActive) return;
        api.pollForSemesterReportTaskStatus(requestGuid, new Step<PollResponse>() {
            @Override
            void next(PollResponse poll) {
                LrfrRequestStatus status = poll.getRequestStatus();
                lrfrDialogMessageSection.setText(poll.getDisplayMessage());
                if (status == LrfrRequestStatus.Queued || status == LrfrRequestStatus.Running) {
                    handler.postDelayed(LongRunningFileRequestDialog.this::pollStatus, POLL_INTERVAL_MS);
                } else if (status == LrfrRequestStatus.Completed) {
                    retrieveFile();
                } else {
                    showFinalMessage(poll.getDisplayMessage());
                }
            }
        });
    }

    private void retrieveFile() {
        api.retrieveCompletedLrfrFile(requestGuid, new Step<LrfrTask>() {
            @Override
            void next(LrfrTask task) {
                requestActive = false;
                downloadFile(task);
                dismiss();
            }
        });
    }

    /**
     * One server step of an active request: an answer without data, or no answer, ends the request
     * with the server's message; answers that come after a cancel are ignored.
     */
    private abstract class Step<T> implements Callback<GenericMobileResponse<T>> {
        abstract void next(T data);

        @Override
        public void success(GenericMobileResponse<T> response, Response r) {
            if (!requestActive) return;
            if (response == null || !response.isSuccess() || response.getData() == null) {
                showFinalMessage(response == null ? null : response.getFriendlyMessage());
                return;
            }
            next(response.getData());
        }

        @Override
        public void failure(RetrofitError error) {
            if (requestActive) showFinalMessage(null);
        }
    }

    /**
     * The finished file is served by the file request handler under its CDN file id.
     */
    private void downloadFile(LrfrTask task) {
        User user = parameters.loggedInUser;
        FileDownloader fileDownloader = new FileDownloader(activity, user.getSchool().getFqdn(), user.getSessionCookie(), rowView, null);
        fileDownloader.setOnDownloadFinishedListener(this);
        String url = String.format("%s&file=%s&fileName=%s", fileDownloader.formFileRequestHandlerBaseUrl((byte) 9), task.CdnFileId, Uri.encode(task.Filename));
        fileDownloader.downloadGenericFile(task.Filename, url, true);
    }

    /**
     * The request has ended without a file: the message stays up until the user closes the dialog.
     */
    private void showFinalMessage(String message) {
        requestActive = false;
        lrfrDialogMessageSection.setText(message != null ? message : "The file could not be created. Please try again later.");
    }

    /**
     * A running request is cancelled on the server; the dialog closes once the server answers.
     */
    private void cancelRequest() {
        if (!requestActive || requestGuid == null) {
            requestActive = false;
            dismiss();
            return;
        }
        requestActive = false;
        handler.removeCallbacksAndMessages(null);
        api.cancelCurrentLrfr(requestGuid, new Callback<GenericMobileResponse<LrfrTask>>() {
            @Override
            public void success(GenericMobileResponse<LrfrTask> response, Response r) {
                dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                dismiss();
            }
        });
    }

    @Override
    public void onDownloadFinished(String downloadTo, View view) {
        FileDownloader.handleFileDownloadEvent(activity, downloadTo, view);
    }

    @Override
    public void onProgressUpdated(int progress, View view) {
        FileDownloader.updateDownloadProgress(progress, view);
    }
}
