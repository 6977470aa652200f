/*
 * Caches the name and image views of one classify row for ClassifyAdapter.
 */
package com.syneren.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ClassifyViewHolder {
    final ClassifyAdapter adapter;
    public TextView nameView;
    public ImageView imageView;
    public ClassifyViewHolder(ClassifyAdapter adapter) {
        this.adapter = adapter;
    }
}
