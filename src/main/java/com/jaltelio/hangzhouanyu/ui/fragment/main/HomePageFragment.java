/*
 * Builds the home screen: an auto-playing image banner, a category grid that swaps the contents of
 * a sub-grid, shortcut tiles to collection and collector screens, a three-tab news pager, a help
 * grid and a location label. onCreateView creates the pool and HTTP helper, then initView binds
 * views and reads the stored area ID and user status, initEvent wires adapters and listeners,
 * getPost loads banner data in the background, and cityLocation starts an AMap location request.
 * Later steps use fields the earlier ones fill, so this order must hold. Both location results and
 * the city picker write to location_tv.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.EngineFont;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.HomePageBean;
import com.jaltelio.hangzhouanyu.service.amap.AmapManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.ui.activity.CollectionRecordsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.CollectorListActivity;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.NewsListActivity;
import com.jaltelio.hangzhouanyu.ui.activity.PatrolActivity;
import com.jaltelio.hangzhouanyu.ui.activity.RecycleClasslyActivity;
import com.jaltelio.hangzhouanyu.ui.activity.SuccessCaseActivity;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.jaltelio.hangzhouanyu.ui.adapter.HomepageClassifyAdapter;
import com.jaltelio.hangzhouanyu.ui.adapter.HomepageHelpAdapter;
import com.jaltelio.hangzhouanyu.ui.adapter.RoastingImageAdapter;
import com.jaltelio.hangzhouanyu.ui.adapter.SmallClassAdapter;
import com.jaltelio.hangzhouanyu.ui.adapter.TabFragmentAdapter;
import com.jaltelio.hangzhouanyu.ui.fragment.NewsFragment;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.jaltelio.hangzhouanyu.ui.view.NoScrollViewPager;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

@SuppressLint("WrongConstant")
public class HomePageFragment extends Fragment implements View.OnClickListener {

    private GridView small_class_gv,classify_gd,help_gd;
    private LinearLayout kitchen_waste_ll,recycled_ll,other_rubbish_ll,call_recycling_ll,collector_ll;
    private View view;
    private SmallClassAdapter smallClassAdapter;
    private HomepageClassifyAdapter homepageClassifyAdapter;
    private TabLayout news_tab;
    private NoScrollViewPager news_vp;
    /**
     * Tab labels for the news pager; index i also becomes the argument String.valueOf(i) of that
     * tab's NewsFragment, so reordering changes which fragment each label gets.
     */
    private String[] titleStr = {"领导视察","公司新闻","家园记事"};
    /**
     * titles and fragments are filled in parallel in initEvent and must stay index-aligned for
     * TabFragmentAdapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView news_more_img;
    private Pool pool;
    private Okhttputils okhttputils;
    /**
     * Raw response body, written on the pool thread in getPost.
     */
    private String result;
    private FormBody formBody;
    /**
     * Replaced with a new builder on every request in getPost.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    /**
     * Parsed on the pool thread, then read by the runnables posted to the UI thread.
     */
    private HomePageBean homePageBean;
    private RollPagerView mRollViewPager;
    private HomepageHelpAdapter homepageHelpAdapter;
    private CustomProgress progress;
    private SharedPreferences readUserInfoSP;
    /**
     * userAddressID is sent as allareaid in getPost; userStatus "0" picks the two-item sanitation
     * list in the category grid.
     */
    private String userAddressID,userStatus;
    private RoastingImageAdapter roastingImageAdapter;
    //高德定位初始化
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    //城市名称
    private String cityName;
    //定位的textview
    private TextView location_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.fragment_homepage, container, false);

        pool = new Pool();
        okhttputils = new Okhttputils();

        initView();
        initEvent();
        getPost();
        cityLocation();
        return view;
    }

    private void initView() {
        //读取userInfo的值
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        // Defaults to an empty string when the key is missing, in which case getPost sends an
        // empty allareaid.
        userAddressID = readUserInfoSP.getString("userAddressID","");
        //用户身份
        userStatus = readUserInfoSP.getString("userStatus","");
        //定位的名字
        location_tv = view.findViewById(R.id.location_tv);
        //首页滚动条
        mRollViewPager = view.findViewById(R.id.roll_view_pager);
        //小类
        small_class_gv = view.findViewById(R.id.small_class_gv);
        smallClassAdapter = new SmallClassAdapter(getActivity());
        small_class_gv.setAdapter(smallClassAdapter);
        //分类
        classify_gd = view.findViewById(R.id.classify_gd);
        kitchen_waste_ll = view.findViewById(R.id.kitchen_waste_ll);
        recycled_ll = view.findViewById(R.id.recycled_ll);
        other_rubbish_ll = view.findViewById(R.id.other_rubbish_ll);
        call_recycling_ll = view.findViewById(R.id.call_recycling_ll);
        collector_ll = view.findViewById(R.id.collector_ll);
        //新闻
        news_more_img = view.findViewById(R.id.news_more_img);
        news_tab = view.findViewById(R.id.news_tab);
        news_vp = view.findViewById(R.id.news_vp);
        news_vp.setNoScroll(true);
        //部内帮助
        help_gd = view.findViewById(R.id.help_gd);

    }

    /**
     * Must run after initView, since every view it wires is looked up there.
     */
    private void initEvent() {
        location_tv.setOnClickListener(this);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        //设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(getActivity(),Color.WHITE,R.color.diandian_color));

        //创建Adapter
        //没有添加图片数据
        roastingImageAdapter = new RoastingImageAdapter(getActivity());
        // The adapter starts empty; getPost fills it with changeData once the home page response
        // arrives with status 1.
        mRollViewPager.setAdapter(roastingImageAdapter);

        mRollViewPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        //分类adapter
        homepageClassifyAdapter = new HomepageClassifyAdapter(getActivity());
        classify_gd.setAdapter(homepageClassifyAdapter);
        classify_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and 1 show the sub-grid with new labels and icons, 2 hides it, and
                // any other position opens the detail page with webType 光荣榜.
                if(position == 0){
                    small_class_gv.setVisibility(View.VISIBLE);
                    smallClassAdapter.setDataChange(EngineFont.smallHome,EngineFont.smallHomeImage);
                }else if(position == 1){
                    small_class_gv.setVisibility(View.VISIBLE);
                    //根据登录身份,展示不同的页面状态!
                    if(("0").equals(userStatus)){
                        smallClassAdapter.setDataChange(new String[]{"环卫设备","巡检"},new int[]{R.mipmap.hwshebei,R.mipmap.xunjian});
                    }else {
                        smallClassAdapter.setDataChange(EngineFont.smallSanitatione, EngineFont.smallSanitationeImage);
                    }
                }else if(position == 2){
                    small_class_gv.setVisibility(View.GONE);
                }else {
                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                    intent.putExtra("webType","光荣榜");
                    startActivity(intent);
                }
            }
        });
        // Dispatch is by the cell's text rather than its position, since the sub-grid's contents
        // depend on which category was chosen.
        small_class_gv.setOnItemClickListener(new SmallClassListener());
        kitchen_waste_ll.setOnClickListener(this);
        recycled_ll.setOnClickListener(this);
        other_rubbish_ll.setOnClickListener(this);
        call_recycling_ll.setOnClickListener(this);
        collector_ll.setOnClickListener(this);
        news_more_img.setOnClickListener(this);
        // Builds tabs, titles and fragments in lock-step; for i = 1 the tab reads 公司新闻 and its
        // NewsFragment receives "1".
        for (int i = 0; i < titleStr.length; i++) {
            news_tab.addTab(news_tab.newTab().setText(titleStr[i]));
            titles.add(titleStr[i]);
            NewsFragment newsFragment = new NewsFragment(String.valueOf(i));
            fragments.add(newsFragment);
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(getActivity().getSupportFragmentManager(),titles,fragments);
        news_vp.setAdapter(adapter);
        // setupWithViewPager keeps the selected tab and the current page in step in both
        // directions.
        news_tab.setupWithViewPager(news_vp);
        news_tab.setTabsFromPagerAdapter(adapter);

        homepageHelpAdapter = new HomepageHelpAdapter(getActivity(), EngineFont.helpFont,EngineFont.helpImage);
        help_gd.setAdapter(homepageHelpAdapter);
        help_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Position 3 opens the success-case screen; 0 and 1 open TextActivity with fenlei
                // caozuo and pingfen, and every other position, including 2, gets yongtu.
                if(position ==3){
                    intent = new Intent(getActivity(), SuccessCaseActivity.class);
                }else {
                    intent = new Intent(getActivity(), TextActivity.class);
                    if (position == 0) {
                        intent.putExtra("fenlei","caozuo");
                    }else if (position == 1) {
                        intent.putExtra("fenlei","pingfen");
                    }else {
                        intent.putExtra("fenlei","yongtu");
                    }
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker request is handled; the city under "picked_city" overwrites
        // whatever the location callback wrote, and a null data leaves the label as it was.
        if (requestCode == REQUEST_CODE_PICK_CITY && data != null) {
            String city = data.getStringExtra("picked_city");
            location_tv.setText(city);

        }
    }

    /**
     * Request code passed to startActivityForResult for the city picker and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;

    @Override
    public void onClick(View v) {
        // The three waste tiles open CollectionRecordsActivity with categoryNum 1, 2 or 3;
        // SmallClassListener uses the same mapping for matching labels, so the two must be changed
        // together.
        switch (v.getId()){
            case R.id.location_tv:
                Intent cityPickerIntent = new Intent(getActivity(), CityPickerActivity.class);
                startActivityForResult(cityPickerIntent, REQUEST_CODE_PICK_CITY);

                break;
            case R.id.news_more_img:
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            case R.id.kitchen_waste_ll:
                Intent intent2 = new Intent(getActivity(), CollectionRecordsActivity.class);
                intent2.putExtra("categoryNum","1");
                startActivity(intent2);
                break;
            case R.id.recycled_ll:
                Intent intent3 = new Intent(getActivity(), CollectionRecordsActivity.class);
                intent3.putExtra("categoryNum","2");
                startActivity(intent3);
                break;
            case R.id.other_rubbish_ll:
                Intent intent4 = new Intent(getActivity(), CollectionRecordsActivity.class);
                intent4.putExtra("categoryNum","3");
                startActivity(intent4);
                break;
            case R.id.call_recycling_ll:
                startActivity(new Intent(getActivity(),RecycleClasslyActivity.class));
                break;
            case R.id.collector_ll:
                startActivity(new Intent(getActivity(),CollectorListActivity.class));
                break;
            default:
                break;

        }
    }

    @SuppressLint("WrongViewCast")
    private class SmallClassListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //得到当前点击条目的TextView
            TextView textView = view.findViewById(R.id.small_tv);
            if(textView.getText().toString().equals("厨余垃圾")){
                Intent intent = new Intent(getActivity(), CollectionRecordsActivity.class);
                intent.putExtra("categoryNum","1");
                startActivity(intent);
            }else if (textView.getText().toString().equals("可回收")){
                Intent intent = new Intent(getActivity(), CollectionRecordsActivity.class);
                intent.putExtra("categoryNum","2");
                startActivity(intent);
            }else if(textView.getText().toString().equals("其它垃圾")){
                Intent intent = new Intent(getActivity(), CollectionRecordsActivity.class);
                intent.putExtra("categoryNum","3");
                startActivity(intent);
            }else if(textView.getText().toString().equals("呼叫回收")){
                startActivity(new Intent(getActivity(), RecycleClasslyActivity.class));
            }else if(textView.getText().toString().equals("回收员")){
                startActivity(new Intent(getActivity(), CollectorListActivity.class));
            }else if(textView.getText().toString().equals("环卫设备")){
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("webType","huanwei");
                startActivity(intent);
            }else if(("巡检").equals(textView.getText().toString().trim())){
                startActivity(new Intent(getActivity(), PatrolActivity.class));
            }
        }
    }

    /**
     * Creates an AMap client with AmapManager's default options, attaches the listener and starts
     * locating; results arrive in onLocationChanged on the listener built here.
     */
    public void cityLocation(){
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位参数和回调监听
        mLocationClient.setLocationOption(AmapManager.getDefaultOption());
        mLocationClient.setLocationListener(mLocationListener);
        //声明定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 means a usable fix; any other code shows 定位失败 with the numeric
                    // code appended.
                    if (aMapLocation.getErrorCode() == 0) {
                        //去掉城市名末尾的"市"
                        cityName = aMapLocation.getCity().replaceAll("市$", "");
                        location_tv.setText(cityName);
                    } else {
                        location_tv.setText("定位失败" + aMapLocation.getErrorCode());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }

    /**
     * Shows a progress indicator, posts allareaid to the home page endpoint on the pool thread and
     * parses the JSON into HomePageBean. On status 1 the banner list goes to roastingImageAdapter;
     * any other status toasts the server's msg.
     */
    private void getPost(){
        progress = new CustomProgress(getActivity());
        progress.showPro("正在加载...", false);
        // A fresh builder on each call keeps repeated calls from adding duplicate allareaid fields
        // to one body.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("allareaid",userAddressID)
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, which is why the whole request runs inside
                    // pool.submit rather than on the UI thread.
                    result = okhttputils.Post(Interface.homePagePath,formBody);
                    Gson gson = new Gson();
                    homePageBean = gson.fromJson(result, HomePageBean.class);

                    // Status 1 is taken as success; any other value is shown to the user as an
                    // error through msg.
                    if(homePageBean.getStatus() == 1){
                        //更新UI需要在UI线程
                        Util.runOnUi(HomePageFragment.this, new TimerTask() {
                            @Override
                            public void run() {
                                roastingImageAdapter.changeData(homePageBean.getData().getLunbo());
                            }
                        });
                    }else {
                        Util.runOnUi(HomePageFragment.this, new TimerTask() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), homePageBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Reached on both the success and the status-error paths; the catch block
                    // dismisses the progress for failures.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    Util.runOnUi(HomePageFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求超时...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }
}
