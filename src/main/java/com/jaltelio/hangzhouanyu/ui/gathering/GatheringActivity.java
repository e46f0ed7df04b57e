/*
 * Collector home screen that reads the collector ID from "userInfo" preferences and five scale
 * settings from "weighInfo", and shows a badge with the number of stored "collect" records. A scan
 * is started only when all five settings are non-empty. A scanned JSON code whose caiid equals the
 * collector ID opens CustomPopupWindowSuccess, and any other code shows a toast. The remaining
 * buttons open the dispose, sensor setup and pending-upload screens. onResume reruns getNum so
 * that the badge and settings pick up changes made on those screens.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.service.sqliteserver.DbManger;
import com.jaltelio.hangzhouanyu.service.sqliteserver.FaultSubBean;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;

import java.util.List;

@SuppressLint("WrongConstant")
public class GatheringActivity extends ZLTDScannerActivity implements View.OnClickListener {

    @BindView(com.jaltelio.anyuhuiyuan.R.id.scan_but)
    private Button scan_but;
    @BindView(R.id.dispose_but)
    private Button dispose_but;

    @BindView(R.id.setup_tv)
    private TextView setup_tv;

    @BindView(R.id.upload_fl)
    private FrameLayout upload_fl;
    @BindView(R.id.num_tv)
    private TextView num_tv;


    /**
     * Created once in initEvent and reconfigured on every accepted scan.
     */
    private CustomPopupWindowSuccess customPopupWindowSuccess;
    private String gatheringName;
    private String gatheringID;
    private SharedPreferences readUserInfoSP;
    private SharedPreferences readWeighSP;
    private String ip;
    private String ipPort;
    private String calibrationWeight;
    private String zeroAD;
    private String calibrationAD;

    private static final String DECODED_CONTENT_KEY = "codedContent";

    private static final int REQUEST_CODE_SCAN = 0x0000;
    private List<FaultSubBean> filure=null;

    protected SoundUtils mSoundUtils;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering);
        BindUtil.BindUtil(this);
        initEvent();
    }



    private void initEvent(){
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        // Missing keys come back as "", and scans compare the caiid against this value.
        gatheringID=readUserInfoSP.getString("userID","");
        gatheringName=readUserInfoSP.getString("userName","");
        // onResume also calls getNum right after onCreate, so it runs twice at launch.
        getNum();
        scan_but.setOnClickListener(this);
        setup_tv.setOnClickListener(this);
        upload_fl.setOnClickListener(this);
        dispose_but.setOnClickListener(this);

         mSoundUtils = SoundUtils.getInstance();
        // Prepares the shared sound helper so onScannedSuccess can play the success sound.
        mSoundUtils.init(this);
        mSoundUtils.enablePlay(true);
        customPopupWindowSuccess=new CustomPopupWindowSuccess();

    }


    @Override
    protected void onResume() {
        super.onResume();
        getNum();
    }

    /**
     * Rereads both the settings and the record count every time it runs. With 4 stored records the
     * badge shows "4"; with none it is hidden.
     */
    private void getNum(){
        readWeighSP = getSharedPreferences("weighInfo", MODE_APPEND);
        ip=readWeighSP.getString("ip","");
        // The settings key is "prot", not "port".
        ipPort=readWeighSP.getString("prot","");
        calibrationWeight=readWeighSP.getString("calibrationWeight","");
        zeroAD=readWeighSP.getString("zeroAD","");
        calibrationAD=readWeighSP.getString("calibrationAD","");
        filure= DbManger.find("collect",this);
        if(filure.size()>0){
            num_tv.setVisibility(View.VISIBLE);
            String num=String.valueOf(filure.size());
            num_tv.setText(num);
        }else{
            num_tv.setVisibility(View.GONE);
        }
    }




    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.dispose_but) {
              intent=new Intent(this,RecoveryOrderDisposeActivity.class);
              // The collector ID read from userInfo is passed on as disposeID.
              intent.putExtra("disposeID",gatheringID);
              startActivity(intent);
        } else if (id == com.jaltelio.anyuhuiyuan.R.id.scan_but) {
                // Scanning is blocked while any of the five settings is empty, since the waste
                // screens parse them all.
                if(ip.equals("")||ipPort.equals("")||calibrationWeight.equals("")||zeroAD.equals("")||calibrationAD.equals("")){
                    Toast.makeText(this,"请前往配置中心进行配置调试...",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts one scan through the scanner manager inherited from ZLTDScannerActivity.
                mScannerManager.singleScan();
        } else if (id == R.id.setup_tv) {
                startActivity(new Intent(this,SetUpSensorActivity.class));
        } else if (id == R.id.upload_fl) {
                startActivity(new Intent(this,CollectListActivity.class));
        }
    }
    /**
     * Time of the last back press that showed the exit prompt; 0 means there has been none yet.
     */
    private long clickTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms goes to the home screen instead of finishing this
            // activity. For example, presses at 0 and 1500 ms exit, while a press at 2500 ms shows
            // the prompt again. Back always returns true.
            if (System.currentTimeMillis() - clickTime > 2000) {
                Toast.makeText(getApplicationContext(), "再次点击退出", Toast.LENGTH_LONG).show();
                clickTime = System.currentTimeMillis();
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onScannedSuccess(String barcode) {
        // Plays before any checks, so rejected codes also get the success sound.
        mSoundUtils.success();

        // The same settings guard as the scan button.
        if(ip.equals("")||ipPort.equals("")||calibrationWeight.equals("")||zeroAD.equals("")||calibrationAD.equals("")){
            Toast.makeText(this,"请前往配置中心进行配置调试...",Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts only text that contains "id" and is not the scanner's interrupt or timeout
        // message. That text is then parsed as JSON into UserInfoBean; text that is not JSON is
        // refused like any other bad code.
        if (!barcode.equals("Decode is interruptted or timeout ...")&&barcode.contains("id")){
            UserInfoBean  userInfoBean;
            try {
                userInfoBean=new Gson().fromJson(barcode, UserInfoBean.class);
            } catch (JsonParseException e) {
                Toast.makeText(this,"扫描结果数据不正确！",Toast.LENGTH_SHORT).show();
                return;
            }
            // Compares the caiid as text against the stored userID; for example, a caiid of 15
            // matches a userID of "15".
            if(String.valueOf(userInfoBean.getCaiid()).equals(gatheringID)){
                // Anchors the popup on the scan button and passes it the raw scanned text, which
                // becomes the "data" extra.
                customPopupWindowSuccess.CustomPopupWindowPrompt(this, scan_but,barcode);
                customPopupWindowSuccess.showPopupWindow();
            }else{
                Toast.makeText(this,"此用户不在您管辖范围之内...",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"扫描结果数据不正确！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is shown, the first touch reaching this window only closes it and is not
        // delivered to any view. Tapping the scan button then closes the popup without starting a
        // scan.
        if(customPopupWindowSuccess!=null){
            if(customPopupWindowSuccess.isShow()) {
                customPopupWindowSuccess.dismissPopupWindow();
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
