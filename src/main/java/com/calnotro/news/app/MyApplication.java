/*
 * Runs at process start. It restores the logged-in user's id and status from the "userinformation"
 * preferences into static fields that other classes read, then sets up screen autosizing and the
 * shared uploader. Finally it fires three requests whose successful JSON replies are saved
 * verbatim in separate preference files. Nothing waits for those requests, so code reading the
 * cached prefs may find no result on first launch or after a failed request.
 */
package com.calnotro.news.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotro.news.bean.AddressInfo;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.Uploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Application：保存当前用户，初始化适配和上传，并缓存行业、职位、地区数据。
 */
public class MyApplication extends Application {

    //当前用户id，未登录时为 ""
    public static String userId = "";
    //用户状态 "1" 新用户 "4" 已保存名片 "2" 已添加公司 "3" 已付费
    public static String userStatus = "";
    //头像上传
    public static Uploader uploader;

    @Override
    public void onCreate() {
        super.onCreate();
        //读取登录时保存的用户信息
        SharedPreferences sp = getSharedPreferences("userinformation", MODE_PRIVATE);
        // The "" defaults keep both fields non-null, which is why callers such as SortAdapter can
        // call equals on userStatus directly.
        userId = sp.getString("userid", "");
        userStatus = sp.getString("userstatus", "");

        AutoSizeConfig.getInstance().init(this);

        uploader = new Uploader();

        //缓存行业、职位、地区数据（ChangeCompanyActivity、FindPeopleActivity、IndexFragment 读取）
        cacheData(Constans.INDUSTRY_URL, "{}", "industrydata");
        // The three requests are not awaited and may finish in any order; each writes only to its
        // own preference file.
        cacheData(Constans.OFFICE_URL, "{}", "officedata");
        cacheData(Constans.ADDRESS_ALL_URL, JSON.toJSONString(new AddressInfo("0")), "addressdata");
    }

    /**
     * 请求数据，返回 code 为 "200" 时把原始 JSON 存到 prefs 的 result 中
     */
    private void cacheData(String url, String content, final String prefsName) {
        // On an error nothing is written, so any result cached on an earlier run stays in place.
        OkHttpUtils.postString()
                .url(url)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("result", prefsName + " onError: " + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // code stays null when the reply is not JSON or has no code field, and a
                        // null code skips the write below.
                        String code = null;
                        try {
                            JSONObject jo = JSON.parseObject(response);
                            if (jo != null) {
                                code = jo.getString("code");
                            }
                        } catch (Exception e) {
                            Log.i("result", prefsName + " 解析失败: " + e);
                        }
                        if ("200".equals(code)) {
                            // The whole raw reply, not only its data part, is stored under
                            // "result", and apply saves it in the background.
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit()
                                    .putString("result", response)
                                    .apply();
                        }
                    }
                });
    }
}
