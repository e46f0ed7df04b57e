/*
 * One single-thread executor runs the connect, every send and the close in call order. A send
 * issued just after construction therefore waits for the connect attempt, and the close queued by
 * setStop runs after earlier sends, since shutdown still lets queued tasks finish. Once connected,
 * a separate thread reads up to 1024 bytes at a time. stop and receiveEvent are volatile because
 * the reader, the executor and the main thread all use them.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 称重传感器的 TCP 客户端。连接和发送在自己的线程里排队执行，收到的每段数据在主线程上
 * 先交给 ReceiveBytes、再交给 ReceiveString（此时调用方已在主线程设好监听和 Handler）。
 */
public class TcpHelper {

    public interface OnReceiveEvent {
        void ReceiveBytes(byte[] data);

        void ReceiveString(String data);
    }

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnReceiveEvent receiveEvent;
    private volatile boolean stop = false;
    private Socket socket;

    public TcpHelper(final String ip, final int port) {
        sender.execute(() -> {
            try {
                socket = new Socket(ip, port);
                new Thread(this::receive).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public void setReceiveEvent(OnReceiveEvent receiveEvent) {
        this.receiveEvent = receiveEvent;
    }

    public void SendString(final String data) {
        sender.execute(() -> {
            try {
                // A failed connect leaves socket null, and sends are then dropped without error.
                if (socket != null) {
                    socket.getOutputStream().write(data.getBytes());
                    socket.getOutputStream().flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void receive() {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int len;
            while (!stop && (len = in.read(buffer)) > 0) {
                // Copied because the next read reuses buffer before the posted runnable runs.
                final byte[] data = Arrays.copyOf(buffer, len);
                mainHandler.post(() -> {
                    OnReceiveEvent event = receiveEvent;
                    // Rechecked on the main thread so chunks posted before setStop are not
                    // delivered after it; the listener is read once so both callbacks get the same
                    // one.
                    if (!stop && event != null) {
                        event.ReceiveBytes(data);
                        event.ReceiveString(new String(data));
                    }
                });
            }
        } catch (IOException e) {
            // setStop 关闭连接后读取会在这里结束
        }
    }

    /** 断开连接；可重复调用。 */
    public void setStop() {
        if (stop) {
            return;
        }
        stop = true;
        sender.execute(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        sender.shutdown();
    }
}
