/*
 * A dropdown-style picker for chronicle templates. A header, either a read-only label or a search
 * box, opens and closes a RecyclerView list, and picking a template updates the header, collapses
 * the list and notifies the caller's listener. The list is paged: a null entry at its end marks
 * that more pages exist. Scrolling to that entry requests the next page from ChronicleApi, which
 * is merged in, re-sorted by category name and re-flagged. The constructor runs bindAdapter before
 * setFirstTemplate, which skips the selection when no adapter exists yet.
 */
package com.pelmerix.compass.ui.customviews;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.ui.adapter.chronicleV2.ChronicleTemplateSpinnerAdapter;
import com.pelmerix.compass.util.customCallbacks.ChronicleTemplateSelectedListener;
import com.pelmerix.compass.util.helpers.InputHelper;
import com.pelmerix.compass.util.managers.api.ChronicleApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchableChronicleTemplateSpinner extends LinearLayout {

    private Activity activity;
    private View view;

    LinearLayout containerView;
    TextView currentTemplateTextView;
    EditText searchBar;
    RecyclerView contentRecyclerView;
    ImageView modeIcon;
    private ChronicleTemplateSpinnerAdapter adapter;
    private User loggedInUser;

    /**
     * The caller's list, edited in place; whenever hasNext is true it ends with a null load-more
     * marker.
     */
    private ArrayList<ChronicleTemplate> templates;
    private boolean isLoading;
    private boolean hasNext;
    /**
     * Index of the last requested page. It is raised before a fetch and lowered again when that
     * fetch fails or comes back unsuccessful, so a later scroll asks for the same page again.
     */
    private int currentPage;

    public SearchableChronicleTemplateSpinner(Activity activity, LayoutInflater inflater, ArrayList<ChronicleTemplate> list, ChronicleTemplateSelectedListener listener, boolean showSearchBar, int currentPage, boolean hasNext, User loggedInUser) {
        super(activity);
        this.activity = activity;
        this.templates = list;
        this.loggedInUser = loggedInUser;
        this.hasNext = hasNext;
        this.currentPage = currentPage;
        // Inflated without a parent and not added to this LinearLayout; callers reach it through
        // getView.
        this.view = inflater.inflate(R.layout.searchable_group_spinner, null);
        this.containerView = view.findViewById(R.id.container_view);
        this.currentTemplateTextView = view.findViewById(R.id.current_template_text_view);
        this.searchBar = view.findViewById(R.id.search_bar);
        this.contentRecyclerView = view.findViewById(R.id.content_recycler_view);
        this.modeIcon = view.findViewById(R.id.mode_icon);
        bindAdapter(listener);
        bindBothTextViews(showSearchBar);
        setFirstTemplate();
    }

    private void bindAdapter(ChronicleTemplateSelectedListener listener) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        contentRecyclerView.setLayoutManager(layoutManager);
        setShowTemplateFlagOnTemplates(templates);
        if (hasNext) {
            // This null entry means more pages can be loaded: handleListScrolled fetches when it
            // becomes fully visible, and fetchMore removes it before merging the new page.
            templates.add(null);
        }

        adapter = new ChronicleTemplateSpinnerAdapter(templates);
        // A selection sets the header text, collapses the list and hides the keyboard before the
        // caller's listener receives the template.
        adapter.setTemplateSelectedClickListener(template -> {
            setCurrentTemplateName(template.Name);
            hideResultView();
            searchBar.clearFocus();
            listener.templateSelected(template);
        });

        contentRecyclerView.setAdapter(adapter);
        // Every scroll event, in either direction, checks whether the next page should be loaded.
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleListScrolled();
            }
        });
    }

    private void bindBothTextViews(boolean showSearchBar) {
        if (showSearchBar) {
            currentTemplateTextView.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each change passes the whole current text to adapter.filter, including
                    // changes made by setText in setCurrentTemplateName.
                    adapter.filter(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });
            searchBar.setOnClickListener((view) -> {
                // Tapping clears the box, which refilters with an empty string, before opening or
                // closing the list.
                searchBar.setText("");
                toggleResultVisibility();
            });
        } else {
            currentTemplateTextView.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            currentTemplateTextView.setOnClickListener((view) -> toggleResultVisibility());
        }
    }

    private void fetchMore() {
        ChronicleApi api = new ChronicleApi(getContext());
        api.getChronicleTemplatesPaged(loggedInUser, currentPage, new Callback<GenericMobileResponsePaged<ChronicleTemplate[]>>() {
            @Override
            public void success(GenericMobileResponsePaged<ChronicleTemplate[]> response, Response response2) {
                isLoading = false;
                if (response.isSuccess()) {
                    hasNext = response.hasNext;
                    // Removes the trailing null marker, if there is one, so new entries are added
                    // after real templates only.
                    if (templates.size() > 0) {
                        if (templates.get(templates.size() - 1) == null) {
                            templates.remove(templates.size() - 1);
                        }
                    }
                    templates.addAll(Arrays.asList(response.getData()));
                    // Re-sorting the whole list after each page keeps each category's templates
                    // together across pages, which the flag pass below relies on.
                    Collections.sort(templates, (o1, o2) -> o1.CategoryName.compareTo(o2.CategoryName));
                    setShowTemplateFlagOnTemplates(templates);
                    if (hasNext) {
                        templates.add(null);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful response undoes the page increment; hasNext and the list are
                    // left as they were, marker included.
                    currentPage -= 1;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    private void handleListScrolled() {
        // isLoading blocks a second request while one is in flight. It is cleared when any
        // response arrives or the call fails.
        if (hasNext && !isLoading) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) contentRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Example: 20 templates plus the null marker give size 21, so a fetch starts only when
            // position 20, the marker, is completely visible.
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastPosition == templates.size() - 1) {
                currentPage += 1;
                isLoading = true;
                fetchMore();
            }
        }
    }

    private void hideResultView() {
        contentRecyclerView.setVisibility(View.GONE);
        modeIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        InputHelper.hideKeyboard(activity);
    }

    private void setFirstTemplate() {
        // If the list holds only the null marker, the loop finds nothing and null is passed to the
        // adapter as the selection.
        if (templates.size() == 0) {
            return;
        }

        ChronicleTemplate first = null;
        // The last template with DefaultTemplate set wins; if none has it, the entry at index 0 is
        // used.
        for (ChronicleTemplate template : templates) {
            if (template == null)
                continue;

            if (template.DefaultTemplate)
                first = template;
        }

        if (first == null)
            first = templates.get(0);

        if(adapter != null)
            adapter.setSelectedTemplate(first);
    }

    /**
     * Sets showCategoryName on the first template of each distinct CategoryName in list order; for
     * categories A, A, B, the first A and the B are flagged. Flags are only ever set here, never
     * cleared.
     */
    private void setShowTemplateFlagOnTemplates(ArrayList<ChronicleTemplate> templates) {
        ArrayList<String> addedCategoryNames = new ArrayList<>();
        for (ChronicleTemplate template : templates) {
            if (template == null)
                continue;
            if (!addedCategoryNames.contains(template.CategoryName)) {
                template.showCategoryName = true;
                addedCategoryNames.add(template.CategoryName);
            }
        }
    }

    private void toggleResultVisibility() {
        InputHelper.hideKeyboard(activity);
        // Only VISIBLE and GONE are handled, so an INVISIBLE list is left unchanged.
        if (contentRecyclerView.getVisibility() == View.VISIBLE) {
            hideResultView();
        } else if (contentRecyclerView.getVisibility() == View.GONE) {
            contentRecyclerView.setVisibility(View.VISIBLE);
            modeIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        }
    }

    public ChronicleTemplateSpinnerAdapter getAdapter() {
        return this.adapter;
    }

    public View getView() {
        return this.view;
    }

    public void setCurrentTemplateName(String text) {
        // Writes the name to both the label and the search box; writing to the search box also
        // fires its watcher and filters the list by that name.
        if (currentTemplateTextView != null) {
            currentTemplateTextView.setText(text);
        }

        if (searchBar != null) {
            searchBar.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state to the child views that receive taps. When disabled, the label turns
        // grey and the arrow icon is hidden.
        this.containerView.setEnabled(enabled);
        this.currentTemplateTextView.setEnabled(enabled);
        this.searchBar.setEnabled(enabled);
        this.contentRecyclerView.setEnabled(enabled);

        if(enabled) {
            this.currentTemplateTextView.setTextColor(this.activity.getResources().getColor(R.color.black));
            this.modeIcon.setVisibility(VISIBLE);
        } else {
            this.currentTemplateTextView.setTextColor(this.activity.getResources().getColor(R.color.dark_grey));
            this.modeIcon.setVisibility(GONE);
        }
    }
}
