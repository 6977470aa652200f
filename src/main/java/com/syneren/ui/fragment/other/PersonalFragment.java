package com.syneren.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.config.TypeParam;
import com.syneren.data.PageType;
import com.syneren.ui.activity.MeActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.base.TitleStyle;
import com.syneren.util.UserPrefs;

import de.greenrobot.event.EventBus;

/**
 * The personal info page: the nickname, the phone and the addresses, each opening its page.
 */
public class PersonalFragment extends BaseTitleFragment {
    private final TextView[] rows = new TextView[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        final PageType[] types = {PageType.NICKNAME, PageType.PHONE, PageType.ADDRESS};
        for (int i = 0; i < 3; i++) {
            final PageType type = types[i];
            rows[i] = new TextView(getActivity());
            rows[i].setPadding(30, 30, 30, 30);
            rows[i].setOnClickListener(v -> startActivityForResult(
                    new Intent(getActivity(), MeActivity.class).putExtra("metype", type), 0));
            list.addView(rows[i]);
        }
        initTitleBar(TitleStyle.TEXTVIEW).addContentView(list);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserPrefs prefs = UserPrefs.getInstance(getActivity());
        rows[0].setText(getString(R.string.personal_modify_nick) + "：" + prefs.getUserName());
        rows[1].setText(getString(R.string.personal_modify_phone) + "：" + prefs.getPhone());
        rows[2].setText(R.string.other_address_title);
    }

    /** A new phone is the login's from now on; the me tab logs in again with it */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data.getStringExtra("phone") != null) {
            UserPrefs.getInstance(getActivity()).setPhone(data.getStringExtra("phone"));
            EventBus.getDefault().post(new TypeParam("1"));
        } else if (resultCode == Activity.RESULT_OK && data.getStringExtra("name") != null) {
            UserPrefs.getInstance(getActivity()).setUserName(data.getStringExtra("name"));
        }
    }
}
