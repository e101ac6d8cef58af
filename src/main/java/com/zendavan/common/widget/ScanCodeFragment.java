/*
 * Hosts a ZXingView camera preview and drives a QrCodeScanner over the fragment lifecycle.
 * onResume builds a new scanner and starts the camera in continuous-scan mode, onStop stops the
 * camera, and onDestroy destroys the scanner. The callback must be set before onResume, because
 * that is where it is handed to the scanner.
 */
package com.zendavan.common.widget;

import android.os.Bundle;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.welvovio.qcode.ScanResultCallback;
import com.welvovio.qcode.QrCodeScanner;
import com.zendavan.common.R;
import com.zendavan.common.R2;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.base.CommonFragment;

public class ScanCodeFragment extends CommonFragment{
    @BindView(R2.id.zxingview)
    ZXingView mZxingview;


    private ScanResultCallback callback;
    private QrCodeScanner scanner;
    /**
     * The arguments are an empty Bundle; the result callback is supplied through setCallback
     * instead.
     */
    public static ScanCodeFragment newInstance() {
        Bundle args = new Bundle();
        ScanCodeFragment fragment = new ScanCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ScanCodeFragment setCallback(ScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_scancode;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new scanner is built on every resume and replaces the previous reference. It is given
        // the application context rather than the hosting activity.
        scanner = new QrCodeScanner(CommonApp.getAppContext(), mZxingview);
        scanner.startCamera();
        scanner.showScanRect();
        scanner.setCallback(callback);
        scanner.setContinuousScan(true);
    }

    @Override
    public void onStop() {
        // scanner is assigned only in onResume, so this relies on the fragment having resumed at
        // least once before it stops.
        scanner.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the scanner follows super.onDestroy and uses the scanner from the most recent
        // resume.
        scanner.destroy();
    }
    /**
     * The null check makes startScan and stopScan do nothing before the first onResume. The host
     * calls startScan once a result is being handled, so it pauses recognition; stopScan ends that
     * pause and recognition resumes.
     */
    public void startScan () {
       if (scanner!=null) {
           scanner.stopSpot();
       }
    }
    public void stopScan() {
        if (scanner!=null) {
            scanner.startSpot();
        }
    }

}
