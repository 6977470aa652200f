/*
 * Lists ResultInfo recharges with a formatted amount, the way of paying, the time and a paid or
 * unpaid state. Only extra "2" counts as paid and shows in green; any other value, including null,
 * shows unpaid in grey. Rows have no click handling.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.ResultInfo;

import java.util.List;

/**
 * The user's recharges: amount (data), way of paying (code), time (message) and whether it was
 * paid (extra "2") or not.
 */
public class RechargeRecordAdapter extends BaseAdapter {
    private List<ResultInfo> items;
    private Context mContext;

    /** The navigator is not needed: the rows open nothing. */
    public RechargeRecordAdapter(List<ResultInfo> items, Context mContext, Navigator navigator) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recharge_record_item, parent, false);
            holder = new ViewHolder();
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_recharge_record_money);
            holder.methodView = (TextView) convertView.findViewById(R.id.tv_recharge_record_method);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_recharge_record_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_recharge_record_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResultInfo record = items.get(position);
        // data is formatted into the recharge_record_money string; code and message are shown as
        // they are.
        holder.moneyView.setText(mContext.getString(R.string.recharge_record_money, record.data));
        holder.methodView.setText(record.code);
        holder.timeView.setText(record.message);
        // Calling equals on the constant makes a null extra fall to unpaid instead of throwing.
        if ("2".equals(record.extra)) {
            holder.stateView.setText(R.string.recharge_record_paid);
            // Text and colour are both set in each branch, so a recycled row never keeps the other
            // state's colour.
            holder.stateView.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            holder.stateView.setText(R.string.recharge_record_unpaid);
            holder.stateView.setTextColor(mContext.getResources().getColor(R.color.app_color_text_grey));
        }
        return convertView;
    }

    /** The views of one recharge row */
    static class ViewHolder {
        TextView moneyView;
        TextView methodView;
        TextView timeView;
        TextView stateView;
    }
}
