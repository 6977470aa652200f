/*
 * Shows the given TextInfo list in a full-screen popup through a SwitchAdapter; it closes via its
 * close icon or via any touch on the content that no child takes.
 */
package com.syneren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.model.TextInfo;
import com.syneren.ui.adapter.SwitchAdapter;

import java.util.List;

public class SwitchPopupWindow extends PopupWindow {

    private View  contentView;
    private Context mContext;
    private ImageView closeButton;
    private TextView choiceText;
    private ListView switchList;
    private SwitchAdapter adapter;
    public SwitchPopupWindow(Activity context,List<TextInfo> textInfo) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext=context;
        contentView=inflater.inflate(R.layout.switch_poppupwindow,null);
        // init runs before the adapter is attached because init is what finds switchList;
        // clickListener, a field initializer, is already set by then.
        init();
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // SwitchTouchListener dismisses on any unconsumed touch on the content.
        contentView.setOnTouchListener(new SwitchTouchListener(this));
        // The adapter gets mContext, which is the Activity passed in.
        adapter=new SwitchAdapter(textInfo,mContext);
        switchList.setAdapter(adapter);
    }
    public void init(){
        closeButton=(ImageView)contentView.findViewById(R.id.iv_switch_close);
        choiceText=(TextView)contentView.findViewById(R.id.tv_switch_choice);
        switchList=(ListView)contentView.findViewById(R.id.lv_switch_lsit);
        closeButton.setOnClickListener(clickListener);
    }
    /**
     * Initialized before the constructor body runs, even though it is declared last.
     */
    public View.OnClickListener clickListener=new SwitchClickListener(this);

}
