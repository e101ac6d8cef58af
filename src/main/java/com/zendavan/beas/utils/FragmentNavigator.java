/*
 * Adds fragments to a container through a FragmentManager, storing the container id, hide flag and
 * back-stack flag in the fragment's own argument Bundle. Each switchFragment overload fills in
 * defaults, writes those values via putArgs and hands off to performTransaction.
 * performTransaction builds one transaction that removes any other fragment already under the
 * target's class-name tag, adds the target and commits allowing state loss. popBackStack and
 * getAllFragments are thin helpers over the same manager.
 */
package com.zendavan.beas.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：Fragment 辅助类
 */
public class FragmentNavigator {

    /**
     * 添加 Fragment
     */
    public static Fragment switchFragment(@NonNull FragmentManager manager,
                                          @NonNull Fragment targetFragment,
                                          int id) {
        return switchFragment(manager, targetFragment, id, false);
    }

    /**
     * 添加 Fragment
     */
    public static Fragment switchFragment(@NonNull FragmentManager manager,
                                          @NonNull Fragment targetFragment,
                                          int id,
                                          boolean hide) {
        return switchFragment(manager, targetFragment, id, hide, false);
    }

    /**
     * 添加 Fragment
     */
    public static Fragment switchFragment(@NonNull FragmentManager manager,
                                          @NonNull Fragment targetFragment,
                                          int id,
                                          boolean hide,
                                          boolean addToStack) {
        // Arguments must be written first, because the add step reads the container id and flags
        // back from the fragment's Bundle without a null check.
        putArgs(targetFragment, new FragmentArgs(id, hide, addToStack));
        // No current fragment is passed, so neither early null return in performTransaction can
        // fire on this path.
        return performTransaction(manager, null, targetFragment, 1);
    }

    /**
     * 吐出回退栈中的 Fragment
     *
     * @return 是否吐出成功，false 表示取出失败或回退栈中没有可吐出的 Fragment
     */
    public static boolean popBackStack(@NonNull FragmentManager manager) {
        // Runs pending transactions and pops synchronously, returning false when the back stack
        // holds nothing to pop.
        return manager.popBackStackImmediate();
    }

    /**
     * Fragment 参数绑定
     */
    private static void putArgs(@NonNull Fragment fragment, FragmentArgs args) {
        // An existing Bundle is kept, so other arguments survive and only the three keys below are
        // overwritten.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            fragment.setArguments((bundle = new Bundle()));
        }
        bundle.putInt("args_id", args.containerId);
        bundle.putBoolean("args_is_hide", args.hide);
        bundle.putBoolean("args_is_add_stack", args.addToStack);
    }

    /**
     * 提交事务
     *
     * @return 显示的 Fragment 对象
     */
    private static Fragment performTransaction(@NonNull FragmentManager manager, Fragment currentFragment,
                                               @NonNull Fragment targetFragment, int action, SharedElement... sharedElements) {
        if (currentFragment == targetFragment) {
            return null;
        }

        if (currentFragment != null && currentFragment.isRemoving()) {
            return null;
        }

        // Two instances of one class share this tag, which is how the lookup below finds an
        // earlier instance.
        final String fragmentTag = targetFragment.getClass().getName();
        final Bundle arguments = targetFragment.getArguments();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        // - 设置Fragment之间共享元素的动画
        if (sharedElements != null && sharedElements.length != 0) {
            for (SharedElement sharedElement : sharedElements) {
                fragmentTransaction.addSharedElement(sharedElement.sharedView, sharedElement.transitionName);
            }
        } else {
            // Used only when no shared elements are passed; shared-element transactions get just
            // the view and name pairs.
            fragmentTransaction.setTransition(4096);
        }

        if (action == 4) {
            List<Fragment> allFragments = getAllFragments(manager);
            for (int i = allFragments.size() - 1; i >= 0; i--) {
                Fragment fragment = allFragments.get(i);
                // 移除目标 Fragment 之后的全部 Fragment
                if (fragment == targetFragment) {
                    if (currentFragment != null) {
                        fragmentTransaction.remove(fragment);
                    }
                    break;
                }
                fragmentTransaction.remove(fragment);
            }
        } else {
            switch (action) {
                case 1:
                    // One restored by a recreated activity, or added for an earlier intent, gives way.
                    Fragment old = manager.findFragmentByTag(fragmentTag);
                    if (old != null && old != targetFragment) {
                        // Removal and add share one transaction, so the swap is applied together
                        // and, with the back stack, popped together.
                        fragmentTransaction.remove(old);
                    }
                    fragmentTransaction.add(arguments.getInt("args_id"), targetFragment, fragmentTag);
                    if (arguments.getBoolean("args_is_hide")) {
                        // Hiding in the same transaction as the add keeps the fragment added but
                        // not shown.
                        fragmentTransaction.hide(targetFragment);
                    }
                    if (arguments.getBoolean("args_is_add_stack")) {
                        // The entry is named by the class-name tag, and popping it reverses the
                        // whole transaction, including the removal of the old instance.
                        fragmentTransaction.addToBackStack(fragmentTag);
                    }
                    break;
                case 2:
                    fragmentTransaction.remove(targetFragment);
                    break;
                case 8:
                    fragmentTransaction.replace(arguments.getInt("args_id"), targetFragment, fragmentTag);
                    if (arguments.getBoolean("args_is_add_stack")) {
                        fragmentTransaction.addToBackStack(fragmentTag);
                    }
                    break;
                case 16:
                    popBackStack(manager);
                    fragmentTransaction.add(arguments.getInt("args_id"), targetFragment, fragmentTag);
                    if (arguments.getBoolean("args_is_add_stack")) {
                        fragmentTransaction.addToBackStack(fragmentTag);
                    }
                    break;
                case 128:
                    fragmentTransaction.hide(currentFragment).show(targetFragment);
                    break;
                case 64:
                    fragmentTransaction.show(targetFragment);
                    break;
                case 32:
                    fragmentTransaction.hide(targetFragment);
                    break;
                default:
                    break;
            }
        }
        // Commit is asynchronous and allowed after the host saved its state, so the fragment may
        // not be added yet on return and the change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        return targetFragment;
    }

    /**
     * Pairs a view with its transition name; the fields are package-private, so only code in this
     * package can fill them.
     */
    public static class SharedElement {
        View sharedView;
        String transitionName;
    }

    /**
     * 获取全部的 Fragment 对象（不包含嵌套在子 Fragment 中的）
     */
    public static List<Fragment> getAllFragments(@NonNull FragmentManager manager) {
        return collectFragments(manager, false);
    }

    /**
     * 获取全部 Fragment 对象，saveAddState 为 true 时只取加入回退栈的
     */
    private static List<Fragment> collectFragments(@NonNull FragmentManager manager, boolean saveAddState) {
        // A null or empty list gives the immutable Collections.emptyList, so callers must not add
        // to the result in that case; otherwise a new ArrayList is returned.
        List<Fragment> fragmentList = manager.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return Collections.emptyList();
        }

        List<Fragment> result = new ArrayList<>();
        // Walking from the end reverses the manager's order, so the last fragment it lists comes
        // first in the result.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment == null) {
                continue;
            }

            if (saveAddState) {
                if (fragment.getArguments().getBoolean("args_is_add_stack")) {
                    result.add(fragment);
                }
            } else {
                result.add(fragment);
            }
        }
        return result;
    }

    /**
     * Holds the three switchFragment settings only until putArgs copies them into the fragment's
     * Bundle, which is what performTransaction reads.
     */
    static class FragmentArgs {
        int containerId;
        boolean hide;
        boolean addToStack;

        FragmentArgs(int id, boolean hide, boolean add) {
            this.containerId = id;
            this.hide = hide;
            this.addToStack = add;
        }
    }
}
