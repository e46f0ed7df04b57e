// Stand-in for the ZLTD handheld scanner SDK: there is no decoder here; singleScan reports the bytes
// of the file named by system property "scanner.file", or the SDK's timeout text when it is unset or
// missing, to the listeners on the main thread.
package com.zltd.industry;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ScannerManager {
    private static final ScannerManager INSTANCE = new ScannerManager();
    private static final String TIMEOUT = "Decode is interruptted or timeout ...";

    private final Set<IScannerStatusListener> listeners = new LinkedHashSet<>();

    public interface IScannerStatusListener {
        void onScannerStatusChanage(int status);

        void onScannerResultChanage(byte[] result);
    }

    public static ScannerManager getInstance() {
        return INSTANCE;
    }

    public void connectDecoderSRV() {
    }

    public void disconnectDecoderSRV() {
    }

    public void setScanMode(int mode) {
    }

    public void setDataTransferType(int type) {
    }

    public void stopContinuousScan() {
    }

    public synchronized void addScannerStatusListener(IScannerStatusListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeScannerStatusListener(IScannerStatusListener listener) {
        listeners.remove(listener);
    }

    public void singleScan() {
        String name = System.getProperty("scanner.file");
        byte[] data = TIMEOUT.getBytes(StandardCharsets.UTF_8);
        if (name != null && new File(name).isFile()) {
            try {
                data = Files.readAllBytes(new File(name).toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final byte[] result = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<IScannerStatusListener> copy;
                synchronized (ScannerManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (IScannerStatusListener l : copy) {
                    l.onScannerResultChanage(result);
                }
            }
        });
    }
}
