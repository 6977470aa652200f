/*
 * Caches the views of one share row for SunSharingAdapter. It covers both the views bound when
 * complete is "1" and those bound for the goods layout when it is "0", plus the adapter passed at
 * construction.
 */
package com.syneren.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SunSharingViewHolder {
	public TextView userNameView;
	public TextView titleView;
	public TextView goodsNameView;
	public TextView timeView;
	public TextView nperNoView;
	public TextView sunGoodsNameView;
	public TextView contentView;
	public TextView nperIdView;
	public TextView shareOnceView;
	public ImageView picOne;
	public ImageView picTwo;
	public ImageView picThree;
	public ImageView portraitView;
	public ImageView goodsPicView;
	public RelativeLayout twoLayout;
	public LinearLayout oneLayout;
	final SunSharingAdapter adapter;
    public SunSharingViewHolder(SunSharingAdapter adapter) {
        this.adapter = adapter;
    }
}
