package com.bradarix.tlx.library.widget.datepicker.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of wheel adapters whose items are single lines of text. Subclasses supply the count and
 * the text of each item and may restyle the TextView in configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Empty-item resource meaning "use a blank TextView".
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    /**
     * Empty-item resource meaning "no view": positions outside the items stay blank.
     */
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    /**
     * In dip.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int emptyItemResourceId = NO_RESOURCE;

    private List<DataSetObserver> dataSetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param textSize text size in dip
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets what is shown where the wheel runs past its items: {@link #TEXT_VIEW_ITEM_RESOURCE}
     * for a blank TextView, {@link #NO_RESOURCE} for nothing, or a layout resource to inflate.
     */
    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /**
     * Returns the text shown for the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * Styles an item's TextView; index is -1 for an empty item.
     */
    protected void configureTextView(TextView view, int index) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        configureTextView(textView, index);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (emptyItemResourceId == NO_RESOURCE) {
            return null;
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            textView.setText("");
            configureTextView(textView, -1);
            return textView;
        }
        if (convertView != null) {
            return convertView;
        }
        return LayoutInflater.from(context).inflate(emptyItemResourceId, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers == null) {
            dataSetObservers = new ArrayList<>();
        }
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }

    /**
     * Tells the registered wheels that the items changed, so they redraw.
     */
    public void notifyDataChangedEvent() {
        if (dataSetObservers != null) {
            for (DataSetObserver observer : new ArrayList<>(dataSetObservers)) {
                observer.onChanged();
            }
        }
    }
}
