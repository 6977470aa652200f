/*
 * Holds the views of one winning-record row: the commodity image and texts, lucky number, period
 * and time, status label, action button and clickable item layout, plus the adapter passed at
 * construction.
 */
package com.syneren.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WinningRecordViewHolder {
	public TextView totalView;
	public TextView noView;
	public TextView periodView;
	public TextView timeView;
	public ImageView commodityImage;
	public TextView commodityNameView;
	public TextView luckyNumberView;
	public TextView statusTextView;
	public Button actionButton;
	public LinearLayout itemLayout;
	
	final WinningRecordAdapter adapter;
    public WinningRecordViewHolder(WinningRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
