package com.syneren.view;

/**
 * Receives the new count together with the position given to setOnNumChangeListener.
 */
public interface OnNumChangeListener {

    /**
     * 数量改变时调用
     *
     * @param num
     * @param position
     */
    void onNumChanged(int num, int position);

}
