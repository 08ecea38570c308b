/*
 * Shows a fragment dialog with a title, a message, an optional confirm icon, a close button and up
 * to two text buttons. Callers set the texts, listeners and flags through the constructors and
 * setters before the view is built. onCreateView reads those fields once to fill the views, so
 * later setter calls do not change a view already on screen. Each visible button runs its
 * listener, if one is set, and then dismisses the dialog. A button whose text is null or
 * whitespace is hidden.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.util.helpers.StringHelper;

/**
 * This class represents a custom dialog to show a title and message.
 *
 */
public class CustomDialog extends DialogFragment {

    protected String title;
    protected String content;
    protected String leftButtonText;
    protected String rightButtonText;
    /**
     * Defaults to false, so the dialog cannot be closed by the back key or an outside touch unless
     * setIsCancelable(true) is called first.
     */
    protected boolean isCancelable;
    protected boolean showConfirmIcon;
    /**
     * When true, onCreateView hides the close button; it defaults to false.
     */
    protected boolean hideCloseButton;
    public ImageButton closeButton;
    protected CustomDialogOnClickListener leftButtonOnClickListener;
    protected CustomDialogOnClickListener rightButtonOnClickListener;
    public Button leftButton;
    public Button rightButton;
    public TextView titleTextView;
    public TextView contentTextView;
    public ImageView confirmIcon;

    /**
     * Constructor for the CustomDialog class
     * This method initialises the various strings associated with the dialog
     */
    public CustomDialog() {
        // Empty button texts mean both buttons stay hidden unless a setter supplies text.
        this.title = "";
        this.content = "";
        this.leftButtonText = "";
        this.rightButtonText = "";
    }

    /**
     * Uses the same empty button texts as the no-argument constructor, together with the given
     * title and message.
     */
    public CustomDialog(String title, String content) {
        this.leftButtonText = "";
        this.rightButtonText = "";
        this.title = title;
        this.content = content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window gets no system title bar and a transparent background, so only the inflated
        // layout's own shape and colours show. requestFeature has to run before any content is
        // added to the window.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(AppResources.layout.fragment_custom_dialog, container, false);

        this.closeButton = (ImageButton) dialog.findViewById(AppResources.id.custom_dialog_close_button);
        this.leftButton = (Button) dialog.findViewById(AppResources.id.custom_dialog_left_button);
        this.rightButton = (Button) dialog.findViewById(AppResources.id.custom_dialog_right_button);
        this.titleTextView = (TextView) dialog.findViewById(AppResources.id.custom_dialog_title_textview);
        this.contentTextView = (TextView) dialog.findViewById(AppResources.id.custom_dialog_content_textview);
        this.confirmIcon = (ImageView) dialog.findViewById(AppResources.id.custom_dialog_icon);

        // Applies the flag that was stored beforehand, each time the view is created.
        this.setCancelable(this.isCancelable);

        this.closeButton.setOnClickListener((View view) -> this.dismiss());
        closeButton.setVisibility(hideCloseButton ? View.GONE : View.VISIBLE);
        this.titleTextView.setText(title);
        this.contentTextView.setText(content);
        confirmIcon.setVisibility(showConfirmIcon ? View.VISIBLE : View.GONE);

        // For example, setLeftButtonOnClickListener("  ", l) leaves the left button hidden, and l
        // never runs.
        if (!StringHelper.IsNullOrWhitespace(leftButtonText)) {
            this.leftButton.setText(leftButtonText);
            this.leftButton.setOnClickListener(v -> {
                if (this.leftButtonOnClickListener != null) {
                    this.leftButtonOnClickListener.onClick();
                }
                // The dialog is dismissed after the listener whether or not a listener was set, so
                // a listener never needs to close the dialog itself.
                this.dismiss();
            });
        } else {
            this.leftButton.setVisibility(View.GONE);
        }

        if (!StringHelper.IsNullOrWhitespace(rightButtonText)) {
            this.rightButton.setText(rightButtonText);
            this.rightButton.setOnClickListener(v -> {
                if (this.rightButtonOnClickListener != null) {
                    this.rightButtonOnClickListener.onClick();
                }
                this.dismiss();
            });
        } else {
            this.rightButton.setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * Only stores the flag; it takes effect when onCreateView calls setCancelable.
     */
    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * Sets the text and the listener together; non-blank text with a null listener gives a button
     * that only dismisses the dialog.
     */
    public void setLeftButtonOnClickListener(String buttonText, CustomDialogOnClickListener listener) {
        this.leftButtonText = buttonText;
        this.leftButtonOnClickListener = listener;
    }

    public void setRightButtonOnClickListener(String buttonText, CustomDialogOnClickListener listener) {
        this.rightButtonText = buttonText;
        this.rightButtonOnClickListener = listener;
    }

    /**
     * Read by onCreateView to show or hide the confirm icon.
     */
    public void setShowConfirmIcon(boolean showConfirmIcon) {
        this.showConfirmIcon = showConfirmIcon;
    }

    // Callback invoked when the left or right button of the dialog is clicked
    public interface CustomDialogOnClickListener {
        void onClick();
    }
}
