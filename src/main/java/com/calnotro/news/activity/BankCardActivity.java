/*
 * Shows the signed-in user's bank cards in a list and keeps that list current. initViews registers
 * with the default EventBus and wraps bankList in a BankCardAdapter. loadBankCards posts the user
 * id as JSON to the bank card URL, then clears and refills bankList in place and notifies the
 * adapter. The list reloads on create, on every restart (for example when coming back from the
 * add-card screen) and whenever a delete event arrives with its flag set. onDestroy unregisters
 * from EventBus.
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

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.adapter.BankCardAdapter;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.BankCardBean;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.eventbusbean.EventBusDelete;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *我的银行卡
 */
public class BankCardActivity extends AppCompatActivity implements CustomAdapt{
    private ImageView backButton;       //返回按钮
    private ListView listView;
    /**
     * Shared with the adapter and only changed in place, never reassigned, so notifyDataSetChanged
     * sees the new contents.
     */
    private List<BankCardBean.BankBean> bankList = new ArrayList<>();
    private BankCardAdapter adapter;
    private TextView newCardButton;
    /**
     * Holds the flag from the most recent delete event; only true triggers a reload.
     */
    private boolean  deleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        if(AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        initViews();
        loadBankCards();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        backButton = findViewById(R.id.bank_card_back);
        listView = findViewById(R.id.bank_card_listview);
        newCardButton = findViewById(R.id.bank_card_new);
        adapter = new BankCardAdapter(this, bankList);
        listView.setAdapter(adapter);

        backButton.setOnClickListener(clickListener);
        newCardButton.setOnClickListener(clickListener);
    }

    /**
     * 加载银行卡列表
     */
    private void loadBankCards() {
        // The request is started from a new thread; errors are only logged and leave the current
        // list as it was.
        new Thread(){
            @Override
            public void run() {
                // The body is the JSON form of a MainMineInfo built from MyApplication.userId,
                // sent as UTF-8 JSON.
                OkHttpUtils.postString().url(Constans.BANK_CARD_URL).content(JSON.toJSONString(new MainMineInfo(MyApplication.userId))).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response,id);
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("result", "onError: ");
                    }

                    public void parseResponse(String response, int id) {
                        Log.i("result", "我的银行卡" + response);
                        // If fastjson yields null, the list and adapter are left untouched.
                        BankCardBean bankCardBean = JSON.parseObject(response, BankCardBean.class);
                        if (bankCardBean != null){
                            // Clearing first makes repeated loads replace rather than append; a
                            // code of "500" leaves the list empty, so no cards are shown.
                            bankList.clear();
                            if (!bankCardBean.getCode().equals("500")) {
                                for (BankCardBean.BankBean bank : bankCardBean.getBank()){
                                    bankList.add(bank);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity returns from the stopped state, so a card added in
        // BankCardAddNewActivity appears.
        loadBankCards();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bank_card_new:
                    Intent intent = new Intent(BankCardActivity.this, BankCardAddNewActivity.class);
                    startActivity(intent);
                    break;
                case R.id.bank_card_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread because of ThreadMode.MAIN; a null event or a false flag does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteStatus(EventBusDelete eventBusDelete){
        Log.i("result", "getDeleteStatus: 收到");
        if (eventBusDelete != null){
            deleted = eventBusDelete.isDelete();
            if (deleted){
                loadBankCards();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public float getSizeInDp() {
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
