/*
 * Shows a paged list of visitors for the user id passed in the "userid" extra, fetched by posting
 * JSON to Constans.CATCHME_URL on a background thread. Pull-to-refresh calls loadVisitors, which
 * asks for page "1" and replaces the contents of the shared visitors list. Load-more calls
 * loadMoreVisitors, which asks for pageNumber + 1 and appends, advancing pageNumber only on
 * success. The adapter holds the same list object, so notifyDataSetChanged is enough to show
 * either change. Tapping a row opens BusinessCardActivity for that visitor.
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

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.adapter.UserListAdapter;
import com.calnotro.news.bean.CatchMeBean;
import com.calnotro.news.bean.CatchMeInfo;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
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
import okhttp3.MediaType;

/**
 * Description:最近访问
 */
public class RecentVisitorsActivity extends AppCompatActivity implements CustomAdapt {
    private SmartRefreshLayout refreshLayout;//刷新布局
    private ImageView backButton;//返回按钮
    private ListView listView;//访客列表
    private UserListAdapter adapter;//访客列表适配器

    private String userId;//用户ID
    /**
     * Last page loaded successfully. A successful refresh sets it to 1 and each successful
     * load-more adds 1, so the next load-more always asks for the page after it. Example: refresh
     * gives 1, load-more asks for "2" and sets 2 on success, the next asks for "3".
     */
    private int pageNumber = 1;//页数
    /**
     * The adapter is given this exact list, so it must only be changed in place with clear and
     * add. Assigning a new list would leave the adapter showing the old one.
     */
    private List<CatchMeBean.dataBean> visitors = new ArrayList<>();//访客

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_visitors);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    //初始化视图。
    private void initViews() {
        backButton = findViewById(R.id.recent_visitors_back);
        refreshLayout = findViewById(R.id.recent_visitors_refresh);
        listView = findViewById(R.id.recent_visitors_listview);

        // Binds the adapter to the shared visitors list before any request can fill it.
        adapter = new UserListAdapter(this, visitors);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadVisitors();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreVisitors();
            }
        });
        // userId is read before autoRefresh because autoRefresh fires onRefresh, and the request
        // built in loadVisitors reads userId. Without an intent no automatic first load happens.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            refreshLayout.autoRefresh();
        }

        // Both listeners are field initializers, so they already exist when initViews runs from
        // onCreate.
        backButton.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    //加载访客
    private void loadVisitors() {
        new Thread() {
            @Override
            public void run() {
                // The second CatchMeInfo argument is the page number, which is why load-more
                // passes pageNumber + 1 in the same position.
                OkHttpUtils.postString().url(Constans.CATCHME_URL)
                        .content(JSON.toJSONString(new CatchMeInfo(userId, "1", "1")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result", "最近访问: " + response);
                                CatchMeBean catchMeBean = JSON.parseObject(response, CatchMeBean.class);
                                if (catchMeBean != null) {
                                    // Only code "200" counts as success. Any other code, or a
                                    // response fastjson cannot turn into an object, ends the
                                    // refresh as failed and leaves the list untouched.
                                    if (catchMeBean.getCode().equals("200")) {
                                        // Cleared first so a refresh replaces the list instead of
                                        // appending a second copy of page one.
                                        visitors.clear();
                                        for (CatchMeBean.dataBean vi : catchMeBean.getData()) {
                                            visitors.add(vi);
                                        }
                                        adapter.notifyDataSetChanged();
                                        refreshLayout.finishRefresh(true);
                                        // The reset happens only after success, so a failed
                                        // refresh keeps the paging position already reached.
                                        pageNumber = 1;
                                    } else {
                                        refreshLayout.finishRefresh(false);
                                    }
                                } else {
                                    refreshLayout.finishRefresh(false);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishRefresh(false);
                            }
                        });
            }
        }.start();
    }

    //加载更多访客
    private void loadMoreVisitors() {
        new Thread() {
            @Override
            public void run() {
                OkHttpUtils.postString().url(Constans.CATCHME_URL)
                        .content(JSON.toJSONString(new CatchMeInfo(userId, pageNumber + 1 + "", "1")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result", "最近访问: " + response);
                                CatchMeBean catchMeBean = JSON.parseObject(response, CatchMeBean.class);
                                if (catchMeBean != null) {
                                    if (catchMeBean.getCode().equals("200")) {
                                        for (CatchMeBean.dataBean vi : catchMeBean.getData()) {
                                            visitors.add(vi);
                                        }
                                        // Incremented only after the new rows are added, so a
                                        // failed load-more retries the same page next time.
                                        pageNumber++;
                                        adapter.notifyDataSetChanged();
                                        // The no-argument finishLoadMore ends loading as
                                        // successful, matching the explicit false used in the
                                        // failure branches.
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishLoadMore(false);
                                    }
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }
        }.start();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button uses this listener, so the switch has a single case.
            switch (v.getId()) {
                case R.id.recent_visitors_back://返回
                    finish();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            Intent intent = new Intent(RecentVisitorsActivity.this, BusinessCardActivity.class);
            if (visitors != null) {
                // position indexes visitors directly, so the rows in the list must stay in the
                // same order as the adapter shows them. The intent is started even if no extra was
                // put.
                intent.putExtra("userid", visitors.get(position).getUSER_ID());
            }
            startActivity(intent);
        }
    };

    /**
     * AndroidAutoSize scales this screen against a design size of 1920 dp. Because isBaseOnWidth
     * returns false, that size is measured along the height.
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
