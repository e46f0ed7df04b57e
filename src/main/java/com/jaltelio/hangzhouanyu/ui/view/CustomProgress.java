/*
 * A small modal dialog with a spinning ProgressBar beside a message. showPro sets the text and
 * cancelability and then shows it, while dissPro hides it from any thread. The same instance can
 * be shown again after it is dismissed.
 */
package com.jaltelio.hangzhouanyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度框：一个小的 ProgressBar 加提示文字，界面在代码里生成。
 */
public class CustomProgress extends Dialog {

    private final TextView msgTv;

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels and truncated, e.g. density 2.0 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(pad, pad, pad, pad);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        msgTv = new TextView(context);
        msgTv.setPadding(pad, 0, 0, 0);
        layout.addView(msgTv);
        setContentView(layout);
    }

    public void showPro(String msg, boolean cancelable) {
        msgTv.setText(msg);
        setCancelable(cancelable);
        show();
    }

    /**
     * 可在任意线程调用；不在主线程时转到主线程执行，未显示时什么也不做。
     */
    public void dissPro() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposts itself to the main thread, so isShowing is checked there at the moment the
            // dismiss would run.
            new Handler(Looper.getMainLooper()).post(this::dissPro);
        } else if (isShowing()) {
            dismiss();
        }
    }
}
