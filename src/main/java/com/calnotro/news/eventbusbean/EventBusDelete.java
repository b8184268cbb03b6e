/*
 * Event carrying one flag fixed at construction and read back through isDelete.
 */
package com.calnotro.news.eventbusbean;

/**
 * 取消收藏结果事件
 */
public class EventBusDelete {

    private boolean delete;

    public EventBusDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }
}
