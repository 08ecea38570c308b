package com.pelmerix.compass.ui.fragments.schedule;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.ui.adapter.schedule.ScheduleRecyclerAdapter;
import com.pelmerix.compass.ui.adapter.schedule.ScheduleWeekViewRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.ui.fragments.instance.TermDialogFragment;
import com.pelmerix.compass.ui.presenter.schedule.ScheduleFragmentPresenter;
import com.pelmerix.compass.ui.presenter.schedule.ScheduleFragmentPresenterImpl;
import com.pelmerix.compass.ui.views.schedule.ScheduleFragmentView;
import com.pelmerix.compass.util.helpers.ScheduleHelper;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment for showing a users timetabled schedule for a specific day or week. Fragment may be
 * launched either to show the entire calendar for a user or from another page from a
 * user context to show a days schedule for them specifically.
 */
public class ScheduleFragment extends BaseFragment implements
        ScheduleFragmentView,
        ScheduleRecyclerAdapter.ClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    // Members
    View overlayView;
    TextView dateField;
    ProgressBar progressBar;
    TextView noScheduleText;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView scheduleRecycler;
    ImageButton moreButton;
    ImageButton datePrevButton;
    ImageButton dateNextButton;

    /**
     * Whether the week view is being displayed in this fragment
     */
    private boolean isWeekView;

    /**
     * Presenter for this view
     */
    private ScheduleFragmentPresenter presenter;

    /**
     * User who is viewing their own schedule or that of another user
     */
    private User loggedInUser;

    /**
     * User who is being viewed and who's schedule is being seen
     */
    private User viewedUser;

    private PopupWindow morePopupWindow;

    private ScheduleWeekViewRecyclerAdapter scheduleWeekViewRecyclerAdapter;

    private ScheduleRecyclerAdapter scheduleRecyclerAdapter;

    private boolean isCalendarScreen;

    private boolean isFetching;

    private Date startDate;

    private Date finishDate;

    /**
     * This is the number of days added to the start date, not the window length. A value of 6
     * yields a seven-day week including both ends.
     */
    private final int dateRange = 6;

    /**
     * Sets up the schedule recycler view and associates its relevant adapters
     */
    private void setupRecyclerView(){
        // Both adapters are built once and swapped on view changes. The day adapter is attached
        // first to match the default of isWeekView being false.
        scheduleRecyclerAdapter = new ScheduleRecyclerAdapter(loggedInUser);
        scheduleWeekViewRecyclerAdapter = new ScheduleWeekViewRecyclerAdapter(loggedInUser);
        scheduleWeekViewRecyclerAdapter.setClickListener(this);
        scheduleRecyclerAdapter.setClickListener(this);
        scheduleRecycler.setAdapter(scheduleRecyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        scheduleRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Sets up the popup view and relevant buttons
     */
    private void setupSchedulePopup(){
        // Inflate view and initialise objects
        View viewPopUp = LayoutInflater.from(getContext()).inflate(AppResources.layout.schedule_view_popup, null);
        morePopupWindow = new PopupWindow(viewPopUp, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Setup clicks for the layout items
        ((TextView)viewPopUp.findViewById(AppResources.id.schedule_popup_term_view)).setOnClickListener(v -> showTermDialog());
        ((LinearLayout)viewPopUp.findViewById(AppResources.id.schedule_popup_day_view)).setOnClickListener(v -> switchView(false, viewPopUp));
        ((LinearLayout)viewPopUp.findViewById(AppResources.id.schedule_popup_week_view)).setOnClickListener(v -> switchView(true, viewPopUp));

        // A background drawable is set together with outside-touchable and focusable, so that a
        // touch outside the popup dismisses it.
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setFocusable(true);

        // The button toggles the popup, so a second tap closes an open popup instead of showing it
        // again.
        moreButton.setOnClickListener(v -> {
            if(morePopupWindow.isShowing()){
                morePopupWindow.dismiss();
            }
            else{
                morePopupWindow.showAsDropDown(moreButton);
            }
        });
    }

    /**
     * Shows a calendar picker for the user to select a date from a calendar view
     */
    private void showCalendarPicker(){
        // Initialise calendar which will be used as the current date to launch picker with
        Calendar calendar = Calendar.getInstance();

        // Initialise DatePickerDialog with relevant listener and click events
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (datePicker, year, month, dayOfMonth) -> {
                    // Only year, month and day are overwritten, so the current time of day is
                    // kept. The month from the picker is zero-based, the same as Calendar.MONTH.
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.set(Calendar.YEAR, year);
                    selectedDate.set(Calendar.MONTH, month);
                    selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    setScheduleDate(new Date(selectedDate.getTimeInMillis()));
                    fetchScheduleRange();
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Shows a dialog allowing a user to select a term
     */
    private void showTermDialog() {
        // Dismiss popup
        morePopupWindow.dismiss();

        // Create and show dialog
        TermDialogFragment dialog = new TermDialogFragment(loggedInUser, getContext());
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Switches the view of the schedule fragment and adjusts UI elements accordingly
     *
     * @param weekView Whether the new view of the schedule fragment should be a week view
     * @param popUpView Popup view of the fragment
     */
    private void switchView(boolean weekView, View popUpView){
        isWeekView = weekView;

        // Initialise UI elements depending upon which view the schedule fragment is on
        ImageView imgDayTick = (ImageView) popUpView.findViewById(AppResources.id.schedule_popup_day_view_check);
        ImageView imgWeekTick = (ImageView) popUpView.findViewById(AppResources.id.schedule_popup_week_view_check);
        LinearLayout layoutDayView = (LinearLayout)popUpView.findViewById(AppResources.id.schedule_popup_day_view);
        LinearLayout layoutWeekView = (LinearLayout)popUpView.findViewById(AppResources.id.schedule_popup_week_view);

        // Manipulate UI elements depending on view
        if(isWeekView){
            imgDayTick.setVisibility(View.GONE);
            imgWeekTick.setVisibility(View.VISIBLE);
            scheduleRecycler.setAdapter(scheduleWeekViewRecyclerAdapter);
            layoutDayView.setBackground(null);
            layoutWeekView.setBackground(getContext().getDrawable(AppResources.drawable.selector_item_border_left));
        }
        else {
            imgDayTick.setVisibility(View.VISIBLE);
            imgWeekTick.setVisibility(View.GONE);
            scheduleRecycler.setAdapter(scheduleRecyclerAdapter);
            layoutDayView.setBackground(getContext().getDrawable(AppResources.drawable.selector_item_border_left));
            layoutWeekView.setBackground(null);
        }

        // isWeekView must already hold the new mode here, so that finishDate is recomputed for a
        // one-day or seven-day window before the fetch uses it.
        setScheduleDate(startDate);
        fetchScheduleRange();
        morePopupWindow.dismiss();
    }

    /**
     * Updates the currently selected date with the number of days specified with a
     * positive or negative integer
     *
     * @param days Number of days to increment/decrement from the currently selected date
     */
    private void updateSelectedDate(int days){
        // Initialise calendar with selected date plus/minus number of days
        Calendar c = Calendar.getInstance();
        // Navigation is always relative to startDate. Calendar.add rolls across month and year
        // ends, so 31 January plus one day gives 1 February.
        c.setTime(startDate);
        c.add(Calendar.DATE, days);

        setScheduleDate(c.getTime());
        fetchScheduleRange();
    }

    /**
     * Clears the list of events from the view
     */
    @Override
    public void clearInstanceList() {
        // Only the day-view list is cleared. When the week adapter is attached it keeps its
        // previous events until new data is rendered.
        if(!isWeekView && scheduleRecycler.getAdapter() instanceof ScheduleRecyclerAdapter){
            ScheduleRecyclerAdapter adapter = (ScheduleRecyclerAdapter)scheduleRecycler.getAdapter();
            adapter.updateData(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Click event for a user selecting the button to go to the next day or week
     */
    public void dateNextClicked(){
        // Stepping by 7 moves a whole week window, so consecutive weeks neither overlap nor leave
        // gaps with the start-plus-six range.
        int increment = isWeekView ? 7 : 1;
        updateSelectedDate(increment);
    }

    /**
     * Click event for a user selecting the button to go to the previous day or week
     */
    public void datePrevClicked(){
        int increment = isWeekView ? -7 : -1;
        updateSelectedDate(increment);
    }

    /**
     * Hides a no results message to be displayed when an empty list is received
     */
    @Override
    public void hideNoInstancesMessage() {
        noScheduleText.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides a progress bar on the fragment
     */
    @Override
    public void hideProgress() {
        // The overlay is removed from layout rather than just hidden, so it no longer covers the
        // list.
        progressBar.setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.GONE);
        isFetching = false;
    }

    /**
     * Hides a view indicating that refresh is in progress
     */
    @Override
    public void hideSwipeRefreshing() {
        // setRefreshing(false) is called only while the spinner is active.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Occurs when an item in the recycler view is clicked and navigates to the details page
     * for the relevant class
     * @param view Clicked item view
     * @param position Position of the clicked item in the adapter
     */
    @Override
    public void itemClicked(View view, int position) {
        CalendarEvent event;

        // Both adapters share this listener, so the position is resolved against whichever adapter
        // is currently attached.
        if(scheduleRecycler.getAdapter() instanceof ScheduleWeekViewRecyclerAdapter){
            event = ((ScheduleWeekViewRecyclerAdapter)scheduleRecycler.getAdapter()).getEvent(position);
        }
        else{
            event = ((ScheduleRecyclerAdapter)scheduleRecycler.getAdapter()).getEvent(position);
        }

        // Permission is checked against the logged-in user, while the detail page is opened for
        // the viewed user.
        if(ScheduleHelper.assertCanOpenEvent(event, loggedInUser)){
            ScheduleHelper.goToInstanceDetailActivity(getActivity(), viewedUser, event);
        }
    }

    /**
     * Initialises the fragment with the relevant arguments
     *
     * @param viewedUser User who's schedule is being viewed
     * @param date Date the schedule is for
     * @param loggedInUser User who is viewing their own or another users schedule
     * @param isCalendarScreen Whether the schedule fragment is launched from the calendar activity or another activity
     *
     * @return Initialised Schedule fragment
     */
    public ScheduleFragment newInstance(User viewedUser, Date date, User loggedInUser, boolean isCalendarScreen){
        ScheduleFragment fragment = new ScheduleFragment();
        // These fields are assigned directly rather than through fragment arguments. After
        // recreation they come back only through onSaveInstanceState.
        fragment.viewedUser = viewedUser;
        fragment.loggedInUser = loggedInUser;
        // isWeekView is still false on a new fragment, so this sets a single-day range and never
        // touches the week adapter, which does not exist yet.
        fragment.setScheduleDate(date);
        fragment.isCalendarScreen = isCalendarScreen;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view
        View view = inflater.inflate(AppResources.layout.fragment_schedule, container, false);
        presenter = new ScheduleFragmentPresenterImpl(this);

        dateField = (TextView) view.findViewById(AppResources.id.schedule_entry_date_field);
        progressBar = (ProgressBar) view.findViewById(AppResources.id.progress_schedule);
        overlayView = view.findViewById(AppResources.id.schedule_overlay);
        noScheduleText = (TextView) view.findViewById(AppResources.id.text_no_schedule);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.id.swipe_schedule);
        scheduleRecycler = (RecyclerView) view.findViewById(AppResources.id.user_schedule_recyclerView);
        datePrevButton = (ImageButton) view.findViewById(AppResources.id.schedule_entry_date_prev);
        dateNextButton = (ImageButton) view.findViewById(AppResources.id.schedule_entry_date_next);
        moreButton = (ImageButton) view.findViewById(AppResources.id.schedule_entry_more_button);

        dateField.setOnClickListener(v -> showCalendarPicker());
        datePrevButton.setOnClickListener(v-> datePrevClicked());
        dateNextButton.setOnClickListener(v -> dateNextClicked());

        // The adapters are created before saved state is restored, so that setScheduleDate and
        // later fetches have an adapter to write into.
        setupRecyclerView();

        // Retrieve any objects the fragment already has if orientation has changed or screen state
        if(savedInstanceState != null){
            // State is restored only when both viewedUser and date were saved. loggedInUser is
            // read without its own key check.
            if(savedInstanceState.containsKey("viewedUser") && savedInstanceState.containsKey("date")){
                loggedInUser = (User) savedInstanceState.getParcelable("loggedInUser");
                viewedUser = (User) savedInstanceState.getParcelable("viewedUser");
                setScheduleDate((Date) savedInstanceState.getSerializable("date"));
            }
        }

        // Finish from lack of data as we don't receive one
        if (viewedUser == null){
            getActivity().finish();
        }

        // Setup swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(this);

        setupSchedulePopup();

        return view;
    }

    /**
     * Performs refresh of events for the current date range. Occurs when the user performs a
     * swipe to refresh action by swiping down on the fragments view
     */
    @Override
    public void onRefresh() {
        // Only perform a refresh if we aren't currently doing one
        if(isFetching){
            return;
        }

        isFetching = true;
        presenter.fetchInstanceList(viewedUser, startDate, finishDate, isCalendarScreen);
    }

    /**
     * Fetches the events for the current date range after the range or view has changed
     */
    private void fetchScheduleRange() {
        isFetching = true;
        presenter.fetchInstanceList(viewedUser, startDate, finishDate, isCalendarScreen);
    }

    /**
     * Resumes the presenter and fetches the events for the current date range
     */
    @Override
    public void onResume() {
        // Unlike onRefresh, this fetches without checking isFetching, so a resume always requests
        // the current range.
        isFetching = true;
        presenter.onResume();
        presenter.fetchInstanceList(viewedUser, startDate, finishDate, isCalendarScreen);
        super.onResume();
    }

    /**
     * Saves any objects needed if the application is destroyed or changes state (orientation/theme)
     *
     * @param savedInstanceState Bundle for saving objects for the instances lifecycle
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("viewedUser", viewedUser);
        savedInstanceState.putParcelable("loggedInUser", loggedInUser);
        // Only startDate is saved. finishDate and the week-adapter range are rebuilt through
        // setScheduleDate on restore. isWeekView is not saved, so a restored fragment starts in
        // day view.
        savedInstanceState.putSerializable("date", startDate);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Renders the list of events for the current date range in a view allowing a user to
     * interact with the items
     *
     * @param events List of events for the current date range
     */
    @Override
    public void renderCalendarEvents(List<CalendarEvent> events) {
        // Clearing the flag here is what allows the next onRefresh or navigation fetch to run.
        isFetching = false;
        scheduleRecycler.scrollToPosition(0);
        // Events are written into whichever adapter is attached at render time. A view switch made
        // while a fetch is in flight therefore receives that fetch's result.
        if(scheduleRecycler.getAdapter() instanceof ScheduleWeekViewRecyclerAdapter){
            ScheduleWeekViewRecyclerAdapter adapter = (ScheduleWeekViewRecyclerAdapter)scheduleRecycler.getAdapter();
            adapter.updateData(events);
            adapter.notifyDataSetChanged();
        }
        else{
            ScheduleRecyclerAdapter adapter = (ScheduleRecyclerAdapter)scheduleRecycler.getAdapter();
            adapter.updateData(events);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the date on the date bar at the top of the schedule screen
     *
     * @param dateString Formatted date to be displayed on the view
     */
    @Override
    public void setDateOnDateBar(String dateString) {
        dateField.setText(dateString);
    }

    /**
     * Sets the date which the schedule fragment is representing
     *
     * @param date Date being accessed/viewed
     */
    public void setScheduleDate(Date date) {
        // In week view the finish date is the start date plus dateRange days, so the window covers
        // seven calendar days inclusive. For example, a start of the 3rd gives a finish of the
        // 9th. In day view start and finish are the same date.
        startDate = date;
        finishDate = date;

        // Adds a number of days onto our date if the recycler is the week view
        if(isWeekView){
            // Add a range of days onto the start date to create finish date
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            c.add(Calendar.DATE, dateRange);

            finishDate = c.getTime();
            // The week adapter is touched only when isWeekView is true. A freshly built fragment
            // has isWeekView false, so this call cannot reach the adapter before setupRecyclerView
            // has created it.
            scheduleWeekViewRecyclerAdapter.setScheduleDate(startDate, finishDate);
        }
    }

    /**
     * Displays a general message in the view when no results are found
     */
    @Override
    public void showNoInstancesMessage() {
        // Only show no instances if we are in single day view
        if(!isWeekView){
            noScheduleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays a progress bar on the view for when the fragment is running a long task
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
    }
}
