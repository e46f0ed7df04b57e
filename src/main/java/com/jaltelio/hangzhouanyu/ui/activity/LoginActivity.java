/*
 * Login screen that checks the entered account and password, turns the spinner position into a
 * user type, and posts the form to the login endpoint on a pool thread. The user type decides
 * which response model the reply is parsed into and which screen opens next. Types 0 and 1 save
 * profile fields to the "userInfo" preferences, set a push alias and open MainActivity. Type 2
 * saves a shorter set of fields and opens GatheringActivity. onClick must set userStatus before
 * getPost runs, because the worker thread reads that field and the text boxes. Failures and non-1
 * status replies are shown as toasts posted back to the UI thread.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.MainActivity;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.EngineFont;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.LoginBean;
import com.jaltelio.hangzhouanyu.model.LoginGatheringBean;
import com.jaltelio.hangzhouanyu.model.UserDo;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.tools.ToastKt;
import com.jaltelio.hangzhouanyu.ui.gathering.GatheringActivity;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.yanzhenjie.permission.AndPermission;
import com.zltd.industry.ScannerManager;

import java.io.IOException;
import java.util.Set;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * The activity is its own click listener, so the login button and both text links go through
 * onClick and are told apart by view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.user_phone_et)
    private EditText user_phone_et;
    @BindView(R.id.user_pass_et)
    private EditText user_pass_et;
    @BindView(R.id.show_paw_cb)
    private CheckBox show_paw_cb;
    @BindView(R.id.login_but)
    private Button login_but;
    @BindView(R.id.registered_tv)
    private TextView registered_tv;
    @BindView(R.id.forget_tv)
    private TextView forget_tv;
    @BindView(R.id.user_status_sp)
    private Spinner user_status_sp;
    /**
     * Spinner position last chosen. It starts at 1 until the spinner reports a selection, and
     * after a successful login it is saved as "userStatus".
     */
    private int userPostStatus = 1;
    private SharedPreferences userInfoSP;
    /**
     * Editor over the "userInfo" preferences. It is created once in initEvent and written from the
     * worker thread in getPost.
     */
    public SharedPreferences.Editor editor;
    private CustomProgress progress;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private Pool pool;
    private Okhttputils okhttputils;
    /**
     * Raw response text. The pool thread writes it and the parsing code reads it.
     */
    private String result;
    private LoginBean loginBean;
    private LoginGatheringBean gatheringBean;
    /**
     * User type sent as "usertype" and used to pick the response model. onClick derives it from
     * userPostStatus: positions 0 and 1 pass through, and any other position becomes 2.
     */
    private int userStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding runs after setContentView because the @BindView ids belong to the layout just
        // set.
        BindUtil.BindUtil(this);
        pool = new Pool();
        okhttputils = new Okhttputils();
        initEvent();
    }

    /**
     * Runs once from onCreate after binding, since every bound view field is used here. It wires
     * the click listeners, the password toggle, the user-type spinner and the runtime permission
     * requests.
     */
    private void initEvent() {
        userInfoSP = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = userInfoSP.edit();
        login_but.setOnClickListener(this);
        forget_tv.setOnClickListener(this);
        registered_tv.setOnClickListener(this);
        show_paw_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text. Unchecked restores the masked
                // text-password input type.
                if (isChecked) {
                    //显示密码
                    user_pass_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置密码隐藏
                    user_pass_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //spinner 的适配器
        ArrayAdapter<String> userTypeAdapter = new ArrayAdapter<String>(this, R.layout.view_white_spinner_dropdown_item, EngineFont.getDataTypeSource());
        // The spinner position maps straight to userPostStatus, so the order of
        // EngineFont.getDataTypeSource decides which user type each entry stands for.
        userTypeAdapter.setDropDownViewResource(R.layout.view_white_spinner_dropdown_item); //设置下拉菜单样式
        user_status_sp.setAdapter(userTypeAdapter);
        user_status_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userPostStatus = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts one AndPermission request for each entry of EngineFont.permission that is not yet
        // granted. Nothing waits for the result, so the screen stays usable either way.
        for (int i = 0; i < EngineFont.permission.length; i++) {
            if (ContextCompat.checkSelfPermission(this, EngineFont.permission[i]) != PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(this).permission(EngineFont.permission[i]).start();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_but:
                // Fetched before validation. A null instance means the device is not a handheld
                // terminal, which blocks only user type 2.
                ScannerManager mScanner = ScannerManager.getInstance();
                // Trimming makes whitespace-only input count as empty, but getPost sends the
                // untrimmed text.
                if (user_phone_et.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写用户账号...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (user_pass_et.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写用户账号密码...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, position 0 gives userStatus 0 and position 1 gives 1. Position 2 or
                // higher gives 2, and that only goes ahead when a scanner instance exists.
                if (userPostStatus == 0) {
                    userStatus = 0;
                } else if (userPostStatus == 1) {
                    userStatus = 1;
                } else {
                    userStatus = 2;
                    //只能在手持终端上登录
                    if (mScanner == null) {
                        Toast.makeText(this, "采集人员无法再手机端进行登录，请使用手持终端进行登录...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                getPost();
                break;
            case R.id.registered_tv:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_tv:
                // Without CALL_PHONE it only asks for the permission and returns. The user has to
                // tap again after granting it to see the dialog.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    AndPermission.with(this).permission(Manifest.permission.CALL_PHONE).start();
                    return;
                }
                callPhone();
                break;
            default:
                break;

        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside, only by its two buttons. "拨打" starts
     * ACTION_CALL, which places the call directly and relies on the CALL_PHONE check in onClick.
     */
    private void callPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("示例公司提示您：");
        builder.setMessage("请联系客服，查询登录密码！联系电话：0000-0000000");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "0000-0000000"));
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Shows a progress dialog, builds the form from the current text boxes and userStatus, then
     * runs the blocking request and parsing on the pool.
     */
    private void getPost() {
        progress = new CustomProgress(this);
        progress.showPro("正在登录...", false);
        // A fresh builder each time keeps fields from an earlier attempt out of this form.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder.add("username", user_phone_et.getText().toString())
                .add("pwd", user_pass_et.getText().toString())
                .add("usertype", String.valueOf(userStatus)).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call. It must stay on the pool thread, not the UI thread.
                    result = okhttputils.Post(Interface.LoginPath, formBody);
                    Gson gson = new Gson();
                    LogUtils.e("登录返回数据：", result);
                    // Each user type gets its own response model. The field sets differ, so one
                    // class cannot parse all three replies.
                    if (userStatus == 0) {
                        UserDo ud = gson.fromJson(result, UserDo.class);
                        // Status 1 means success. Any other value shows the server's message and
                        // leaves the user on this screen.
                        if (ud.getStatus() == 1) {//登录成功
                            editor.putString("userID", String.valueOf(ud.getData().getId()));//用户ID
                            editor.putString("userName", ud.getData().getUsername());//用户账号
                            // Only a SHA-256 digest of the typed password is kept, not the
                            // password itself.
                            editor.putString("passWord", Util.sha256(user_pass_et.getText().toString()));//用户密码摘要
                            editor.putString("userAddress", ud.getData().getAddress());//用户设置的默认地址名称
                            editor.putString("userAddressID", ud.getData().getItems());//用户设置的默认地址ID  例如：“6,7”
                            editor.putString("userIntegral", String.valueOf(ud.getData().getJifen()));//用户积分
                            editor.putString("userHeaderImg", ud.getData().getImgpath());//用户背景图片地址
                            editor.putString("isNoIntegral", String.valueOf(ud.getData().getJicode()));//是否产生积分
                            editor.putString("address", ud.getData().getAddress());

                            editor.putString("userISNsme", ud.getData().getFullname());//用户姓名
                            editor.putString("userPhone", ud.getData().getTel());//用户电话
                            // The spinner position is stored here, not userStatus. The two match
                            // for positions 0 to 2.
                            editor.putString("userStatus", String.valueOf(userPostStatus));//用户状态
                            // commit writes synchronously, so the next screen can read these
                            // values as soon as it starts.
                            editor.commit();
                            String userId = String.valueOf(ud.getData().getId());
                            // Alias is "anyu" followed by the user id, for example id 42 gives
                            // "anyu42". The callback only logs the result code.
                            JPushInterface.setAlias(LoginActivity.this, "anyu" + userId, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {//推送极光id获取结果
                                    LogUtils.e("注册极光：：", s.toString() + "*****" + i);
                                }
                            });
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen, so back from the main screen
                            // does not return here.
                            finish();
                        } else {
                            runOnUiThread(() -> ToastKt.toast(ud.getMsg()));
                        }
                    } else if (userStatus == 1) {
                        loginBean = gson.fromJson(result, LoginBean.class);
                        if (loginBean.getStatus() == 1) {//登录成功
                            editor.putString("userID", String.valueOf(loginBean.getData().getId()));//用户ID
                            editor.putString("userName", loginBean.getData().getUsername());//用户账号
                            editor.putString("passWord", Util.sha256(user_pass_et.getText().toString()));//用户密码摘要
                            // Type 1 fills userAddress from the area name, while type 0 uses the
                            // address field.
                            editor.putString("userAddress", loginBean.getData().getAreaname());//用户设置的默认地址名称
                            editor.putString("userAddressID", loginBean.getData().getItems());//用户设置的默认地址ID  例如：“6,7”
                            editor.putString("userIntegral", String.valueOf(loginBean.getData().getJifen()));//用户积分
                            editor.putString("userHeaderImg", loginBean.getData().getImgpath());//用户背景图片地址
                            editor.putString("isNoIntegral", String.valueOf(loginBean.getData().getJicode()));//是否产生积分
                            editor.putString("address", loginBean.getData().getAddress());

                            editor.putString("userISNsme", loginBean.getData().getFullname());//用户姓名
                            editor.putString("userPhone", loginBean.getData().getTel());//用户电话
                            editor.putString("userStatus", String.valueOf(userPostStatus));//用户状态
                            editor.commit();
                            String userId = String.valueOf(loginBean.getData().getId());
                            JPushInterface.setAlias(LoginActivity.this, "anyu" + userId, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {//推送极光id获取结果
                                    LogUtils.e("注册极光：：", s.toString() + "*****" + i);
                                }
                            });
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            //登录失败
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, loginBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } else {
                        // Collectors (type 2) save fewer keys. The name goes under "userFullName",
                        // and no password digest or push alias is stored.
                        gatheringBean = gson.fromJson(result, LoginGatheringBean.class);
                        if (gatheringBean.getStatus() == 1) {//登录成功
                            editor.putString("userID", String.valueOf(gatheringBean.getData().getId()));//用户ID
                            editor.putString("userName", gatheringBean.getData().getUsername());//用户账号
                            editor.putString("userFullName", gatheringBean.getData().getFullname());//用户姓名
                            editor.putString("userAddress", gatheringBean.getData().getAddress());//负责的片区
                            editor.putString("userPhone", gatheringBean.getData().getTel());//用户电话
                            editor.putString("userStatus", String.valueOf(userPostStatus));//用户状态
                            editor.commit();
                            startActivity(new Intent(LoginActivity.this, GatheringActivity.class));
                            finish();
                        } else {
                            //登录失败
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, gatheringBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    // Reached after both success and failure branches, so the progress dialog is
                    // dismissed in every non-exception path.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Back sends the user to the home screen instead of finishing, and returning true consumes the
     * key. The login screen stays in its task.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
