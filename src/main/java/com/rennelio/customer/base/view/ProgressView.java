package com.rennelio.customer.base.view;

/**
 * View 层接口
 */

public interface ProgressView {

    /**
     * 显示进度条
     */
    void showProgress(String msg);

    /**
     * 显示进度条
     *
     * @param msg 提示信息
     */

    void showCancelableProgress(String msg);

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 判断进度条是否显示
     */
    boolean isProgressShowing();


    /**
     * 通知用户操作结果
     *
     * @param info 提示信息
     */
    void showToastInfo(String info);

}
