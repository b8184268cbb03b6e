/*
 * Shows a paged, pull-to-refresh list of people in one of two modes, picked by the "status" intent
 * extra. In mode "1" the first page arrives ready-made in the "list" extra, together with an
 * address and a name. In mode "2" the screen fetches the first page itself, using an address and a
 * trade id. Both modes post a JSON body to the same endpoint. A refresh replaces the shared
 * dataList and resets page to 1, and a load-more appends the next page and advances page. Tapping
 * a row opens a business card screen for that row's user id.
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

import com.calnotro.news.R;
import com.calnotro.news.adapter.FindPeopleInfoAdapter;
import com.calnotro.news.bean.FindPeopleInfo;
import com.calnotro.news.bean.FindPeopleInformationBeaan;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

//寻人详情
public class FindPeopleInformationActivity extends AppCompatActivity implements CustomAdapt {

    private ToastNotRepeat toast;
    private ImageView backView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private FindPeopleInfoAdapter adapter;
    /**
     * The adapter built in initViews holds this list object, so refreshes clear and refill it in place.
     * Reassigning it after that point would leave the adapter showing the old list.
     */
    private List<FindPeopleInformationBeaan.DataBean> dataList = new ArrayList<>();  //寻人列表
    /**
     * Number of the last page merged into dataList. A refresh sets it back to 1 and each non-empty
     * load-more raises it by one, so a load-more asks for page + 1.
     */
    private int page = 1;  //当前页码
    /**
     * Mode switch read from the intent: "1" for the contact list and "2" for the trade list. The
     * listeners below send no request for any other value.
     */
    private String status; //寻人状态
    /**
     * The search values are copied from the intent in initViews and sent again unchanged with
     * every request. userId only records the last tapped row.
     */
    private String tradeId, address, name, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people_information);
        initViews();
    }

    /**
     * The intent is read first because mode "1" replaces dataList with the passed list, and that
     * has to happen before the adapter below is built around dataList.
     */
    private void initViews(){
        toast = new ToastNotRepeat();
        if(getIntent()!=null){
            status = getIntent().getStringExtra("status");
            if(status.equals("1")){
                //人脉
                dataList = (List<FindPeopleInformationBeaan.DataBean>) getIntent().getSerializableExtra("list");
                address = getIntent().getStringExtra("address");
                name = getIntent().getStringExtra("name");
                if(dataList.size() == 0){
                    toast.show(FindPeopleInformationActivity.this, "暂无人脉！");
                }

            }else if(status.equals("2")){
                //行业
                address = getIntent().getStringExtra("address");
                tradeId = getIntent().getStringExtra("tradeid");
                // Trade mode gets no list in the intent, so it requests page 1 at once.
                refreshByTrade();
            }
        }
        backView = findViewById(R.id.find_back);
        refreshLayout = findViewById(R.id.find_refresh);
        listView = findViewById(R.id.find_listview);
        adapter = new FindPeopleInfoAdapter(FindPeopleInformationActivity.this, dataList);
        listView.setAdapter(adapter);

        // Pull-down runs the mode's refresh and pull-up runs its load-more. Every request path
        // ends in finishRefresh or finishLoadMore so the layout stops its animation, passing false
        // on a network error, a null parse result or a code other than "200".
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout2) {
                if(status.equals("1")){
                    refreshPeople();
                }else if(status.equals("2")){
                    refreshByTrade();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout2) {
                if(status.equals("1")){
                    loadMorePeople();
                }else if(status.equals("2")){
                    loadMoreByTrade();
                }
            }
        });

        backView.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped row's USER_ID as the "userid" extra. Position i indexes
                // dataList directly because the adapter was built on that same list.
                Intent intent = new Intent(FindPeopleInformationActivity.this, BusinessCardActivity.class);
                if(dataList!=null){
                    userId = dataList.get(i).getUSER_ID();
                    intent.putExtra("userid", userId);
                }
                startActivity(intent);
            }
        });
    }

    //刷新寻人(人脉)
    private void refreshPeople(){
        new Thread(){
            @Override
            public void run() {
                // Mode "1" request: first argument "1", the stored address and name, page "1" as
                // text and an empty trade id. The call is made from a new thread.
                OkHttpUtils.postString()
                        .url(Constans.FIND_PEOPLE_URL)
                        .content(JSON.toJSONString(new FindPeopleInfo("1", address, name,"1", "")))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                refreshLayout.finishRefresh(false);
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                Log.i("result", "onResponse: "+response);
                                FindPeopleInformationBeaan findPeopleInformationBeaan = JSON.parseObject(response, FindPeopleInformationBeaan.class);
                                if(findPeopleInformationBeaan!=null){
                                    // Only code "200" replaces the list. For any other code the
                                    // old rows stay on screen.
                                    if(findPeopleInformationBeaan.getCode().equals("200")){
                                        dataList.clear();
                                        for(FindPeopleInformationBeaan.DataBean bean : findPeopleInformationBeaan.getData()){
                                            dataList.add(bean);
                                        }
                                        if(dataList.size() == 0){
                                            toast.show(FindPeopleInformationActivity.this, "暂无人脉！");
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Resetting page here means the next load-more asks for
                                        // page 2 again, however many pages were loaded before the
                                        // refresh.
                                        page = 1;
                                        refreshLayout.finishRefresh();//传入false表示刷新失败
                                    }else{
                                        refreshLayout.finishRefresh(false);
                                    }
                                }else{
                                    refreshLayout.finishRefresh(false);
                                }
                            }
                        });
            }
        }.start();
    }

    //加载更多(人脉)
    private void loadMorePeople(){
        new Thread(){
            @Override
            public void run() {
                // Asks for the page after the last one merged: when page is 1, the body carries
                // "2".
                OkHttpUtils.postString()
                        .url(Constans.FIND_PEOPLE_URL)
                        .content(JSON.toJSONString(new FindPeopleInfo("1", address, name,(page+1)+"", "")))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                refreshLayout.finishLoadMore(false);
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                Log.i("result", "onResponse: "+response);
                                FindPeopleInformationBeaan findPeopleInformationBeaan = JSON.parseObject(response, FindPeopleInformationBeaan.class);
                                if(findPeopleInformationBeaan!=null){
                                    if(findPeopleInformationBeaan.getCode().equals("200")){
                                        // An empty page adds nothing and leaves page as it was, so
                                        // the next load-more retries the same number. It still
                                        // reaches the same finishLoadMore() call as a non-empty page does.
                                        if(findPeopleInformationBeaan.getData().size() > 0){
                                            for(FindPeopleInformationBeaan.DataBean bean : findPeopleInformationBeaan.getData()){
                                                dataList.add(bean);
                                            }
                                            adapter.notifyDataSetChanged();
                                            // Page advances only after rows were added. For
                                            // example, page 1 sends "2", rows arrive, page becomes
                                            // 2, and the next pull sends "3".
                                            page++;
                                        }else {
                                            toast.show(FindPeopleInformationActivity.this, "暂无更多人脉！");
                                        }
                                        refreshLayout.finishLoadMore();//传入false表示加载失败
                                    }else{
                                        refreshLayout.finishLoadMore(false);
                                    }
                                }else{
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        });
            }
        }.start();
    }

    //刷新寻人(行业)
    private void refreshByTrade(){
        new Thread(){
            @Override
            public void run() {
                // Same endpoint as the contact requests, but with mode "2", the trade id in the
                // last position and an empty name.
                OkHttpUtils.postString()
                        .url(Constans.FIND_PEOPLE_URL)
                        .content(JSON.toJSONString(new FindPeopleInfo("2", address, "","1", tradeId)))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                refreshLayout.finishRefresh(false);
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                Log.i("result", "onResponse: "+response);
                                FindPeopleInformationBeaan findPeopleInformationBeaan = JSON.parseObject(response, FindPeopleInformationBeaan.class);
                                if(findPeopleInformationBeaan!=null){
                                    if(findPeopleInformationBeaan.getCode().equals("200")){
                                        // Same replace-then-notify steps as refreshPeople. The
                                        // empty-list toast uses the same text in both modes.
                                        dataList.clear();
                                        for(FindPeopleInformationBeaan.DataBean bean : findPeopleInformationBeaan.getData()){
                                            dataList.add(bean);
                                        }
                                        if(dataList.size() == 0){
                                            toast.show(FindPeopleInformationActivity.this, "暂无人脉！");
                                        }
                                        adapter.notifyDataSetChanged();
                                        page = 1;
                                        refreshLayout.finishRefresh();//传入false表示刷新失败
                                    }else{
                                        refreshLayout.finishRefresh(false);
                                    }
                                }else{
                                    refreshLayout.finishRefresh(false);
                                }
                            }
                        });
            }
        }.start();
    }

    //加载更多(行业)
    private void loadMoreByTrade(){
        new Thread(){
            @Override
            public void run() {
                // Load-more for trade mode. It mirrors loadMorePeople, including leaving page
                // unchanged when the server returns an empty page.
                OkHttpUtils.postString()
                        .url(Constans.FIND_PEOPLE_URL)
                        .content(JSON.toJSONString(new FindPeopleInfo("2", address, "", (page+1)+"", tradeId)))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                refreshLayout.finishLoadMore(false);
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                Log.i("result", "onResponse: "+response);
                                FindPeopleInformationBeaan findPeopleInformationBeaan = JSON.parseObject(response, FindPeopleInformationBeaan.class);
                                if(findPeopleInformationBeaan!=null){
                                    if(findPeopleInformationBeaan.getCode().equals("200")){
                                        if(findPeopleInformationBeaan.getData().size() > 0){
                                            for(FindPeopleInformationBeaan.DataBean bean : findPeopleInformationBeaan.getData()){
                                                dataList.add(bean);
                                            }
                                            adapter.notifyDataSetChanged();
                                            page++;
                                        }else{
                                            toast.show(FindPeopleInformationActivity.this, "暂无更多人脉！");
                                        }
                                        refreshLayout.finishLoadMore();//传入false表示加载失败
                                    }else{
                                        refreshLayout.finishLoadMore(false);
                                    }
                                }else{
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * Shared back handler. The switch on the view id means a click from any other id does nothing.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.find_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public float getSizeInDp() {
        // Design size for the screen-adaptation library. Because isBaseOnWidth returns false, 1920
        // is read as the design height in dp, so layouts scale to the screen height.
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;  //（设计图基于宽度与基于高度设置，设计图基于宽度为true，设计图基于高度为false）
    }
}
