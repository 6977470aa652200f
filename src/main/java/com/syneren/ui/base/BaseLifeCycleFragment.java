package com.syneren.ui.base;

/**
 * A page of the main tabs: told when its tab is shown again and when it is hidden.
 */
public abstract class BaseLifeCycleFragment extends BaseTitleFragment {
    /**
     * Abstract, so every tab page must implement both, even as empty methods.
     */
    public abstract void onShow();

    public abstract void onHide();
}
