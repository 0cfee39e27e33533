/*
 * Replacement for the Fragmentation library (com.weikaiyun.fragmentation), written from the app's
 * calls; not the real library.
 */
package com.weikaiyun.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding a stack of SupportFragments in one container: the fragments added to its
 * fragment manager, oldest first. Only the top one is shown and resumed; the ones below are hidden
 * and held at STARTED, so their onInvisible/onVisible run as the top changes.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Back goes first to the top fragment (its shown children before it); when none of them
     * consumes it, onBackPressedSupport runs.
     */
    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.dispatchBackPressed()) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Pops the top fragment, or finishes the activity when only the root is left.
     */
    public void onBackPressedSupport() {
        if (stack(getSupportFragmentManager()).size() > 1) {
            pop();
        } else {
            // This stub calls plain finish(); Fragmentation finishes through
            // ActivityCompat.finishAfterTransition.
            finish();
        }
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /**
     * The first fragment of this class in the stack, or null.
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getSupportFragmentManager(), fragmentClass);
    }

    public SupportFragment getTopFragment() {
        List<SupportFragment> stack = stack(getSupportFragmentManager());
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Adds the fragment on top of the stack, in the root fragment's container, hiding the old top.
     */
    public void start(SupportFragment toFragment) {
        push(toFragment, false);
    }

    /**
     * Like start, but the old top is removed instead of hidden.
     */
    public void startWithPop(SupportFragment toFragment) {
        push(toFragment, true);
    }

    /**
     * Removes the top fragment and shows the one below it.
     */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        List<SupportFragment> stack = stack(fm);
        if (stack.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().remove(stack.get(stack.size() - 1));
        if (stack.size() > 1) {
            SupportFragment below = stack.get(stack.size() - 2);
            ft.show(below).setMaxLifecycle(below, Lifecycle.State.RESUMED);
        }
        commit(fm, ft);
    }

    private void push(SupportFragment toFragment, boolean popTop) {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = getTopFragment();
        if (top == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction()
                .add(stack(fm).get(0).getId(), toFragment, toFragment.getClass().getName());
        if (popTop) {
            ft.remove(top);
        } else {
            ft.hide(top).setMaxLifecycle(top, Lifecycle.State.STARTED);
        }
        commit(fm, ft);
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment toFragment) {
        // Nothing goes on the FragmentManager back stack here, unlike Fragmentation, which adds
        // the root and started fragments to it; this stack is read from getFragments().
        commit(fm, fm.beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName()));
    }

    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        for (SupportFragment f : stack(fm)) {
            if (f.getClass() == fragmentClass) {
                return fragmentClass.cast(f);
            }
        }
        return null;
    }

    /**
     * The SupportFragments of the manager in the order they were added.
     */
    static List<SupportFragment> stack(FragmentManager fm) {
        List<SupportFragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment) {
                stack.add((SupportFragment) f);
            }
        }
        return stack;
    }

    /**
     * Commits and runs the transaction at once; while the manager is already running transactions
     * (a call from inside a lifecycle callback) it runs as soon as those are done.
     */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Only "already executing transactions" is expected here: the transaction stays queued
            // and the manager runs it after the current ones.
            if (!String.valueOf(e.getMessage()).contains("already executing")) {
                throw e;
            }
        }
    }
}
