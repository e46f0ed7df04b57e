/*
 * Records the weight of one resident's other-waste collection. Scale address and calibration come
 * from the weighInfo preferences, the collector from userInfo and the resident from the JSON
 * "data" extra. onCreate opens a TCP link to the scale: TcpReceive keeps the latest bytes and, on
 * each string event, posts message 0x01 to MyHandler, which decodes 8-byte frames into a
 * calibrated weight in weight_ed. On submit the weight is posted through Okhttputils on the Pool
 * thread, or written to the collect table by saveDateSQL when there is no network, the device
 * shares the scale's Wi-Fi, or the post does not succeed.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.GatheringDataUploadBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.service.sqliteserver.DbManger;
import com.jaltelio.hangzhouanyu.service.sqliteserver.SQLiteOpenConnection;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import okhttp3.FormBody;

/**
 * The WrongConstant suppression covers the MODE_APPEND mode passed to getSharedPreferences in
 * initEvent.
 */
@SuppressLint("WrongConstant")
public class OtherRubbishActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.weight_ed)
    private EditText weight_ed;
    @BindView(R.id.sub_but)
    private Button sub_but;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.title_center_tv)
    private TextView title_center_tv;
    private CustomProgress progress;
    //获取SP
    private SharedPreferences readWeighSP;
    private String ipPort;
    private TcpHelper tcpHelper;
    private String TcpRecData;
    private TcpReceive tcpReceive;
    /**
     * MyHandler parses whatever array is held here when message 0x01 is handled, so it decodes the
     * latest ReceiveBytes data rather than bytes tied to that message.
     */
    private byte[] TcpRecBytes;
    private MyHandler handler;
    /**
     * Only MyHandler uses this, as a scratch length while scanning TcpRecBytes.
     */
    private int len;
    //零点
    private String zeroAD;
    /**
     * Parsed in initEvent; MyHandler maps a raw reading linearly so that this value gives weight
     * 0.
     */
    private int zeroADINT;
    //称重校准
    private String calibrationAD;
    /**
     * Reading that MyHandler maps to calibrationWeightINT.
     */
    private int calibrationADINT;
    private int calibrationWeightINT;
    private String calibrationWeight = "0";
    private String ip;
    //获取收集人信息
    private SharedPreferences readUserInfoSP;
    private String userAddressID;
    private String data;
    private UserInfoBean userInfoBean;
    private String userName;
    private String userID;
    @BindView(R.id.user_name_tv)
    private TextView user_name_tv;
    @BindView(R.id.address_tv)
    private TextView address_tv;
    @BindView(R.id.pingfen_tv)
    private TextView pingfen_tv;
    private String userAddress;
    private String gatheringID;
    private String gatheringName;
    private Pool pool;
    private FormBody formBody;
    private Okhttputils okhttputils;
    /**
     * Replaced with a new builder on each getPost call, so fields from an earlier submit are not
     * sent again.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private String result;
    /**
     * Set from weight_ed on submit; both getPost and saveDateSQL read it, so it must be set before
     * either runs.
     */
    private String COMPOST_WEIGHT;
    private SQLiteOpenConnection sqLiteOpenConnection;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_rubbish);
        BindUtil.BindUtil(this);
        pool = new Pool();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        initEvent();
        // Runs after initEvent because the TCP link needs the ip and port read there.
        onConnectClick();
    }

    //初始化事件
    private void initEvent() {
        //称重设备连接信息
        readWeighSP = getSharedPreferences("weighInfo", MODE_APPEND);
        ip = readWeighSP.getString("ip", "");
        // The port is stored under the key "prot", and onConnectClick parses it with
        // Integer.valueOf.
        ipPort = readWeighSP.getString("prot", "");
        //终点校准
        calibrationWeight = readWeighSP.getString("calibrationWeight", "");
        // GatheringActivity opens this screen only when every scale setting is saved, so the ""
        // default never reaches Integer.valueOf.
        calibrationWeightINT = Integer.valueOf(calibrationWeight);
        zeroAD = readWeighSP.getString("zeroAD", "");
        zeroADINT = Integer.valueOf(zeroAD);
        calibrationAD = readWeighSP.getString("calibrationAD", "");
        calibrationADINT = Integer.valueOf(calibrationAD);
        //获取收集人信息
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        gatheringID = readUserInfoSP.getString("userID","");
        gatheringName = readUserInfoSP.getString("userName","");
        data = getIntent().getStringExtra("data");
        // The parsed resident supplies the usercode, username, area and address sent on submit and
        // stored locally.
        userInfoBean = new Gson().fromJson(data, UserInfoBean.class);
        userID = userInfoBean.getId();
        userName = userInfoBean.getUsername().toString();
        userAddressID = userInfoBean.getCunid().toString();
        // The address is the province, city, township and village parts plus the street address
        // joined with no separator.
        userAddress = userInfoBean.getSheng() + userInfoBean.getShi().toString() + userInfoBean.getXiang()
                + userInfoBean.getCun() + userInfoBean.getAddress();
        user_name_tv.setText(userName);
        address_tv.setText(userAddress);
        sqLiteOpenConnection = DbManger.getIntance(this);
        back_img.setOnClickListener(this);
        title_center_tv.setText("其他垃圾采集");
        sub_but.setOnClickListener(this);
        pingfen_tv.setOnClickListener(this);
    }

    //销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scale link when the screen goes away, including after a successful post, which
        // finishes without stopping it.
        tcpHelper.setStop();
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.jaltelio.anyuhuiyuan.R.id.back_img:
                finish();
                break;
            case R.id.pingfen_tv:
                Intent intent = new Intent(this, TextActivity.class);
                intent.putExtra("fenlei", "pingfen");
                startActivity(intent);
                break;
            case R.id.sub_but:
                COMPOST_WEIGHT = weight_ed.getText().toString();
                // Only empty text is rejected; any other text in weight_ed is sent as typed.
                if (COMPOST_WEIGHT.equals("")) {
                    Util.showToast(this, "请进行垃圾称重....");
                    return;
                }
                if (Util.isConn(this)) {
                    //有网络
                    if (Util.isWifi(this)) {
                        String wifiIP = Util.getLocalIpAddress();
                        // Substring match: when the device's own IP contains the scale's IP, the
                        // device is taken to be on the scale's local network.
                        if (wifiIP.contains(ip)) {
                            //wifi连接，如果连上当前局域网，但是服务器是外网，无法联通的情况下，同样提示保存本地
                            Util.showToast(this, "局域网无法连接服务器，数据暂时保存本地...");
                            saveDateSQL();
                        } else {
                            getPost();
                        }
                    } else {
                        //非WiFi联网
                        getPost();
                    }
                } else {
                    Util.showToast(this, "无网络连接，数据暂时保存本地...");
                    saveDateSQL();
                }
                break;
        }
    }

    //TCP连接
    public void onConnectClick() {
        // Guard makes the link one-time; a second call leaves the existing TcpHelper and handler
        // in place.
        if (tcpHelper == null) {
            tcpHelper = new TcpHelper(ip, Integer.valueOf(ipPort));
            //这里进行 发送WS0000EF
            tcpHelper.SendString("WS0000EF");
            tcpReceive = new TcpReceive();
            tcpHelper.setReceiveEvent(tcpReceive);
            // MyHandler is built on the main thread here, so handleMessage runs there and can
            // update weight_ed directly.
            handler = new MyHandler();
        }
    }

    //Bytes to Int 数组的第offset位，共四位
    public int byteArrayToInt(byte[] b, int offset) {
        // Reads four bytes little-endian: b[offset] is the low byte, so 0x10,0x27,0x00,0x00 gives
        // 0x2710 = 10000.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;// 往高位游
        }
        return value;
    }

    //提交数据
    private void getPost() {
        progress.showPro("数据正在提交...", false);
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder.add("adduserid", gatheringID)
                .add("adduser", gatheringName)
                .add("usercode", userID)
                .add("username", userName)
                .add("belongareaid", userAddressID)
                .add("address", userAddress)
                .add("weight", COMPOST_WEIGHT)
                .add("tel", "")
                .build();
        // The request runs on the pool thread; UI work goes through runOnUiThread. A status other
        // than 1, a failed request or an unreadable reply stores the record locally.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call on the pool thread; an IOException goes to the catch below and
                    // the record is saved locally.
                    result = okhttputils.Post(Interface.OtherRubbishPath, formBody);
                    GatheringDataUploadBean gatheringDataUploadBean = new Gson().fromJson(result, GatheringDataUploadBean.class);
                    if (gatheringDataUploadBean.getStatus() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OtherRubbishActivity.this, "数据提交成功...", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        saveDateSQL();
                    }
                    // Reached for success and for a non-1 status, so the progress dialog is closed
                    // in both cases.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    saveDateSQL();
                    progress.dissPro();
                }
            }
        });
    }

    //提交失败、保存数据库
    private void saveDateSQL() {
        // The sequence number is placed in the SQL text directly, while the resident fields are
        // bound through the ? placeholders.
        String s = String.valueOf(Util.getSeq());
        db = sqLiteOpenConnection.getWritableDatabase();
        // With no column list, the values must match the collect table's columns in order: id,
        // user ID, name, address, four fixed texts, weight, a fixed points text, area ID, and a
        // fixed photo text.
        String sql = "insert into collect values(" + s + "," + "?,"
                + "?," + "?,'分类是否正确','是否破损',"
                + "'是否清洁','摆放情况',?," + "'所得积分',?,"+"'照片数据')" ;
        db.execSQL(sql, new Object[]{userID, userName, userAddress, COMPOST_WEIGHT, userAddressID});
        db.close();
        // saveDateSQL is called from the main thread on submit and from the pool thread in
        // getPost, so the toast and finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.showToast(OtherRubbishActivity.this, "无网络连接，数据暂时保存本地，请在有网络的情况下进行上传...");
                finish();
            }
        });
        // After storing the row, the screen opens CollectListActivity and stops the scale link.
        startActivity(new Intent(this, CollectListActivity.class));
        tcpHelper.setStop();
        finish();
    }

    //处理称重数据
    class MyHandler extends Handler {
        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0x01 is sent from TcpReceive.ReceiveString.
            if (msg.what == 0x01) {
                //开始解析数据
                int num = 0;
                //接收到的字节数组
                byte[] receiveBuffer = TcpRecBytes;
                len = receiveBuffer.length;
                //跳过开头不是'W'(87)的字节
                for (int a = 0; a < len; a++) {
                    // Counts leading bytes before the first 'W'; with no 'W' at all num equals len
                    // and no frame is parsed.
                    if (receiveBuffer[a] != 87) {
                        num++;
                    } else {
                        break;
                    }
                }
                len = len - num;
                // Only whole 8-byte groups are read; with 2 leading bytes in an 18-byte buffer,
                // len becomes 16 and frames start at 2 and 10.
                for (int i = 0; i < len / 8; i++) {
                    //8 个字节为一组
                    int f = i * 8 + num;
                    if (receiveBuffer[f] == 87 && receiveBuffer[f + 1] == 68 && receiveBuffer[f + 6] == 69 && receiveBuffer[f + 7] == 70) {
                        //以WD开头、EF结尾的帧为有效数据
                        int s = byteArrayToInt(receiveBuffer, f + 2);
                        BigDecimal bigDecimal1 = new BigDecimal(calibrationADINT - zeroADINT);
                        float chu = bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        // Example: zero 1000, calibration reading 3000 and calibration weight 10
                        // turn raw 2000 into (2000-1000)/2000.00*10 = 5.0.
                        float weight = (s - zeroADINT) / chu * calibrationWeightINT;
                        DecimalFormat df = new DecimalFormat("##0.00");
                        // Formatted with two decimals, so 5.0 shows as "5.00"; each valid frame
                        // overwrites the field, and the last one in the buffer stays.
                        String weightStr = df.format(weight);
                        //数据显示在相应的地方、并进行处理
                        weight_ed.setText(weightStr);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }
    //TCP监听
    public class TcpReceive implements TcpHelper.OnReceiveEvent {
        //监听字符串
        @Override
        public synchronized void ReceiveString(String receiverData) {
            TcpRecData = receiverData;
            Message message = new Message();
            message.what = 0x01;
            handler.sendMessage(message);
        }

        //监听字节
        @Override
        public synchronized void ReceiveBytes(byte[] receiverData) {
            TcpRecBytes = receiverData;
        }
    }
}
