/*
 * Keeps the avatar, the four text views and the clickable layout of one participant row, so
 * CommodityDetailAdapter can rebind them without new lookups.
 */
package com.syneren.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommodityDetailViewHolder {
    final CommodityDetailAdapter adapter;
    public CircleImageView pictureView;
    public TextView userNameView;
    public TextView countView;
    public TextView ipView;
    public TextView timeView;
    public RelativeLayout personalLayout;

    public CommodityDetailViewHolder(CommodityDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
