/*
 * Shows a paged list of users who visited, collected or liked the current user, chosen by the int
 * extra "type" (1, 2 or 3, default 1). Tapping an entry opens BusinessCardActivity for that user.
 * onCreate builds the views and calls loadData, which requests page 1 and replaces dataList;
 * pulling up calls loadMore, which requests page + 1 and appends to it. dataList is shared with
 * CatchMeAdapter, so every change is followed by notifyDataSetChanged. page holds the last page
 * loaded: a refresh resets it to 1, and it grows only when a later page returns rows.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.adapter.CatchMeAdapter;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.CatchMeBean;
import com.calnotro.news.bean.CatchMeInfo;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

public class CatchMeActivity extends AppCompatActivity implements CustomAdapt{
    private ImageView backButton;
    private TextView titleText;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private CatchMeAdapter adapter;
    /**
     * The list handed to CatchMeAdapter; it is cleared and filled in place, never reassigned, so
     * the adapter always reads the same instance.
     */
    private List<CatchMeBean.dataBean> dataList = new ArrayList<>();
    private ToastNotRepeat toast;
    private String userId;
    /**
     * After a refresh page is 1, so the next load-more requests page 2; if that page has rows,
     * page becomes 2 and the following load-more asks for 3.
     */
    private int page = 1;
    /**
     * Sent to the server as a string and also used to pick the title. A value other than 1, 2 or 3
     * leaves the layout's own title text.
     */
    private int type ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_me);
        if(AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
        loadData();
    }

    /*
      点击事件
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.catch_back://返回按钮
                    finish();
                    break;
            }
        }
    };

    /*
     ListView 监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CatchMeActivity.this, BusinessCardActivity.class);
            // dataList is never reassigned, so this check always passes; the tapped row's user id
            // is passed to the next screen under the extra key "userid".
            if(dataList!=null){
                userId = dataList.get(position).getUSER_ID();
                intent.putExtra("userid",userId);
            }
            startActivity(intent);
        }
    };

    /*
       初始化界面
    */
    private void initViews() {
        toast = new ToastNotRepeat();
        // Without a "type" extra, getIntExtra returns 1, so the list of visitors is shown.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type",1);
        }

        backButton = findViewById(R.id.catch_back);
        titleText = findViewById(R.id.catch_title);
        refreshLayout = findViewById(R.id.index_refresh);
        listView = findViewById(R.id.catch_listview);

        if(type==1){
            titleText.setText("访问我的");
        } else if(type==2){
            titleText.setText("收藏我的");
        } else if(type==3){
            titleText.setText("点赞我的");
        }
        adapter = new CatchMeAdapter(CatchMeActivity.this,dataList);
        listView.setAdapter(adapter);

        //刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadData();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });

        backButton.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    /*
    下拉刷新
    */
    private void loadData() {
        new Thread(){
            @Override
            public void run() {
                // Always asks for page "1", whatever page holds, so a refresh starts the list
                // over.
                OkHttpUtils.postString().url(Constans.CATCHME_URL).
                        content(JSON.toJSONString(new CatchMeInfo(MyApplication.userId, "1", type + "")))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("result","失败");
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    private void handleResponse(String response, int id) {
                        Log.i("result","onResponse: "+response);
                        CatchMeBean bean = JSON.parseObject(response, CatchMeBean.class);
                        if (bean != null) {
                            // A code of 500 marks the refresh as failed and keeps the rows already
                            // shown.
                            if (bean.getCode().equals("500")) { //刷新失败
                                refreshLayout.finishRefresh(false);
                            } else if (bean.getData() != null && bean.getData().size() > 0) {//刷新成功
                                // Clears the list before copying, so a refresh replaces the rows
                                // instead of adding them a second time.
                                dataList.clear();
                                for (CatchMeBean.dataBean data : bean.getData()) {
                                    dataList.add(data);
                                }
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                page = 1;
                            } else { //暂无数据
                                dataList.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                page = 1;
                                toast.show(CatchMeActivity.this,"当前暂无名片！");
                            }
                        } else {
                            // A reply that parses to null ends the refresh as failed.
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
            }
        }.start();
    }

    /*
    加载更多
   */
    private void loadMore() {
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils.postString().url(Constans.CATCHME_URL).
                        content(JSON.toJSONString(new CatchMeInfo(MyApplication.userId, (page + 1) + "", type + ""))).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("result","失败");
                                refreshLayout.finishLoadMore(false);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            private void handleResponse(String response, int id) {
                                Log.i("result","加载更多: "+response);
                                CatchMeBean bean = JSON.parseObject(response, CatchMeBean.class);
                                if (bean != null) {
                                    if (bean.getCode().equals("500")) {//请求失败
                                        refreshLayout.finishLoadMore(false);
                                    } else if (bean.getData() != null && bean.getData().size() > 0) {//请求成功
                                        for (CatchMeBean.dataBean data : bean.getData()) {
                                            dataList.add(data);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // page is incremented only after the new rows are
                                        // appended, so a failed or empty load-more leaves it
                                        // unchanged and the next pull asks for the same page
                                        // again.
                                        page++;
                                        refreshLayout.finishLoadMore();
                                    } else {//已加载全部
                                        refreshLayout.finishLoadMore(false);
                                    }
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * Returning false makes AndroidAutoSize scale by screen height, and getSizeInDp gives that
     * height as 1920 design units.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 1920;
    }
}
