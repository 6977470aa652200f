/*
 * Shows JoinInfo records with picture, name, period number, total, joined count and a status, plus
 * a progress bar for periods on sale. While hasMore is true, getView returns a single LoadMoreView
 * for the last position instead of that record, so the caller keeps one placeholder item at the
 * end of items. A footer tap goes to the listener given to setLoadMoreListener, and
 * setLoadMoreStatus changes the footer's state. A row tap starts LndianaDetailActivity: with type
 * "1" and the other user's id when the page was for another user, otherwise with type "0" and an
 * empty uid.
 */
package com.syneren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.data.Navigator;
import com.syneren.model.JoinInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.LndianaDetailActivity;
import com.syneren.util.LoadMoreView;
import com.syneren.util.UserPrefs;

import java.util.List;

/**
 * A user's participation records, one period each, with a load-more footer in place of the last
 * row while more pages may come; a tap opens that user's entries in the period.
 */
public class JoinRecordAdapter extends BaseAdapter {
    private List<JoinInfo> items;
    private Context mContext;
    private final Navigator navigator;
    /**
     * Read on every getView; after changing it the caller must call notifyDataSetChanged so the
     * last row switches between footer and record.
     */
    private boolean hasMore = false;
    /**
     * Built on first need and reused for the adapter's whole life.
     */
    private LoadMoreView loadMoreView;
    /**
     * Can be set before or after the footer exists, because the footer's own handler reads it only
     * at tap time.
     */
    private View.OnClickListener loadMoreListener;
    /** Whose records these are, as when the page loaded: "other" (that user's id) or "personal" */
    private final boolean other;
    /**
     * Read once here, so a later change in UserPrefs does not reach this adapter.
     */
    private final String otherUid;

    /** mContext must be an Activity: the footer takes the screen's width. */
    public JoinRecordAdapter(List<JoinInfo> items, Context mContext, Navigator navigator, String type) {
        this.items = items;
        this.mContext = mContext;
        this.navigator = navigator;
        // Any type other than "other", including null, counts as personal.
        other = "other".equals(type);
        otherUid = UserPrefs.getInstance(mContext).getOtherUserId();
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

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    /** Does nothing until the footer has been shown once. */
    public void setLoadMoreStatus(int status) {
        if (null != loadMoreView) {
            loadMoreView.setStatus(status);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // while more may come, the last row is the placeholder the footer stands in for
        if (hasMore && position == items.size() - 1) {
            if (null == loadMoreView) {
                loadMoreView = new LoadMoreView(parent.getContext());
                // Casting mContext throws ClassCastException when it is not an Activity; the width
                // makes the footer span the screen.
                int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
                loadMoreView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
                // The wrapper lets loadMoreListener be set or replaced after the footer is made; a
                // null listener makes a tap do nothing.
                loadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != loadMoreListener) {
                            loadMoreListener.onClick(v);
                        }
                    }
                });
            }
            // Each bind resets the footer to idle, so a status set earlier is replaced whenever
            // the list redraws that row.
            setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
            return loadMoreView;
        }
        final ViewHolder holder;
        // a recycled footer holds no row views, so a row is inflated instead
        if (convertView == null || convertView == loadMoreView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.indiana_record2_item, parent, false);
            holder = new ViewHolder();
            holder.pictureView = (NetworkImageView) convertView.findViewById(R.id.iv_record2_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_record2_name);
            holder.nperView = (TextView) convertView.findViewById(R.id.tv_record2_nper);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_record2_total);
            holder.joinView = (TextView) convertView.findViewById(R.id.tv_record2_join);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_record2_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_record2_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JoinInfo record = items.get(position);
        holder.pictureView.setDefaultImageResId(R.drawable.watch);
        holder.pictureView.setErrorImageResId(R.drawable.watch);
        holder.pictureView.setImageUrl(record.index_img, RequestManager.getInstance().getImageLoader());
        holder.nameView.setText(record.name);
        // The shown period is AppConfig.NPER_BASE plus nper_id, so nper_id must be a decimal
        // integer string.
        holder.nperView.setText(mContext.getString(R.string.newest_no, AppConfig.NPER_BASE + Integer.valueOf(record.nper_id)));
        holder.totalView.setText(mContext.getString(R.string.commodity_total_assengers, record.price));
        holder.joinView.setText(mContext.getString(R.string.commodity_win_period, record.join_num));
        // "1" on sale (with its progress), "2" counting down to the draw, "3" drawn
        if ("1".equals(record.status)) {
            holder.statusView.setText(R.string.record_status_selling);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The bar runs from 0 to price with joinNum filled. The maximum is set before the
            // progress so the value is not clamped to the maximum a recycled row had before.
            holder.progressBar.setMax(Integer.valueOf(record.price));
            holder.progressBar.setProgress(Integer.valueOf(record.joinNum));
        } else {
            // Any status other than "1" or "2", including null, shows as drawn.
            holder.statusView.setText("2".equals(record.status) ? R.string.record_status_counting : R.string.record_status_drawn);
            holder.progressBar.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LndianaDetailActivity.class);
                Bundle bundle = new Bundle();
                // other was fixed at construction, so every row sends the same type and uid; only
                // nper_id differs.
                bundle.putString("type", other ? "1" : "0");
                bundle.putString("nper_id", record.nper_id);
                bundle.putString("uid", other ? otherUid : "");
                intent.putExtras(bundle);
                navigator.startIntent(intent);
            }
        });
        return convertView;
    }

    /** The views of one record row */
    static class ViewHolder {
        NetworkImageView pictureView;
        TextView nameView;
        TextView nperView;
        TextView totalView;
        TextView joinView;
        TextView statusView;
        ProgressBar progressBar;
    }
}
