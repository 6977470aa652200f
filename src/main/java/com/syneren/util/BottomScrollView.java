package com.syneren.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its ScrollListener when the content is scrolled to the bottom (true)
 * and when it leaves the bottom again (false); each change is told once.
 */
public class BottomScrollView extends ScrollView {

    private ScrollListener scrollListener;
    private boolean atBottom = false;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollToBottomListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a child there is no content bottom to compare with.
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        // 内容底部已进入可见区域
        boolean bottom = t > 0 && t + getHeight() - getPaddingBottom() >= content.getBottom();
        if (bottom != atBottom) {
            atBottom = bottom;
            if (scrollListener != null) {
                scrollListener.onScrollToBottom(bottom);
            }
        }
    }
}
