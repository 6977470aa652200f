/*
 * Caches the views of one announcement row so AnnounceAdapter can rebind a recycled row without
 * repeating the findViewById lookups, and keeps the adapter passed in at construction.
 */
package com.syneren.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnnounceViewHolder {
	public TextView nperView;
	public TextView timeView;
	public ImageView portraitView;
	public TextView addressView;
	public TextView userIdView;
	public TextView numberView;
	public TextView periodView;
	public TextView userNameView;
	public LinearLayout allLayout;
	final AnnounceAdapter adapter;
    public AnnounceViewHolder(AnnounceAdapter adapter) {
        this.adapter = adapter;
    }
}
