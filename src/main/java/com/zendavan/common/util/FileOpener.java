/*
 * Wraps a com.welvovio.openfile.FileOpener built from either an Activity or a Fragment, and puts a
 * storage permission request in front of its file picking and file opening. Each public method
 * first resolves a live Activity through getActivity. If there is none, it returns without doing
 * anything, or returns null in the case of getFilePath. Both openFile overloads pass the work to
 * PermissionHelper. They call the wrapped opener only from the callback, which PermissionHelper
 * runs only once all storage permissions are granted.
 */
package com.zendavan.common.util;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.constant.PermissionGroups;

import java.io.File;

public class FileOpener {

    /**
     * Only one of these two fields is set, depending on which constructor ran; getActivity checks
     * activity before fragment.
     */
    private Activity activity;
    private Fragment fragment;

    private com.welvovio.openfile.FileOpener opener;

    public FileOpener(Activity context) {
        activity=context;
        opener = new com.welvovio.openfile.FileOpener(context);
    }

    public FileOpener(Fragment context) {
        fragment = context;
        opener = new com.welvovio.openfile.FileOpener(fragment);
    }

    /**
     * 选择文件
     * @param flag 要选取的文件类型
     */
    public void openFile(int flag) {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return ;
        }

        // The flag is captured by the anonymous callback. affirm is the entry point
        // PermissionHelper calls, and it forwards to onPermissionGranted, which is a plain method
        // of this anonymous class rather than an override.
        PermissionHelper.requestPermissions(getActivity(), PermissionGroups.STORAGE_PERMISSIONS, new ResultCallback<String[]>() {
            @Override
            public void affirm(String[] data) {
                onPermissionGranted(data);
            }
            public void onPermissionGranted(String[] group) {
                opener.openFile(flag);
            }
        });
    }

    /**
     * 打开文件
     * @param file 需要打开的文件
     */
    public void openFile(final File file) {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return ;
        }

        // Same permission gate as the flag overload; the final file is captured and opened only
        // after every storage permission is granted.
        PermissionHelper.requestPermissions(getActivity(), PermissionGroups.STORAGE_PERMISSIONS, new ResultCallback<String[]>() {
            @Override
            public void affirm(String[] data) {
                onPermissionGranted(data);
            }
            public void onPermissionGranted(String[] group) {
                opener.openFile(file);
            }
        });
    }

    /**
     * 通过Uri 获取文件路径
     * @param uri 文件
     * @return 文件路径
     */
    public String getFilePath(Uri uri) {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return null;
        }

        // The wrapped opener resolves the path against the current Activity rather than the
        // Fragment.
        return opener.getFilePath(getActivity(), uri);
    }

    /**
     * The Activity given to the constructor takes precedence. For the Fragment constructor the
     * fragment is asked on every call, so a detached fragment yields null and a debug log line.
     */
    private Activity getActivity() {
        Activity currentActivity = null;
        if (activity != null) {
            currentActivity = activity;
        } else if (fragment != null) {
            currentActivity = fragment.getActivity();
        }
        if (currentActivity == null) {
            LogUtils.d("FileOpenManage,上下文错误");
        }

        return currentActivity;
    }
}
