/*
 * Declares the callbacks a submitting screen gives its presenter: show loading, dismiss loading
 * and report success.
 */
package com.jaltelio.hangzhouanyu.presenter;

//提交页面的视图接口
public interface CommView {
    void onSuccess();

    void showLoading();

    void dissmissLoading();
}
