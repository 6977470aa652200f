package com.syneren.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that acts as a RadioGroup for all the RadioButtons inside it, also those nested
 * in other layouts (e.g. a tab with a badge over it): one is checked at a time, and every change,
 * also a setChecked from code, is told to its OnTabCheckedListener.
 */
public class FlowRadioGroup extends LinearLayout {

    private final List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private OnTabCheckedListener tabCheckedListener;
    private RadioButton checkedButton;
    /**
     * Unchecking the old button from inside the listener calls the listener again; this flag makes
     * that nested call return.
     */
    private boolean protectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener childListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uncheck events are ignored; only the newly checked button drives the change.
                    if (protectFromCheckedChange || !isChecked) {
                        return;
                    }
                    protectFromCheckedChange = true;
                    if (checkedButton != null && checkedButton != buttonView) {
                        checkedButton.setChecked(false);
                    }
                    protectFromCheckedChange = false;
                    // Recorded only after the previous button is unchecked.
                    checkedButton = (RadioButton) buttonView;
                    if (tabCheckedListener != null) {
                        tabCheckedListener.onCheckedChanged(FlowRadioGroup.this, buttonView.getId());
                    }
                }
            };

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Collected once after inflation, so RadioButtons added later in code are not part of the
        // group.
        collectRadioButtons();
    }

    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        this.tabCheckedListener = listener;
    }

    /**
     * The index-th RadioButton inside the group, in layout order.
     */
    public RadioButton getRadioButton(int index) {
        // Index in depth-first layout order; an index out of range throws.
        return radioButtons.get(index);
    }

    /**
     * Finds the RadioButtons at any depth, gives each the group's listener and keeps the first
     * checked one as the checked button.
     */
    private void collectRadioButtons() {
        addRadioButtons(this);
        for (RadioButton button : radioButtons) {
            // Replaces any listener the button had; setting another on it later takes it out of
            // the group.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // The first checked button in layout order wins and the others are unchecked,
                // which is not reported.
                if (checkedButton == null) {
                    checkedButton = button;
                } else if (checkedButton != button) {
                    button.setChecked(false);
                }
            }
        }
    }

    /**
     * Depth-first, so nested buttons keep their layout order.
     */
    private void addRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                addRadioButtons((ViewGroup) child);
            }
        }
    }
}
