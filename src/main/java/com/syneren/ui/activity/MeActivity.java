/*
 * Picks one of the user's pages from the PageType in the metype extra and shows it as a fragment.
 * Some cases first write a title extra into the activity's own intent, before the fragment is
 * made. Any type not listed falls to a plain titled page that shows the withdraw string.
 */
package com.syneren.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syneren.R;
import com.syneren.data.PageType;
import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.dis.PersonalCenterFragment;
import com.syneren.ui.fragment.login.ForGetPasswordFragment;
import com.syneren.ui.fragment.login.ForGetPwdFragment;
import com.syneren.ui.fragment.login.RegistFragment;
import com.syneren.ui.fragment.other.AddressFragment;
import com.syneren.ui.fragment.other.NewAddAddessFragment;
import com.syneren.ui.fragment.other.NickOrPhoneFragment;
import com.syneren.ui.fragment.other.PersonalFragment;
import com.syneren.ui.fragment.other.SettingFragment;
import com.syneren.ui.fragment.pay.RechargeRecordFragment;
import com.syneren.ui.fragment.personal.PersonalShareFragment;
import com.syneren.ui.fragment.personal.WinningRecordFragment;

/**
 * The user's pages, by the metype extra.
 */
public class MeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A switch on a null enum throws NullPointerException, so the metype extra has to be
        // present.
        PageType type = (PageType) getIntent().getSerializableExtra("metype");
        Fragment page;
        switch (type) {
            case SETIING:
                page = new SettingFragment();
                break;
            case NICKNAME:
                // NICKNAME and PHONE build the same NickOrPhoneFragment and differ only in this
                // title value, "1" against "2", written into this activity's intent before the
                // fragment exists.
                getIntent().putExtra("title", "1");
                page = new NickOrPhoneFragment();
                break;
            case PHONE:
                getIntent().putExtra("title", "2");
                page = new NickOrPhoneFragment();
                break;
            case ADDRESS:
                page = new AddressFragment();
                break;
            case ADDADDRESS:
                page = new NewAddAddessFragment();
                break;
            case FORGET:
                page = new ForGetPasswordFragment();
                break;
            case FORGETPWD:
                page = new ForGetPwdFragment();
                break;
            case WINNING:
                page = new WinningRecordFragment();
                break;
            case SUN:
                page = new PersonalShareFragment();
                break;
            case RECHARGER:
                page = new RechargeRecordFragment();
                break;
            case DIS:
                page = new PersonalCenterFragment();
                break;
            case PERSONAL:
                // Here the title is the page's display text, not a code.
                getIntent().putExtra("title", getString(R.string.page_personal));
                page = new PersonalFragment();
                break;
            case REGIST:
                page = new RegistFragment();
                break;
            default:
                // The return is needed: page is never assigned on this path, so reaching showPage
                // below would not compile.
                showTitlePage(savedInstanceState, getString(R.string.page_withdraw));
                return;
        }
        showPage(savedInstanceState, page);
    }
}
