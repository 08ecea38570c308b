/*
 * Lists AttendanceLine entries for selection, showing null entries as loading-more rows and others
 * as cards with a title, times and optional staff, location, period and error text. Selection is
 * held as a list of select-item strings; a card is drawn checked and with the selected border when
 * its line's select item is in that list. Lines and selections are copied into internal lists,
 * replaced through updateUnexplainedList or updateSelectedItems, and every row is redrawn after
 * each update. A tap on a card passes its AttendanceLine to the registered ClickListener, and the
 * adapter never changes the selection itself, so the caller must push new selections back.
 */
package com.pelmerix.compass.ui.adapter.parent.parentapproval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.parentapprovals.AttendanceLine;
import com.pelmerix.compass.util.enums.AttendanceStatus;
import com.pelmerix.compass.util.helpers.AdapterHelper;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class UnexplainedApprovalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_ITEM = 0;
    private final int VIEW_LOADING = 1;
    /**
     * This comes from the constructor and is used to inflate rows and to load strings and
     * drawables, so it is set before any view is created.
     */
    private Context context;
    private ArrayList<AttendanceLine> unexplainedList = new ArrayList<>();
    /**
     * Keys are compared with each line's getSelectItem(). Duplicates do no harm because only
     * membership is tested.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    private ClickListener clickListener;

    public UnexplainedApprovalRecyclerAdapter(final Context context, final ArrayList<AttendanceLine> unexplainedList) {
        this.context = context;
        this.unexplainedList.addAll(unexplainedList);
    }

    @Override
    public int getItemCount() {
        return this.unexplainedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row, which is created through AdapterHelper instead of the
        // item layout.
        return this.unexplainedList.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_LOADING) {
            return AdapterHelper.GetLoadingMoreView(parent);
        }

        //Instatiate the view
        View view = LayoutInflater.from(this.context).inflate(R.layout.fragment_parent_unexplained_item, parent, false);

        //Instantiate and return the ParentUnexplainedViewHolder instance
        return new ParentUnexplainedViewHolder(view);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the selection with a copy of the given list and rebinds every row, so checkboxes
     * and borders match it. An empty list clears every selection.
     */
    public void updateSelectedItems(final ArrayList<String> selectedItems) {
        //Clear the selected items array
        this.selectedItems.clear();

        //Add all of the newly selected items
        this.selectedItems.addAll(selectedItems);

        //Notify of the data set change
        notifyDataSetChanged();
    }

    /**
     * Both lists are swapped before the single redraw, so each row is bound against the new lines
     * and the new selection together.
     */
    public void updateUnexplainedList(final ArrayList<AttendanceLine> unexplainedList,
                                      final ArrayList<String> selectedItems) {
        notifyItemRangeRemoved(0, this.unexplainedList.size());

        //Clear the unexplained list
        this.unexplainedList.clear();

        //Add all of the new unexplained items
        this.unexplainedList.addAll(unexplainedList);

        //Clear the selected items array
        this.selectedItems.clear();

        //Add all of the newly selected items
        this.selectedItems.addAll(selectedItems);

        //Notify of the data set change
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ParentUnexplainedViewHolder == false) {
            return;
        }

        //Skip binding when the list is empty or the position lies beyond it
        if(this.unexplainedList.isEmpty() || position > this .unexplainedList.size()) {
            return;
        }

        //Fetch the current unexplained line object
        final AttendanceLine attendanceLine = this.unexplainedList.get(position);

        //Cast the holder back
        ParentUnexplainedViewHolder unexplainedHolder = (ParentUnexplainedViewHolder) holder;

        //Get the attendance status string for this line
        final String attendanceStatus = AttendanceStatus.getString(attendanceLine.getStatus());
        // A status S with activity A gives the title "S - A"; a null or blank activity name leaves
        // only S.
        final String title = !StringHelper.IsNullOrWhitespace(attendanceLine.getActivityName()) ?
            attendanceStatus + " - " + attendanceLine.getActivityName() :
            attendanceStatus;

        //Set up the unexplained attendance line
        unexplainedHolder.title.setText(title);
        unexplainedHolder.start.setText(this.context.getResources().getText(R.string.start_colon) + " " + attendanceLine.getStart());
        unexplainedHolder.finish.setText(this.context.getResources().getText(R.string.finish_colon) + " " + attendanceLine.getFinish());

        // Each optional field sets its visibility in both branches because a recycled holder keeps
        // whatever the previous line left visible.
        if (!StringHelper.IsNullOrWhitespace(attendanceLine.getTeacherName())) {
            unexplainedHolder.staff.setVisibility(View.VISIBLE);
            unexplainedHolder.staff.setText(this.context.getResources().getText(R.string.entered_by) + " " + attendanceLine.getTeacherName());
        } else {
            unexplainedHolder.staff.setVisibility(View.GONE);
        }

        if (!StringHelper.IsNullOrWhitespace(attendanceLine.getLocation())) {
            unexplainedHolder.location.setVisibility(View.VISIBLE);
            unexplainedHolder.location.setText(this.context.getResources().getText(R.string.location) + " " + attendanceLine.getLocation());
        } else {
            unexplainedHolder.location.setVisibility(View.GONE);
        }

        // This uses the same rule as the fields above, with the test reversed: a blank period
        // hides the row, and otherwise the label and value are shown.
        if (StringHelper.IsNullOrWhitespace(attendanceLine.getPeriod())) {
            unexplainedHolder.period.setVisibility(View.GONE);
        } else {
            unexplainedHolder.period.setText(this.context.getResources().getText(R.string.period_colon) + " " + attendanceLine.getPeriod());
            unexplainedHolder.period.setVisibility(View.VISIBLE);
        }

        //If the select item is in the selected list then highlight the items
        //box colour and make sure the checkbox is ticked
        if (selectedItems.contains(attendanceLine.getSelectItem())) {
            unexplainedHolder.checkbox.setChecked(true);
            unexplainedHolder.boxLayout.setBackground(this.context.getDrawable(R.drawable.card_border_selected));
        } else {
            unexplainedHolder.boxLayout.setBackground(this.context.getDrawable(R.drawable.card_border));
            unexplainedHolder.checkbox.setChecked(false);
        }

        //Check if the attendance line has an error
        if (attendanceLine.hasErrorText()) {
            unexplainedHolder.errorText.setText(attendanceLine.getErrorText());
            unexplainedHolder.errorText.setVisibility(View.VISIBLE);

            //Make sure the check box is not enabled
            unexplainedHolder.checkbox.setEnabled(false);
        } else {
            unexplainedHolder.errorText.setVisibility(View.GONE);

            //Make sure the check box is enabled
            unexplainedHolder.checkbox.setEnabled(true);
        }
    }

    public interface ClickListener {
        void onClick(AttendanceLine unexplainedModel);
    }

    class ParentUnexplainedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout boxLayout;
        CheckBox checkbox;
        TextView title;
        TextView start;
        TextView finish;
        TextView staff;
        TextView period;
        TextView location;
        TextView errorText;

        public ParentUnexplainedViewHolder(View itemView) {
            super(itemView);

            boxLayout = (LinearLayout) itemView.findViewById(R.id.unexplained_box);
            checkbox = (CheckBox) itemView.findViewById(R.id.unexplained_checkbox);
            title = (TextView) itemView.findViewById(R.id.unexplained_title);
            start = (TextView) itemView.findViewById(R.id.unexplained_start);
            finish = (TextView) itemView.findViewById(R.id.unexplained_finish);
            staff = (TextView) itemView.findViewById(R.id.unexplained_staff);
            period = (TextView) itemView.findViewById(R.id.unexplained_period);
            location = (TextView) itemView.findViewById(R.id.unexplained_location);
            errorText = (TextView) itemView.findViewById(R.id.unexplained_error_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the holder is not tied to a current adapter
            // position; the tap is then ignored instead of indexing the list with it.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AttendanceLine attendanceLine = unexplainedList.get(position);

            // Only the line is passed on. Adding it to or removing it from the selection is left
            // to the listener, which can then call updateSelectedItems.
            clickListener.onClick(attendanceLine);
        }
    }
}
