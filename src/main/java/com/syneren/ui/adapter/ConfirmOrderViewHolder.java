/*
 * Holds the name and number views of one confirm-order row.
 */
package com.syneren.ui.adapter;

import android.widget.TextView;

public class ConfirmOrderViewHolder {
    final ConfirmOrderAdapter adapter;
    public TextView nameView;
    public TextView numberView;
    public ConfirmOrderViewHolder(ConfirmOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
