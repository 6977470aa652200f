package com.syneren.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches three views for one ActivityListAdapter row.
 */
public class LegacyViewHolder {
	public TextView primaryText;
	public TextView secondaryText;
	public ImageView imageView;
	final ActivityListAdapter owner;
    public LegacyViewHolder(ActivityListAdapter owner) {
        this.owner = owner;
    }
}
