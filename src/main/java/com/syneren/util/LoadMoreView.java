package com.syneren.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syneren.R;

/**
 * The footer row of a paged list: status 1 "tap to load more", status 2 loading (with a spinner).
 * It carries the id foot_view_layout, which the pages' click listeners switch on.
 */
public class LoadMoreView extends LinearLayout {

    public static final int STATUS_IDLE = 1;
    public static final int STATUS_LOADING = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int status;

    public LoadMoreView(Context context) {
        super(context);
        // The id lets list click listeners tell this footer from the rows.
        setId(R.id.foot_view_layout);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Inflated into this view, so the spinner and text are its children.
        inflate(context, R.layout.load_more_view, this);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progress);
        textView = (TextView) findViewById(R.id.load_more_text);
        setStatus(STATUS_IDLE);
    }

    public void setStatus(int status) {
        this.status = status;
        if (status == STATUS_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(R.string.load_more_loading);
        } else {
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.load_more_idle);
        }
    }

    public int getStatus() {
        return status;
    }
}
