/*
 * Withdrawal form. It reads the available balance string from the "yue" extra and loads the user's
 * bank cards into a swipeable pager with dot indicators. It checks the typed amount against that
 * balance and posts a withdrawal for the card on screen. Both the withdraw-all and withdraw
 * actions get the numeric balance by removing spaces from balanceText and dropping its first
 * character. The pager's page listener keeps selectedBankIndex in step with the visible card, and
 * the request uses that index to pick the card's id. When the server reports no cards, the screen
 * opens BankCardAddNewActivity and closes itself.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.adapter.BankCardPagerAdapter;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.BankCardBean;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.bean.WithDrawInfo;
import com.calnotro.news.ui.PageIndicator;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.youth.banner.view.BannerViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Description:提现页面
 */
public class WithDrawActivity extends FragmentActivity implements CustomAdapt {
    private ImageView backButton;//返回按钮
    private BannerViewPager bankCardPager;//银行卡轮播图
    private LinearLayout dotIndicatorLayout;//轮播指示器布局
    private TextView availableText, withdrawAllButton, withdrawButton;//可提现，提现全部，提现按钮
    private EditText amountInput;//提现金额
    private ToastNotRepeat toast;

    private BankCardPagerAdapter bankCardAdapter;//银行卡适配器
    /**
     * Filled only by loadBankCards and shared by reference with bankCardAdapter, so it is changed
     * in place and then the adapter is notified.
     */
    private List<BankCardBean.BankBean> bankList = new ArrayList<>();//银行卡数据
    /**
     * Index into bankList of the card on screen. It starts at 0, the first card, and changes only
     * when the user swipes to another page.
     */
    private int selectedBankIndex = 0;//被选中的银行卡的下标
    /**
     * Raw balance text from the intent. The code removes spaces and then the first character to
     * get a number. Example: "¥ 12.50" becomes "¥12.50" and then "12.50".
     */
    private String balanceText;//可提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
        loadBankCards();
    }

    //初始化视图。
    private void initViews() {
        toast = new ToastNotRepeat();
        if (getIntent() != null) {
            balanceText = getIntent().getStringExtra("yue");
        }
        backButton = findViewById(R.id.withdraw_back);
        bankCardPager = findViewById(R.id.withdraw_bank_card);
        dotIndicatorLayout = findViewById(R.id.withdraw_dot_bank_card);
        availableText = findViewById(R.id.withdraw_cando);
        amountInput = findViewById(R.id.withdraw_number);
        withdrawAllButton = findViewById(R.id.withdraw_all);
        withdrawButton = findViewById(R.id.withdraw_withdraw);
        // Shows the raw extra inside the label. If the extra is missing, the label shows "null".
        availableText.setText("可提现收益" + balanceText + "元");
        // Returning "" rejects the typed text and returning null accepts it. The filter caps the
        // integer part at 8 digits and the decimal part at 2 digits.
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //source 要得到的字符，dest 需要加字符串的原来的内容, start source开始, end source 结尾， dstart dest 开始， dend dest 结尾
                String dValue = dest.toString();
                // With a dot present, index is the dot's position in the current text and dend is
                // the editing position.
                if (dValue.contains(".")) {//已经有了小数点
                    //这里主要取出来后面的小数部分，比较小数位数
                    int index = dValue.indexOf(".");
                    // An edit before the dot is blocked once the integer part already has 8
                    // digits.
                    if (dend < index) {
                        if (index >= 8)
                            return "";
                    } else {
                        // len is how far after the dot the edit lands. Example: in "12.3" typing
                        // at the end gives dend 4 and len 2, which is allowed. In "12.34" dend 5
                        // gives len 3, which is rejected, so at most two decimals fit.
                        int len = dend - index;
                        if (len >= 3) {
                            return "";
                        }
                    }
                } else {//没有了小数点
                    // A dot is still accepted when the text is already 8 digits long, so
                    // "12345678" can become "12345678.99".
                    if (!source.toString().equals(".") && dValue.length() >= 8) {
                        return "";
                    }
                }

                // Hard limit on total length: once the text has 11 characters, nothing more is
                // accepted. "12345678.99" is exactly 11.
                if (dValue.length() >= 11)
                    return "";
                return null;
            }
        }});
        bankCardAdapter = new BankCardPagerAdapter(this, bankList);
        bankCardPager.setAdapter(bankCardAdapter);
        // Keeps up to three pages on each side alive. The page margin is in pixels.
        bankCardPager.setOffscreenPageLimit(3);
        bankCardPager.setPageMargin(24);//设置轮播之间的间隔
        bankCardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The only place selectedBankIndex changes, so an unswiped pager withdraws to the
                // first card.
                selectedBankIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backButton.setOnClickListener(clickListener);
        withdrawAllButton.setOnClickListener(clickListener);
        withdrawButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.withdraw_back://返回
                    finish();
                    break;
                case R.id.withdraw_all://提现全部
                    // Fills the field with the whole available amount, using the same
                    // space-stripping and first-character drop as the withdraw check.
                    String replace = balanceText.replaceAll(" ", "");
                    String normal = replace.substring(1, replace.length());
                    amountInput.setText(normal);
                    break;
                case R.id.withdraw_withdraw://提现
                    // An empty field or a lone "." is rejected here because Double.parseDouble
                    // would throw on either.
                    if (TextUtils.isEmpty(amountInput.getText().toString()) || amountInput.getText().toString().equals(".")) {
                        toast.show(WithDrawActivity.this, "请输入金额！");
                    } else {
                        String r = balanceText.replaceAll(" ", "");
                        String n = r.substring(1, r.length());
                        // Compares amounts as doubles. Example: input "15" against balance "12.50"
                        // shows the over-limit message.
                        if (Double.parseDouble(amountInput.getText().toString()) > Double.parseDouble(n)) {
                            toast.show(WithDrawActivity.this, "超过了可提现金额！");
                        } else if (bankList.isEmpty()) {
                            toast.show(WithDrawActivity.this, "请先添加银行卡！");
                        } else {
                            new Thread() {
                                @Override
                                public void run() {
                                    // The amount and card id are read inside the worker thread
                                    // when the request is built. The body holds the user id, the
                                    // raw amount text and the selected card's BANK_ID.
                                    OkHttpUtils.postString().url(Constans.WITHDRAW_URL)
                                            .content(JSON.toJSONString(new WithDrawInfo(MyApplication.userId,
                                                    amountInput.getText().toString(),
                                                    bankList.get(selectedBankIndex).getBANK_ID())))
                                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onResponse(String response, int id) {
                                                    Log.i("result", "提现: " + response);
                                                    AddBrowseBean withdrawBean = JSON.parseObject(response, AddBrowseBean.class);
                                                    if (withdrawBean != null) {
                                                        // Only code "200" closes the screen. Any other code,
                                                        // a null parse or a network error shows a failure
                                                        // toast and keeps the form open so the user can
                                                        // retry.
                                                        if (withdrawBean.getCode().equals("200")) {
                                                            toast.show(WithDrawActivity.this, "提现成功！");
                                                            finish();
                                                        } else {
                                                            toast.show(WithDrawActivity.this, "提现失败！");
                                                        }
                                                    } else {
                                                        toast.show(WithDrawActivity.this, "提现失败！");
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    toast.show(WithDrawActivity.this, "提现失败！");
                                                }
                                            });
                                }
                            }.start();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Posts the user id to Constans.BANK_CARD_URL and refills bankList from the response, or sends
     * the user to add a card.
     */
    private void loadBankCards() {
        new Thread() {
            @Override
            public void run() {
                OkHttpUtils.postString().url(Constans.BANK_CARD_URL)
                        .content(JSON.toJSONString(new MainMineInfo(MyApplication.userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result", "我的银行卡" + response);
                                BankCardBean bankCard = JSON.parseObject(response, BankCardBean.class);
                                if (bankCard != null) {
                                    // Cleared before refilling so a reload does not duplicate
                                    // cards. With code "500" the list is left empty.
                                    bankList.clear();
                                    // Any code other than "500" is treated as a list of cards and
                                    // read through getBank.
                                    if (!bankCard.getCode().equals("500")) {
                                        for (BankCardBean.BankBean bankBean : bankCard.getBank()) {
                                            bankList.add(bankBean);
                                        }
                                    } else {
                                        // Only this exact message triggers the redirect. Any other
                                        // "500" message leaves an empty pager, and pressing
                                        // withdraw then shows the add-card toast.
                                        if (bankCard.getMessage().equals("没有银行卡")) {
                                            toast.show(WithDrawActivity.this, "请先添加银行卡！");
                                            Intent intent = new Intent(WithDrawActivity.this, BankCardAddNewActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                    bankCardAdapter.notifyDataSetChanged();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The indicator is built after the list is filled so
                                            // its dot count matches the number of cards loaded.
                                            bankCardPager.addOnPageChangeListener(new PageIndicator(WithDrawActivity.this,
                                                    dotIndicatorLayout, bankList.size()));
                                        }
                                    });
                                } else {
                                    // A response that cannot be parsed is handled like having no
                                    // card: toast, open the add-card screen, and close this one.
                                    toast.show(WithDrawActivity.this, "请先添加银行卡！");
                                    Intent intent = new Intent(WithDrawActivity.this, BankCardAddNewActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request only shows a toast. The pager stays empty and
                                // withdraw will ask the user to add a card.
                                toast.show(WithDrawActivity.this, "网络不佳！");
                            }
                        });
            }
        }.start();
    }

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
