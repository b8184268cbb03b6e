/*
 * Receives the result of a WeChat login authorization and turns it into a stored app login.
 * onCreate and onNewIntent hand the incoming intent to the WeChat API, which calls back onResp. On
 * success, the returned code is posted to the app server in exchange for an access token and
 * openid. Those are then used to fetch the WeChat profile, and the profile is posted to the login
 * endpoint. Each step is an asynchronous callback that starts the next, and results go into the
 * private "userinformation" preferences and the static MyApplication fields userId and userStatus.
 * The activity finishes on cancellation, denial, request errors, or once the profile reply has
 * been handled.
 */
package com.calnotro.news.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.LoginBean;
import com.calnotro.news.bean.LoginInfo;
import com.calnotro.news.utils.Constans;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录界面
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent reuses it for later intents, so it must already be set by
     * then.
     */
    private IWXAPI wxApi;/*微信api*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*初始化api*/
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        // Dispatches the WeChat result carried by the launch intent to onResp or onReq on this
        // handler.
        wxApi.handleIntent(getIntent(),this);
    }

    /**
     * 微信响应结果
     * @param baseResp 响应
     */
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:/*成功*/
                Log.i("result", "onReq: "+baseResp);
                // The cast assumes any ERR_OK response reaching this activity is an auth response;
                // its code is the value the server exchanges for a token.
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                if(authResp != null){
                    getAccessToken(authResp.code);/*获取accessToken*/
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:/*用户点击取消*/
                finish();
                break;
            // Denied falls through to default, so every code other than ERR_OK closes the activity
            // without storing anything.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:/*验证拒绝*/
            default:
                finish();
                break;
        }

    }

    /**
     * Requests from WeChat are ignored; only responses drive this activity.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when the existing activity is
        // reused instead of recreated.
        setIntent(intent);
        wxApi.handleIntent(intent,this);
    }

    /**
     * 通过微信回调的code获得用户的基本信息
     * @param code 回调code
     */
    private void getAccessToken(String code) {
        /*code 交给服务端换取 access_token，AppSecret 只在服务端*/
        OkHttpUtils.postString()
                .url(Constans.WX_ACCESS_TOKEN_URL)
                .content(JSON.toJSONString(java.util.Collections.singletonMap("code", code)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("result", "微信: access_token response received");

                        try {
                            // getString throws JSONException when openid or access_token is
                            // missing, which lands in the catch and closes the activity; optString
                            // gives an empty unionid instead of failing.
                            JSONObject jo = new JSONObject(response);
                            String openId = jo.getString("openid").trim();
                            String unionid = jo.optString("unionid").trim();
                            String access_token = jo.getString("access_token").trim();
                            // getUserInfo only queues another request, so the openid and unionid
                            // below are saved whatever that request later returns.
                            getUserInfo(access_token, openId, unionid);
                            SharedPreferences.Editor editor = getSharedPreferences("userinformation", MODE_PRIVATE).edit();
                            editor.putString("openid", openId);
                            editor.putString("unionid", unionid);
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure on the token exchange ends the flow with nothing
                        // saved.
                        finish();
                    }
                });

    }


    /**
     * Fetches the WeChat profile for the given token and openid, saves nickname, sex and avatar,
     * then sends them to the app's login endpoint together with openid and unionid.
     */
    private void getUserInfo(String access_token, final String openid, final String unionid) {
        // Token and openid travel in the query string; the posted body is a fixed string, not JSON
        // data.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkHttpUtils.postString()
                .url(url)
                .content("getAccess_token")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String name = jo.getString("nickname");
                            // sex is read as whatever JSON type it has, parsed from its text to an
                            // int, and saved back as a string.
                            int sex = Integer.parseInt(jo.get("sex").toString());
                            String userphoto = jo.getString("headimgurl");
                            /*保存用户信息*/
                            SharedPreferences.Editor editor = getSharedPreferences("userinformation", MODE_PRIVATE).edit();
                            editor.putString("username", name);
                            editor.putString("usersex", "" + sex);
                            editor.putString("userphoto", userphoto);
                            Log.i("result", "名字: " + name + "," + sex + "," + userphoto);
                            editor.commit();

                            // The login call is nested here so it only runs once the profile was
                            // parsed; LoginInfo gets an empty string as its third argument.
                            OkHttpUtils
                                    .postString()
                                    .url(Constans.LOGIN_URL)
                                    .content(JSON.toJSONString(new LoginInfo(openid, unionid, "", name, userphoto, "" + sex)))
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // A failed login request leaves the profile saved but
                                            // stores no userid.
                                            Log.i("result", "onError: ");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.i("result", "onResponse: " + response);
                                            LoginBean loginBean = null;
                                            loginBean = JSON.parseObject(response, LoginBean.class);
                                            // Only a code of "200" stores the server's user id and
                                            // status, both in preferences and in MyApplication for
                                            // immediate use elsewhere.
                                            if (loginBean != null && loginBean.getCode().equals("200")) {
                                                 /*保存用户信息*/
                                                SharedPreferences.Editor editor = getSharedPreferences("userinformation", MODE_PRIVATE).edit();
                                                editor.putString("userid", loginBean.getUser().getUSER_ID());
                                                editor.putString("userstatus", loginBean.getUser().getUSER_STATU() + "");/*用户状态*/
                                                editor.commit();
                                                MyApplication.userId = loginBean.getUser().getUSER_ID();
                                                MyApplication.userStatus = loginBean.getUser().getUSER_STATU() + "";
                                                Log.i("result", "userid保存成功: ");
                                            }

                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // finish() runs as soon as the login request is queued, without waiting
                        // for its reply, and also after a profile parse error.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed profile request closes the activity; the openid and unionid
                        // saved earlier remain.
                        finish();
                    }
                });

    }

}
