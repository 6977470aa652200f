package com.syneren.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneren.R;

/**
 * The title bar of a page and the frame under it that holds the page's content.
 */
public class TitleBar {
    private final TextView titleText;
    private final ViewGroup content;

    public TitleBar(View page) {
        // Looked up once; a view without these ids gives nulls and the setters below throw.
        titleText = (TextView) page.findViewById(R.id.tv_title_text);
        content = (ViewGroup) page.findViewById(R.id.fl_title_content);
    }

    public TitleBar setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    /**
     * Returns this so calls chain after setTitleText.
     */
    public TitleBar addContentView(View view) {
        content.addView(view);
        return this;
    }
}
