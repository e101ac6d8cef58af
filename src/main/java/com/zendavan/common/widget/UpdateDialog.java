/*
 * Shows an app update prompt built from an UpdateBean, which setData must supply before the view
 * is set up, because initView closes the dialog when none is set. initView starts a background
 * lookup of the package size, fills in the release notes and picks one of two button layouts by
 * update type. A click either installs an already downloaded package or starts a download through
 * UserPresenter. The download's progress callback drives the bar. Its completion callback stores
 * the path, marks the download done and opens the installer, so later clicks reuse that file
 * instead of downloading again.
 */
package com.zendavan.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.base.BasePositionDialog;
import com.zendavan.beas.utils.FileSizeUtil;
import com.zendavan.common.R;
import com.zendavan.common.R2;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.entity.UpdateBean;
import com.zendavan.common.mvp.presenter.UserPresenter;
import com.zendavan.common.util.RxHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新对话框
 */
public class UpdateDialog extends BasePositionDialog {

    /**
     * Filled by UpdateDialog_ViewBinding from the dialog_update layout and set back to null by its
     * unbind, so these are only usable while bound.
     */
    @BindView(R2.id.update_size_tv)
    TextView mUpdateSizeTv;
    @BindView(R2.id.update_info_tv)
    TextView mUpdateInfoTv;
    @BindView(R2.id.update_skip_tv)
    TextView mUpdateSkipTv;
    @BindView(R2.id.update_update_tv)
    TextView mUpdateUpdateTv;
    @BindView(R2.id.update_affirm_layout)
    LinearLayout mUpdateAffirmLayout;
    @BindView(R2.id.update_update_now_tv)
    TextView mUpdateUpdateNowTv;
    @BindView(R2.id.update_progress_pb)
    ProgressBar mUpdateProgressPb;
    @BindView(R2.id.update_progress_tv)
    TextView mUpdateProgressTv;
    @BindView(R2.id.update_progress_layout)
    LinearLayout mUpdateProgressLayout;

    /**
     * Read by initView and the click paths with no null check beyond initView's, so setData has to
     * come before the dialog is shown.
     */
    private UpdateBean updateBean;
    /**
     * Set only in the download completion callback, together with apkPath; a click installs only
     * when this is true and apkPath is non-empty.
     */
    private boolean downloaded;
    private String apkPath;

    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Outside taps and the back key cannot close the dialog, so it closes only through the skip
     * button or the early dismiss in initView.
     */
    @Override
    protected void setupBuilder(XPopup.Builder builder) {
        builder.dismissOnTouchOutside(false)
                .dismissOnBackPressed(false);
    }

    @Override
    protected int getlayuoutId() {
        return R.layout.dialog_update;
    }

    public void setData(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    @Override
    protected void initView() {
        // With no data there is nothing to show, and later calls would hit a null bean, so the
        // dialog closes at once.
        if (updateBean == null) {
            dismiss();
            return;
        }
        loadFileSize(updateBean);
        mUpdateInfoTv.setText(updateBean.getData().getContent());
        // The progress label starts at 0 percent because no download has run yet.
        mUpdateProgressTv.setText(String.format(context.getString(R.string.update_progress_tips), 0));
        // Type 1 shows the skip and update pair; any other type shows only the single update-now
        // button, which leaves no way to skip. The progress area stays hidden in both cases.
        if (updateBean.getData().getType() == 1) {
            mUpdateAffirmLayout.setVisibility(View.VISIBLE);
            mUpdateUpdateNowTv.setVisibility(View.GONE);
            mUpdateProgressLayout.setVisibility(View.GONE);
        } else {
            mUpdateAffirmLayout.setVisibility(View.GONE);
            mUpdateUpdateNowTv.setVisibility(View.VISIBLE);
            mUpdateProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 事件点击
     */
    @OnClick({R2.id.update_skip_tv, R2.id.update_update_tv, R2.id.update_update_now_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.update_skip_tv) { // 跳过

            dismiss();

        } else if (id == R.id.update_update_tv) { // 更新

            // A click after a finished download installs the saved file rather than fetching it a
            // second time.
            if (downloaded&&!TextUtils.isEmpty(apkPath)) {

                installApk(apkPath);

            } else {
                // 下载
                mUpdateUpdateTv.setText(context.getString(R.string.install));

                // The label was switched to the install text first, so when completion shows this
                // button again it reads as an install action.
                startDownload();

            }
        } else if (id == R.id.update_update_now_tv) { // 马上更新

            if (downloaded&&!TextUtils.isEmpty(apkPath)) {

                installApk(apkPath);

            } else {
                // 下载
                mUpdateUpdateNowTv.setText(context.getString(R.string.click_install));

                startDownload();

            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Both button sets are hidden while downloading, so no second download can start until the
        // completion callback shows one again.
        mUpdateAffirmLayout.setVisibility(View.GONE);
        mUpdateUpdateNowTv.setVisibility(View.GONE);
        mUpdateProgressLayout.setVisibility(View.VISIBLE);

        // The first callback receives progress as an Integer and the second the saved file path as
        // a String. Any other value type makes the cast throw ClassCastException.
        UserPresenter userPresenter = new UserPresenter();
        // 下载进度
        userPresenter.downloadUpdate((Activity) context, updateBean, new ResultCallback() {
            @Override
            public void affirm(Object o) {
                updateProgress((Integer) o);
            }

            /**
             * 更新下载进度
             */
            public void updateProgress(Integer progress) {
                // The value goes to the bar unscaled, so it is meant to fall within the bar's max,
                // 100 unless the layout sets another.
                mUpdateProgressPb.setProgress(progress);
                mUpdateProgressTv.setText(String.format(context.getString(R.string.update_progress_tips), progress));
            }
        }, new ResultCallback() {
            @Override
            public void affirm(Object o) {
                onDownloaded((String) o);
            }

            /**
             * 下载完成
             */
            public void onDownloaded(String path) {
                UpdateDialog.this.apkPath = path;
                downloaded = true;
                mUpdateProgressLayout.setVisibility(View.GONE);
                // Brings back the same button set that initView chose for this type, so the user
                // can reopen the installer if it is left without installing.
                if (updateBean.getData().getType() == 1) {
                    mUpdateAffirmLayout.setVisibility(View.VISIBLE);
                } else {
                    mUpdateUpdateNowTv.setVisibility(View.VISIBLE);
                }
                installApk(path);
            }
        });

    }

    /**
     * 跳转安装
     */
    public void installApk(String path) {
        // The context is cast to Activity, so the dialog must be created with an Activity context
        // or this throws ClassCastException.
        UserPresenter userPresenter = new UserPresenter();
        userPresenter.installApk((Activity) context, path);
    }

    /**
     * 异步获取安装包大小
     */
    private void loadFileSize(UpdateBean updateBean) {
        // getValue produces the size and setValue shows it, both handed to RxHelper.executeAsync.
        RxHelper.executeAsync(new ValueHolder() {
            @Override
            @SuppressLint("StringFormatMatches")
            public void setValue(Object value) {
                showSize((Integer) value);
            }

            @Override
            public Object getValue() {
                return fetchContentLength();
            }

            public Integer fetchContentLength() {
                // Only the connection object is made here; getContentLength sends the request. A
                // bad URL or a failure to open gives 0, and a missing or unknown length header
                // gives -1.
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(updateBean.getData().getUrl());
                    conn = (HttpURLConnection)
                            url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn == null) {
                    return 0;
                }
                return conn.getContentLength();

            }

            /**
             * 展示大小
             */
            @SuppressLint("StringFormatMatches")
            public void showSize(Integer contentLength) {
                // The raw byte count is formatted for display; after a failed lookup the value
                // passed is 0.
                mUpdateSizeTv.setText(String.format(context.getString(R.string.resource_size), FileSizeUtil.formatSize(contentLength)));
            }

        });
    }

}
