/*
 * Shows one fragment from a fixed list inside a container and hides the rest, so the fragments act
 * as tabs. The constructor attaches the first fragment, and currentIndex starts at 0 to match it.
 * switchTo stops the fragment at currentIndex and then adds or restarts the chosen one. showOnly
 * then hides every other fragment and records the new index, which later calls compare against.
 * The listener is only stored and returned here.
 */
package com.app.micaihu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentSwitcher {
    private int currentIndex;
    private int tabCount;
    private int containerId;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    private OnTabCheckedListener listener;

    public FragmentSwitcher(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int tabCount) {
        this.fragments = fragments;
        this.tabCount = tabCount;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // Only the first fragment is attached up front; the others are added on their first
        // switchTo.
        if (!fragments.get(0).isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragments.get(0));
            transaction.commitAllowingStateLoss();
        }
    }

    public void switchTo(int index) {
        // Switching to the tab already shown does nothing, so the stop and start calls are not
        // repeated.
        if (currentIndex == index) {
            return;
        }
        // An index that is negative or at least tabCount matches no iteration, so the call changes
        // nothing; tabCount may be smaller than the list size.
        for (int i = 0; i < tabCount; i++) {
            if (index == i) {
                Fragment chooseFragment = fragments.get(i);
                FragmentTransaction ft = beginTransaction(i);
                Fragment fragment = getCurrentFragment();
                // Show and hide leave added fragments in their lifecycle state, so stop, start and
                // resume are called by hand here.
                fragment.onStop(); // 暂停当前tab
                if (chooseFragment.isAdded()) {
                    chooseFragment.onStart();
                    chooseFragment.onResume();
                } else {
                    ft.add(containerId, chooseFragment);
                }
                showOnly(i);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示当前区域并隐藏其他区域
     *
     * @param index 当前tab
     */
    private void showOnly(int index) {
        // Each fragment gets its own transaction, committed while allowing state loss, so the
        // switch is not one atomic step.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = beginTransaction(index);
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentIndex = index;
    }

    private FragmentTransaction beginTransaction(int index) {
        return fragmentManager.beginTransaction();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public OnTabCheckedListener getListener() {
        return listener;
    }

    public void setListener(OnTabCheckedListener listener) {
        this.listener = listener;
    }


    public interface OnTabCheckedListener {
        void onTabChanged(RadioGroup group, int checkedId, int index);
    }
}
