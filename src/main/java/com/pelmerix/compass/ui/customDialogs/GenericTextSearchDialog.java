/*
 * A search dialog that builds a list of selected AutoSuggestTextResult items. Typing into the
 * auto-complete field filters the full result set (case-insensitive substring match) into a
 * drop-down, optionally adding the typed text as a custom entry. Picking a drop-down row adds it
 * to the selected list held by resultsAdapter, and getReturnValue exposes that list. Callers pass
 * a "hintText" argument and set the current results, the selection mode and the custom-text flag
 * before the view is created, because onCreateView and its listeners read them. In Single mode the
 * field is disabled while a selection exists.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.search.AutoSuggestTextResult;
import com.pelmerix.compass.ui.adapter.search.GenericTextSearchListAdapter;
import com.pelmerix.compass.ui.adapter.search.GenericTextSearchResultAdapter;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.enums.SelectionMode;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class GenericTextSearchDialog extends BaseDialogFragment
{
    AutoCompleteTextView textAutoComplete;
    RecyclerView resultsRecycler;
    TextView emptyText;
    TextView doneText;
    public GenericTextSearchListAdapter resultsAdapter;
    private GenericTextSearchResultAdapter searchAdapter;
    private SelectionMode selectionMode;
    private boolean allowCustomText;
    /**
     * The full set searched on every keystroke; it starts empty until setAllResults replaces it.
     */
    private ArrayList<AutoSuggestTextResult> allResults;

    private ArrayList<AutoSuggestTextResult> currentResults;
    /**
     * Rebuilt on each text change; drop-down click positions index into this list, so it must
     * match what the drop-down adapter shows.
     */
    private ArrayList<AutoSuggestTextResult> filteredResults;

    public GenericTextSearchDialog()
    {
        selectionMode = SelectionMode.Single;
        allResults = new ArrayList<>();
        allowCustomText = false;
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
        View view = inflater.inflate(R.layout.fragment_generic_text_search, container, false);
        textAutoComplete = view.findViewById(R.id.textAutoComplete);
        resultsRecycler = view.findViewById(R.id.resultsRecycler);
        emptyText = view.findViewById(R.id.emptyText);
        doneText = view.findViewById(R.id.done);


        String hint = getArguments().getString("hintText");
        // A missing, empty or whitespace-only hint falls back to the literal "Search...".
        if(StringHelper.IsNullOrWhitespace(hint)) hint = "Search...";
        textAutoComplete.setHint(hint);

        if(currentResults != null)
        {
            // In Single mode an existing selection locks the field, so no second item can be
            // picked until that selection goes.
            if(currentResults.size() > 0 && selectionMode == SelectionMode.Single) clearSearchResults();
            else textAutoComplete.setEnabled(true);
        }

        emptyText.setText(getContext().getString(R.string.you_have_no_selected_a_location_start_typing_to_find_existing_locations_or_create_a_custom_location));
        // After the adapter calls back, the field is re-enabled in Single mode, then locked again
        // if currentResults still holds an item; other modes always leave it enabled.
        resultsAdapter = new GenericTextSearchListAdapter(currentResults, (greyCell, result) ->
        {
            if(selectionMode == SelectionMode.Single) textAutoComplete.setEnabled(true);
            if(currentResults != null && currentResults.size() > 0 && selectionMode == SelectionMode.Single) clearSearchResults();
            else textAutoComplete.setEnabled(true);

            emptyText.setVisibility(resultsAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
        }, true);
        emptyText.setVisibility(resultsAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
        LinearLayoutManager layoutManagerSidebar = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        resultsRecycler.setLayoutManager(layoutManagerSidebar);
        resultsRecycler.setAdapter(resultsAdapter);

        textAutoComplete.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count)
            {
                // Text shaped like an AutoSuggestTextResult's default toString (class name, "@",
                // alphanumerics) is skipped, so such a value landing in the field does not start a
                // search.
                if(s.toString().matches("^" + AutoSuggestTextResult.class.getName() + "@[a-zA-Z0-9]*" + "$")) return;
                filteredResults = new ArrayList<>();
                // Both sides are lower-cased, so typing "sci" keeps an entry titled "Science Lab",
                // because "science lab" contains "sci".
                for (AutoSuggestTextResult student : allResults) if(student.getText().toLowerCase().contains(s.toString().toLowerCase())) filteredResults.add(student);
                // The custom entry always goes last and carries the raw typed text with id 0, so
                // typing "Room 9" with no matches still yields one selectable row.
                if(allowCustomText) filteredResults.add(new AutoSuggestTextResult(0,s.toString(),"",true));
                searchAdapter = new GenericTextSearchResultAdapter(getContext(), filteredResults);
                searchAdapter.setDropDownViewResource(R.layout.generic_text_result_layout);
                textAutoComplete.setAdapter(searchAdapter);
                searchAdapter.notifyDataSetChanged();

                // Shows the drop-down only when it is closed, so each keystroke does not reopen
                // it.
                if(!textAutoComplete.isPopupShowing())
                {
                    textAutoComplete.showDropDown();
                    textAutoComplete.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        textAutoComplete.setOnItemClickListener((parent, view1, position, id) ->
        {
            AutoSuggestTextResult result = filteredResults.get(position);
            addToSelectedAdapter(result);
            // Clearing after the add also locks the field in Single mode, because
            // clearSearchResults disables it there.
            clearSearchResults();
        });

        doneText.setOnClickListener(view12 ->  dismiss());
        showLoading("Loading locations...");
        return view;
    }

    private void clearSearchResults()
    {
        // Focus is dropped before the text is emptied. The empty text still reaches the text
        // watcher and rebuilds the drop-down data.
        textAutoComplete.clearFocus();
        textAutoComplete.setText("");
        if(selectionMode == SelectionMode.Single) textAutoComplete.setEnabled(false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Needs the view to exist, since it sets an adapter on the field. Until the user types, the
     * drop-down uses the no-card row layout over the whole list.
     */
    public void setAllResults(ArrayList<AutoSuggestTextResult> allResults)
    {
        this.allResults = allResults;
        searchAdapter = new GenericTextSearchResultAdapter(getContext(), allResults);
        searchAdapter.setDropDownViewResource(R.layout.generic_text_result_layout_no_card);
        textAutoComplete.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    public void setCurrentResults(ArrayList<AutoSuggestTextResult> currentResults)
    {
        this.currentResults = currentResults;
    }

    public void setSelectionMode(SelectionMode selectionMode)
    {
        this.selectionMode = selectionMode;
    }

    public void allowCustomText(boolean allow)
    {
        allowCustomText = allow;
    }

    public void addToSelectedAdapter(AutoSuggestTextResult result)
    {
        resultsAdapter.add(result);
        emptyText.setVisibility(resultsAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the adapter's own list, so later changes in the adapter show up in the returned
     * reference.
     */
    public ArrayList<AutoSuggestTextResult> getReturnValue()
    {
        return resultsAdapter.currentResults;
    }
}
