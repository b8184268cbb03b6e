package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK: location options, kept only (the client always uses the
 * network and GPS providers, which is what Hight_Accuracy means).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** 网络与 GPS */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean flagA;
    private boolean flagC;
    private boolean flagD;
    private long timeout = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption a(boolean value) {
        flagA = value;
        return this;
    }

    public AMapLocationClientOption c(boolean value) {
        flagC = value;
        return this;
    }

    public AMapLocationClientOption d(boolean value) {
        flagD = value;
        return this;
    }

    //超时时间(毫秒)
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        this.timeout = timeout;
        return this;
    }
}
