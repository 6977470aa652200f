/*
 * Holds the name, remark and image views of one list row, plus the ActivityListAdapter passed in
 * at construction.
 */
package com.syneren.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ActivityListViewHolder {
	public TextView nameView;
	public TextView remarkView;
	public ImageView imageView;
	final ActivityListAdapter owner;
    public ActivityListViewHolder(ActivityListAdapter owner) {
        this.owner = owner;
    }
}
