// Stand-in for XXPermissions: checks and requests runtime permissions through the framework, with a headless fragment for the result.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    // ask again while a permission is denied but not for good
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        List<String> asked = new ArrayList<>();
        for (String p : denied) {
            if (!isSpecial(p)) {
                asked.add(p);
            }
        }
        // Overlay and install rights are only ever reported as denied here, while XXPermissions
        // opens their settings pages and checks them again when the user comes back.
        if (asked.isEmpty()) {
            result(denied, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.callback = callback;
        fragment.asked = asked.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    private void result(List<String> denied, OnPermission callback) {
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
        boolean forGood = false;
        for (String p : denied) {
            forGood |= isSpecial(p) || !activity.shouldShowRequestPermissionRationale(p);
        }
        callback.noPermission(denied, forGood);
    }

    public static boolean isHasPermission(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!denied(context, Arrays.asList(group)).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // overlay and install rights are granted in the settings, not by a request
    private static boolean isSpecial(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            boolean granted;
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(p)) {
                granted = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
            } else if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(p)) {
                granted = Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
            } else {
                granted = context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                denied.add(p);
            }
        }
        return denied;
    }

    public static class RequestFragment extends Fragment {
        XXPermissions owner;
        OnPermission callback;
        String[] asked;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (owner != null) {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner == null) {
                return;
            }
            List<String> denied = denied(owner.activity, owner.permissions);
            boolean askAgain = owner.constant && !denied.isEmpty();
            for (String p : denied) {
                askAgain &= !isSpecial(p) && owner.activity.shouldShowRequestPermissionRationale(p);
            }
            if (askAgain) {
                owner.request(callback);
            } else {
                owner.result(denied, callback);
            }
        }
    }
}
