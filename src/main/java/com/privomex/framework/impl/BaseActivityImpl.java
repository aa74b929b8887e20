/*
 * Every fragment switch goes through add or addback, and each has two paths. If a fragment with
 * the tag already exists, it is shown again, its tag moves to the end of fragmentTags and onShow
 * is called. Otherwise the new fragment is added to the getParentId() container and its tag is
 * appended. Both paths hide the current oldFragment and then make the target the new oldFragment.
 * add first hides every tracked fragment through hideall, while addback hides only oldFragment.
 * back drops the newest tag and reshows the one before it through addback.
 */
package com.privomex.framework.impl;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.privomex.autolayout.AutoLayoutActivity;
import com.privomex.framework.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches several fragments inside one container (getParentId()) by hiding and showing them. The
 * fragmentTags list holds their tags in the order they were last shown, newest last, and serves
 * as the back stack.
 */
public abstract class BaseActivityImpl extends AutoLayoutActivity {

    /**
     * The fragment shown most recently, hidden on the next switch; add, addback and setOldFragment
     * all replace it.
     */
    private BaseFragmentImpl oldFragment;// 存放上一次显示的Fragment

    /**
     * A tag appears here at most once, because both switch methods check contains before
     * appending.
     */
    private List<String> fragmentTags = new ArrayList<>();

    // 初始化根布局
    protected abstract int getActivityLayout();

    // 获取Activity共同的底部布局
    public abstract View setBottomView();

    /**
     * Returns null when the support FragmentManager holds no fragment with that tag.
     */
    public Fragment getFragmentByTag(String name) {
        return getSupportFragmentManager().findFragmentByTag(name);
    }

    public abstract int getParentId();// 父视图，存放多个Fragment

    /**
     * The created instance is cast to BaseFragmentImpl, so instanceClass must extend it; a null
     * instance means nothing is switched.
     */
    public void add(Class<?> instanceClass, Bundle bundle, String tag) {
        // 使用反射创建Fragment
        BaseFragmentImpl fragment = (BaseFragmentImpl) ObjectUtils
                .createInstance(instanceClass);
        if (fragment != null) {
            add(fragment, tag, bundle);
        }
    }

    /**
     * Same as add(Class, Bundle, String) but goes through addback, which skips hideall.
     */
    public void backAdd(Class<?> instanceClass, Bundle bundle, String tag) {
        // 使用反射创建Fragment
        BaseFragmentImpl fragment = (BaseFragmentImpl) ObjectUtils
                .createInstance(instanceClass);
        if (fragment != null) {
            addback(fragment, tag, bundle);
        }
    }

    /**
     * Returns the tag shown before the current one, e.g. [A, B, C] gives B; with fewer than two
     * tags the initial empty value is returned.
     */
    public String getPrevious() {
        String s = "";
        if (fragmentTags.size() > 1) {
            s = fragmentTags.get(fragmentTags.size() - 2);
        }
        return s;
    }

    public BaseFragmentImpl getFramentPrevious() {
        return (BaseFragmentImpl) getFragmentByTag(getPrevious());
    }

    /**
     * The class name serves as the tag, so repeated calls for one class reuse a single instance.
     */
    public void add(Class<?> insClass) {
        add(insClass, null, insClass.getName());
    }

    public void add(Class<?> insClass, Bundle bundle) {
        add(insClass, bundle, insClass.getName());
    }

    /**
     * 隐藏上一个Fragment,显示新Fragment
     *
     * @param newFragment
     */
    public void add(BaseFragmentImpl newFragment, String tag, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // When the tag already exists, newFragment is not used; the bundle is applied again to the
        // reused fragment after commit.
        if (bundle != null) {
            newFragment.setArguments(bundle);
        }
        // Hides everything tracked so only the target is visible after the commit.
        hideall(transaction);
        if (getFragmentByTag(tag) != null) {
            if (oldFragment != null) {
                transaction.hide(oldFragment);
                Log.e("oldFragment-hide", oldFragment.getClass().getName());
            }
            transaction.show(getFragmentByTag(tag));
            oldFragment = (BaseFragmentImpl) getFragmentByTag(tag);

            // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may
            // be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
            if (bundle != null) {
                oldFragment.setArguments(bundle);
            }
            // Remove then append moves the tag to the newest slot, e.g. [A, B, C] showing A gives
            // [B, C, A].
            if (fragmentTags.contains(tag)) {
                fragmentTags.remove(tag);
            }
            fragmentTags.add(tag);
            // onShow is called only when an existing fragment is reshown, not on its first add.
            oldFragment.onShow();
        } else {
            transaction.add(getParentId(), newFragment, tag);
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            if (!fragmentTags.contains(tag)) {
                fragmentTags.add(tag);
            }
            oldFragment = newFragment;
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same two paths as add but without hideall, so only oldFragment is hidden; back relies on
     * this.
     */
    public void addback(BaseFragmentImpl newFragment, String tag, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (bundle != null) {
            newFragment.setArguments(bundle);
        }
        Log.i("info", tag);
        if (getFragmentByTag(tag) != null) {
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            transaction.show(getFragmentByTag(tag));
            oldFragment = (BaseFragmentImpl) getFragmentByTag(tag);
            transaction.commitAllowingStateLoss();
            if (bundle != null) {
                oldFragment.setArguments(bundle);
            }
            if (fragmentTags.contains(tag)) {
                fragmentTags.remove(tag);
            }
            fragmentTags.add(tag);
            oldFragment.onShow();
        } else {
            transaction.add(getParentId(), newFragment, tag);
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            if (!fragmentTags.contains(tag)) {
                fragmentTags.add(tag);
            }

            oldFragment = newFragment;
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Example: tags [A, B, C]; C's tag is removed, giving [A, B], then addback hides C (still
     * attached) and shows B, leaving [A, B]. With one tag or none nothing happens.
     */
    public void back() {
        if (fragmentTags.size() > 1) {
            String old = fragmentTags.get(fragmentTags.size() - 2);
            // This local variable shadows the field; the field is updated inside addback.
            BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(old);
            fragmentTags.remove(fragmentTags.size() - 1);
            // If the previous fragment is gone from the manager, the newest tag is still removed
            // but the view does not change.
            if (oldFragment != null) {
                addback(oldFragment, old, null);
            }

        }
    }

    public void back(Bundle bundle) {
        if (fragmentTags.size() > 1) {
            String old = fragmentTags.get(fragmentTags.size() - 2);
            BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(old);
            fragmentTags.remove(fragmentTags.size() - 1);
            if (oldFragment != null) {
                addback(oldFragment, old, bundle);
            }
        }
    }

    public BaseFragmentImpl getOldFragment() {
        return oldFragment;
    }

    /**
     * Changes which fragment the next add or addback will hide.
     */
    public void setOldFragment(BaseFragmentImpl oldFragment) {
        this.oldFragment = oldFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only queues hide operations on the caller's transaction and skips tags with no fragment; the
     * caller commits.
     */
    public void hideall(FragmentTransaction transaction) {
        System.out.println("fragment:隐藏数量:" + fragmentTags.size());
        for (int i = 0; i < fragmentTags.size(); i++) {
            BaseFragmentImpl f = (BaseFragmentImpl) getFragmentByTag(fragmentTags.get(i));
            if (null != f) {
                transaction.hide(f);
                System.out.println("fragment:隐藏所有=" + fragmentTags.get(i));
            }
        }
    }

}
