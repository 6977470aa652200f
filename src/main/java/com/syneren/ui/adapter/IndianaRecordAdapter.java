/*
 * Lists one period's OrderRecords as rows showing the formatted order number and the remark.
 * Tapping a row pushes LndianaNumberFragment through the navigator with a bundle holding type and
 * nper_id, both fixed at construction and shared by all rows, plus the row's own order_id.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.data.TransitionType;
import com.syneren.model.OrderRecord;
import com.syneren.ui.fragment.other.LndianaNumberFragment;

import java.util.List;

/**
 * One user's orders in one period: order number and remark of each; a tap opens the order's
 * lottery numbers, for the same user ("0" me, "1" another user) and period.
 */
public class IndianaRecordAdapter extends BaseAdapter {
    private List<OrderRecord> items;
    private Context mContext;
    private final Navigator navigator;
    /**
     * type and nperId are the same for every row and are passed unchanged to the numbers page.
     */
    private String type;
    private String nperId;

    public IndianaRecordAdapter(List<OrderRecord> items, Context mContext, Navigator navigator, String type, String nperId) {
        this.items = items;
        this.mContext = mContext;
        this.navigator = navigator;
        this.type = type;
        this.nperId = nperId;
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.indiana_record_item, parent, false);
            holder = new ViewHolder();
            holder.orderView = (TextView) convertView.findViewById(R.id.tv_indiana_record_order);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_indiana_record_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderRecord record = items.get(position);
        // orderNo is only shown; the tap sends order_id, a different field of the record.
        holder.orderView.setText(mContext.getString(R.string.indiana_record_order, record.orderNo));
        holder.remarkView.setText(record.remark);
        // Set on every bind so a recycled row opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("nper_id", nperId);
                bundle.putString("order_id", record.order_id);
                // The record is captured as final, so the bundle built at tap time carries this
                // row's order_id.
                navigator.navigate(true, TransitionType.PUSH, bundle, LndianaNumberFragment.class);
            }
        });
        return convertView;
    }

    /** The views of one order row */
    static class ViewHolder {
        TextView orderView;
        TextView remarkView;
    }
}
