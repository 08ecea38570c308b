/*
 * Lists doors by name in a RecyclerView and reports taps to a ClickListener. Each DoorHolder binds
 * only the door name and registers itself as its row's click handler. A tap forwards the tapped
 * view and its adapter position to the listener last given to setClickListener. The door list is
 * given once in the constructor and indexed by position on each bind.
 */
package com.pelmerix.compass.ui.adapter.door;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.door.Door;

import java.util.ArrayList;

/**
 * A {@link androidx.recyclerview.widget.RecyclerView.Adapter} that initializes a list of {@link Door}
 * objects to be used to create a recycler view
 */
public class DoorRecyclerAdapter extends RecyclerView.Adapter
{

    private final ArrayList<Door> doors;
    /**
     * Read at tap time, not at bind time, so it has to be set before any row is tapped.
     */
    private ClickListener clickListener;

    /**
     * @param doorsToBeAdded ArrayList of {@link Door} objects to be added to the {@link androidx.recyclerview.widget.RecyclerView}
     */
    public DoorRecyclerAdapter(ArrayList<Door> doorsToBeAdded)
    {
        // The list is stored by reference; getItemCount and each bind read its current size and
        // contents.
        this.doors = doorsToBeAdded;
    }

    @Override
    public DoorHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.fragment_door_item, parent, false);
        return new DoorHolder(v);
    }

    public void onBindViewHolder(DoorHolder holder, int position)
    {
        Door door = this.doors.get(position);
        holder.doorName.setText(door.getName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // Casts to DoorHolder, the only holder type onCreateViewHolder returns.
        onBindViewHolder((DoorHolder) viewHolder, i);
    }

    @Override
    public int getItemCount()
    {
        return this.doors.size();
    }

    public void setClickListener(ClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * ClickListener interface contains the methods needed ({@link #itemClicked(View, int)})
     */
    public interface ClickListener
    {
        void itemClicked(View view, int position);
    }

    class DoorHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView doorName;

        public DoorHolder(View itemView)
        {
            super(itemView);
            this.doorName = (TextView) itemView.findViewById(AppResources.id.text_door_name);
            // The holder is the click handler for the whole row, so a tap anywhere on the row
            // counts.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition gives the row's current place in the adapter. This can differ
            // from the position it was bound at if items moved.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
