/*
 * Contract for moving between screens: show a fragment class with a transition, optional Bundle
 * and back-stack choice, or launch an Intent.
 */
package com.syneren.data;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface Navigator {
    void navigate(boolean addToBackStack, TransitionType type, Bundle data, Class<? extends Fragment> fragmentClass);

    void startIntent(Intent intent);
}
