/*
 * Camera barcode-scanning screen, used as the capture activity for the scan started in AddMwqAty.
 * A ZXing CaptureManager drives the DecoratedBarcodeView: it is configured from the launch intent
 * and started in onCreate. It then receives each lifecycle, state-saving and permission callback,
 * while the decoded result travels back to the launching screen's onActivityResult.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.ixvonor.moviecard.base.BaseAty;

import app.net.NetUtil;
import app.util.StatusBarUtil;

@Layout(R.layout.activity_custom_scanner)
public class CustomScannerAty extends BaseAty implements View.OnClickListener {

    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, true, R.color.white);
        // barcodeView is read here, so initViews must already have assigned it; otherwise a null
        // view would reach CaptureManager.
        captureManager = new CaptureManager(this, barcodeView);
        // Applies the options the launching integrator put in the intent, such as prompt, camera
        // and beep, and decode then starts a single scan.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

    }

    @Override
    public void initViews() {
        super.initViews();
        barcodeView = findViewById(R.id.dbv_custom);
    }

    @Override
    public void setEvents() {
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super, so the camera preview resumes with the activity and pauses again
        // in onPause.
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view handles are consumed there; all others fall through to normal
        // handling, such as back.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
