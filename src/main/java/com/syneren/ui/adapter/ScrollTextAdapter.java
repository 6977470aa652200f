/*
 * Supplies ticker rows from RecordInfo: an avatar loaded through the shared ImageLoader, with the
 * shiwan drawable as its default and error image, and the content text. There is no holder, so
 * views are looked up on every bind.
 */
package com.syneren.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syneren.R;
import com.syneren.model.RecordInfo;
import com.syneren.network.RequestManager;

import java.util.List;

/**
 * The rows of the home page's winners ticker (LJAdverView): the winner's avatar and the news.
 */
public class ScrollTextAdapter extends BaseAdapter {
    private List<RecordInfo> items;

    /**
     * Only the list is kept; the context for inflating comes from the parent view.
     */
    public ScrollTextAdapter(List<RecordInfo> items) {
        this.items = items;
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
            // Uses the parent's context, since the adapter stores none.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_text_item, parent, false);
        }
        RecordInfo record = items.get(position);
        // Looked up on every bind; a row has only these two views, so no holder is kept.
        NetworkImageView avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_scroll_avatar);
        avatarView.setDefaultImageResId(R.drawable.shiwan);
        avatarView.setErrorImageResId(R.drawable.shiwan);
        // A recycled row first shows shiwan, then this record's avatar when it loads.
        avatarView.setImageUrl(record.avatar, RequestManager.getInstance().getImageLoader());
        ((TextView) convertView.findViewById(R.id.tv_scroll_content)).setText(record.content);
        return convertView;
    }
}
