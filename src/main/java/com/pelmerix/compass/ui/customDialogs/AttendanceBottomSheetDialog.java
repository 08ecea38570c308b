/*
 * Inflates a bottom sheet whose RecyclerView lists the children of the parcelled "user" argument
 * through AttendanceNoteRecyclerViewAdapter. onCreateView hands the listener stored at that moment
 * to the adapter, so setOnClickListener has to be called before the view is created; a listener
 * set later never reaches the list.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.adapter.home.AttendanceNoteRecyclerViewAdapter;
import com.pelmerix.compass.ui.adapter.home.HomeParentRecyclerAdapter;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

/**
 * Bottom sheet listing the children of the parent in argument "user". Tapping a child opens the
 * attendance note dialog for that child and reports closeDialog to the listener.
 */
public class AttendanceBottomSheetDialog extends BottomSheetDialogFragment {

    private HomeParentRecyclerAdapter.OnClickCallback listener;

    /**
     * The fragment manager uses this empty constructor when it recreates the sheet, and the
     * listener field is null again afterwards because nothing saves it.
     */
    public AttendanceBottomSheetDialog() {
    }

    public void setOnClickListener(HomeParentRecyclerAdapter.OnClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendance_bottom_sheet, container, false);
        // The arguments must hold a User under "user": with no arguments this line throws, and
        // with no user the getChildren call below throws.
        User user = getArguments().getParcelable("user");

        RecyclerView recyclerView = view.findViewById(R.id.attendance_note_bottom_sheet_layout);
        AttendanceNoteRecyclerViewAdapter adapter = new AttendanceNoteRecyclerViewAdapter(getActivity(), user, user.getChildren());
        adapter.setOnClickListener(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }
}
