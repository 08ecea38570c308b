/*
 * A dialog that lets the user pick AutoSuggestResult entries (students) by title from a list given
 * in setAllStudents. Matches appear in a drop-down built by SearchResultAdapter. Choosing one
 * appends it to the selected list that GenericStudentListAdapter holds. The drop-down is built
 * only when the stored user and their school can be read from preferences. View mode hides and
 * disables the search field, so the dialog only shows the current selection. setCurrentStudents
 * and setInViewMode must be called before the view is created, because onCreateView reads both.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.adapter.home.SearchResultAdapter;
import com.pelmerix.compass.ui.adapter.search.GenericStudentListAdapter;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

public class StudentSelectorDialog extends BaseDialogFragment
{
    CardView studentSearchAutoCompleteLayout;
    AutoCompleteTextView studentSearchAutoComplete;
    RecyclerView selectedStudentRecycler;
    TextView emptyText;
    TextView doneText;
    public GenericStudentListAdapter studentAdapter;
    /**
     * Read only in onCreateView, so changing it after the view exists has no effect on the shown
     * dialog.
     */
    private boolean inViewMode;
    private ArrayList<AutoSuggestResult> allStudents;
    private ArrayList<AutoSuggestResult> filteredListOfUsers;
    private SearchResultAdapter searchAdapter;
    /**
     * Must be non-null by onCreateView, which calls size() on it directly.
     */
    private ArrayList<AutoSuggestResult> currentStudents;

    public StudentSelectorDialog()
    {
        filteredListOfUsers = new ArrayList<>();
        allStudents = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Creates the UI of the dialog
     *
     * @param inflater  Layout inflater for this dialog fragment
     * @param container Container of this dialog fragment
     * @param savedInstanceState Any instance saved state when the fragment is created
     * @return The inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_student_selector, container, false);
        studentSearchAutoCompleteLayout = view.findViewById(R.id.studentSearchAutoCompleteLayout);
        studentSearchAutoComplete = view.findViewById(R.id.studentSearchAutoComplete);
        selectedStudentRecycler = view.findViewById(R.id.selectedStudentRecycler);
        emptyText = view.findViewById(R.id.emptyText);
        doneText = view.findViewById(R.id.done);

        // The third argument is the inverse of view mode, so the adapter gets true exactly when
        // searching is allowed.
        studentAdapter = new GenericStudentListAdapter(getContext(), currentStudents, !inViewMode);
        // Keeps the empty-state text in step with removals made inside the adapter.
        studentAdapter.setOnRemoveListener(() ->
        {
            emptyText.setVisibility(studentAdapter.currentStudents.size() > 0 ? View.GONE : View.VISIBLE);
        });

        emptyText.setVisibility(currentStudents.size() > 0 ? View.GONE : View.VISIBLE);
        LinearLayoutManager layoutManagerSidebar = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        selectedStudentRecycler.setLayoutManager(layoutManagerSidebar);
        selectedStudentRecycler.setAdapter(studentAdapter);

        studentSearchAutoComplete.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count)
            {
                // Text in the default toString form of an AutoSuggestResult (class name, "@",
                // alphanumerics) is ignored, so no search runs for it.
                if(s.toString().matches("^" + AutoSuggestResult.class.getName() + "@[a-zA-Z0-9]*" + "$")) return;
                filteredListOfUsers = new ArrayList<>();
                // Case-insensitive substring match on the title, e.g. "ann" keeps "Joanne Smith"
                // because "joanne smith" contains "ann".
                for (AutoSuggestResult student : allStudents) if(student.getTitle().toLowerCase().contains(s.toString().toLowerCase())) filteredListOfUsers.add(student);
                // The user is read from preferences on every keystroke; without a stored user or
                // school the filtered list is still rebuilt, but the drop-down adapter is left
                // unchanged.
                User u = new PreferencesManager(getContext()).getUserFromPrefs();
                if (u != null)
                {
                    School school = u.getSchool();
                    if (school != null)
                    {
                        searchAdapter = new SearchResultAdapter(getContext(), filteredListOfUsers, school, u);
                        searchAdapter.setDropDownViewResource(R.layout.activity_home_search_result_item);
                        studentSearchAutoComplete.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();

                        if(!studentSearchAutoComplete.isPopupShowing())
                        {
                            studentSearchAutoComplete.showDropDown();
                            studentSearchAutoComplete.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        studentSearchAutoComplete.setOnItemClickListener((parent, view1, position, id) ->
        {
            // Uses the list built by the latest keystroke, whose order matches the adapter created
            // from it.
            AutoSuggestResult result = filteredListOfUsers.get(position);
            updateSelectedStudent(result);
            studentSearchAutoComplete.clearFocus();
            // Emptying the field runs the text watcher again, which rebuilds the drop-down from
            // the empty query.
            studentSearchAutoComplete.setText("");
        });

        if(inViewMode)
        {
            studentSearchAutoComplete.setEnabled(false);
            studentSearchAutoCompleteLayout.setVisibility(View.GONE);
        }
        else
        {
            studentSearchAutoComplete.setEnabled(true);
            studentSearchAutoCompleteLayout.setVisibility(View.VISIBLE);
        }

        doneText.setOnClickListener(view12 ->
        {
            dismiss();
        });


        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Unlike the text search dialog, the window fills the screen in both directions.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    public void setAllStudents(ArrayList<AutoSuggestResult> allStudents)
    {
        this.allStudents = allStudents;
    }

    public void setCurrentStudents(ArrayList<AutoSuggestResult> currentStudents)
    {
        this.currentStudents = currentStudents;
    }
    /**
     * Appends through the adapter and then recomputes the empty-state visibility from the
     * adapter's list.
     */
    public void updateSelectedStudent(AutoSuggestResult student)
    {
        studentAdapter.addStudent(student);
        emptyText.setVisibility(studentAdapter.currentStudents.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void setInViewMode(boolean inViewMode)
    {
        this.inViewMode = inViewMode;
    }
}
