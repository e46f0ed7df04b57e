/*
 * Builds AMap location options for a single high-accuracy fix that also returns a resolved
 * address; each call returns a new option object.
 */
package com.jaltelio.hangzhouanyu.service.amap;

import com.amap.api.location.AMapLocationClientOption;

//高德定位参数
public class AmapManager {

    //高精度、单次定位、返回地址
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        return option;
    }
}
