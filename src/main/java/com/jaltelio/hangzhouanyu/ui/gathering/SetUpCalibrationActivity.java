/*
 * Edits the scale's connection and calibration settings (IP, port, calibration weight, zero AD,
 * calibration AD) kept in the "weighInfo" preferences, and shows the live weight read over TCP.
 * initEvent loads the saved values and connects at once when both IP and port are filled in.
 * onConnectClick builds a single TcpHelper, sends a fixed command string and registers TcpReceive.
 * TcpReceive keeps the received bytes in a shared field and, on each string callback, posts
 * message 1 to MyHandler, which scans those bytes for 8-byte frames and shows the decoded weight.
 * saveData checks every field before committing and closing, and onDestroy stops the helper.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.Util;

@SuppressLint("WrongConstant")
public class SetUpCalibrationActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.ip_ed)
    private EditText ip_ed;
    @BindView(com.jaltelio.hangzhouanyu.R.id.port_ed)
    private EditText port_ed;
    @BindView(com.jaltelio.hangzhouanyu.R.id.calibration_weight_ed)
    private EditText calibration_weight_ed;
    @BindView(com.jaltelio.hangzhouanyu.R.id.zero_ad_ed)
    private EditText zero_ad_ed;
    @BindView(com.jaltelio.hangzhouanyu.R.id.calibration_ad_ed)
    private EditText calibration_ad_ed;
    @BindView(com.jaltelio.hangzhouanyu.R.id.save_but)
    private Button save_but;
    @BindView(com.jaltelio.hangzhouanyu.R.id.show_weight_tv)
    private TextView show_weight_tv;


    /**
     * weighSP and its editor write the "weighInfo" file, and readWeighSP reads the same file back,
     * so saved values reappear the next time the screen opens.
     */
    private SharedPreferences weighSP;
    public SharedPreferences.Editor editor;
    private SharedPreferences readWeighSP;

    @BindView(com.jaltelio.hangzhouanyu.R.id.connection_but)
    private Button connection_but;

    private MyHandler handler;

    private TcpHelper tcpHelper;
    private TcpReceive tcpReceive;
    private String TcpRecData;
    private int len;
    /**
     * Shared between TcpReceive, which replaces it on each byte callback, and MyHandler, which
     * parses whatever array was stored last.
     */
    private byte[] TcpRecBytes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_setup_calibration);
        BindUtil.BindUtil(this);
        initEvent();
    }


    private void initEvent() {
        weighSP = getSharedPreferences("weighInfo", Context.MODE_PRIVATE);
        editor = weighSP.edit();
        readWeighSP = getSharedPreferences("weighInfo", Context.MODE_APPEND);

        title_center_tv.setText("设置标定值");
        ip_ed.setText(readWeighSP.getString("ip", ""));
        // The port is read under the key "prot", and saveData writes it under that same key, so
        // the two must stay matched.
        port_ed.setText(readWeighSP.getString("prot", ""));
        calibration_weight_ed.setText(readWeighSP.getString("calibrationWeight", ""));
        zero_ad_ed.setText(readWeighSP.getString("zeroAD", ""));
        calibration_ad_ed.setText(readWeighSP.getString("calibrationAD", ""));

        connection_but.setOnClickListener(this);
        back_img.setOnClickListener(this);
        save_but.setOnClickListener(this);

        // Auto-connects only when both fields came back non-empty from preferences, so a first run
        // with nothing saved waits for the connect button.
        if (!ip_ed.getText().toString().equals("") && !port_ed.getText().toString().equals(""))
            onConnectClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case com.jaltelio.hangzhouanyu.R.id.connection_but:
                onConnectClick();
                break;
            case com.jaltelio.hangzhouanyu.R.id.save_but:
                saveData();
                break;
        }
    }

    private void saveData() {
        // The checks run in field order, and the first empty or invalid field shows its toast and
        // returns without saving anything.
        if (ip_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写IP地址...");
            return;
        }
        if (!Util.isIP(ip_ed.getText().toString())) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写正确的IP地址...");
            return;
        }
        if (port_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写端口号...");
            return;
        }
        if (!Util.pa_chkport(Integer.parseInt(port_ed.getText().toString().trim()))) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写正确的端口号...");
            return;
        }
        if (calibration_weight_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写标定重量...");
            return;
        }
        if (zero_ad_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写零点AD值...");
            return;
        }
        if (calibration_ad_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写标定AD值...");
            return;
        }
        editor.putString("ip", ip_ed.getText().toString());
        editor.putString("prot", port_ed.getText().toString().trim());
        editor.putString("calibrationWeight", calibration_weight_ed.getText().toString().trim());
        editor.putString("zeroAD", zero_ad_ed.getText().toString().trim());
        editor.putString("calibrationAD", calibration_ad_ed.getText().toString().trim());
        // commit writes synchronously, so the values are on disk before finish() closes the
        // screen.
        editor.commit();
        Util.showToast(SetUpCalibrationActivity.this, "数据已保存...");
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tcpHelper is only set once onConnectClick gets past its empty-field checks, so a screen
        // that never connected has nothing to stop.
        if (tcpHelper != null) {
            stopTCP();
        }
    }


    public void onConnectClick() {
        if (ip_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写IP地址...");
            return;
        }
        if (port_ed.getText().toString().trim().equals("")) {
            Util.showToast(SetUpCalibrationActivity.this, "请填写端口号...");
            return;
        }
        String ip = ip_ed.getText().toString().trim();
        int port = Integer.valueOf(port_ed.getText().toString().trim()).intValue();
        // Only the first successful call builds the helper. Later calls do nothing, so an IP or
        // port edited afterwards is not used for this screen's connection.
        if (tcpHelper == null) {
            tcpHelper = new TcpHelper(ip, port);
            tcpHelper.SendString("WS0000EF");
            tcpReceive = new TcpReceive();
            tcpHelper.setReceiveEvent(tcpReceive);
            // Created from a call made on the UI thread, so handleMessage runs there and may
            // update show_weight_tv.
            handler = new MyHandler();
        }
    }

    public void stopTCP() {
        tcpHelper.setStop();
    }

    class MyHandler extends Handler {
        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (TcpRecBytes != null) {
                    byte[] buffer = TcpRecBytes;
                    len = buffer.length;
                    int hd = 0;
                    // Skips leading bytes until the first 'W'. If there is none, hd ends equal to
                    // len, len becomes 0 and no frame is parsed.
                    while (hd < len) {
                        if (buffer[hd] == 'W') {
                            break;
                        } else {
                            hd++;
                        }
                    }
                    len = len - hd;
                    //8字节数据包: "WD" + 4字节重量(小端) + "EF"
                    int nPackCount = len / 8;
                    // A trailing partial frame is dropped by the integer division. A frame with
                    // wrong markers is skipped but still takes up 8 bytes, and each valid frame
                    // overwrites the text, so the last one shown wins. For example, bytes "xxWD"
                    // 10 27 00 00 "EF" give hd = 2, len = 8, one frame, and a display of 10000.
                    for (int i = 0; i < nPackCount; i++) {
                        int nPos = hd + i * 8;
                        if (buffer[nPos] == 'W' && buffer[nPos + 1] == 'D' && buffer[nPos + 6] == 'E' && buffer[nPos + 7] == 'F') {
                            int nGross = byteArrayToInt(buffer, nPos + 2);
                            show_weight_tv.setText(String.valueOf(nGross));
                        }
                    }
                }
                super.handleMessage(msg);
            }
        }
    }


    public class TcpReceive implements TcpHelper.OnReceiveEvent {
        @Override
        synchronized public void ReceiveBytes(byte[] data) {
            // Only stores the array. Display happens when ReceiveString posts a message, and the
            // handler then shows whatever bytes were stored last.
            TcpRecBytes = data;
        }

        @Override
        synchronized public void ReceiveString(String data) {
            TcpRecData = data;
            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);
        }
    }


    /**
     * Reads 4 bytes from offset as little-endian, so offset + 3 must be inside the array. Bytes 10
     * 27 00 00 give 0x10 + (0x27 << 8) = 16 + 9984 = 10000, and a high bit set in the fourth byte
     * yields a negative int, for example FF FF FF FF gives -1.
     */
    public int byteArrayToInt(byte[] b, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;
        }
        return value;
    }
}
