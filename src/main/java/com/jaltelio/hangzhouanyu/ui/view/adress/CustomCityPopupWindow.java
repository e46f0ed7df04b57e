/*
 * A full-screen popup lets the user pick a province, city and district on three linked wheels fed
 * by a ProvinceBean. On confirm it writes the three names, joined, into the TextView passed in.
 * The popup is the change listener of all three wheels. A province change rebuilds the city wheel,
 * and that in turn rebuilds the district wheel, so each lower wheel lists the children of the item
 * above it. The current names are cached in three fields that the confirm button reads.
 * Cancelling, confirming or any dismissal resets the host activity's window alpha to 1.
 */
package com.jaltelio.hangzhouanyu.ui.view.adress;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.model.ProvinceBean;

public class CustomCityPopupWindow extends PopupWindow implements OnWheelChangedListener {

    WheelView mViewProvince;
    WheelView mViewCity;
    WheelView mViewDistrict;
    Context context;
    /**
     * Source tree: getData() lists provinces, each province's getCity() lists cities, and each
     * city's getArea() lists districts; wheel positions are used directly as indexes into these
     * lists.
     */
    ProvinceBean data;
    /**
     * Names under the wheels' current positions, kept in step by onChanged and the update methods
     * and read by the confirm button.
     */
    String mCurrentProviceName;
    String mCurrentCityName;
    String mCurrentDistrictName;

    /**
     * mContext must be an Activity, because the dismiss listener and both button handlers cast it
     * to Activity to reset the window alpha.
     */
    public CustomCityPopupWindow(Context mContext, TextView parent, ProvinceBean data) {


        this.data = data;
        this.context = mContext;
        View contentView = View.inflate(mContext, R.layout.select_city_view, null);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置背景
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);

        setOutsideTouchable(false);
        setTouchable(true);
        setContentView(contentView);

        // The popup is shown centred on parent's window before the wheels are filled; they are
        // populated a few steps below.
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) mContext, 1f);
            }
        });
        update();
        mViewProvince = (WheelView) contentView.findViewById(R.id.province_wv);
        mViewCity = (WheelView) contentView.findViewById(R.id.city_wv);
        mViewDistrict = (WheelView) contentView.findViewById(R.id.district_wv);

        setUpListener();
        // Fills the province wheel and cascades into cities and districts, so all three name
        // fields hold values before either button can be pressed.
        setUpData();

        Button button_false = (Button) contentView.findViewById(R.id.cancel_but);
        Button button_true = (Button) contentView.findViewById(R.id.ok_but);

        button_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha((Activity) mContext, 1f);
                dismiss();
            }
        });

        button_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha((Activity) mContext, 1f);
                dismiss();
                // The names are joined with no separator; for example, province "A", city "B" and
                // district "C" give "ABC".
                parent.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // The alpha applies to the whole activity window, and 1f makes it fully opaque again;
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 添加改变监听
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Province and city changes rebuild the wheels below them. A district change only
        // refreshes the district name, using newValue as an index into the currently selected
        // city's areas.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            int pCurrent = mViewProvince.getCurrentItem();
            int cCurrent = mViewCity.getCurrentItem();
            mCurrentDistrictName = data.getData().get(pCurrent).getCity().get(cCurrent).getArea().get(newValue).toString();
        }
    }

    /**
     * 设置界面的数据
     */
    private void setUpData() {
        // The array length equals the province count, so wheel index i maps to
        // data.getData().get(i).
        String province_arr[] = new String[data.getData().size()];
        for (int i = 0; i < data.getData().size(); i++) {
            province_arr[i] = data.getData().get(i).getName().toString();
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, province_arr));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();// 刷新城市
        updateAreas();// 刷新地区
    }

    /**
     * 刷新市
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The province name is refreshed only here, since a province change reaches only this
        // method.
        mCurrentProviceName = data.getData().get(pCurrent).getName();
        String cities[] = new String[data.getData().get(pCurrent).getCity().size()];
        for (int i = 0; i < data.getData().get(pCurrent).getCity().size(); i++) {
            cities[i] = data.getData().get(pCurrent).getCity().get(i).getName().toString();
        }
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // The city wheel resets to the first entry so updateAreas reads a valid index when the new
        // province has fewer cities. For example, city 5 with a new province of 3 cities becomes
        // city 0.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 刷新区
     */
    private void updateAreas() {
        int pCurrent = mViewProvince.getCurrentItem();
        int cCurrent = mViewCity.getCurrentItem();
        // The city name is refreshed here, which covers both a direct city change and the cascade
        // from updateCities.
        mCurrentCityName = data.getData().get(pCurrent).getCity().get(cCurrent).getName().toString();
        String areas[] = new String[data.getData().get(pCurrent).getCity().get(cCurrent).getArea().size()];
        for (int i = 0; i < data.getData().get(pCurrent).getCity().get(cCurrent).getArea().size(); i++) {
            areas[i] = data.getData().get(pCurrent).getCity().get(cCurrent).getArea().get(i).toString();
        }

        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
        mViewDistrict.setCurrentItem(0);
        // The district name defaults to the first area to match setCurrentItem(0); get(0) requires
        // the city to have at least one area.
        mCurrentDistrictName = data.getData().get(pCurrent).getCity().get(cCurrent).getArea().get(0).toString();
    }
}
