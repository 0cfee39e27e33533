/*
 * Replacement for the Fragmentation library (com.weikaiyun.fragmentation), written from the app's
 * calls; not the real library.
 */
package com.weikaiyun.fragmentation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

/**
 * Fragment of a SupportActivity's stack. start, startWithPop and pop work on the activity's stack;
 * loadRootFragment, showHideFragment and findChildFragment on this fragment's children.
 * onVisible/onInvisible follow onResume/onPause: a hidden fragment (and its children) is held at
 * STARTED, so they run when it is shown or hidden.
 */
public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Back press for this fragment; true consumes it. By default it is not consumed.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Offers the back press to the shown child fragments first, then to this fragment.
     */
    boolean dispatchBackPressed() {
        for (SupportFragment child : SupportActivity.stack(getChildFragmentManager())) {
            if (!child.isHidden() && child.dispatchBackPressed()) {
                return true;
            }
        }
        return onBackPressedSupport();
    }

    /**
     * This always uses the activity's stack. The library instead starts in the fragment manager
     * that holds this fragment, so a child fragment's start stays inside its parent there.
     */
    public void start(SupportFragment toFragment) {
        _mActivity.start(toFragment);
    }

    public void startWithPop(SupportFragment toFragment) {
        _mActivity.startWithPop(toFragment);
    }

    public void pop() {
        _mActivity.pop();
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportActivity.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportActivity.find(getChildFragmentManager(), fragmentClass);
    }

    /**
     * Shows one child and hides another; a child not added yet is added to the container of the
     * first child (the one given to loadRootFragment).
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!showFragment.isAdded()) {
            ft.add(SupportActivity.stack(fm).get(0).getId(), showFragment,
                    showFragment.getClass().getName());
        }
        ft.show(showFragment).setMaxLifecycle(showFragment, Lifecycle.State.RESUMED);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide(hideFragment).setMaxLifecycle(hideFragment, Lifecycle.State.STARTED);
        }
        SupportActivity.commit(fm, ft);
    }

    protected void hideSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
