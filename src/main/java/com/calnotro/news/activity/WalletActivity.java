/*
 * Wallet screen: onCreate wires the back button and three entry rows to one click listener, then
 * fetches the user's money summary. The request posts MyApplication.userId to
 * Constans.MY_MONEY_URL, and on code "200" it writes sumMoney into the earnings text on the UI
 * thread. Earnings opens IncomeActivity and bank card opens BankCardActivity. The savings row only
 * shows a "coming soon" toast.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.bean.MyMoneyBean;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Description:我的钱包页面
 * 我的钱包
 * 可以查看我的收益，绑定我的银行卡
 */
public class WalletActivity extends AppCompatActivity implements CustomAdapt {
    private ImageView backButton;//返回按钮
    private RelativeLayout earningsButton;//我的收益
    private RelativeLayout savingsButton;//我的收益宝
    private RelativeLayout bankCardButton;//我的银行卡
    /**
     * Shared toast helper used by the click listener for the savings row.
     */
    private ToastNotRepeat toast;
    private TextView earningsText, savingsText;//收益，收益宝的余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
        // Runs after initViews because the response handler writes to earningsText, which must
        // already be looked up.
        loadBalance();
    }

    //初始化视图。
    private void initViews() {
        toast = new ToastNotRepeat();
        backButton = findViewById(R.id.wallet_back);
        earningsButton = findViewById(R.id.wallet_shouyi);
        savingsButton = findViewById(R.id.wallet_shouyibao);
        bankCardButton = findViewById(R.id.wallet_bank_card);
        earningsText = findViewById(R.id.shouyi);
        savingsText = findViewById(R.id.shouyibao);

        backButton.setOnClickListener(clickListener);
        earningsButton.setOnClickListener(clickListener);
        savingsButton.setOnClickListener(clickListener);
        bankCardButton.setOnClickListener(clickListener);
    }

    private void loadBalance() {
        new Thread() {
            @Override
            public void run() {
                // The user id comes from the application-wide MyApplication.userId, not from the
                // intent.
                OkHttpUtils.postString().url(Constans.MY_MONEY_URL)
                        .content(JSON.toJSONString(new MainMineInfo(MyApplication.userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result", "onResponse: " + response);
                                final MyMoneyBean money = JSON.parseObject(response, MyMoneyBean.class);
                                if (money != null) {
                                    // Only code "200" updates the view. Any other code, or a
                                    // response that parses to null, leaves the text as the layout
                                    // set it.
                                    if (money.getCode().equals("200")) {
                                        // The text change is posted through runOnUiThread so the
                                        // view is touched on the main thread whichever thread
                                        // delivers the callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Prefixes the server value with "¥ ". Example:
                                                // sumMoney "12.5" is shown as "¥ 12.5".
                                                earningsText.setText("¥ " + money.getSumMoney());
                                            }
                                        });
                                    }
                                }
                            }

                            // Network or HTTP failures are ignored, so the balance simply stays
                            // unset.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                        });
            }
        }.start();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all four views and picks the action by the clicked view's id.
            switch (v.getId()) {
                case R.id.wallet_back://返回
                    finish();
                    break;
                case R.id.wallet_shouyi://收益
                    Intent intentIncome = new Intent(WalletActivity.this, IncomeActivity.class);
                    startActivity(intentIncome);
                    break;
                case R.id.wallet_shouyibao://收益宝
                    // The savings entry opens nothing and only shows a "coming soon" message.
                    toast.show(WalletActivity.this, "敬请期待！");
                    break;
                case R.id.wallet_bank_card://我的银行卡
                    Intent intent = new Intent(WalletActivity.this, BankCardActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Same AndroidAutoSize setup as the other screens: a 1920 dp design size measured along the
     * height.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
