/*
 * Binds a list of Address records to list rows. Each row layout is inflated once and its views are
 * cached in an AddressViewHolder saved as the row's tag, so recycled rows skip the lookups.
 * getView reads the address at the requested position, fills the name, the phone and the four
 * location fields, and switches the default marker and row background on the address type. The
 * list is kept by reference, so changes to it appear once the owner notifies the adapter. The
 * Navigator is stored but not read by the code shown.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.Address;
import com.syneren.util.Logger;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private List<Address> items;
    private Context mContext;
    /**
     * Public and assigned only in the constructor; nothing in this adapter calls it.
     */
    public Navigator listener;

    public AddressListAdapter(List<Address> items, Context mContext, Navigator listener) {
        this.items = items;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index is returned as the id, so an id follows the position, not the address,
        // when items are removed or reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its views
        // found once. Otherwise the holder saved by setTag is read back with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.address_list_item, null);
            holder = new AddressViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_address_list_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_address_list_phone);
            holder.defaultView = (TextView) convertView.findViewById(R.id.tv_address_list_default);
            holder.provinceView = (TextView) convertView.findViewById(R.id.tv_address_list_province);
            holder.cityView = (TextView) convertView.findViewById(R.id.tv_address_list_city);
            holder.regionView = (TextView) convertView.findViewById(R.id.tv_address_list_region);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_address_list_detailregion);
            holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.rl_address_list_all);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // Logs the list size and the row's name at error level on every bind.
        Logger.e("   " + items.size() + "  " + items.get(position).name);
        Address address = items.get(position);
        holder.nameView.setText(address.name);
        holder.phoneView.setText(address.phone);

        // Only the type "1" shows the marker and paints the title colour; any other value hides
        // the marker. The type must be non-null, because equals is called on it.
        if(address.type.equals("1")) {
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.allLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_basetitle));
        } else {
            holder.defaultView.setVisibility(View.GONE);
            holder.allLayout.setBackground(null); // as the layout has it, also on a recycled default row
        }

        // Logs the province, city, area and detail fields before they are written to their views.
        Logger.e("地址 " + address.provice + "  " + address.city + "  " + address.area + " " + address.address);
        holder.provinceView.setText(address.provice);
        holder.cityView.setText(address.city);
        holder.regionView.setText(address.area);
        holder.detailView.setText(address.address);

        return convertView;
    }
}
