package com.pack.tool.customViews;

/**
 * 倒计时回调接口，实现此接口以监听组件倒计时回调
 */
public interface CountdownCallback {
    /**
     * 倒计时快结束的时调用
     */
    public void onTick();

    /**
     * 倒计时结束时调用
     */
    public void onFinish();
}
