/*
 * Shows each ReasonInfo's reason as a lottery number in a one-TextView cell, adding
 * AppConfig.LUCK_NUMBER_BASE to it. The cells have no click handling.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.data.Navigator;
import com.syneren.model.ReasonInfo;

import java.util.List;

/**
 * The lottery numbers of one order, one cell each, shown from the lucky-number base as the rest
 * of the app shows them.
 */
public class LndianaNumberAdapter extends BaseAdapter {
    private List<ReasonInfo> items;
    private Context mContext;

    /** The navigator is not needed: the numbers open nothing. */
    public LndianaNumberAdapter(List<ReasonInfo> items, Context mContext, Navigator navigator) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView numberView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lndiana_number_item, parent, false);
            numberView = (TextView) convertView.findViewById(R.id.tv_lndiana_number);
            // The TextView itself is the tag, since the cell has no other view to keep.
            convertView.setTag(numberView);
        } else {
            numberView = (TextView) convertView.getTag();
        }
        // reason must be a decimal integer string. The sum is int addition, so reason "7" shows
        // the base plus 7, not the two joined as text.
        numberView.setText(String.valueOf(AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(items.get(position).reason)));
        return convertView;
    }
}
