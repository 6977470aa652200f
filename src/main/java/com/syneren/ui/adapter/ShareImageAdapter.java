/*
 * Binds each image path of a share order to one row's NetworkImageView, which fetches the picture
 * through the shared Volley image loader.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.ImagePath;
import com.syneren.network.RequestManager;

import java.util.List;

/**
 * The pictures of a share order, one under the other at the list's width.
 */
public class ShareImageAdapter extends BaseAdapter {
    /**
     * Held as given; the adapter reads this list on every call, so later changes to it show up
     * after notifyDataSetChanged.
     */
    private List<ImagePath> items;
    private Context mContext;

    /** The navigator is not needed: the pictures open nothing. */
    public ShareImageAdapter(List<ImagePath> items, Context mContext, Navigator navigator) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a new view is inflated only when the list has none to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_image_item, parent, false);
        }
        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.iv_share_image);
        // The placeholder shows while the picture loads and again if loading fails.
        imageView.setDefaultImageResId(R.drawable.watch);
        imageView.setErrorImageResId(R.drawable.watch);
        // Setting a new URL on a recycled NetworkImageView drops the load it had for its previous
        // row, so an old picture cannot land in this row.
        imageView.setImageUrl(items.get(position).img_path, RequestManager.getInstance().getImageLoader());
        return convertView;
    }
}
