/*
 * Shows up to three news items of one category on a card: the first with image, title,
 * HTML-stripped text and time, and the next two as bullet titles. onCreateView reads the category
 * back from the arguments, finds the views through intView, wires clicks in initEvent and then
 * calls getPost. getPost sends the stored area ID to the home-page endpoint on a Pool thread. A
 * successful reply is parsed into homePageBean, and showData runs on the UI thread, picking the
 * lingdao, zhineng or xiaoqu list and storing the item IDs that onClick later hands to
 * NewsDetailsActivity. intView has to run before getPost and showData, because it loads the area
 * ID and compiles the pattern they use.
 */
package com.jaltelio.hangzhouanyu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.HomePageBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.jaltelio.hangzhouanyu.tools.Util;

import java.io.IOException;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

/**
 * 新闻Fragment
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends Fragment implements View.OnClickListener {

    private View view;


    /**
     * Raw response body from the last request, written on the pool thread before it is parsed.
     */
    private String result;

    private Pool pool;
    private Okhttputils okhttputils;

    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;


    /**
     * Preferences file "userInfo"; intView reads the area ID from it once per view creation.
     */
    private SharedPreferences readUserInfoSP;
    /**
     * Area ID sent as the "allareaid" form field; an empty string when the preference has no such
     * key.
     */
    private String userAddressID;

    /**
     * Parsed home-page reply, assigned on the pool thread before any UI task that reads it is
     * posted, so showData and the three set methods always see the reply that triggered them.
     */
    private HomePageBean homePageBean;

    private TextView noany_tv;
    private LinearLayout news_ll;
    private LinearLayout news_one_ll;
    private ImageView news_one_img;
    private TextView news_one_title_tv;
    private TextView news_one_content_tv;
    private TextView news_one_time_tv;
    private TextView news_two_content_tv;
    private TextView news_three_content_tv;


    /**
     * IDs of the items shown in the three rows, kept as strings for the newsID extra; each stays
     * null until showData fills its row.
     */
    private String newsOneID;
    private String newsTwoID;
    private String newsThreeID;

    //进度条
    private CustomProgress progress;

    /**
     * Shared matcher that each set method rebuilds from patternHtml for the body text it strips;
     * it is only used on the UI thread.
     */
    private Matcher matcherHtml;
    /**
     * Removes HTML tags, newlines, the text "&nbsp", every semicolon and every plain space,
     * case-insensitively. For example "<p>Hi&nbsp;there</p>" becomes "Hithere", and "a b;c"
     * becomes "abc".
     */
    private String regEx_Html = "<[^>]*>|\\n|&nbsp|;| ";
    /**
     * Compiled from regEx_Html in intView and null before then, so showData must not run before
     * intView.
     */
    private Pattern patternHtml;

    //类型(0为领导,1为智能,其他为小区新闻)
    private String selectID;

    /**
     * Delegates with a null category; onCreateView takes the category from the arguments rather
     * than from the field.
     */
    public NewsFragment() {
        this(null);
    }

    public NewsFragment(String selectID) {
        this.selectID = selectID;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectID);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from the arguments rather than the field, because a fragment rebuilt through the
        // no-argument constructor starts with the field unset.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_news_view, container, false);
        // A new Pool and Okhttputils are made on each view creation; getPost needs both to be set
        // before it runs.
        pool = new Pool();
        okhttputils = new Okhttputils();
        // Order matters: intView finds the views and loads userAddressID, initEvent attaches
        // listeners to those views, and getPost sends userAddressID.
        intView();
        initEvent();
        getPost();
        return view;
    }


    @SuppressLint("WrongConstant")
    private void intView() {

        // A missing key yields an empty string, which getPost still sends unchanged as allareaid.
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userAddressID = readUserInfoSP.getString("userAddressID", "");

        noany_tv = (TextView) view.findViewById(R.id.noany_tv);
        news_ll = (LinearLayout) view.findViewById(R.id.news_ll);
        news_one_ll = (LinearLayout) view.findViewById(R.id.news_one_ll);
        news_one_img = (ImageView) view.findViewById(R.id.news_one_img);
        news_one_title_tv = (TextView) view.findViewById(R.id.news_one_title_tv);
        news_one_content_tv = (TextView) view.findViewById(R.id.news_one_content_tv);
        news_one_time_tv = (TextView) view.findViewById(R.id.news_one_time_tv);
        news_two_content_tv = (TextView) view.findViewById(R.id.news_two_content_tv);
        news_three_content_tv = (TextView) view.findViewById(R.id.news_three_content_tv);

        // Compiled once here and reused by setLingDao, setZhiNeng and setXiaoQu for every content
        // string.
        patternHtml = Pattern.compile(regEx_Html, Pattern.CASE_INSENSITIVE);


    }

    private void initEvent() {
        news_one_ll.setOnClickListener(this);
        news_two_content_tv.setOnClickListener(this);
        news_three_content_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every row opens NewsDetailsActivity with webType "news", and only the newsID extra
        // differs by the clicked view; a view outside the three cases falls through the switch and
        // starts nothing.
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("webType", "news");
        switch (view.getId()) {
            case R.id.news_one_ll:
                intent.putExtra("newsID", newsOneID);
                startActivity(intent);
                break;
            case R.id.news_two_content_tv:
                intent.putExtra("newsID", newsTwoID);
                startActivity(intent);
                break;
            case R.id.news_three_content_tv:
                intent.putExtra("newsID", newsThreeID);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts allareaid to Interface.homePagePath, parses the body with Gson and branches on status:
     * 1 fills the card, and any other status shows the server's msg in a toast.
     */
    private void getPost() {
        // A fresh builder on each call keeps allareaid from being added a second time if getPost
        // runs again.
        formBodyBuilder = new FormBody.Builder();
        formBody =formBodyBuilder.add("allareaid",userAddressID).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread so the network call stays off the main thread. Every
                    // view update below is posted back with Util.runOnUi.
                    result = okhttputils.Post(Interface.homePagePath, formBody);
                    Gson gson = new Gson();
                    homePageBean = gson.fromJson(result, HomePageBean.class);
                    if(homePageBean.getStatus()==1) {
                        Util.runOnUi(NewsFragment.this, new TimerTask() {
                            @Override
                            public void run() {
                                showData();

                            }
                        });
                    }else{
                        Util.runOnUi(NewsFragment.this, new TimerTask() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),homePageBean.getMsg().toString(),Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                } catch (IOException | JsonParseException e) {

                    // Both an IOException from the request and a JsonParseException from Gson end
                    // here, and both give the same timeout toast.
                    e.printStackTrace();
                    Util.runOnUi(NewsFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求超时...", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
    }



    /**
     * Picks the list by selectID ("0" is lingdao, "1" is zhineng, anything else is xiaoqu) and
     * then fills the rows by list size. An empty list hides news_ll and shows noany_tv. Otherwise
     * the first item goes through the matching set method, the second and third become "· " plus
     * their titles, and rows with no item are hidden. noany_tv is shown for sizes 1 and 2 and
     * hidden for 3. For example, a zhineng list of two stores both IDs, fills the card from item
     * 0, titles row two from item 1 and hides row three.
     */
    private void showData() {
        if(selectID.equals("0")){
            if(homePageBean.getData().getLingdao().size()==0){
                news_ll.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getLingdao().size()==1){
                // String.valueOf turns the id into the string form that onClick puts in the newsID
                // extra.
                newsOneID= String.valueOf(homePageBean.getData().getLingdao().get(0).getId());
                setLingDao();

                news_two_content_tv.setVisibility(View.GONE);
                news_three_content_tv.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getLingdao().size()==2){
                newsOneID= String.valueOf(homePageBean.getData().getLingdao().get(0).getId());
                newsTwoID= String.valueOf(homePageBean.getData().getLingdao().get(1).getId());
                setLingDao();
                news_two_content_tv.setText("· "+homePageBean.getData().getLingdao().get(1).getTitle().toString());
                news_three_content_tv.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getLingdao().size()==3){
                newsOneID= String.valueOf(homePageBean.getData().getLingdao().get(0).getId());
                newsTwoID= String.valueOf(homePageBean.getData().getLingdao().get(1).getId());
                newsThreeID= String.valueOf(homePageBean.getData().getLingdao().get(2).getId());
                setLingDao();
                noany_tv.setVisibility(View.GONE);
                news_two_content_tv.setText("· "+homePageBean.getData().getLingdao().get(1).getTitle().toString());
                news_three_content_tv.setText("· "+homePageBean.getData().getLingdao().get(2).getTitle().toString());
            }
        }else if(selectID.equals("1")){
            if(homePageBean.getData().getZhineng().size()==0){
                news_ll.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getZhineng().size()==1){
                newsOneID= String.valueOf(homePageBean.getData().getZhineng().get(0).getId());
                setZhiNeng();

                news_two_content_tv.setVisibility(View.GONE);
                news_three_content_tv.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getZhineng().size()==2){
                newsOneID= String.valueOf(homePageBean.getData().getZhineng().get(0).getId());
                newsTwoID= String.valueOf(homePageBean.getData().getZhineng().get(1).getId());
                setZhiNeng();
                news_two_content_tv.setText("· "+homePageBean.getData().getZhineng().get(1).getTitle().toString());
                news_three_content_tv.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getZhineng().size()==3){
                newsOneID= String.valueOf(homePageBean.getData().getZhineng().get(0).getId());
                newsTwoID= String.valueOf(homePageBean.getData().getZhineng().get(1).getId());
                newsThreeID= String.valueOf(homePageBean.getData().getZhineng().get(2).getId());
                setZhiNeng();
                news_two_content_tv.setText("· "+homePageBean.getData().getZhineng().get(1).getTitle().toString());
                news_three_content_tv.setText("· "+homePageBean.getData().getZhineng().get(2).getTitle().toString());
                noany_tv.setVisibility(View.GONE);
            }
        }else{
            //小区新闻
            if(homePageBean.getData().getXiaoqu().size()==0){
                news_ll.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getXiaoqu().size()==1){
                newsOneID= String.valueOf(homePageBean.getData().getXiaoqu().get(0).getId());
                setXiaoQu();

                news_two_content_tv.setVisibility(View.GONE);
                news_three_content_tv.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getXiaoqu().size()==2){
                newsOneID= String.valueOf(homePageBean.getData().getXiaoqu().get(0).getId());
                newsTwoID= String.valueOf(homePageBean.getData().getXiaoqu().get(1).getId());
                setXiaoQu();
                news_two_content_tv.setText("· "+homePageBean.getData().getXiaoqu().get(1).getTitle().toString());
                news_three_content_tv.setVisibility(View.GONE);
                noany_tv.setVisibility(View.VISIBLE);
            }else if(homePageBean.getData().getXiaoqu().size()==3){
                newsOneID= String.valueOf(homePageBean.getData().getXiaoqu().get(0).getId());
                newsTwoID= String.valueOf(homePageBean.getData().getXiaoqu().get(1).getId());
                newsThreeID= String.valueOf(homePageBean.getData().getXiaoqu().get(2).getId());
                setXiaoQu();
                news_two_content_tv.setText("· "+homePageBean.getData().getXiaoqu().get(1).getTitle().toString());
                news_three_content_tv.setText("· "+homePageBean.getData().getXiaoqu().get(2).getTitle().toString());
                noany_tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the card from the first zhineng item. The image URL is Interface.ImagePath plus
     * imgpath and is loaded into news_one_img through GlideManager, the content is stripped by
     * patternHtml, and puttime is formatted by DateUtil.showTime. news_ll is set visible here, the
     * counterpart of the GONE that an empty list sets.
     */
    private void setZhiNeng() {
        news_ll.setVisibility(View.VISIBLE);
        String imgPath = Interface.ImagePath+homePageBean.getData().getZhineng().get(0).getImgpath().toString();
        GlideManager.glideLoader(getActivity(),imgPath,news_one_img);

        news_one_title_tv.setText(homePageBean.getData().getZhineng().get(0).getTitle().toString());

        // Precondition: the list is non-empty, as showData calls this only when the list has one
        // to three items.
        matcherHtml = patternHtml.matcher(homePageBean.getData().getZhineng().get(0).getContent().toString());
        news_one_content_tv.setText(matcherHtml.replaceAll(""));

        news_one_time_tv.setText(DateUtil.showTime(homePageBean.getData().getZhineng().get(0).getPuttime().toString()));
    }

    /**
     * Same steps as setZhiNeng, reading the first xiaoqu item; showData calls it only for a
     * non-empty list.
     */
    private void setXiaoQu() {
        news_ll.setVisibility(View.VISIBLE);
        String imgPath = Interface.ImagePath+homePageBean.getData().getXiaoqu().get(0).getImgpath().toString();
        GlideManager.glideLoader(getActivity(),imgPath,news_one_img);

        news_one_title_tv.setText(homePageBean.getData().getXiaoqu().get(0).getTitle().toString());

        matcherHtml = patternHtml.matcher(homePageBean.getData().getXiaoqu().get(0).getContent().toString());
        news_one_content_tv.setText(matcherHtml.replaceAll(""));

        news_one_time_tv.setText(DateUtil.showTime(homePageBean.getData().getXiaoqu().get(0).getPuttime().toString()));
    }

    /**
     * Same steps as setZhiNeng, reading the first lingdao item; showData calls it only for a
     * non-empty list.
     */
    private void setLingDao() {
        news_ll.setVisibility(View.VISIBLE);
        String imgPath = Interface.ImagePath+homePageBean.getData().getLingdao().get(0).getImgpath().toString();
        GlideManager.glideLoader(getActivity(),imgPath,news_one_img);
        news_one_title_tv.setText(homePageBean.getData().getLingdao().get(0).getTitle().toString());
        matcherHtml = patternHtml.matcher(homePageBean.getData().getLingdao().get(0).getContent().toString());
        news_one_content_tv.setText(matcherHtml.replaceAll(""));

        news_one_time_tv.setText(DateUtil.showTime(homePageBean.getData().getLingdao().get(0).getPuttime().toString()));
    }
}
