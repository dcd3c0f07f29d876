/*
 * Supplies list rows for a list of MyTimer objects: each row shows the timer's toString text and
 * its name, looked up by position in the list passed to the constructor. The field points at that
 * same list, so changes made to it by its owner are seen by getCount and getView.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<MyTimer> Timers;
    /**
     * Static, so every adapter shares one inflater, and each new adapter replaces it with one from
     * its own context.
     */
    private static LayoutInflater inflater=null;
    public CustomAdapter(MainActivity mainActivity, ArrayList<MyTimer> ListTimers) {
        Timers =ListTimers ;
        context=mainActivity;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Timers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MyTimer at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView time_view;
        TextView name_view;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        // A fresh row is inflated on every call and convertView is never reused, so the Holder
        // only lives for this call.
        View rowView = inflater.inflate(R.layout.item_list, null);
        holder.time_view=rowView.findViewById(R.id.list_time);
        holder.name_view=rowView.findViewById(R.id.list_name);
        holder.time_view.setText(Timers.get(position).toString());
        holder.name_view.setText(Timers.get(position).getName());

        return rowView;
    }

}
