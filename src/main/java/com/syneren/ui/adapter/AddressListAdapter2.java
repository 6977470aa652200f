package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.Address;

import java.util.List;

/**
 * The rows of the address picker: name, phone, the whole address and a mark on the default one;
 * the page hands the tapped address back.
 */
public class AddressListAdapter2 extends BaseAdapter {
    private List<Address> items;
    private Context mContext;

    /** The navigator is not needed: the page handles the tapped row itself. */
    public AddressListAdapter2(List<Address> items, Context mContext, Navigator navigator) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.address_choose_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_address_choose_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_address_choose_phone);
            holder.defaultView = (TextView) convertView.findViewById(R.id.tv_address_choose_default);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_address_choose_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Address address = items.get(position);
        holder.nameView.setText(address.name);
        holder.phoneView.setText(address.phone);
        holder.defaultView.setVisibility("1".equals(address.type) ? View.VISIBLE : View.GONE);
        holder.detailView.setText(mContext.getString(R.string.address_choose_detail,
                address.provice, address.city, address.area, address.address));
        return convertView;
    }

    /** The views of one address row */
    static class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView defaultView;
        TextView detailView;
    }
}
