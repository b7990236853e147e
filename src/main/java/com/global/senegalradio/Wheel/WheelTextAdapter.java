/*
 * Adapts a string WheelAdapter to the view adapter that WheelView uses. Each item is a centred
 * TextView of text size 20, and a passed-in view that is already a TextView is reused. Item count
 * and text come straight from the wrapped adapter. Data-set observers are kept in a
 * DataSetObservable.
 */
package com.global.senegalradio.Wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the strings of a WheelAdapter as centred text items.
 */
public class WheelTextAdapter implements WheelViewAdapter {

    private final Context context;
    private final WheelAdapter adapter;
    private final DataSetObservable observers = new DataSetObservable();

    public WheelTextAdapter(Context context, WheelAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getItemsCount() {
        return adapter.getItemsCount();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Builds a blank item first and then fills in its text, so filled and empty rows share the
        // same look.
        TextView view = (TextView) getEmptyItem(convertView, parent);
        view.setText(adapter.getItem(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Reuses a passed-in TextView; WheelView.buildItems always passes null, so it gets a new
        // TextView every time.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        // Clears any text left in a reused view, so an empty item shows nothing.
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // WheelView registers here in setViewAdapter and unregisters when it is given a different
        // adapter.
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
