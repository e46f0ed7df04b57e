/*
 * Declares the patrol report presenter: register a view, submit reports, then unregister when the
 * screen goes away.
 */
package com.jaltelio.hangzhouanyu.presenter;

import android.content.SharedPreferences;

import com.jaltelio.hangzhouanyu.model.HomeDao;

//巡检上报
public interface ScrapPresenter {
    void register(CommView view);

    void unRegister();

    void scrapSubmit(HomeDao homeDao, String content, String address, String imgPath, SharedPreferences sp);
}
