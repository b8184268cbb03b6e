/*
 * Receives WeChat Pay results and reports them to the rest of the app. The launch or new intent is
 * handed to the WeChat API, which calls onResp. That callback updates MyApplication.userStatus,
 * posts an EventBusWeiXin event carrying 1 for success or 0 for failure or cancel, and then
 * finishes.
 */
package com.calnotro.news.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.calnotro.news.app.MyApplication;
import com.calnotro.news.eventbusbean.EventBusWeiXin;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付 微信回调界面
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private String previousStatus;/*记录之前状态*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest result when the activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent,this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        Log.i("result", "微信支付返回: "+req);
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        // The status is captured before branching so failure and cancel can write it back; only
        // success sets it to "3".
        previousStatus = MyApplication.userStatus;
        Log.i("result", "微信支付回调 返回错误码:" +baseResp.errCode+" 错误名称:" +baseResp.errStr+"状态"+previousStatus);
        if(baseResp.errCode== 0){
            Log.i("result", "支付成功");
            MyApplication.userStatus = "3";/*改变当前状态*/
            EventBus.getDefault().post(new EventBusWeiXin(1));/*eventbus成功发送*/
        }else if(baseResp.errCode==-1){
            Log.i("result", "支付失败");
            MyApplication.userStatus = previousStatus;/*改变当前状态到之前*/
            EventBus.getDefault().post(new EventBusWeiXin(0));/*eventbus失败发送*/
        }else if(baseResp.errCode==-2){
            Log.i("result", "取消支付");
            MyApplication.userStatus = previousStatus;/*改变当前状态到之前*/
            EventBus.getDefault().post(new EventBusWeiXin(0));/*eventbus取消发送*/
        }
        // Codes other than 0, -1 and -2 post no event and leave the status untouched, but the
        // activity still closes.
        finish();
    }
}
