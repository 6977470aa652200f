package com.syneren.util;

/**
 * Told by BottomScrollView when its content reaches, or leaves, the bottom.
 */
public interface ScrollListener {

    /**
     * Called with true when the content reaches the bottom, and with false once it leaves it.
     */
    void onScrollToBottom(boolean isBottom);
}
