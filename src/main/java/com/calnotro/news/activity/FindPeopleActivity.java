/*
 * Lets the user browse an industry tree and search for people by keyword within the address passed
 * in. initViews reads the address and the cached industry JSON from the "industrydata"
 * preferences. It then wires two lists that share the lists field: the left one shows top-level
 * trades, and the right one is built for the selected position. setData parses the cache and fills
 * lists, so it must run after initViews has created both adapters. A search posts the keyword and
 * address and, on a "200" reply, opens FindPeopleInformationActivity with the results.
 */
package com.calnotro.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnotro.news.R;
import com.calnotro.news.adapter.TradeLeftAdapter;
import com.calnotro.news.adapter.TradeRightTopAdapter;
import com.calnotro.news.bean.FindPeopleBean;
import com.calnotro.news.bean.FindPeopleInfo;
import com.calnotro.news.bean.FindPeopleInformationBeaan;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

public class FindPeopleActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView back, clean;
    private EditText edt;
    private TextView seacher;
    private ListView left, right;
    private TradeLeftAdapter leftadapter;
    private TradeRightTopAdapter rightadapter;
    private ToastNotRepeat toast;

    private String industryResult;
    private String address;
    /**
     * Both adapters hold this same list. setData refills it in place, so the adapters see the new
     * entries once they are notified.
     */
    private List<FindPeopleBean.TradeOneBean> lists = new ArrayList<>();
    /**
     * Holds the last search results and is handed on as a Serializable extra.
     */
    private List<FindPeopleInformationBeaan.DataBean> listf = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
        setData();
    }

    /**
     * 初始化
     */
    private void initViews() {
        if (getIntent() != null) {
            address = getIntent().getStringExtra("address");
        }
        toast = new ToastNotRepeat();
        back = findViewById(R.id.find_people_back);
        edt = findViewById(R.id.edt);
        clean = findViewById(R.id.clean);
        seacher = findViewById(R.id.seacher);
        left = findViewById(R.id.find_people_left_listview);
        right = findViewById(R.id.find_people_right_listview);

        SharedPreferences sp = getSharedPreferences("industrydata",
                Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing has been cached under "result".
        industryResult = sp.getString("result", "");

        leftadapter = new TradeLeftAdapter(this, lists);
        left.setAdapter(leftadapter);
        // The right list starts at position 0, so it shows the first trade's entries until another
        // one is picked.
        rightadapter = new TradeRightTopAdapter(this, 0, lists, address);
        right.setAdapter(rightadapter);

        left.setOnItemClickListener(itemClickListener);
        back.setOnClickListener(clickListener);
        clean.setOnClickListener(clickListener);
        seacher.setOnClickListener(clickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The right adapter takes the position only through its constructor, so each tap
            // builds and sets a new one. The left adapter only records the selection and redraws.
            leftadapter.setSelectedPosition(position);
            rightadapter = new TradeRightTopAdapter(FindPeopleActivity.this, position, lists, address);
            right.setAdapter(rightadapter);
            leftadapter.notifyDataSetChanged();
            rightadapter.notifyDataSetChanged();
        }
    };

    //点击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_people_back:
                    finish();
                    break;
                case R.id.clean:
                    // Clears only the search box; no request is sent.
                    edt.setText("");
                    break;
                case R.id.seacher:
                    // An empty keyword gets a toast and no request. Otherwise the keyword is read
                    // from the box again when the request body is built inside the thread.
                    if (!TextUtils.isEmpty(edt.getText().toString())) {
                        toast.show(FindPeopleActivity.this, "正在搜索，请稍等！");
                        new Thread() {
                            public void run() {
                                OkHttpUtils.postString().url(Constans.FIND_PEOPLE_URL)
                                        .content(JSONObject.toJSONString(new FindPeopleInfo(
                                                "1", address, edt.getText().toString(),
                                                "1", "")))
                                        .build().execute(new StringCallback() {

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Logs the raw reply before parsing.
                                        Log.i("result", "onResponse: "+response);
                                        FindPeopleInformationBeaan fpb = JSONObject.parseObject(response, FindPeopleInformationBeaan.class);
                                        if (fpb != null) {
                                            if (fpb.getCode().equals("200")) {
                                                // listf is reused, so it is cleared before each
                                                // refill. Results open only when the code is "200".
                                                // Other codes leave the user on this screen without
                                                // further notice.
                                                listf.clear();
                                                for (FindPeopleInformationBeaan.DataBean b : fpb.getData()) {
                                                    listf.add(b);
                                                }
                                                Intent intent = new Intent(FindPeopleActivity.this, FindPeopleInformationActivity.class);
                                                intent.putExtra("list", (Serializable) listf);
                                                intent.putExtra("address", address);
                                                // The name passed on is read from the box when the
                                                // reply arrives, not when the search was sent.
                                                intent.putExtra("name", edt.getText().toString());
                                                intent.putExtra("status", "1");
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A failure only shows a toast; listf and the current
                                        // screen are left as they were.
                                        toast.show(FindPeopleActivity.this, "网络不佳！");
                                    }
                                });
                            }
                        }.start();
                    } else {
                        toast.show(FindPeopleActivity.this, "关键词不能为空！");
                    }
                    break;
            }
        }
    };

    //赋值
    private void setData() {
        // When parsing yields null, lists and both adapters stay untouched. Otherwise lists is
        // cleared and refilled from getTrade_one, and both adapters are notified so that both
        // columns redraw.
        FindPeopleBean fpb = JSONObject.parseObject(industryResult, FindPeopleBean.class);
        if (fpb != null) {
            lists.clear();
            for (FindPeopleBean.TradeOneBean b : fpb.getTrade_one()) {
                lists.add(b);
            }
            leftadapter.notifyDataSetChanged();
            rightadapter.notifyDataSetChanged();
        }
    }

    /**
     * Because isBaseOnWidth returns false, AutoSize scales this screen to a 1920 dp design height.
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
