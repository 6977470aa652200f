/*
 * Shows one TextView per TextInfo entry, reusing row views the list hands back.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.model.TextInfo;

import java.util.List;

/**
 * The choices of the switch popup, one text a row.
 */
public class SwitchAdapter extends BaseAdapter {
    private List<TextInfo> items;
    /**
     * Used only to inflate rows.
     */
    private Context mContext;

    public SwitchAdapter(List<TextInfo> items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the entries carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a new row; recycled rows keep their layout, and only the text
        // is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.switch_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_switch_text);
        textView.setText(items.get(position).text);
        return convertView;
    }
}
