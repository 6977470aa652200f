/*
 * Binds a list of NamedItem to rows of activity_list_item, each showing its name, its remark and
 * an icon fetched through the shared Volley ImageLoader. Rows are recycled through a holder kept
 * as the row's tag. The adapter sets no click handling on the rows.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.NamedItem;
import com.syneren.network.RequestManager;

import java.util.List;

/**
 * The 发现 page's activities: icon, name and remark of each; a tap is handled by the page.
 */
public class ActivityListAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so count and positions follow it directly; after changing it
     * the caller must call notifyDataSetChanged.
     */
    private List<NamedItem> items;
    private Context mContext;

    /** The navigator is not needed: the page opens the tapped activity itself. */
    public ActivityListAdapter(List<NamedItem> items, Context mContext, Navigator navigator) {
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
        final ActivityListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_list_item, parent, false);
            holder = new ActivityListViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_activity_name);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_activity_remark);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_activity_icon);
            // The holder is kept as the row's tag, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ActivityListViewHolder) convertView.getTag();
        }
        // Position indexes items directly, and getItemId returns that same position, so ids do not
        // stay with an item when the list changes.
        NamedItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.remarkView.setText(item.remark);
        // a recycled row shows the placeholder until its own icon arrives
        holder.imageView.setImageResource(R.drawable.watch);
        // A null or empty icon makes no request and leaves the placeholder set just above.
        if (item.icon != null && !item.icon.equals("")) {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView,
                    R.drawable.watch, R.drawable.watch);
            // The ImageLoader hands the bitmap to the listener, which sets it on this holder's
            // ImageView; the watch drawable serves as both the loading image and the error image.
            RequestManager.getInstance().getImageLoader().get(item.icon, listener);
        }
        return convertView;
    }
}
