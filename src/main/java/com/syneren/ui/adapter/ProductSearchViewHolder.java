/*
 * Caches the views of one search row (the name, two images, counts, progress bar, join button and
 * clickable layout) so ProductSearchAdapter binds without repeated lookups. It also keeps the
 * adapter that made it.
 */
package com.syneren.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProductSearchViewHolder {
    final ProductSearchAdapter adapter;
    public ImageView areaImageView;
    public TextView nameView;
    public ImageView productImageView;
    public TextView participationView;
    public TextView surplusView;
    public Button joinButton;
    public ProgressBar progressBar;
    public RelativeLayout abroadLayout;
    public ProductSearchViewHolder(ProductSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
