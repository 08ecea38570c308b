/*
 * Shows a pull-to-refresh list of PstCycle items fetched from the server. onCreateView binds the
 * views, creates the PstApi and an adapter over a list the fragment owns, then requests cycles
 * once straight away and again on every pull. The Retrofit callback hides the progress layout and
 * stops the refresh spinner in both outcomes. On success it copies the data into the shared list
 * and notifies the adapter. A server-reported failure shows a friendly error dialog, and a
 * transport failure shows the no-cycles text.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.pst.PstCycleAdapter;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.api.PstApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PstCycleFragment extends Fragment {

    /**
     * Built over cyclesList, so it reads that exact list instance; the list must be changed in
     * place, never reassigned.
     */
    private PstCycleAdapter cycleAdapter;
    private ArrayList<PstCycle> cyclesList;
    private PstApi pstApi;


    SwipeRefreshLayout refreshCycles;
    ListView cycleListView;
    LinearLayout progressBar;
    TextView noCycles;

    /**
     * Asynchronous: returns at once, and the callback later touches views bound in onCreateView,
     * so it must only run after those fields are set.
     */
    private void getAndUpdateCycles() {
        pstApi.getPstCycles(new Callback<GenericMobileResponse<ArrayList<PstCycle>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<PstCycle>> arrayListGenericMobileResponse, Response response) {
                progressBar.setVisibility(View.INVISIBLE);
                // Only a pull starts the spinner, so on the first load nothing is refreshing and
                // this is skipped.
                if(refreshCycles.isRefreshing()) {
                    refreshCycles.setRefreshing(false);
                }

                // When isSuccess is false the list and its visibility are left as they were; only
                // an error is shown.
                if(arrayListGenericMobileResponse.isSuccess()) {
                    updateCyclesInView(arrayListGenericMobileResponse.getData());
                } else if (getContext() != null) {
                    String title = getContext().getString(AppResources.string.pst_error_title);
                    ErrorHelper.handleFriendlyErrorMessage(getContext(), arrayListGenericMobileResponse, title);
                }
            }


            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.INVISIBLE);
                if (refreshCycles.isRefreshing()) {
                    refreshCycles.setRefreshing(false);
                }
                // Any transport error hides the list, even if earlier items are still in
                // cyclesList.
                showNoCycleText();
            }
        });
    }

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static PstCycleFragment newInstance() {
        PstCycleFragment fragment = new PstCycleFragment();
        return fragment;
    }

    private void showCycleList() {
        noCycles.setVisibility(View.GONE);
        cycleListView.setVisibility(View.VISIBLE);
    }

    private void showNoCycleText() {
        noCycles.setVisibility(View.VISIBLE);
        cycleListView.setVisibility(View.GONE);
    }

    /**
     * A null or empty result shows the no-cycles text but does not clear cyclesList, so older
     * items stay in the hidden list.
     */
    private void updateCyclesInView(ArrayList<PstCycle> pstCycles) {
        if(pstCycles != null && !pstCycles.isEmpty()) {
            // Clear then addAll keeps the adapter's list reference; notifyDataSetChanged makes the
            // ListView redraw it.
            cyclesList.clear();
            cyclesList.addAll(pstCycles);
            cycleAdapter.notifyDataSetChanged();
            showCycleList();
        } else {
            showNoCycleText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_pst_cycles, container, false);

        refreshCycles = (SwipeRefreshLayout) view.findViewById(AppResources.id.refreshCycles);
        cycleListView = (ListView) view.findViewById(AppResources.id.cycleList);

        progressBar = (LinearLayout) view.findViewById(AppResources.id.progressBar);
        noCycles = (TextView) view.findViewById(AppResources.id.noCycles);

        // Created before the first request at the end of this method, because getAndUpdateCycles
        // uses it.
        pstApi = new PstApi(getContext());

        cyclesList = new ArrayList<>();
        cycleAdapter = new PstCycleAdapter(getContext(), cyclesList);
        cycleListView.setAdapter(cycleAdapter);

        // Each pull runs the whole fetch again; the callback ends the spinner.
        refreshCycles.setOnRefreshListener(() -> getAndUpdateCycles());

        getAndUpdateCycles();

        return view;
    }

}
