/*
 * Event carrying one int status fixed at construction, read through getStatus.
 */
package com.calnotro.news.eventbusbean;

/**
 * 微信支付结果事件 1 支付成功 0 失败或取消
 */
public class EventBusWeiXin {

    private int status;

    public EventBusWeiXin(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
