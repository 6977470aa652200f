/*
 * Shows the period a user won, from the "confirmation" argument, and lets the user pick a delivery
 * address. The button opens MeActivity on the ADDADDRESS page for a result. onActivityResult
 * writes the returned Address into addressText.
 */
package com.syneren.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.data.PageType;
import com.syneren.model.Address;
import com.syneren.model.CommodityInfo;
import com.syneren.ui.activity.MeActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.base.TitleStyle;

/**
 * The winning confirmation: the won period it is handed ("confirmation") and the delivery
 * address the user picks from the address list.
 */
public class WinningConfirmFragment extends BaseTitleFragment {
    TextView addressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.winning_confirm_fragment, container, false);
        initTitleBar(TitleStyle.TEXTVIEW).addContentView(view);
        // The period id and winning number arrive as strings; each is parsed and added to its
        // AppConfig base before display. E.g. a commoditynperid of "5" shows NPER_BASE + 5. A
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        CommodityInfo win = (CommodityInfo) getArguments().getSerializable("confirmation");
        ((TextView) view.findViewById(R.id.tv_win_confirm_period)).setText(win.commodityname + "\n"
                + getString(R.string.sunsharing_period_no, AppConfig.NPER_BASE + Integer.valueOf(win.commoditynperid)) + "\n"
                + getString(R.string.sunsharing_lucky_number, AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(win.winningnumber)));
        addressText = (TextView) view.findViewById(R.id.tv_win_confirm_address);
        view.findViewById(R.id.btn_win_confirm_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is never checked later; any RESULT_OK result is taken as an
                // address pick.
                startActivityForResult(new Intent(getActivity(), MeActivity.class).putExtra("metype", PageType.ADDADDRESS), 1);
            }
        });
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Read under the key "addess", which must match the key the address page puts. The
            // name and phone go on the first line, and province, city, area and address follow on
            // the second with no separators.
            Address a = (Address) data.getSerializableExtra("addess");
            addressText.setText(a.name + " " + a.phone + "\n" + a.provice + a.city + a.area + a.address);
        }
    }
}
