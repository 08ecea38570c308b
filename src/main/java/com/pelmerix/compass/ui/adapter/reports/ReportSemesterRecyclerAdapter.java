/*
 * Shows report lines as rows, each with a title, a download icon, a progress bar and a completed
 * icon. Every bind resets a row to the same state: the download icon visible, the other two
 * invisible. Row taps are forwarded with the adapter position to the listener given to
 * setClickListener. That setter must be called before any tap, because onClick calls the listener
 * without a null check.
 */
package com.pelmerix.compass.ui.adapter.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.reports.ReportLine;

import java.util.ArrayList;

public class ReportSemesterRecyclerAdapter extends RecyclerView.Adapter<ReportSemesterRecyclerAdapter.ReportHolder> {

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    class ReportHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView download;
        ImageView downloadComplete;
        ProgressBar progress;

        public ReportHolder(View view) {
            super(view);

            title = view.findViewById(R.id.text_report_title);
            download = view.findViewById(R.id.image_download);
            downloadComplete = view.findViewById(R.id.image_download_complete);
            progress = view.findViewById(R.id.progress_download);

            // The whole row view is the click target, so a tap anywhere on it reaches onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
            // removed or laid out.
            clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    private final ArrayList<ReportLine> reports;
    private ClickListener clickListener;
    
    public ReportSemesterRecyclerAdapter(ArrayList<ReportLine> reports) {
        this.reports = reports;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_semester_report_item, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder reportHolder, int i) {
        ReportLine line = reports.get(i);

        reportHolder.title.setText(line.getTitle());

        // Resetting all three indicators on each bind stops a recycled row from showing another
        // report's download state.
        reportHolder.progress.setVisibility(View.INVISIBLE);
        reportHolder.download.setVisibility(View.VISIBLE);
        reportHolder.downloadComplete.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return reports == null ? 0 : reports.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
