/*
 * Fragment that inflates a search bar layout without attaching it to the container and exposes the
 * layout's autocomplete field through a public field.
 */
package com.pelmerix.compass.ui.customviews.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;

public class CardViewSearchBar extends Fragment {
    /**
     * Assigned only in onCreateView, so it is null until the view has been created; callers read
     * it directly.
     */
    public AutoCompleteTextView searchBarAutoComplete;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                AppResources.layout.card_view_search_bar, container, false);
        searchBarAutoComplete = (AutoCompleteTextView) rootView.findViewById(AppResources.id.searchBarAutoComplete);
        return rootView;
    }

    private interface queryListener {
        void queryForSearchResults(String partialName);
    }
}
