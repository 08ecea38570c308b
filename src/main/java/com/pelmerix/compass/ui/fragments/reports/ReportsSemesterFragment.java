/*
 * Lists a student's semester reports and downloads the one tapped. newInstance stores the
 * logged-in and viewed users and a permission callback. onCreateView binds the views, restores
 * users from saved state or arguments, registers the list listener, binds an empty adapter and
 * requests reports. The listener clears the loading indicators, then rebuilds the adapter from the
 * response or shows the no-reports text. Taps arrive through itemClicked. Writer-type reports open
 * a long-running file request dialog, and all other types are downloaded as PDFs by
 * FileDownloader, which reports progress and completion back through OnDownloadListener.
 */
package com.pelmerix.compass.ui.fragments.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.LongRunningFileRequest.LrfrRequestParameters;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.reports.ReportLine;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.adapter.reports.ReportSemesterRecyclerAdapter;
import com.pelmerix.compass.ui.customDialogs.LongRunningFileRequest.LongRunningFileRequestDialog;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.branding.ViewExtensions;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.LrfrRequestType;
import com.pelmerix.compass.util.enums.ReportCycleType;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.managers.api.ReportsApi;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class ReportsSemesterFragment extends BaseFragment implements
        ReportSemesterRecyclerAdapter.ClickListener, FileDownloader.OnDownloadListener {

    //Layout Elements
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used as the anchor for error messages and as one of the branded views.
     */
    RelativeLayout mainContentLayout;
    RecyclerView recyclerView;
    TextView noReports;
    ProgressBar progressBar;

    //APIs
    private ReportsApi reportsApi;

    //Data containers
    private ArrayList<ReportLine> reports;

    //Current logged in and viewed users
    private User loggedInUser;
    /**
     * When null, the logged-in user's own reports are requested.
     */
    private User viewedUser;


    /**
     * Registered with reportsApi in onCreateView; every request's result comes back through these
     * three methods.
     */
    private final ReportsApi.ReportsListListener semesterReportListListener = new ReportsApi.ReportsListListener() {
        @Override
        public void onCompassError(GenericMobileResponse compassError) {
            // Both error paths reset the indicators and show the no-reports text, but leave the
            // current adapter bound.
            handleReportErrorResponse();
            ErrorHelper.handleGenericMobileResponseError(mainContentLayout, compassError, "Semester Reports");
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            handleReportErrorResponse();
            ErrorHelper.handleRetrofitError(mainContentLayout, retrofitError, "Semester Reports");
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<ReportLine>> reportLineObj) {

            progressBar.setVisibility(View.INVISIBLE);
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }

            handleReportLineReturnEvent(reportLineObj);
        }
    };

    private void getReports() {
        User relevantStudent = (viewedUser != null) ? viewedUser : loggedInUser;
        // The result is not returned here; it arrives later through semesterReportListListener.
        reportsApi.getSemesterReports(relevantStudent.getUserId());
    }

    private void handleReportErrorResponse(){
        progressBar.setVisibility(View.INVISIBLE);
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }

        showNoReports();
    }

    private void handleReportLineReturnEvent(GenericMobileResponse<ArrayList<ReportLine>> reportLineObj){
        // The field is replaced by the response list. On null or empty data, an empty adapter is
        // bound in its place.
        reports = reportLineObj.getData();

        if(reports == null || reports.isEmpty()) {
            // A fresh empty list keeps reports non-null, so later taps and setupAdapter never see
            // null.
            reports = new ArrayList<>();
            setupAdapter();
            showNoReports();
            return;
        }

        setupAdapter();
        hideNoReports();
    }


    private void hideNoReports() {
        noReports.setVisibility(View.INVISIBLE);
        // INVISIBLE still takes up layout space, so the height is also set to zero pixels to
        // collapse it.
        noReports.setHeight(0);
    }

    /**
     * Replaces each of the characters backslash, slash, colon, asterisk, question mark, double
     * quote, less-than, greater-than and pipe with an underscore; null or empty input is returned
     * unchanged. Example: "Term 1: Maths/Sci" becomes "Term 1_ Maths_Sci".
     */
    private static String sanitizeFileName(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        // In the Java string, the four backslashes become one escaped backslash in the regex
        // character class.
        String invalidFileNameCharPattern = "[\\\\/:*?\"<>|]";
        Pattern pattern = Pattern.compile(invalidFileNameCharPattern);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("_");
    }

    /**
     * Each call builds a new adapter over the current reports reference and a new layout manager,
     * so call it again whenever reports is reassigned.
     */
    private void setupAdapter() {
        ReportSemesterRecyclerAdapter adapter = new ReportSemesterRecyclerAdapter(reports);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void showNoReports() {
        noReports.setVisibility(View.VISIBLE);
        // Restores a fixed 200-pixel height after hideNoReports collapsed it to zero.
        noReports.setHeight(200);
    }

    /**
     * position indexes into reports, so reports must be the same list the bound adapter was built
     * from.
     */
    private void startDownload(View view, int position) {

        //Retrieve the correct line based on what item we clicked
        ReportLine line = reports.get(position);
        if(line == null) {
            return;
        }

        //Some reports will have a different type. Check what type we are using.
        ReportCycleType type = line.getReportCycleType();

        // Any type other than Writer, including a null type, takes the direct PDF download.
        if(type != ReportCycleType.Writer) {
            // Report is not a Writer report. We can download this directly
            startNormalDownloadProcess(view, position);
            return;
        }

        //Writer reports go through the long running file request framework.

        FragmentActivity currentActivity = getActivity();
        // The dialog needs a live activity, so a tap while detached does nothing.
        if(currentActivity == null) {
            return;
        }

        // The request pairs the logged-in user with the line's student, cycle and school ids, not
        // with viewedUser.
        LrfrRequestParameters parameters = new LrfrRequestParameters(
                loggedInUser,
                line.getStudentId(),
                line.getCycleId(),
                LrfrRequestType.SemesterReportSingleMobile,
                line.getSchoolId()
        );

        LongRunningFileRequestDialog dialog = new LongRunningFileRequestDialog(currentActivity, line.getTitle(), parameters, view);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog checks permissions itself and uses permissionListener when they are granted.
        dialog.startAndShowDependingOnPermissions(permissionListener);
    }

    private void startNormalDownloadProcess(View view, int position) {
        //Disable the item while downloading
        view.setEnabled(false);

        //Retrieve the correct line based on what item we clicked
        ReportLine line = reports.get(position);

        //Start the download
        FileDownloader fileDownloader = new FileDownloader(getActivity(), loggedInUser.getSchool().getFqdn(), loggedInUser.getSessionCookie(), view, permissionListener);
        fileDownloader.setOnDownloadFinishedListener(this);
        // Downloads from the logged-in user's school host using their session cookie, saved under
        // the sanitised title plus ".pdf"; for example, a title of "A/B" gives "A_B.pdf".
        fileDownloader.downloadSemesterReport(getActivity(), sanitizeFileName(line.getTitle()) + ".pdf", line.getLink());
    }

    //Reports Semester Adapter Click Listener
    @Override
    public void itemClicked(View view, int position) {
        startDownload(view, position);
    }

    //Factory method
    public ReportsSemesterFragment newInstance(User currentUser, User viewedUser, PermissionGrantedCallback permissionListener) {
        // Returns a separate new fragment whose fields are set directly, not through arguments, so
        // only the users survive recreation, via onSaveInstanceState.
        ReportsSemesterFragment reportsSemesterFragment = new ReportsSemesterFragment();

        //Get the current user
        reportsSemesterFragment.loggedInUser = currentUser;
        reportsSemesterFragment.viewedUser = viewedUser;

        //Get the permission callback listener
        reportsSemesterFragment.permissionListener = permissionListener;

        return reportsSemesterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout
        View view = inflater.inflate(AppResources.layout.fragment_semester_report, container, false);

        //Bind the layout elements
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.id.swipe_reports);
        mainContentLayout = (RelativeLayout) view.findViewById(AppResources.id.linear_fragment_layout);
        recyclerView = (RecyclerView) view.findViewById(AppResources.id.recycler_semester_report);
        noReports = (TextView) view.findViewById(AppResources.id.text_no_reports);
        progressBar = (ProgressBar) view.findViewById(AppResources.id.progress_reports);
        TextView cardTextView = (TextView) view.findViewById(AppResources.id.card_semester_reports_textView);

        //Set the card title
        if(cardTextView != null) {
            // The plural label comes from the logged-in user, read before any saved-state restore
            // below.
            cardTextView.setText(ModuleNameHelper.GetSemesterReportPlural(loggedInUser));
        }

        //If there is a saved instance state to restore
        if (savedInstanceState != null) {
            // Saved state replaces the users, because factory-set fields are lost when the
            // fragment is recreated.
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
        }

        Bundle args = getArguments();
        if(args != null) {
            // An argument user wins over both the factory value and saved state, because it is
            // applied last.
            if(args.containsKey("loggedInUser")){
                loggedInUser = args.getParcelable("loggedInUser");
            }
        }


        //Show no reports message
        showNoReports();

        //Initialise our APIs
        reportsApi = new ReportsApi(getActivity());
        // The listener is set before getReports runs, so the first response has a receiver.
        reportsApi.setReportsListListener(semesterReportListListener);

        //Initialise our lists
        reports = new ArrayList<>();

        //Set up the lists
        setupAdapter();

        //Straight away request the reports
        getReports();

        // Apply the users school custom branding
        School school = loggedInUser.getSchool();
        CardView semesterReportsCard = (CardView) view.findViewById(AppResources.id.card_semester_reports);
        // The three container views and noReports are passed to applyBranding as two separate
        // lists.
        ViewExtensions.applyBranding(view, school, ThreeObjectList.toList(mainContentLayout, progressBar, semesterReportsCard), OneObjectList.toList(noReports));

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        return view;
    }

    @Override
    public void onDownloadFinished(String fileName, View view) {
        FileDownloader.handleFileDownloadEvent(getActivity(), fileName, view);
    }

    @Override
    public void onProgressUpdated(int percent, View view) {
        FileDownloader.updateDownloadProgress(percent, view);
    }

    /**
     * A method reference bound when the fragment is constructed; a pull re-runs getReports without
     * showing progressBar.
     */
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::getReports;

    @Override
    public void onSaveInstanceState(Bundle args) {
        // These keys are the ones read back in onCreateView; both users are stored as Parcelables.
        args.putParcelable("loggedInUser", loggedInUser);
        args.putParcelable("viewedUser", viewedUser);
        super.onSaveInstanceState(args);
    }

}
