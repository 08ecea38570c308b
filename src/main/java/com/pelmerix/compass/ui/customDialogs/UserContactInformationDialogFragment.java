/*
 * A title-less, full-width dialog that lists contact notes grouped by their group string. The
 * setters must be called before the view is created, because onCreateView reads the title, list,
 * empty message and click listener. addContactsToView adds one inflated row per note, with a text
 * header for each non-blank group, or a single message row when the list is empty. Tapping a row
 * with a number, or the number itself, forwards the number's TextView to the click listener.
 * onStart stretches the window to full width.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.UserPersonalInformation.ContactNote;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserContactInformationDialogFragment extends BaseDialogFragment {

    /**
     * Stays null unless a non-blank title was set, in which case the layout's own title text is
     * kept.
     */
    private String dialogTitle;
    private String emptyMessage;
    private ArrayList<ContactNote> contactNoteArrayList;
    /**
     * Public, and also assignable through setOnContactClickListener; checked for null on every
     * tap.
     */
    public View.OnClickListener onClickListener;
    TextView dialogTitleText;
    TextView textCancel;

    public UserContactInformationDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.fragment_user_conact_information_dialog, container, false);

        dialogTitleText = (TextView) rootView.findViewById(AppResources.id.contact_information_dialog_fragment_title);
        textCancel = (TextView) rootView.findViewById(AppResources.id.text_cancel);

        if (!StringHelper.IsNullOrWhitespace(dialogTitle)) {
            dialogTitleText.setText(dialogTitle);
        }

        textCancel.setOnClickListener(v -> dismiss());

        addContactsToView(rootView, container);

        return rootView;
    }

    private void addContactsToView(View rootView, ViewGroup container) {
        // A list that was never set adds nothing, leaving the section empty.
        if (contactNoteArrayList != null && rootView != null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();

            if (inflater != null) {
                LinearLayout contactSection = (LinearLayout) rootView.findViewById(AppResources.id.contact_list_section);

                if (contactNoteArrayList.isEmpty()) {
                    // inflate with a non-null root attaches the item to that root and returns the
                    // root, which is then added to contactSection, so this relies on container
                    // being null.
                    View viewContactItem = inflater.inflate(AppResources.layout.user_contact_dialog_fragment_item, container);
                    TextView contactMainText = (TextView) viewContactItem.findViewById(AppResources.id.contact_main_text);

                    if (contactMainText != null) {
                        contactMainText.setVisibility(View.VISIBLE);
                        if (StringHelper.IsNullOrWhitespace(emptyMessage)) {
                            // A blank empty message falls back to the string resource.
                            contactMainText.setText(AppResources.string.no_contact_record);
                        }
                        else {
                            contactMainText.setText(emptyMessage);
                        }
                    }

                    contactSection.addView(viewContactItem);
                }
                else {
                    // HashMap keys allow a null group. Group order follows HashMap iteration
                    // rather than input order, while notes keep input order within a group.
                    final Map<String, ArrayList<ContactNote>> contactScopeMap = new HashMap<>();

                    for (ContactNote contactNote : contactNoteArrayList) {
                        if (contactScopeMap.containsKey(contactNote.getGroup())) {
                            contactScopeMap.get(contactNote.getGroup()).add(contactNote);
                        }
                        else {
                            ArrayList<ContactNote> contactNotes = new ArrayList<>();

                            contactNotes.add(contactNote);

                            contactScopeMap.put(contactNote.getGroup(), contactNotes);
                        }
                    }

                    // Counts headers shown, so a divider goes only before the second and later
                    // headers. Example: groups "Home", blank and "Work" give two headers and one
                    // divider; the blank group's notes appear with no header.
                    int i = 0;

                    for (Map.Entry<String, ArrayList<ContactNote>> entry : contactScopeMap.entrySet()) {
                        if (!StringHelper.IsNullOrWhitespace(entry.getKey())) {
                            if (i != 0) {
                                View divider = new View(getContext());
                                // The height of 2 and the margin of 16 are raw pixels, not dp.
                                LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);

                                dividerLayoutParams.topMargin = 16;

                                divider.setLayoutParams(dividerLayoutParams);
                                divider.setBackgroundColor(getResources().getColor(AppResources.color.divider_color));

                                contactSection.addView(divider);
                            }

                            TextView contactGroupText = new TextView(getContext());

                            contactGroupText.setText(entry.getKey());
                            // setTextSize with a bare number uses sp units.
                            contactGroupText.setTextSize(18);
                            contactGroupText.setTextColor(getResources().getColor(AppResources.color.primary_text_color));

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            layoutParams.topMargin = 16;

                            contactGroupText.setLayoutParams(layoutParams);

                            contactSection.addView(contactGroupText);

                            i++;
                        }

                        for (ContactNote contactNote : entry.getValue()) {
                            final String contactMain = contactNote.getContactNumber();
                            View viewContactItem = inflater.inflate(AppResources.layout.user_contact_dialog_fragment_item, container);
                            LinearLayout contactLayout = (LinearLayout) viewContactItem.findViewById(AppResources.id.contact_layout);
                            final TextView contactMainText = (TextView) viewContactItem.findViewById(AppResources.id.contact_main_text);

                            if (contactMainText != null) {
                                // A blank number leaves the row in place with no text and no click
                                // handlers.
                                if (!StringHelper.IsNullOrWhitespace(contactMain)) {
                                    contactMainText.setText(contactMain);

                                    // setOnClickListener below makes the view clickable again.
                                    contactMainText.setClickable(false);
                                    bindLongPressListener(contactLayout, contactMainText);
                                    contactMainText.setOnClickListener(v -> {
                                        if (onClickListener != null) {
                                            onClickListener.onClick(v);
                                        }
                                    });
                                    // Tapping anywhere on the row passes the number TextView, so
                                    // the listener receives the same view whichever part was
                                    // tapped.
                                    viewContactItem.setOnClickListener(v -> {
                                        if (onClickListener != null) {
                                            onClickListener.onClick(contactMainText);
                                        }
                                    });
                                }
                            }

                            final String contactSub = contactNote.getContactType();
                            TextView contactSubTitleText = (TextView) viewContactItem.findViewById(AppResources.id.contact_subtitle_text);

                            if (contactSubTitleText != null) {
                                if (!StringHelper.IsNullOrWhitespace(contactSub)) {
                                    contactSubTitleText.setText(contactSub);
                                }
                                else {
                                    // A blank contact type collapses the subtitle so it takes no
                                    // space.
                                    hideView(contactSubTitleText);
                                }
                            }

                            contactSection.addView(viewContactItem);
                        }
                    }

                }

            }
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            // Runs once the dialog is showing and its window exists; width fills the screen and
            // height fits the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The parameter is a raw ArrayList, so its elements are not type-checked here; null is ignored
     * and any earlier list is kept.
     */
    public void setContactNoteArrayList(ArrayList contactNoteArrayList) {
        if (contactNoteArrayList == null) {
            return;
        }

        this.contactNoteArrayList = contactNoteArrayList;
    }

    /**
     * A blank title is ignored, so the layout's title or an earlier one stays.
     */
    public void setDialogTitle(String dialogTitle) {
        if (!StringHelper.IsNullOrWhitespace(dialogTitle)) {
            this.dialogTitle = dialogTitle;
        }
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public void setOnContactClickListener(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }
}
