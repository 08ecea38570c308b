/*
 * Shows a dialog without a title bar that lists the given children. ChildSectionDialogAdapter
 * renders the list and receives both the selection callback and this dialog, so handling a
 * selection is left to the adapter.
 */
package com.pelmerix.compass.ui.customDialogs.pst;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.adapter.customDialogs.ChildSectionDialogAdapter;
import com.pelmerix.compass.util.customCallbacks.OnChildSelected;

public class PstChildrenSelectionDialog extends Dialog {

    ListView childrenList;
    private final User[] children;
    private OnChildSelected.OnChildSelectedListener selectedCallback;

    /**
     * The cancel listener is optional; when it is null, no cancel listener is set.
     */
    public PstChildrenSelectionDialog(Context context, User[] children, OnChildSelected.OnChildSelectedListener callback, OnCancelListener cancelListener) {
        super(context);

        this.children = children;
        this.selectedCallback = callback;

        if (cancelListener != null)
            this.setOnCancelListener(cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Hide Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This comes after requestWindowFeature, because the no-title feature must be requested
        // before content is set.
        setContentView(AppResources.layout.children_selection_dialog);

        childrenList = (ListView) findViewById(AppResources.id.childrenList);
        ChildSectionDialogAdapter childSectionDialogAdapter = new ChildSectionDialogAdapter(getContext(), children, selectedCallback, this);
        childrenList.setAdapter(childSectionDialogAdapter);
    }
}
