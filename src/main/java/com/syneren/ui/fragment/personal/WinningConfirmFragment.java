package com.syneren.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.data.PageType;
import com.syneren.model.Address;
import com.syneren.model.CommodityInfo;
import com.syneren.ui.activity.MeActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.base.TitleBar;

/**
 * The winning confirmation: the won period it is handed ("confirmation") and the delivery
 * address the user picks from the address list.
 */
public class WinningConfirmFragment extends BaseTitleFragment {
    TextView addressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        CommodityInfo win = (CommodityInfo) getArguments().getSerializable("confirmation");
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView period = new TextView(getActivity());
        period.setText(win.commodityname + "\n"
                + getString(R.string.sunsharing_period_no, AppConfig.PAGE_SIZE + Integer.valueOf(win.commoditynperid)) + "\n"
                + getString(R.string.sunsharing_lucky_number, AppConfig.TIMEOUT + Integer.valueOf(win.winningnumber)));
        addressText = new TextView(getActivity());
        Button pick = new Button(getActivity());
        pick.setText(R.string.winning_record_tv_confirm);
        pick.setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), MeActivity.class).putExtra("metype", PageType.ADDADDRESS), 1));
        content.addView(period);
        content.addView(addressText);
        content.addView(pick);
        new TitleBar(page).addContentView(content);
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Address a = (Address) data.getSerializableExtra("addess");
            addressText.setText(a.name + " " + a.phone + "\n" + a.provice + a.city + a.area + a.address);
        }
    }
}
