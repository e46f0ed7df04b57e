/*
 * Base activity that connects the ScannerManager decoder service only while in the foreground,
 * attaching its listener in onResume and detaching and disconnecting in onPause. Scan results
 * arrive as bytes, are decoded as UTF-8 and handed to onScannedSuccess on the main thread.
 * Subclasses override that hook, and the default just toasts the code.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zltd.industry.ScannerManager;

import java.io.UnsupportedEncodingException;

public class ZLTDScannerActivity extends Activity {

    protected ScannerManager mScannerManager = ScannerManager.getInstance();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ScannerManager.IScannerStatusListener mScannerStatusListener = new ScannerManager.IScannerStatusListener() {
        @Override
        public void onScannerStatusChanage(int status) {
        }

        @Override
        public void onScannerResultChanage(byte[] bytes) {
            try {
                final String resultCode = new String(bytes, "UTF-8");
                // The listener callback may come from the scanner service off the UI thread, so
                // the result is posted to the main looper before onScannedSuccess touches views.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScannedSuccess(resultCode);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mScannerManager.connectDecoderSRV();
        mScannerManager.setScanMode(1);
        mScannerManager.setDataTransferType(3);
        mScannerManager.addScannerStatusListener(mScannerStatusListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //与onResume成对：离开页面时断开，回来时重新连接
        mScannerManager.removeScannerStatusListener(mScannerStatusListener);
        mScannerManager.stopContinuousScan();                   //停止扫描
        mScannerManager.disconnectDecoderSRV();                  //断开后台服务
    }

    /**
     * Override point for subclasses; it always runs on the main thread with the decoded text.
     */
    protected void onScannedSuccess(String code) {                  //执行扫描成功监听
        Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
    }
}
