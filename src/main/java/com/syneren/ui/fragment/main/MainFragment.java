/*
 * Hosts five tab pages under a radio-button tab bar and switches between them by hiding and
 * showing child fragments rather than replacing them. MainTabCheckedListener turns a checked
 * button into a showTab call. showTab creates each page on its first visit through createFragment,
 * keeps it in the fragments array and records currentIndex. The first tab comes from the "types"
 * argument or, when that is absent, from the stored type read in onCreate. Pages get onShow and
 * onHide calls on switching and on resume, and activity results are passed on to pages 3 and 4.
 */
package com.syneren.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syneren.R;
import com.syneren.ui.base.BaseFragment;
import com.syneren.ui.base.BaseLifeCycleFragment;
import com.syneren.util.FlowRadioGroup;
import com.syneren.util.OnTabCheckedListener;
import com.syneren.util.TabStateTracker;
import com.syneren.util.UserPrefs;

/**
 * 主页面
 */
public class MainFragment extends BaseFragment {

    /**
     * Inflated once and reused across onCreateView calls.
     */
    private View view;
    // 容器
    private FrameLayout tabContainer;
    /**
     * The pages are children of this fragment, so they are managed by the child fragment manager
     * rather than the activity's.
     */
    private FragmentManager fragmentManager;
    // 页面集
    private BaseLifeCycleFragment[] fragments = new BaseLifeCycleFragment[5];
    // tab组
    private FlowRadioGroup tabGroup;
    /**
     * -1 means no tab has been shown yet; both showTab and onResume test for it.
     */
    private int currentIndex = -1;

    ImageView tabImage; // 状态标签上的提示图片
    private String type;
    TabStateTracker tabTracker;
    /**
     * Read by MainTabCheckedListener: when true, checking the state tab hides tabImage. It starts
     * out false.
     */
    boolean stateIconHidden = false;
    /**
     * Stays empty unless the "types" argument is given, and empty means the stored type decides
     * the first tab.
     */
    private String initialType = "";
    private OnTabCheckedListener tabCheckedListener = new MainTabCheckedListener(this);

    /**
     * 創立此 Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) { // onCreate (方法): 系統建立一個
        // Fragment 時呼叫的動作
        super.onCreate(savedInstanceState);
        // Read here because onCreate runs before onCreateView, which uses it to pick the first
        // tab.
        type = UserPrefs.getInstance(context).getPersonalOrOther();
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialType = bundle.getString("types", "");
        }
    }

    /**
     * 建立 Fragment 要顯示給使用者看的 GUI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 讀取 layout : fragment_maintab
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_maintab, container, false);
            this.tabContainer = (FrameLayout) view.findViewById(R.id.main_tab_bg);
            this.tabImage = (ImageView) view.findViewById(R.id.main_tab_img_state);
            tabTracker = new TabStateTracker();
            fragmentManager = getChildFragmentManager();
            tabGroup = (FlowRadioGroup) view.findViewById(R.id.main_tab_radiogroup);
            tabGroup.setOnCheckedChangeListener(tabCheckedListener);
            // With "types" = "2" the second tab (index 1) is opened; any other non-empty value
            // checks no tab. With no argument, stored type "2" opens tab 3 and any other opens tab 0.
            if (!initialType.equals("")) {
                if (initialType.equals("2")) {
                    tabGroup.getRadioButton(1).setChecked(true);
                }
            } else {
                if (type.equals("1")) {
                    tabGroup.getRadioButton(0).setChecked(true);
                } else if (type.equals("2")) {
                    tabGroup.getRadioButton(3).setChecked(true);
                } else {
                    tabGroup.getRadioButton(0).setChecked(true);
                }
            }
        }
        // A reused view may still be attached to its old parent and must be detached before it is
        // returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 切换标签,主要用于Fragment的隐藏和显示
     *
     * @param index
     */
    public void showTab(int index) {

        // Saved because currentIndex is overwritten below.
        int lastindex = currentIndex;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        BaseLifeCycleFragment lastFragment;
        // On the first call lastindex is -1, so nothing is hidden.
        if (lastindex != -1
                && (lastFragment = fragments[lastindex]) != null) {
            ft.hide(lastFragment);
            lastFragment.onHide();
        }

        boolean findFlag = false; // 标记该fragment是否是新创建的

        // An index of -1 only hides the current page and leaves currentIndex at its old value.
        if (index != -1) {
            currentIndex = index;
            BaseLifeCycleFragment currentFragment = fragments[currentIndex];
            // Pages are created on their first visit and then kept, so their state survives
            // switching. For example, calling showTab(2) twice creates FindFragment once; the
            // second call only shows it and calls onShow.
            if (currentFragment == null) {
                findFlag = true;
                currentFragment = createFragment(currentIndex);
                fragments[currentIndex] = currentFragment;
                ft.add(R.id.main_tab_content, currentFragment);
            }
            ft.show(currentFragment);
            // A newly added page gets no onShow call here.
            if (findFlag == false) {
                currentFragment.onShow();
            }
        }
        // The hide, add and show steps are all applied in this one commit.
        ft.commit();
    }

    /**
     * 创建下标为index的Fragment
     *
     * @param index
     */
    private BaseLifeCycleFragment createFragment(int index) {
        BaseLifeCycleFragment fragment = null;
        // The index order matches the button-to-index mapping in MainTabCheckedListener.
        switch (index) {
            case 0:
                fragment = new LndianaFragment();
                break;
            case 1:
                fragment = new NewestFragment();
                break;
            case 2:
                fragment = new FindFragment();
                break;
            case 3:
                fragment = new DetailedListFragment();
                break;
            case 4:
                fragment = new MeFragment();
                break;
            default:
                fragment = new LndianaFragment();
                break;
        }
        return fragment;
    }

    /**
     * Takes a View visibility constant, for example View.GONE, and applies it to the tab bar
     * container.
     */
    public void setTabBarVisibility(int visibility) {
        tabContainer.setVisibility(visibility);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page exists whenever currentIndex is not -1, because showTab stores the page in the
        // same call that sets the index. Resuming calls onShow on the visible page again.
        if (currentIndex != -1) {
            fragments[currentIndex].onShow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only to tabs 3 and 4, and only if they have been created.
        BaseLifeCycleFragment detailedListFragment = fragments[3];
        BaseLifeCycleFragment meFragment = fragments[4];
        if (detailedListFragment != null) {
            fragments[3].onActivityResult(requestCode, resultCode, data);
        }
        if (meFragment != null) {
            fragments[4].onActivityResult(requestCode, resultCode, data);
        }
        // The base class handles the result only after the pages have received it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
