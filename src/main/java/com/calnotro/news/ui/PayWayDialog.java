/*
 * Shows a bottom sheet with cancel and confirm buttons. Confirm posts the user id as JSON to the
 * order endpoint on a new thread, and a successful reply is turned into a WeChat PayReq and sent.
 * The ordering flag blocks a second request until the first one answers or fails. The dialog
 * listens on EventBus only between onStart and onStop. A success result dismisses it, while a
 * failure leaves it open for another try.
 */
package com.calnotro.news.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.eventbusbean.EventBusWeiXin;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 开通会员 支付方式弹窗: asks the server for a WeChat Pay order and hands it to WeChat. WeChat
 * answers through WXPayEntryActivity, which sets the status and posts EventBusWeiXin.
 */
public class PayWayDialog extends Dialog {

    private Context context;
    private ToastNotRepeat toast;
    /**
     * True from the order request until WeChat has the order (or the request failed), so a second
     * tap does not create a second order.
     */
    private boolean ordering = false;

    public PayWayDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        toast = new ToastNotRepeat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_way);
        // 底部弹出, full width
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        TextView cancel = findViewById(R.id.pay_cancel);
        TextView sure = findViewById(R.id.pay_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while an order is pending are ignored; both callbacks of requestOrder reset
                // the flag.
                if (!ordering) {
                    requestOrder();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while shown.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 下单
     */
    private void requestOrder() {
        // Set before the request starts, so a quick second tap already finds it true.
        ordering = true;
        toast.show(context, "正在下单，请稍等！");
        new Thread() {
            @Override
            public void run() {
                // The body is the JSON of a MainMineInfo built from the current user id, sent with
                // a JSON media type.
                OkHttpUtils.postString()
                        .url(Constans.PAY_ORDER_URL)
                        .content(JSON.toJSONString(new MainMineInfo(MyApplication.userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ordering = false;
                                toast.show(context, "网络不佳！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result", "支付订单: " + response);
                                // Cleared before parsing, so even an unreadable reply lets the
                                // user tap again.
                                ordering = false;
                                JSONObject order = null;
                                // A reply that is not a JSON object leaves order null and ends in
                                // the failure toast.
                                try {
                                    order = JSON.parseObject(response);
                                } catch (Exception e) {
                                    Log.i("result", "支付订单解析失败");
                                }
                                // The code is read as a string, so only a code that reads exactly
                                // 200 counts as success.
                                if (order != null && "200".equals(order.getString("code"))) {
                                    sendPayReq(order);
                                } else {
                                    toast.show(context, "下单失败！");
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * 调起微信支付. The result comes back only through WXPayEntryActivity.
     */
    private void sendPayReq(JSONObject order) {
        PayReq req = new PayReq();
        // Each field is copied from the order reply by its key; a missing key leaves that field
        // null.
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // false when WeChat is missing or too old: nothing is paid then.
        if (!api.sendReq(req)) {
            toast.show(context, "请先安装微信！");
        }
    }

    /**
     * 微信支付结果: 1 paid, 0 failed or cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(EventBusWeiXin info) {
        if (info == null) {
            return;
        }
        // Status values other than 1 and 0 are ignored, and on failure the dialog stays open.
        if (info.getStatus() == 1) {
            toast.show(context, "支付成功！");
            dismiss();
        } else if (info.getStatus() == 0) {
            toast.show(context, "支付失败！");
        }
    }
}
