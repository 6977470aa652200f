/*
 * Shows ImageItem entries as rows, each with a name and a picture. Inflated rows are reused
 * through a ClassifyViewHolder kept in the row tag. When an item has a path, the picture is
 * fetched through the shared Volley ImageLoader from RequestManager; otherwise a fixed camera
 * drawable is shown.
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
import com.syneren.model.ImageItem;
import com.syneren.network.RequestManager;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
    private List<ImageItem> items;
    private Context mContext;
    /**
     * Stored from the constructor and not used by this adapter.
     */
    public Navigator listener;

    public ClassifyAdapter(List<ImageItem> items, Context mContext, Navigator listener) {
        this.items = items;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    //获取列表条目指定索引的对象
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    //获取列表条目指定索引的id
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassifyViewHolder holder;
        // A null convertView means there is no recycled row: inflate one and cache its two views.
        // Otherwise reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.class_fication_item, null);
            holder = new ClassifyViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_class);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_class);

            convertView.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) convertView.getTag();
        }
        ImageItem imageItem = items.get(position);
        holder.nameView.setText(imageItem.name);
        String imgPath = imageItem.img_path;
        // img_path must be non-null. An empty path sets the camera drawable directly. A non-empty
        // path gets a listener that shows the same drawable while loading and on failure, then
        // swaps in the loaded bitmap.
        if (!imgPath.equals("")) {
            ImageLoader.ImageListener product_image_listener = ImageLoader.getImageListener(holder.imageView,
                    R.drawable.find_camera, R.drawable.find_camera);
            RequestManager.getInstance().getImageLoader().get(imgPath, product_image_listener);

        } else {
            holder.imageView.setImageResource(R.drawable.find_camera);
        }
        return convertView;
    }
}
