package com.calnotro.news.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.calnotro.news.app.MyApplication;
import com.calnotro.news.eventbusbean.EventBusWeiXin;
import com.tencent.b.a.f.c_2;
import com.tencent.b.a.f.e;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付 微信回调界面
 */
public class WXPayEntryActivity extends AppCompatActivity implements c_2 {
    private com.tencent.b.a.f.b_2 wxApi;
    private String previousStatus;/*记录之前状态*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = e.a(this,"YOUR_WECHAT_APP_ID",true);
        wxApi.a(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.a(intent,this);
    }

    @Override
    public void a(com.tencent.b.a.b.a_2 req) {
        Log.i("result", "微信支付返回: "+req);
    }

    @Override
    public void a(com.tencent.b.a.b.b_2 baseResp) {
        previousStatus = MyApplication.userStatus;
        Log.i("result", "微信支付回调 返回错误码:" +baseResp.a+" 错误名称:" +baseResp.b+"状态"+previousStatus);
        if(baseResp.a== 0){
            Log.i("result", "支付成功");
            MyApplication.userStatus = "3";/*改变当前状态*/
            EventBus.getDefault().post(new EventBusWeiXin(1));/*eventbus成功发送*/
        }else if(baseResp.a==-1){
            Log.i("result", "支付失败");
            MyApplication.userStatus = previousStatus;/*改变当前状态到之前*/
            EventBus.getDefault().post(new EventBusWeiXin(0));/*eventbus失败发送*/
        }else if(baseResp.a==-2){
            Log.i("result", "取消支付");
            MyApplication.userStatus = previousStatus;/*改变当前状态到之前*/
            EventBus.getDefault().post(new EventBusWeiXin(0));/*eventbus取消发送*/
        }
        finish();
    }
}
