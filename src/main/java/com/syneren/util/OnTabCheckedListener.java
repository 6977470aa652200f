package com.syneren.util;

/**
 * Told when another RadioButton of a FlowRadioGroup is checked.
 */
public interface OnTabCheckedListener {

    /**
     * checkedId is the view id of the checked RadioButton.
     */
    void onCheckedChanged(FlowRadioGroup group, int checkedId);
}
