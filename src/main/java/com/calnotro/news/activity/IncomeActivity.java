/*
 * Shows the user's income: a balance, a total income figure and a list of income entries, plus a
 * button that opens the withdrawal screen. loadIncome fetches the data on every onResume. The
 * screen therefore loads on first display and again whenever the user comes back, for example
 * after a withdrawal. The request posts the current MyApplication.userId as JSON, and the response
 * fills incomeList in place and sets the two text views.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.adapter.IncomeAdapter;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.IncomeBean;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;
import okhttp3.MediaType;

//我的收益
public class IncomeActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView backView;
    private TextView balanceText; //余额
    private TextView totalIncomeText; //总收益
    private TextView withdrawButton; //提现按钮
    private ListView listView;
    private IncomeAdapter adapter;
    /**
     * Filled in place, because the adapter created in initViews keeps this list object.
     */
    private List<IncomeBean.DataListBean> incomeList = new ArrayList<>();
    private IncomeBean incomeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        // The navigation-bar workaround is applied only on devices where AndroidWorkaround reports
        // a navigation bar. initViews runs after it either way.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(IncomeActivity.this)) {
            //解决虚拟按钮遮挡底部控件问题
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    /**
     * Only looks up views and wires the listeners. No data loads here, because onResume follows
     * onCreate and sends the first request.
     */
    private void initViews(){
        backView = findViewById(R.id.income_back);
        balanceText = findViewById(R.id.income_withdraw_money_number);
        totalIncomeText = findViewById(R.id.income_sum);
        withdrawButton = findViewById(R.id.income_withdraw_money);
        listView = findViewById(R.id.income_listview);
        adapter = new IncomeAdapter(IncomeActivity.this, incomeList);
        listView.setAdapter(adapter);

        backView.setOnClickListener(clickListener);
        withdrawButton.setOnClickListener(clickListener);
    }

    //加载收益
    private void loadIncome(){
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils.postString()
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .url(Constans.MY_INCOME_URL)
                        .content(JSON.toJSONString(new MainMineInfo(MyApplication.userId)))
                        .build()
                        .execute(new StringCallback() {
                            // A failed request leaves the list and both texts as they were.
                            @Override
                            public void onError(Call call, Exception e, int i) {
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                Log.i("result", "onResponse: "+response);
                                incomeBean = JSON.parseObject(response, IncomeBean.class);
                                if(incomeBean != null){
                                    // Any code other than "500" counts as success, so the list is
                                    // cleared and refilled with the new entries. On "500" the old
                                    // entries stay.
                                    if(!incomeBean.getCode().equals("500")){
                                        incomeList.clear();
                                        for(IncomeBean.DataListBean bean : incomeBean.getDataList()){
                                            incomeList.add(bean);
                                        }
                                        // The text views are set inside runOnUiThread. The list
                                        // change is signalled by adapter.notifyDataSetChanged
                                        // after the branch, which runs even when the code was
                                        // "500".
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shown as "¥ " plus the balance, for example "¥
                                                // 12.5". This exact text is what the withdraw button
                                                // later passes on.
                                                balanceText.setText("¥ "+incomeBean.getYeMoney());
                                                totalIncomeText.setText("总收益："+incomeBean.getSumSyMoney()+"元");
                                            }
                                        });
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        }.start();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.income_back:
                    finish();
                    break;

                case R.id.income_withdraw_money:
                    //提现
                    Intent intent = new Intent(IncomeActivity.this, WithDrawActivity.class);
                    // The "yue" extra is the displayed text with its prefix, so the withdrawal
                    // screen receives "¥ 12.5" rather than a bare number. Before the first
                    // response, it is whatever text the layout set.
                    intent.putExtra("yue", balanceText.getText().toString());
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate keeps the balance current after the user returns
        // from the withdrawal screen.
        super.onResume();
        loadIncome();
    }

    @Override
    public float getSizeInDp() {
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;  //（设计图基于宽度与基于高度设置，设计图基于宽度为true，设计图基于高度为false）
    }
}
