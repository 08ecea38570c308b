/*
 * Lists chronicle communication log entries, filling each row's status message, send time,
 * recipients and sender. The raw timestamp is parsed as UTC and reformatted through
 * DateFormatHelper. A timestamp that does not match the pattern leaves the date blank rather than
 * failing the bind.
 */
package com.pelmerix.compass.ui.adapter.chronicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleCommunicationLog;
import com.pelmerix.compass.ui.views.chronicle.ChronicleCommunicationLogViewHolder;
import com.pelmerix.compass.util.helpers.DateFormatHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChronicleCommunicationLogAdapter extends RecyclerView.Adapter<ChronicleCommunicationLogViewHolder> {
    private Context context;
    private ArrayList<ChronicleCommunicationLog> communicationLogs;

    public ChronicleCommunicationLogAdapter(Context context, ArrayList<ChronicleCommunicationLog> communicationLogs) {
        this.context = context;
        this.communicationLogs = communicationLogs;
    }

    @Override
    public int getItemCount() {
        return communicationLogs == null ? 0 : communicationLogs.size();
    }

    @Override
    public ChronicleCommunicationLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chronicle_communication_log_view_holder, parent, false);
        return new ChronicleCommunicationLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChronicleCommunicationLogViewHolder holder, int position) {
        final ChronicleCommunicationLog communicationLog = communicationLogs.get(position);
        // Returning early leaves a recycled holder showing the text of whichever row it last
        // displayed.
        if (communicationLog == null)
            return;

        holder.statusTextView.setText(communicationLog.getAppropriateDisplayMessage());
        // A new SimpleDateFormat is built on every bind rather than shared, as that class keeps
        // mutable state while parsing.
        try{
            // The timestamp must be a four-digit year, month and day, a literal T, 24-hour time
            // and a literal Z. The Z is matched as text, not as a zone, so the time is read in
            // UTC explicitly.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // parse reads from the start of the string and may stop before its end, so trailing
            // text after the Z is ignored rather than rejected.
            Date date = sdf.parse(communicationLog.getChronicleCommunicationLogTimestamp());
            holder.sentDateTextView.setText(DateFormatHelper.getMiniVerboseFormattedDisplayDateTime(date));
        }catch (ParseException ex){
            ex.printStackTrace();
            // The blank text matters because the holder may be recycled and would otherwise keep
            // the previous row's date.
            holder.sentDateTextView.setText("");
        }

        holder.recipientsTextView.setText(communicationLog.getRecipients());
        holder.sentByTextView.setText(communicationLog.getSenderReportName());
    }
}
