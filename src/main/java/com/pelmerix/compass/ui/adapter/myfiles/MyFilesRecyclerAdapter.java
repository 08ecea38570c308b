/*
 * Shows a list of file assets as rows with a name, a readable size and a download-state icon, and
 * reports row taps to a single ClickListener. onBindViewHolder fills each recycled MyFilesHolder
 * from the list by position. A tap on a row's container stores the tapped position and view in the
 * adapter before the listener is called, so getPosition and getView return the last tapped row
 * afterwards. The list is kept by reference, so callers must notify the adapter after they change
 * it.
 */
package com.pelmerix.compass.ui.adapter.myfiles;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.files.FileAsset;

import java.util.List;

import org.apache.commons.io.FileUtils;

public class MyFilesRecyclerAdapter extends RecyclerView.Adapter<MyFilesRecyclerAdapter.MyFilesHolder> {

    private final List<FileAsset> fileAssets;
    /**
     * Last tapped adapter position, written by MyFilesHolder.onClick and read or replaced through
     * getPosition and setPosition.
     */
    private int position;
    private View view;
    private ClickListener clickListener;


    public MyFilesRecyclerAdapter(List<FileAsset> list) {
        fileAssets = list;
    }

    @Override
    public MyFilesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_my_files_list_item, parent, false);
        return new MyFilesHolder(view);
    }

    @Override
    public void onBindViewHolder(MyFilesHolder holder, int position) {
        FileAsset fileAsset = fileAssets.get(position);

        holder.fileName.setText(fileAsset.getFileName());
        // byteCountToDisplaySize rounds down to whole units, so a size of 1536 bytes shows as "1
        // KB".
        holder.fileSize.setText(FileUtils.byteCountToDisplaySize(fileAsset.getFileSize()));

        // A non-empty downloaded location counts as already downloaded. Both branches set both
        // icons because a recycled row may still show the other state.
        if (fileAsset.getDownloadedLocation() != null && !fileAsset.getDownloadedLocation().isEmpty()) {
            holder.downloadButton.setVisibility(View.INVISIBLE);
            holder.downloadComplete.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadComplete.setVisibility(View.INVISIBLE);
        }

        // The progress bar is hidden on every bind, and nothing in this adapter makes it visible
        // again.
        holder.downloadProgress.setVisibility(View.INVISIBLE);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return fileAssets.size();
    }

    class MyFilesHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {

        LinearLayout rowContainer;
        TextView fileName;
        TextView fileSize;
        ImageView downloadButton;
        ImageView downloadComplete;
        ProgressBar downloadProgress;

        public MyFilesHolder(View v) {
            super(v);
            fileName = (TextView) v.findViewById(R.id.text_attachment_name);
            fileSize = (TextView) v.findViewById(R.id.text_attachment_other);
            downloadProgress = (ProgressBar) v.findViewById(R.id.progress_download);
            downloadButton = (ImageView) v.findViewById(R.id.image_download);
            downloadComplete = (ImageView) v.findViewById(R.id.image_download_complete);
            rowContainer = (LinearLayout) v.findViewById(R.id.row_container);
            // Only the row container is given a click listener, so row taps reach onClick below.
            rowContainer.setOnClickListener(this);
            // The range is 0 to 100, so any code that sets progress on this bar treats the value
            // as a percentage.
            downloadProgress.setProgress(0);
            downloadProgress.setMax(100);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        }

        @Override
        public void onClick(View v) {
            position = getAdapterPosition();
            view = v;
            // setClickListener must be called before the first tap. The position passed is the
            // holder's current adapter position, which is RecyclerView.NO_POSITION (-1) while the
            // row is being removed.
            clickListener.itemClicked(v, getAdapterPosition());
        }

    }

    public interface ClickListener {
        public void itemClicked(View itemView, int position);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
