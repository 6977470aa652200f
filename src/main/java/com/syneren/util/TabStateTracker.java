package com.syneren.util;

/**
 * Made by MainFragment for its tabs, which reset it on every tab switch; it keeps nothing.
 */
public class TabStateTracker {

    /**
     * Left empty: there is nothing to clear, so any number of calls in any order does the same.
     */
    public void reset() {
    }
}
