/*
 * Runs one food-waste collection record on screen: it reads scale and collector settings from
 * preferences and the person being collected from the intent's "data" JSON, scores four yes/no
 * checks plus a weight, collects camera photos, and submits the record. A TCP link to a scale,
 * opened at startup, feeds frames to MyHandler, which converts the raw AD value into a weight and
 * writes it into weight_ed; the TextWatcher then rescores it and setIntegral refreshes the total.
 * On submit the record is posted by form to the server on a pool thread, and it is written to the
 * local collect table when there is no network, the local IP matches the scale IP, the server
 * rejects it or the post fails.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/***
 * 采集数据
 */
@SuppressLint("WrongConstant")
public class GatheringDataActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.all_integral_tv)
    private TextView all_integral_tv;
    @BindView(R.id.sub_but)
    private Button sub_but;
    private CustomProgress progress;
    @BindView(R.id.user_name_tv)
    private TextView user_name_tv;
    @BindView(R.id.address_tv)
    private TextView address_tv;
    @BindView(R.id.weight_fen_tv)
    private TextView weight_fen_tv;
    @BindView(R.id.deta_time_tv)
    private TextView deta_time_tv;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(R.id.weight_ed)
    private EditText weight_ed;
    @BindView(R.id.pingfen_tv)
    private TextView pingfen_tv;
    @BindView(R.id.clean_num)
    private TextView clean_num;
    @BindView(R.id.clean_tv)
    private TextView clean_tv;
    @BindView(R.id.no_clean_tv)
    private TextView no_clean_tv;
    @BindView(R.id.good_num)
    private TextView good_num;
    @BindView(R.id.good_tv)
    private TextView good_tv;
    @BindView(R.id.no_good_tv)
    private TextView no_good_tv;
    @BindView(R.id.no_correct_num)
    private TextView no_correct_num;
    @BindView(R.id.correct_tv)
    private TextView correct_tv;
    @BindView(R.id.no_correct_tv)
    private TextView no_correct_tv;
    @BindView(R.id.place_num)
    private TextView place_num;
    @BindView(R.id.place_tv)
    private TextView place_tv;
    @BindView(R.id.no_place_tv)
    private TextView no_place_tv;
    @BindView(R.id.photo_gd)
    private GridView photo_gd;

    private PhotoAdapter photoAdapter;
    /**
     * Weight score from the TextWatcher: 10, 5 or 0.
     */
    private float weightFen = 0f;
    /**
     * Each of the four check scores is 10 when its yes option is chosen and 0 for no, and starts
     * at 10.
     */
    private float correct = 10f;
    private float good = 10f;
    private float clean = 10f;
    private float place = 10f;

    private Okhttputils okhttputils;
    private FormBody.Builder formBodyBuilder;
    private FormBody formBody;
    private Pool pool;
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private TcpHelper tcpHelper;
    private TcpReceive tcpReceive;
    private String ip, ipPort;
    private String TcpRecData;
    /**
     * Last raw bytes from the scale; MyHandler parses these, not TcpRecData.
     */
    private byte TcpRecBytes[];
    private int len;
    /**
     * Calibration values parsed from the weighInfo preferences in initEvent and used by MyHandler
     * for the linear weight conversion.
     */
    private int zeroADINT, calibrationADINT, calibrationWeightINT;
    private String zeroAD, calibrationAD, calibrationWeight = "0";

    private String result;
    private String gatheringID;
    private String gatheringName;
    private String userID;
    private String userName;
    private String userAddress;
    private String userAddressID;
    private String COMPOST_WEIGHT;
    private String INTEGRAL;

    /**
     * Static, so PhotoAdapter and every instance of this screen share one list of photo file
     * paths; onDestroy clears it so the next record starts empty.
     */
    public static List<String> mDataList = new ArrayList<>();// 显示图片
    /**
     * Passed to the adapter on refresh, but nothing in this class adds to it.
     */
    public static List<String> mDataListBase = new ArrayList<>();// 上传图片
    /**
     * Accumulates Base64 photo text for the upload and is built up in getPost.
     */
    private String PHOTO_BASE = "";
    /**
     * Accumulates photo paths joined by "&&" for the local database row.
     */
    private String photoPaths = "";
    private File tempFile;
    private Uri imageUri;
    /**
     * Plain file path of the photo being taken; onActivityResult adds it to mDataList.
     */
    private String imgUrl;
    private SQLiteDatabase db;
    private SQLiteOpenConnection sqLiteOpenConnection;
    private MyHandler handler;
    private SharedPreferences readWeighSP;
    private SharedPreferences readUserInfoSP;
    private UserInfoBean userInfoBean;
    private String data;
    /**
     * Set once in initEvent, so it is both the time shown on screen and the capture time.
     */
    private String UPLOAD_DATE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering_data);
        // Must run before initEvent, which uses the bound views; initEvent must also run before
        // onConnectClick, because it reads the ip and port that the TCP link needs.
        BindUtil.BindUtil(this);
        //初始化线程池
        pool = new Pool();
        //初始化okhttp
        okhttputils = new Okhttputils();
        // One builder is kept for the activity, so each call to getPost adds its fields to this
        // same builder.
        formBodyBuilder = new FormBody.Builder();
        //初始化提示框
        progress = new CustomProgress(this);
        //初始化事件
        initEvent();
        // 连接获取重量
        onConnectClick();
    }

    //初始化事件
    private void initEvent() {
        /***获取秤信息**/
        readWeighSP = getSharedPreferences("weighInfo", MODE_APPEND);
        ip = readWeighSP.getString("ip", "");
        ipPort = readWeighSP.getString("prot", "");
        calibrationWeight = readWeighSP.getString("calibrationWeight", "");
        // These keys must hold integer text, or Integer.valueOf throws NumberFormatException (the
        // empty default included) and onCreate fails.
        calibrationWeightINT = Integer.valueOf(calibrationWeight);
        zeroAD = readWeighSP.getString("zeroAD", "");
        zeroADINT = Integer.valueOf(zeroAD);
        calibrationAD = readWeighSP.getString("calibrationAD", "");
        calibrationADINT = Integer.valueOf(calibrationAD);

        /**获取被采集人和采集人信息**/
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        gatheringID = readUserInfoSP.getString("userID", "");
        gatheringName = readUserInfoSP.getString("userName", "");
        data = getIntent().getStringExtra("data");
        // The caller must pass the person as JSON under "data"; getId, getUsername and the address
        // getters are read straight from the parsed bean.
        userInfoBean = new Gson().fromJson(data, UserInfoBean.class);
        userID = userInfoBean.getId();
        userName = userInfoBean.getUsername().toString();
        // The village id may be absent; it becomes an empty string so the form field and the
        // database column still get a value.
        if (userInfoBean.getCunid() == null) {
            userAddressID = "";
        } else {
            userAddressID = userInfoBean.getCunid().toString();
        }
        // The address shown and uploaded is getSheng, getShi, getXiang, getCun and getAddress
        // joined in that order with no separators.
        userAddress = userInfoBean.getSheng() + userInfoBean.getShi().toString() + userInfoBean.getXiang() + userInfoBean.getCun() + userInfoBean.getAddress();
        // The capture time is taken once, when the screen opens, not when the record is submitted.
        UPLOAD_DATE = String.valueOf(Util.CurrentTime());

        user_name_tv.setText(userName);
        address_tv.setText(userAddress);
        sqLiteOpenConnection = DbManger.getIntance(GatheringDataActivity.this);
        back_img.setOnClickListener(this);
        title_center_tv.setText("厨余垃圾采集");
        //设置点击事件
        correct_tv.setOnClickListener(this);                //正确
        no_correct_tv.setOnClickListener(this);             //否
        good_tv.setOnClickListener(this);                   //是否分类
        no_good_tv.setOnClickListener(this);                //否
        clean_tv.setOnClickListener(this);                  //是否清洁
        no_clean_tv.setOnClickListener(this);               //否
        place_tv.setOnClickListener(this);                  //是否规范放置
        no_place_tv.setOnClickListener(this);               //否
        deta_time_tv.setText(UPLOAD_DATE);                  //获取当前时间
        sub_but.setOnClickListener(this);                   //提交数据
        pingfen_tv.setOnClickListener(this);
        // Runs on typing and also when MyHandler writes a scale reading, so both paths rescore the
        // weight the same way.
        weight_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (weight_ed.getText().toString().equals("")) {
                    weightFen = 0f;
                    weight_fen_tv.setText("0");
                } else {
                    float weight_f = Float.parseFloat(weight_ed.getText().toString());
                    // The first test wins: 3 scores 10; 1.5 fails the first test and passes the
                    // second, so it scores 5; 0 or a negative value scores 0. Any value from 2 to
                    // 5 is caught by the first test, so the second test scores only values above 0
                    // up to 2.
                    if (weight_f > 2) {
                        weightFen = 10f;
                        weight_fen_tv.setText(String.valueOf(10));
                    } else if (weight_f > 0 && weight_f < 5) {
                        weightFen = 5f;
                        weight_fen_tv.setText(String.valueOf(5));
                    } else {
                        weightFen = 0f;
                        weight_fen_tv.setText("0");
                    }
                }
                // Refreshes the total on each change, including when the field is cleared.
                setIntegral();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The adapter gets the shared static list, so photos added in onActivityResult show after
        // refreshData.
        photoAdapter = new PhotoAdapter(GatheringDataActivity.this, mDataList);
        photo_gd.setAdapter(photoAdapter);
        photo_gd.setOnItemClickListener(this);
        // Shows the starting total: four checks at 10 plus a weight score of 0 gives "40.0".
        setIntegral();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The photo lists are static, so they must be cleared here or the next record would
        // inherit these photos.
        mDataList.clear();
        mDataListBase.clear();
        // Closes the scale link opened in onConnectClick.
        tcpHelper.setStop();
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each yes/no pair sets its score to 10 or 0, swaps the highlight between the two options
        // and shows the score beside them; setIntegral at the end updates the total for every
        // click that breaks out of the switch.
        switch (v.getId()) {
            case com.jaltelio.anyuhuiyuan.R.id.back_img:
                finish();
                break;
            case R.id.correct_tv:
                correct = 10f;
                correct_tv.setTextColor(getResources().getColor(R.color.white_color));
                correct_tv.setBackground(getResources().getDrawable(R.drawable.gathering_left_style));
                no_correct_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                no_correct_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                no_correct_num.setText("10");
                break;
            case R.id.no_correct_tv:
                correct = 0f;
                correct_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                correct_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                no_correct_tv.setTextColor(getResources().getColor(R.color.white_color));
                no_correct_tv.setBackground(getResources().getDrawable(R.drawable.gathering_right_style));
                no_correct_num.setText("0");
                break;
            case R.id.good_tv:
                good = 10f;
                good_tv.setTextColor(getResources().getColor(R.color.white_color));
                good_tv.setBackground(getResources().getDrawable(R.drawable.gathering_left_style));
                no_good_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                no_good_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                good_num.setText("10");
                break;
            case R.id.no_good_tv:
                good = 0f;
                good_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                good_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                no_good_tv.setTextColor(getResources().getColor(R.color.white_color));
                no_good_tv.setBackground(getResources().getDrawable(R.drawable.gathering_right_style));
                good_num.setText("0");
                break;
            case R.id.clean_tv:
                clean = 10f;
                clean_tv.setTextColor(getResources().getColor(R.color.white_color));
                clean_tv.setBackground(getResources().getDrawable(R.drawable.gathering_left_style));
                no_clean_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                no_clean_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                clean_num.setText("10");
                break;
            case R.id.no_clean_tv:
                clean = 0f;
                clean_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                clean_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                no_clean_tv.setTextColor(getResources().getColor(R.color.white_color));
                no_clean_tv.setBackground(getResources().getDrawable(R.drawable.gathering_right_style));
                clean_num.setText("0");
                break;
            case R.id.place_tv:
                place = 10f;
                place_tv.setTextColor(getResources().getColor(R.color.white_color));
                place_tv.setBackground(getResources().getDrawable(R.drawable.gathering_left_style));
                no_place_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                no_place_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                place_num.setText("10");
                break;
            case R.id.no_place_tv:
                place = 0f;
                place_tv.setTextColor(getResources().getColor(R.color.font_three_color));
                place_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                no_place_tv.setTextColor(getResources().getColor(R.color.white_color));
                no_place_tv.setBackground(getResources().getDrawable(R.drawable.gathering_right_style));
                place_num.setText("0");
                break;
            case R.id.pingfen_tv:
                Intent intent = new Intent(GatheringDataActivity.this, TextActivity.class);
                intent.putExtra("fenlei", "pingfen");
                startActivity(intent);
                break;
            case R.id.sub_but:
                // At least one photo is required before anything is submitted or saved.
                if (mDataList == null || mDataList.size() == 0) {
                    Util.showToast(GatheringDataActivity.this, "请拍照上传图片....");
                    return;
                } else {
                    // Takes a snapshot of the weight text and the total now, and both getPost and
                    // saveDateSQL send these values.
                    setJudge();
                    if (Util.isConn(GatheringDataActivity.this)) {
                        if (Util.isWifi(GatheringDataActivity.this)) {
                            // 获当前机器的IP
                            String localIp = Util.getLocalIpAddress();
                            // On Wi-Fi, a local address that contains the scale's IP is taken to
                            // mean the phone is on the scale's local network, so the record is
                            // saved locally instead of posted.
                            if (localIp.contains(ip)) {
                                LogUtils.e("IP地址：", Util.getLocalIpAddress());
                                Util.showToast(GatheringDataActivity.this, "局域网无法连接服务器，数据暂时保存本地...");
                                saveDateSQL();
                                return;
                            } else {
                                // 数据提交
                                try {
                                    getPost();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // 数据提交
                            try {
                                getPost();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Util.showToast(GatheringDataActivity.this, "无网络连接，数据暂时保存本地...");
                        saveDateSQL();
                    }
                }

                break;
        }
        // Not reached when submit returns early; after a successful post, finish runs later on the
        // pool thread.
        setIntegral();
    }

    /**
     * Stores the displayed text as is, so INTEGRAL is the float text such as "45.0".
     */
    private void setJudge() {
        COMPOST_WEIGHT = weight_ed.getText().toString();
        INTEGRAL = all_integral_tv.getText().toString();
    }

    private void setIntegral() {
        // Sum of the four checks and the weight score: with the defaults and a weight of 1.5 it is
        // 10+10+10+10+5 = 45.0. The maximum is 50.
        String integral = String.valueOf(correct + good + clean + place + weightFen);
        all_integral_tv.setText(integral);
    }

    //GridView的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only checks the permissions; if either is missing it shows a toast and asks for nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请开启拍照权限和存储文件...", Toast.LENGTH_SHORT).show();
            return;// 未授权，不执下面代码
        }
        // A position equal to the photo count is the extra cell after the last photo and opens the
        // camera; any other position opens that photo for viewing.
        if (isShowAddItem(position)) {
            openCamera();
        } else {
            // 放大图片
            Intent intent = new Intent(GatheringDataActivity.this, ImageLookActivity.class);
            intent.putExtra("imgUri", mDataList.get(position));
            startActivity(intent);
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When storage is not mounted, the camera starts without an output location and imgUrl
        // keeps its earlier value.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // The file name comes from the time to the second, so two shots in the same second
            // would get the same file.
            String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 7.0之前
                // 从文件中创建uri
                imageUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                imgUrl = imageUri.getPath();
            } else {// 7.0之后
                // mkdirs makes the path itself as a directory, and the delete then removes it, so
                // the parent folders exist and the target name is free.
                tempFile.mkdirs();
                if (tempFile.exists()) tempFile.delete();
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws.
                imageUri = FileProvider.getUriForFile(GatheringDataActivity.this, "com.jaltelio.hangzhouanyu.fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                imgUrl = tempFile.getAbsolutePath();
            }
        }
        // The result arrives in onActivityResult under PHOTO_REQUEST_CAREMA.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 判断是否需要显示“+”来添加图片
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // The add cell sits just after the last photo, so its position equals the list size.
        int size = mDataList.size();
        return position == size;
    }

    // 拍照返回后将图片路径加入列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the list unchanged; only an OK result for the camera request
        // adds the path.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_CAREMA) { // 拍照
                mDataList.add(imgUrl);
                photoAdapter.refreshData(mDataList, mDataListBase);
            }
        }
    }

    /**
     * 建立TCPSocket连接
     */
    public void onConnectClick() {
        // The link is built only once per instance, from the ip and port read in initEvent.
        if (tcpHelper == null) {
            tcpHelper = new TcpHelper(ip, Integer.valueOf(ipPort));
            // Sends a fixed command string to the scale as soon as the link exists.
            tcpHelper.SendString("WS0000EF");
            tcpReceive = new TcpReceive();
            // From here, incoming data reaches TcpReceive, whose ReceiveString needs the handler
            // built on the next line.
            tcpHelper.setReceiveEvent(tcpReceive);
            handler = new MyHandler();
        }
    }

    //Byte转Int
    public int byteArrayToInt(byte[] arr, int offset) {
        // Reads 4 bytes little-endian from offset; bytes 0x10, 0x27, 0x00, 0x00 give 0x10 + (0x27
        // << 8) = 10000. The mask keeps each byte unsigned.
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n += (arr[i + offset] & 0xff) << 8 * i;
        }
        return n;
    }

    /**
     * 数据的提交
     *
     * @throws IOException
     */
    private void getPost() throws IOException {
        // The dialog is hidden from the pool thread once the post finishes or fails.
        progress.showPro("数据正在提交...", false);
        for (int i = 0; i < mDataList.size(); i++) {
            // Each image is prepended with "分" as separator, so photos A then B give "B分A分"; the
            // list order is reversed in the result.
            PHOTO_BASE = Util.Bitmap2StrByBase64(GatheringDataActivity.this, Uri.parse("file://" + mDataList.get(i))) + "分" + PHOTO_BASE;
        }
        // Drops the trailing "分" separator, leaving "B分A" in the example.
        PHOTO_BASE = PHOTO_BASE.substring(0, PHOTO_BASE.length() - 1);
        // Field names are the server's form keys; the check scores go as float text such as
        // "10.0", and the weight and total come from the snapshot taken in setJudge.
        formBody = formBodyBuilder.add("adduserid", gatheringID)                    //采集人ID
                .add("adduser", gatheringName)                                      //采集人名称
                .add("usercode", userID)                                            //被采集人ID
                .add("username", userName)                                          //被采集人姓名
                .add("belongareaid", userAddressID)                                 //村ID
                .add("address", userAddress)                                        //被采集人地址
                .add("ji_class", String.valueOf(correct))                                       //是否垃圾投放正确
                .add("ji_she", String.valueOf(good))                                            //是否分类
                .add("ji_qing", String.valueOf(clean))                                          //是否清洁
                .add("ji_bai", String.valueOf(place))                                           //是否规范放置
                .add("ji_duinum", COMPOST_WEIGHT)                                               //重量
                .add("ji_dui", INTEGRAL)                                                        //总积分
                .add("imgpath", PHOTO_BASE)                                                     //图片Base64
                .add("tel", "13000000000")
                .build();

        // The network call runs off the UI thread; toasts and finish are posted back with
        // runOnUiThread.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.CollectionUploadPath, formBody);
                    LogUtils.e("采集信息数据返回：", result);

                    // A one-element array lets the anonymous UI tasks below read the parsed
                    // response.
                    final GatheringDataUploadBean[] uploadBean = {new Gson().fromJson(result, GatheringDataUploadBean.class)};
                    // Status 1 is the server's success value; any other status shows the server's
                    // message and saves the record locally.
                    if (uploadBean[0].getStatus() == 1) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                Toast.makeText(GatheringDataActivity.this, "数据提交成功...", Toast.LENGTH_SHORT).show();// 数据提交成功
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                Util.showToast(GatheringDataActivity.this, uploadBean[0].getMsg().toString() + "，数据暂时保存本地...");
                            }
                        });
                        // Runs on the pool thread, and it starts the list screen and finishes this
                        // one.
                        saveDateSQL();
                    }
                    // Hides the dialog in both the success and rejection cases; the catch block
                    // hides it on failure.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    progress.dissPro();
                    e.printStackTrace();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(GatheringDataActivity.this, "网络连接超时，数据暂时保存本地，请在有网络的情况下进行上传...");
                        }
                    });
                    saveDateSQL();
                }
            }
        });

    }

    //将数据保存至本地SQlite数据库
    private void saveDateSQL() {
        // Joins paths in reverse with "&&": p1, p2 give "p2&&p1&&", and the substring drops the
        // final "&&" to leave "p2&&p1".
        if (mDataList.size() != 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                photoPaths = mDataList.get(i) + "&&" + photoPaths;
            }
            photoPaths = photoPaths.substring(0, photoPaths.length() - 2);
        }
        // The row id comes from Util.getSeq, not from the database.
        String id = String.valueOf(Util.getSeq());
        db = sqLiteOpenConnection.getWritableDatabase();
        // The twelve values must match the collect table's column order, since no column names are
        // given.
        String sql = "insert into collect values(?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{id, userID, userName, userAddress, String.valueOf(correct), String.valueOf(good), String.valueOf(clean), String.valueOf(place), COMPOST_WEIGHT, INTEGRAL, userAddressID, photoPaths});
        db.close();
        // After saving, the user is sent to the list of locally stored records, and the scale link
        // is closed before this screen finishes.
        startActivity(new Intent(GatheringDataActivity.this, CollectListActivity.class));
        tcpHelper.setStop();
        finish();//关闭自己
    }

    /**
     * 实现TCPReceiveEvent接口
     */
    public class TcpReceive implements TcpHelper.OnReceiveEvent {
        //字节接收
        @Override
        public synchronized void ReceiveBytes(byte[] data) {
            // Only stores the bytes; parsing waits until ReceiveString posts a message.
            TcpRecBytes = data;
        }

        //字符接收
        @Override
        public synchronized void ReceiveString(String data) {
            // The string is stored, but MyHandler works from TcpRecBytes.
            TcpRecData = data;
            // Parsing is handed to MyHandler, which runs it after this callback returns.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    //取得秤数据
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Created in onConnectClick from onCreate, this handler runs on the main thread,
                // so it can write to weight_ed directly.
                byte[] data = TcpRecBytes; //读入收到的字节数据到data数组
                len = data.length;
                int start = 0;
                // Skips any leading bytes up to the first 0x57; if there is none, start ends equal
                // to len.
                for (start = 0; start < len; start++)   //对数据进行分析及显示
                {
                    if (data[start] == 0x57) break;  //数据定位在0x57的位置
                }
                // With no 0x57 found len becomes 0 and no frame is parsed.
                len = len - start; //数据有效长度为len-start个byte

                // Splits the rest into 8-byte frames; a trailing partial frame is ignored, so 17
                // bytes give 2 frames.
                for (int p = 0; p < len / 8; p++) {
                    // A frame counts only with 0x57 0x44 at bytes 0 and 1 and 0x45 0x46 at bytes 6
                    // and 7; the 4 bytes between them hold the AD value.
                    if (data[start + p * 8] == 0x57 && data[start + p * 8 + 1] == 0x44 && data[start + p * 8 + 6] == 0x45 && data[start + p * 8 + 7] == 0x46) {
                        //若数据以57 44开始,以45 46结束,则取出AD值换算成重量显示出来
                        // Linear calibration: weight = (AD - zeroAD) / (calibrationAD - zeroAD) *
                        // calibrationWeight. For example, zeroAD 1000, calibrationAD 5000,
                        // calibrationWeight 10 and a read AD of 3000 give 2000 / 4000 * 10 = 5.00.
                        float adSpan = new BigDecimal(calibrationADINT - zeroADINT).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        // The AD span is taken as a float first, so the division is done in
                        // floating point and keeps the fraction.
                        float weight = (byteArrayToInt(data, start + p * 8 + 2) - zeroADINT) / adSpan * calibrationWeightINT;
                        DecimalFormat myformat = new DecimalFormat("##0.00");
                        String weightText = myformat.format(weight);
                        // Each valid frame overwrites the field, so the last frame in a packet
                        // wins, and the TextWatcher rescores the weight.
                        weight_ed.setText(weightText);
                    }

                }

            }
            super.handleMessage(msg);
        }
    }
}
