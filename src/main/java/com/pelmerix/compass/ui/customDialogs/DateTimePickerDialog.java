package com.pelmerix.compass.ui.customDialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.customCallbacks.DateTimeSelectedListener;
import com.pelmerix.compass.util.enums.DateTimePickedState;
import com.pelmerix.compass.util.enums.DateTimePickerMode;
import com.pelmerix.compass.util.helpers.DateFormatHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents the entire DateTimePickerDialog.
 * This fragment/dialog displays the date time selection screen with different layouts and behaviours depending on the
 * usage, this usage is controlled by the DateTimePickerMode.
 *
 */
public class DateTimePickerDialog extends BaseDialogFragment  {

    DatePicker datePicker;
    TimePicker timePicker;
    TextView doneNextText;
    TextView clearText;
    private DateTimePickerMode mode;
    private DateTimePickedState currentState;
    private boolean isRequired;
    private DateTimeSelectedListener dateTimeSelectedListener;

    public DateTimePickerDialog() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View datePickerView = inflater.inflate(AppResources.layout.fragment_date_picker, container, false);
        datePicker = (DatePicker) datePickerView.findViewById(AppResources.id.datePicker);
        timePicker = (TimePicker) datePickerView.findViewById(AppResources.id.timePicker);
        doneNextText = (TextView) datePickerView.findViewById(AppResources.id.doneNextText);
        clearText = (TextView) datePickerView.findViewById(AppResources.id.datePickerClearText);
        Bundle bundle = getArguments();
        if(bundle!= null){
            // The mode comes only from the int stored under "dateTimePickerMode" in the arguments.
            // Without arguments, mode keeps its earlier value.
            mode = DateTimePickerMode.getValue(bundle.getInt("dateTimePickerMode"));
        }
        //Based on the mode, control the display
        if(mode == DateTimePickerMode.DateAndTime){
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            doneNextText.setVisibility(View.VISIBLE);
            currentState = DateTimePickedState.Date;
            doneNextText.setText(getDoneNextText());
        }else if(mode == DateTimePickerMode.DateOnly){
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            doneNextText.setVisibility(View.VISIBLE);
            currentState = DateTimePickedState.Date;
            doneNextText.setText(getDoneNextText());
        }else if(mode == DateTimePickerMode.TimeOnly){
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            doneNextText.setVisibility(View.VISIBLE);
            currentState = DateTimePickedState.Time;
            doneNextText.setText(getDoneNextText());
        }
        // The calendar holds the time at which the view was built. Fields not set below keep that
        // value: DateOnly keeps the creation time of day, and the other modes keep its seconds and
        // milliseconds. For example, picking 14:30 on a view built at 09:12:45.300 gives
        // 14:30:45.300.
        final Calendar cal = Calendar.getInstance();
        doneNextText.setOnClickListener((View view) -> {
           // DateAndTime is a two-step flow. The first press swaps the date picker for the time
           // picker and relabels the button, and the second press returns the result.
           if(mode == DateTimePickerMode.DateAndTime && currentState == DateTimePickedState.Date){
               currentState = DateTimePickedState.Time;
               datePicker.setVisibility(View.GONE);
               timePicker.setVisibility(View.VISIBLE);
               doneNextText.setVisibility(View.VISIBLE);
               doneNextText.setText(getDoneNextText());
           }else{
               if(mode == DateTimePickerMode.DateAndTime){ //Display the date and time - Set the calendar object to be the same as the selected values
                   // DatePicker months and Calendar months are both zero-based, so the month
                   // passes through unchanged.
                   cal.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
               }else if(mode == DateTimePickerMode.DateOnly){ //Date only, set the date valye using the datepickers year,month and day of month
                   cal.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
               }else if(mode == DateTimePickerMode.TimeOnly){ //Time only - Set the calendar object using the time pickers hour and minutes, and leave the current date values as set
                   // TimeOnly keeps the date from when the view was built, not from when the
                   // button is pressed.
                   cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                           cal.get(Calendar.DATE),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
               }
               Date date = cal.getTime();
               //Return date to listener and dismiss the dialog.
               if(this.dateTimeSelectedListener != null){
                   this.dateTimeSelectedListener.onDateSelected(date,getFormattedDateTimeString(date));
               }
               dismiss();
           }
        });
        // The clear option appears only when the value is not required. setRequired must therefore
        // be called before the view is created. Clearing sends a null date with an empty string.
        if(!isRequired){
            clearText.setVisibility(View.VISIBLE);
            clearText.setOnClickListener((View view)->{
                if(dateTimeSelectedListener!=null){
                    dateTimeSelectedListener.onDateSelected(null,"");
                    dismiss();
                }else{
                    dismiss();
                }
            });
        }
        return datePickerView;
    }

    /**
     * The format follows the mode, so DateOnly and TimeOnly results leave out the part that was
     * not picked.
     */
    private String getFormattedDateTimeString(Date date){
        switch (mode){
            case DateOnly:
                //date only mode, display the formatted date with no day of week
                return DateFormatHelper.getFormattedDisplayDateNoDayOfWeek(date);
            case TimeOnly: //Time only mode, just display the time of the date
                return DateFormatHelper.getFormattedDisplayTime(date);
            case DateAndTime: //Date and Time mode, display the date with no day of week and the time
                return DateFormatHelper.getFormattedDisplayDateTimeNoDayOfWeek(date);
            default:
                return "";
        }
    }

    public void setOnDateTimeSelectedListener(DateTimeSelectedListener dateTimeSelectedListener){
        this.dateTimeSelectedListener = dateTimeSelectedListener;
    }

    public void setRequired(boolean required){
        this.isRequired = required;
    }

    /**
     * The label depends on currentState, so it is recomputed every time the state changes. "Next"
     * appears only in the date step of DateAndTime.
     */
    private String getDoneNextText(){
        if(mode == DateTimePickerMode.TimeOnly){
            return "Done";
        }else if(mode == DateTimePickerMode.DateOnly){
            return "Done";
        }else if(mode == DateTimePickerMode.DateAndTime && currentState == DateTimePickedState.Date){
            return "Next";
        }else if(mode == DateTimePickerMode.DateAndTime && currentState == DateTimePickedState.Time){
            return "Done";
        }else{
            return "";
        }
    }
}
