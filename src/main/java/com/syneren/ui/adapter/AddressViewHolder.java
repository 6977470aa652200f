/*
 * Holds the views of one address row, found once by AddressListAdapter and reused through the
 * row's tag, plus the adapter that created the holder.
 */
package com.syneren.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddressViewHolder {
    final AddressListAdapter adapter;
    public TextView nameView;
    public TextView phoneView;
    public TextView defaultView;
    public TextView provinceView;
    public TextView cityView;
    public TextView regionView;
    public TextView detailView;
    public RelativeLayout allLayout;
    public AddressViewHolder(AddressListAdapter adapter) {
        this.adapter = adapter;
    }
}
