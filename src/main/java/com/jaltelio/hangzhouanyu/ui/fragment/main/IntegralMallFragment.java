/*
 * Shows a points mall: a left category menu and a right goods list inside a pull-to-refresh
 * layout, filled by form-encoded POST requests run on a worker pool. On creation it fetches the
 * category data, whose response fills the menu and a default goods list. Tapping a category stores
 * its id, resets the page and fetches that category's goods page by page into dataBeans. Responses
 * are parsed with Gson on the worker and applied to views through Util.runOnUi. Pull-down repeats
 * the request matching the current category, pull-up loads more only once a category is chosen,
 * and tapping a goods row opens IntegralExchangeActivity with the item's fields.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MallClassBean;
import com.jaltelio.hangzhouanyu.model.MallGoodsBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.IntegralExchangeActivity;
import com.jaltelio.hangzhouanyu.ui.adapter.IntegralMallListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.adapter.LeftMenuAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/*
 *积分商城
 */
public class IntegralMallFragment extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    // 左侧list菜单适配器
    private LeftMenuAdapter leftMenuAdapter;
    private TextView nodata_tv;
    // 右侧List适配器
    private IntegralMallListViewAdapter rightContextAdapter;
    //左右子标题
    private ListView lv_menu, lv_home;
    //上下拉刷新
    private BGARefreshLayout refreshLayout;
    //网络请求
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    /**
     * Rebuilt by each request method; the submitted task reads this field when it runs, not a copy
     * taken at submit time.
     */
    private FormBody formBody;
    private CustomProgress progress;
    private Pool pool;
    private Okhttputils okhttputils;
    /**
     * Raw JSON bodies of the last category and goods responses, written on the worker thread.
     */
    private String result, resultData;
    private View view;//视图
    //页码
    private int page = 0;
    //列表集合
    private List<MallClassBean.DataBean.ShopclasslistBean> beanList = new ArrayList<>();
    /**
     * Last parsed category response; the menu click handler and onItemClick index into its lists
     * by position.
     */
    private MallClassBean mallClassBean;
    private MallGoodsBean mallGoodsBean;
    /**
     * Compared with equals in both refresh callbacks: while it holds this default, pull-down calls
     * getDataPost and load-more is refused.
     */
    private String goodsClassID = "99999";//默认值99999，表示未选择分类
    /**
     * Total goods count the server reports for the current category; load-more goes on only while
     * it exceeds dataBeans.size().
     */
    private int mallGoodsSize = 0;
    /**
     * Goods gathered across pages of the current category; cleared when a page 0 response arrives.
     */
    private List<MallGoodsBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Used to delay refresh and load-more work by one second.
     */
    private Handler mHandler = new Handler();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because intView looks up its children through it.
        view = inflater.inflate(R.layout.fragment_integral_mall, container, false);
        pool = new Pool();
        // Order matters below: initEvent sets adapters on the views intView finds, and the
        // getDataPost callback fills those adapters.
        okhttputils = new Okhttputils();
        //初始化控件
        intView();
        //展示内容
        initEvent();
        //加载左边，右边数据
        getDataPost();
        return view;
    }

    /**
     * Must run after view is inflated in onCreateView, since every lookup goes through it.
     */
    private void intView() {
        //无数据提示
        nodata_tv = view.findViewById(R.id.nodata_tv);
        //分类子标题
        lv_menu = view.findViewById(R.id.lv_menu);
        //分类列表
        lv_home = view.findViewById(R.id.lv_home);
        //上下拉刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);

    }

    private void initEvent() {
        // 加载左侧listview
        leftMenuAdapter = new LeftMenuAdapter(getActivity());
        lv_menu.setAdapter(leftMenuAdapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击时，设置选中项，并刷新adapter
                leftMenuAdapter.setSelectItem(position);
                // Redraws the menu so the new selection highlight shows.
                leftMenuAdapter.notifyDataSetInvalidated();
                // The menu was filled from getShopclass in getDataPost, so the position maps to
                // the same entry; its id becomes the classid that getData sends.
                goodsClassID = String.valueOf(mallClassBean.getData().getShopclass().get(position).getId());
                // Resets paging so the first response for the new category clears the old goods
                // before adding its own.
                page = 0;
                getData();
            }
        });
        // 加载右侧list
        rightContextAdapter = new IntegralMallListViewAdapter(getActivity());
        lv_home.setAdapter(rightContextAdapter);
        // Row taps go to this fragment's own onItemClick.
        lv_home.setOnItemClickListener(this);
        //上下刷新
        refreshLayout.setDelegate(this);
        //初始化上下
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        //设置下拉刷新和上拉加载更多的风格
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The source list is chosen by whether the category response's default list has entries:
        // with any entry the position is read from it, otherwise from dataBeans.
        if (mallClassBean.getData().getShopclasslist().size() > 0) {
            //跳转
            Intent intent = new Intent(getActivity(), IntegralExchangeActivity.class);
            //获取图片
            String url = Interface.ImagePath + mallClassBean.getData().getShopclasslist().get(position).getImgpath().toString();
            intent.putExtra("goodsID", String.valueOf(mallClassBean.getData().getShopclasslist().get(position).getId()));
            intent.putExtra("goodsName", mallClassBean.getData().getShopclasslist().get(position).getPrdname().toString());
            intent.putExtra("goodsImg", url);
            // goodsBei receives the same product name as goodsName.
            intent.putExtra("goodsBei", mallClassBean.getData().getShopclasslist().get(position).getPrdname());
            intent.putExtra("goodsJi", String.valueOf(mallClassBean.getData().getShopclasslist().get(position).getJifen()));
            startActivity(intent);
        } else {
            //跳转
            Intent intent = new Intent(getActivity(), IntegralExchangeActivity.class);
            //获取图片
            String url = Interface.ImagePath + dataBeans.get(position).getImgpath().toString();
            intent.putExtra("goodsID", String.valueOf(dataBeans.get(position).getId()));
            intent.putExtra("goodsName", dataBeans.get(position).getPrdname().toString());
            intent.putExtra("goodsImg", url);
            intent.putExtra("goodsBei", dataBeans.get(position).getPrdname());
            intent.putExtra("goodsJi", String.valueOf(dataBeans.get(position).getJifen()));
            startActivity(intent);
        }

    }

    /**
     * 网络请求--post
     * 获取积分商城商品分类列表数据
     * 默认数据
     */
    private void getDataPost() {
        // Each call replaces the progress field, so the worker dismisses whichever dialog is
        // current when it finishes.
        progress = new CustomProgress(getActivity());
        progress.showPro("正在请求...", false);
        formBodyBuilder = new FormBody.Builder();
        // Always asks for page 0 with 10 rows; the page field is not sent, so refresh with no
        // category picked reloads only the first page.
        formBody = formBodyBuilder
                .add("Page", "0")
                .add("PageSize", "10")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                //准备提交表单参数
                try {
                    // Blocking POST on the pool thread; an IOException from it or a
                    // JsonParseException from Gson goes to the catch below.
                    result = okhttputils.Post(Interface.MallClassPath, formBody);
                    Gson gson = new Gson();
                    mallClassBean = gson.fromJson(result, MallClassBean.class);
                    LogUtils.e("返回的数据：", result);
                    Util.runOnUi(IntegralMallFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Only status 1 updates the views; any other status leaves them as
                            // they were, while the dialog is still dismissed.
                            if (mallClassBean.getStatus() == 1) {
                                // No categories: both lists are hidden and the empty-data text is
                                // shown.
                                if (mallClassBean.getData().getShopclass().size() == 0) {
                                    lv_menu.setVisibility(View.GONE);
                                    lv_home.setVisibility(View.GONE);
                                    nodata_tv.setVisibility(View.VISIBLE);
                                } else {
                                    lv_menu.setVisibility(View.VISIBLE);
                                    //数据
                                    leftMenuAdapter.setDataSetChanged(mallClassBean.getData().getShopclass());
                                    // Categories exist but the default goods list is empty: the
                                    // menu stays visible and the goods list is hidden.
                                    if (mallClassBean.getData().getShopclasslist().size() == 0) {
                                        lv_home.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        lv_home.setVisibility(View.VISIBLE);
                                        nodata_tv.setVisibility(View.GONE);
                                        // The right adapter gets the default list from this
                                        // response, not dataBeans.
                                        rightContextAdapter.setData(mallClassBean.getData().getShopclasslist());
                                    }
                                }

                            }
                        }
                    });

                    // Dismissed on the worker thread right after the UI task is handed to
                    // Util.runOnUi.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    // Network and parse failures both end with the same timeout toast.
                    LogUtils.e("返回的错误：", e.toString());
                    Util.runOnUi(IntegralMallFragment.this, new TimerTask() {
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
     * 获取积分商城商品列表数据
     */
    private void getData() {
        progress = new CustomProgress(getActivity());
        progress.showPro("正在请求...", false);
        formBodyBuilder = new FormBody.Builder();
        // Example: the second page of category 7 sends classid=7, Page=1, PageSize=10.
        formBody = formBodyBuilder
                .add("classid", goodsClassID)//分类ID
                .add("Page", String.valueOf(page))
                .add("PageSize", "10")//每页数量
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                //准备提交表单参数
                try {
                    resultData = okhttputils.Post(Interface.MallClassGoodsPath, formBody);
                    Gson gson = new Gson();
                    mallGoodsBean = gson.fromJson(resultData, MallGoodsBean.class);
                    LogUtils.e("返回的数据商品列表：", resultData);
                    Util.runOnUi(IntegralMallFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            if (mallGoodsBean.getStatus() == 1) {
                                // Stored for onBGARefreshLayoutBeginLoadingMore, which compares it
                                // with the number of loaded goods.
                                mallGoodsSize = mallGoodsBean.getTotal();
                                // A total of zero hides the whole refresh layout, so it stays
                                // hidden until a later non-empty response shows it again.
                                if (mallGoodsBean.getTotal() == 0) {
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    // Page 0 means a new category or a pull-down refresh, so
                                    // earlier pages are dropped; later pages append.
                                    if (page == 0) {
                                        dataBeans.clear();
                                    }

                                    nodata_tv.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    lv_home.setVisibility(View.VISIBLE);

                                    // Example: with a total of 25 and pages of 10, pages 0, 1 and
                                    // 2 leave 25 items here and load-more stops.
                                    dataBeans.addAll(mallGoodsBean.getData());
                                    //数据
                                    rightContextAdapter.setDataChange(dataBeans);
                                }

                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("返回的错误：", e.toString());
                    progress.dissPro();
                    Util.runOnUi(IntegralMallFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求超时...", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    //下拉刷新问题
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Reset before the one-second delay so getData, if chosen, reloads from the first page and
        // clears the list.
        page = 0;
        // 在这里加载最新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator ends before the request starts; the progress dialog then
                // shows the request's state.
                refreshLayout.endRefreshing();
                // Default id means no category: reload categories and the default list; otherwise
                // reload the selected category's first page.
                if (goodsClassID.equals("99999")) {
                    getDataPost();
                } else {
                    getData();
                }
            }
        }, 1000);
    }

    //上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Load-more is refused while no category is selected, since getDataPost always fetches
        // page 0.
        if (!goodsClassID.equals("99999")) {
            // Example: a total of 25 with 20 loaded gives 25 > 20, so page goes from 1 to 2 and
            // the last 5 arrive; with 25 loaded the toast shows instead.
            if (mallGoodsSize > dataBeans.size()) {
                // Incremented now, before the delayed request, so getData sends the next page
                // number.
                page++;
                // 在这里加载更多数据
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                        getData();
                    }
                }, 1000);
                // True reports that more data is being loaded; endLoadingMore in the delayed task
                // ends that state.
                return true;

            } else {
                refreshLayout.endLoadingMore();
                Util.showToast(getActivity(), "没有更多了哦");
                return false;
            }
        } else {
            // Also returned while no category is selected, without calling endLoadingMore.
            return false;
        }

    }

}
