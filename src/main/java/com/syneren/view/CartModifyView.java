/*
 * A quantity stepper for cart rows: the minus and plus buttons move the count by one, and tapping
 * the number opens a dialog where the count can be stepped or typed. Button taps and the dialog's
 * OK all go through changeNum. It rejects values outside minNum..maxNum, reports changes to the
 * listener with the row position given in setOnNumChangeListener, and then calls setCurNum to
 * redraw the number and the button states. Set the bounds before use: with both at their default
 * 0, only 0 passes, so the buttons change nothing.
 */
package com.syneren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.R;

public class CartModifyView extends LinearLayout {

    private Context mContext;
    private TextView numTextView;
    //当前点击数量
    int curNum;
    //点击后临时点击数量
    int tempNum;
    /**
     * Inclusive bounds checked by isValid; setCurNum also uses them to disable the minus button at
     * minNum and the plus button at maxNum.
     */
    private int minNum;
    private int maxNum;// 到达maxNum 变暗
    private String type;
    private OnNumChangeListener numChangeListener;
    private int position;

    private ImageButton subButton;
    private ImageButton addButton;

    public CartModifyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CartModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    //布局
    private void init() {
        // Inflated without a parent and then attached with addView, so the inflated layout becomes
        // this view's only child.
        View view = View.inflate(mContext, R.layout.bin_cart_modify, null);
        //初始化减少按钮
        subButton = (ImageButton) view.findViewById(R.id.cart_sub_button);
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with bounds 1..10: at 3 this asks for 2, which passes, notifies and
                // redraws; at 1 it asks for 0, which isValid rejects, so nothing happens.
                changeNum(curNum - 1);
            }
        });
        //初始化增加按钮
        addButton = (ImageButton) view.findViewById(R.id.cart_add_button);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(curNum + 1);
            }
        });
        //初始化显示编辑框
        numTextView = (TextView) view.findViewById(R.id.cart_num_textview);
        numTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        addView(view);
    }

    final void showEditDialog() {
        // The dialog steps a copy of the count, so Cancel leaves curNum untouched and only OK
        // commits.
        tempNum = curNum;
        final View textEntryView = LayoutInflater.from(mContext).inflate(R.layout.bin_cart_modify_dialog, null);
        final EditText editText = (EditText) textEntryView.findViewById(R.id.cart_dialog_num_edittext);
        editText.setText(tempNum + "");

        ImageButton dialogSubButton = (ImageButton) textEntryView.findViewById(R.id.cart_dialog_sub_button);
        dialogSubButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's step buttons use the same bounds check, so they never put an
                // out-of-range value into the text.
                if (isValid(tempNum - 1)) {
                    tempNum = tempNum - 1;
                    editText.setText(tempNum + "");
                }
            }
        });

        ImageButton dialogAddButton = (ImageButton) textEntryView.findViewById(R.id.cart_dialog_add_button);
        dialogAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid(tempNum + 1)) {
                    tempNum = tempNum + 1;
                    editText.setText(tempNum + "");
                }
            }
        });
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(mContext);
        inputDialog.setView(textEntryView);
        // Not cancelable, so the dialog closes only through its two buttons.
        inputDialog.setCancelable(false);
        inputDialog.setTitle("参与次数:");
        inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The typed text is what gets committed, not tempNum as stepped. Text that is
                    // not an integer throws and is ignored, and changeNum drops out-of-range
                    // values, so in both cases the count stays as it was.
                    tempNum = Integer.parseInt(editText.getText().toString());
                    changeNum(tempNum);
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
        inputDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        inputDialog.show();
    }

    final boolean isValid(int num) {
        if (num < minNum || num > maxNum) {
            return false;
        }
        return true;
    }

    final void changeNum(int num) {
        if (isValid(num)) {
            // No notification when the old count is 0 or equals the new one, so the first move
            // away from 0 or a same-value commit only updates the display.
            if (curNum != 0 && curNum != num) {
                notifyNumChanged(num);
            }
            setCurNum(num);
        }
    }

    private void notifyNumChanged(int num) {
        if (numChangeListener != null) {
            numChangeListener.onNumChanged(num, position);
        }
    }

    public void setOnNumChangeListener(OnNumChangeListener listener, int position) {
        this.numChangeListener = listener;
        this.position = position;
    }

    /**
     * Sets the count without the bounds check or a listener call. The first matching branch
     * decides the buttons; with bounds 1..10, a count of 1 disables minus, 10 disables plus, and 5
     * enables both.
     */
    public void setCurNum(int num) {
        curNum = num;
        numTextView.setText(curNum + "");
        if (curNum == minNum) {
            subButton.setEnabled(false);
            addButton.setEnabled(true);
        } else if (curNum == maxNum) {
            addButton.setEnabled(false);
            subButton.setEnabled(true);
        } else {
            subButton.setEnabled(true);
            addButton.setEnabled(true);
        }
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
