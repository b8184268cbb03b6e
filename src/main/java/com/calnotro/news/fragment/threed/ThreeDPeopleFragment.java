/*
 * Shows one degree of a user's contacts (1, 2 or 3) in a pull-to-refresh list, with the degree
 * chosen by setRelationType before the view is built. A pull down calls one of three load methods,
 * which posts a JSON body holding the user id, the degree and page 1 to one URL, then replaces the
 * matching list and shows the total count. A pull up asks for the next page and appends it. Each
 * degree has its own list and page counter, and the adapter is bound once to the current degree's
 * list, so lists are changed in place and the adapter is told to redraw. Tapping a row opens
 * BusinessCardActivity with that row's user id.
 */
package com.calnotro.news.fragment.threed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.activity.BusinessCardActivity;
import com.calnotro.news.adapter.people.PeopleAdapter;
import com.calnotro.news.bean.ThreeDPeopleBean;
import com.calnotro.news.bean.ThreeDPeopleInfo;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

public class ThreeDPeopleFragment extends Fragment implements CustomAdapt {

    /**
     * Inflated layout; its context backs the adapter, toasts, header, footer and the Intent, so
     * these can only be built after onCreateView has inflated it.
     */
    private View rootView;

    /**
     * Shows the server's total for the current degree, e.g. "一维人脉数(12)", not the number of rows
     * loaded so far.
     */
    private TextView numberText;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Created in initViews and dismissed in onDestroy; every load failure and "暂无更多！" message goes
     * through it.
     */
    private ToastNotRepeat toast;

    /***
     * 1 -- 一 -- 一度人脉
     * 2 -- 二 -- 二度人脉
     * 3 -- 三 -- 三度人脉
     */
    private int relationType;

    /**
     * Sent as the first argument of every ThreeDPeopleInfo request body; it is only set by
     * setRelationType, so it is null until that is called.
     */
    private String userId;

    /***
     * 一度关系人脉集合
     */
    private List<ThreeDPeopleBean.DataBean> oneDegreeList = new ArrayList<>();
    /***
     * 二度关系人脉集合
     */
    private List<ThreeDPeopleBean.DataBean> twoDegreeList = new ArrayList<>();
    /***
     * 三度关系人脉集合
     */
    private List<ThreeDPeopleBean.DataBean> threeDegreeList = new ArrayList<>();

    /**
     * Wraps exactly one of the three lists, picked once in initViews by relationType; it stays
     * null when the type is not 1, 2 or 3.
     */
    private PeopleAdapter adapter;

    /***
     * 被选中的人脉ID
     */
    private String selectedUserId;

    /**
     * Last page merged into each list. A refresh resets its counter to 1 and a load-more asks for
     * counter + 1, raising the counter only on success. Example: after a refresh pageOne is 1, the
     * next pull up requests "2" and sets pageOne to 2 when the code is "200", and the one after
     * requests "3".
     */
    private int pageOne = 1;
    private int pageTwo = 1;
    private int pageThree = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on AutoSize's per-fragment adaptation, so the sizes given by isBaseOnWidth and
        // getSizeInDp apply to this fragment.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        rootView = inflater.inflate(R.layout.fragment_three_d, container, false);

        // relationType is read here to choose the adapter's list, so setRelationType has to run
        // before this fragment's view is created; a later call changes which load runs but not
        // which list the adapter shows.
        initViews();
        // 首次加载: starts here, once the views and the adapter exist
        refreshLayout.autoRefresh();

        return rootView;
    }

    /**
     * Stores the type and userId that the load methods read when they build the request. The first
     * load starts in onCreateView. A type other than 1, 2 or 3 loads nothing.
     */
    public void setRelationType(int type, String userId){
        this.relationType = type;
        this.userId = userId;
    }

    /**
     * Finds the views, binds the adapter to one degree's list and wires the refresh, load-more and
     * row-click listeners, each of which branches on relationType.
     */
    private void initViews() {

        toast = new ToastNotRepeat();

        numberText = rootView.findViewById(R.id.three_d_number);
        refreshLayout = rootView.findViewById(R.id.refresh);
        listView = rootView.findViewById(R.id.three_d_listview);

        // The adapter holds the very list object the loaders fill, which is why the loaders clear
        // and add to the list rather than assign a new one.
        if (relationType == 1){ // 一
            adapter = new PeopleAdapter(rootView.getContext(), oneDegreeList);
        }else if (relationType == 2){ // 二
            adapter = new PeopleAdapter(rootView.getContext(), twoDegreeList);
        }else if (relationType == 3){ // 三
            adapter = new PeopleAdapter(rootView.getContext(), threeDegreeList);
        }

        // With a relationType outside 1 to 3, this sets a null adapter and the list stays empty.
        listView.setAdapter(adapter);

        // 开启刷新，下拉加载最新数据
        refreshLayout.setRefreshHeader(new ClassicsHeader(rootView.getContext()));

        // 上拉加载更多
        refreshLayout.setRefreshFooter(new ClassicsFooter(rootView.getContext()));

        // Pull down, and the autoRefresh in onCreateView, land here and reload page 1 of the
        // current degree.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新
                if (relationType == 1){ // 一
                    loadOneDegree();
                }else if (relationType == 2){ // 二
                    loadTwoDegree();
                }else if (relationType == 3){ // 三
                    loadThreeDegree();
                }
            }
        });

        // Pull up lands here and fetches the page after the current counter for the current
        // degree.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                if (relationType == 1){ // 一
                    loadMoreOneDegree();
                }else if (relationType == 2){ // 二
                    loadMoreTwoDegree();
                }else if (relationType == 3){ // 三
                    loadMoreThreeDegree();
                }
            }
        });

        // position indexes the same list the adapter shows, so the row tapped and the id read
        // match as long as the adapter and relationType refer to the same degree.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 查看人脉详情
                if (relationType == 1){ // 一
                    // If relationType is none of 1, 2 or 3, no branch runs and selectedUserId
                    // keeps its previous value, null on the first tap.
                    selectedUserId = oneDegreeList.get(position).getUSER_ID();
                }else if (relationType == 2){ // 二
                    selectedUserId = twoDegreeList.get(position).getUSER_ID();
                }else if (relationType == 3){ // 三
                    selectedUserId = threeDegreeList.get(position).getUSER_ID();
                }
                // BusinessCardActivity receives the id under the extra key "userid".
                Intent intent = new Intent(rootView.getContext(), BusinessCardActivity.class);
                intent.putExtra("userid", selectedUserId);
                startActivity(intent);
            }
        });
    }

    /***
     * 加载一度人脉数据
     */
    private void loadOneDegree(){
        // The request is built and started from a new thread; the callbacks below then update the
        // counter text through runOnUiThread, and the list, adapter and refresh layout directly.
        new Thread(){
            @Override
            public void run() {
                // The body is ThreeDPeopleInfo(userId, degree, page) as JSON, here degree "1" and
                // page "1"; the same URL serves all three degrees, told apart only by the second
                // value.
                OkHttpUtils
                        .postString()
                        .url(Constans.THREE_D_PEOPLE_NET_URL)
                        .content(JSON.toJSONString(new ThreeDPeopleInfo(userId,"1", "1")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                // All of the response handling is in handleResponse below.
                                handleResponse(response,id);
                            }

                            // A failed request shows "网络不佳！" and ends the refresh animation as
                            // failed; the list and pageOne are left unchanged.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast.show(rootView.getContext(), "网络不佳！");
                                refreshLayout.finishRefresh(false);
                            }

                            private void handleResponse(final String result, int id) {
                                Log.i("result", "一维人脉: " + result);
                                // If fastjson returns null here, nothing below runs: neither the
                                // list nor the refresh indicator is touched.
                                ThreeDPeopleBean bean = JSON.parseObject(result, ThreeDPeopleBean.class);
                                if (bean != null) {
                                    // Only the code "200" counts as success; any other code ends
                                    // the refresh as failed and keeps the old rows.
                                    if (bean.getCode().equals("200")) {
                                        // When the fragment is no longer attached there is no
                                        // Activity to post to, so this returns before the list is
                                        // replaced and before finishRefresh is called.
                                        if (getActivity() == null) return;
                                        // The count label is set through runOnUiThread, while the
                                        // list swap below runs on the thread that called
                                        // handleResponse.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 展示总数量
                                                numberText.setText("一维人脉数(" + bean.getRelationsOne() + ")");
                                            }
                                        });
                                        // A total of 0 skips the clear, so rows from an earlier
                                        // load stay on screen while the label reads 0; the refresh
                                        // is still finished and the page reset below.
                                        if (bean.getRelationsOne() != 0) {
                                            // 默认第一页数据
                                            oneDegreeList.clear();
                                            // The page-1 data replaces the whole list, dropping
                                            // any pages appended by earlier load-more calls.
                                            for (ThreeDPeopleBean.DataBean dataBean : bean.getData()) {
                                                oneDegreeList.add(dataBean);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        refreshLayout.finishRefresh();
                                        // Reset after a successful refresh, so the next pull up
                                        // asks for page 2.
                                        pageOne = 1;
                                    } else {
                                        // Non-"200" code: the refresh animation ends as failed and
                                        // pageOne keeps its value.
                                        refreshLayout.finishRefresh(false);
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    /***
     * 加载二度人脉数据
     */
    private void loadTwoDegree(){
        // Same flow as loadOneDegree, with degree "2", twoDegreeList, getRelationsTwo for the
        // label and pageTwo.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.THREE_D_PEOPLE_NET_URL)
                        .content(JSON.toJSONString(new ThreeDPeopleInfo(userId,"2", "1")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast.show(rootView.getContext(), "网络不佳！");
                                refreshLayout.finishRefresh(false);
                            }

                            private void handleResponse(final String result, int id) {
                                Log.i("result", "二维人脉: " + result);
                                ThreeDPeopleBean bean = JSON.parseObject(result, ThreeDPeopleBean.class);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        if (getActivity() == null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 展示总数量
                                                numberText.setText("二维人脉数(" + bean.getRelationsTwo() + ")");
                                            }
                                        });
                                        if (bean.getRelationsTwo() != 0) {
                                            // 默认第一页数据
                                            twoDegreeList.clear();
                                            for (ThreeDPeopleBean.DataBean dataBean : bean.getData()) {
                                                twoDegreeList.add(dataBean);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        refreshLayout.finishRefresh();
                                        pageTwo = 1;
                                    } else {
                                        refreshLayout.finishRefresh(false);
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    /***
     * 加载三维人脉数据
     */
    private void loadThreeDegree(){
        // Same flow as loadOneDegree, with degree "3", threeDegreeList, getRelationsThree for the
        // label and pageThree.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.THREE_D_PEOPLE_NET_URL)
                        .content(JSON.toJSONString(new ThreeDPeopleInfo(userId,"3", "1")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast.show(rootView.getContext(), "网络不佳！");
                                refreshLayout.finishRefresh(false);
                            }

                            private void handleResponse(final String result, int id) {
                                Log.i("result", "三维人脉: " + result);
                                ThreeDPeopleBean bean = JSON.parseObject(result, ThreeDPeopleBean.class);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        if (getActivity() == null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 展示总数量
                                                numberText.setText("三维人脉数(" + bean.getRelationsThree() + ")");
                                            }
                                        });
                                        if (bean.getRelationsThree() != 0) {
                                            // 默认第一页数据
                                            threeDegreeList.clear();
                                            for (ThreeDPeopleBean.DataBean dataBean : bean.getData()) {
                                                threeDegreeList.add(dataBean);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        refreshLayout.finishRefresh();
                                        pageThree = 1;
                                    } else {
                                        refreshLayout.finishRefresh(false);
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    /***
     * 加载更多一度人脉
     */
    private void loadMoreOneDegree(){
        // Appends the next page of first-degree contacts; unlike the refresh, it neither checks
        // getActivity nor changes the count label.
        new Thread(){
            @Override
            public void run() {
                // The page sent is pageOne + 1, while pageOne itself is only raised after a "200"
                // reply, so a failed or empty attempt asks for the same page again next time.
                OkHttpUtils
                        .postString()
                        .url(Constans.THREE_D_PEOPLE_NET_URL)
                        .content(JSON.toJSONString(new ThreeDPeopleInfo(userId,"1", (pageOne + 1) + "")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            // Network failure ends the load-more animation as failed and shows
                            // "网络不佳！"; pageOne stays, so the next pull up retries the same page.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadMore(false);
                                toast.show(rootView.getContext(), "网络不佳！");
                            }

                            private void handleResponse(final String result, int id) {
                                Log.i("result", "一维人脉: " + result);
                                ThreeDPeopleBean bean = JSON.parseObject(result, ThreeDPeopleBean.class);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        // Rows are appended after the existing ones with no
                                        // duplicate check, so a page fetched twice would be listed
                                        // twice.
                                        for (ThreeDPeopleBean.DataBean dataBean : bean.getData()) {
                                            oneDegreeList.add(dataBean);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Raised only here, after the rows are appended, so
                                        // pageOne always names the last page merged into
                                        // oneDegreeList.
                                        pageOne++;
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        // Any code other than "200" is shown as "暂无更多！" (no more),
                                        // and the page counter is not advanced.
                                        refreshLayout.finishLoadMore(false);
                                        toast.show(rootView.getContext(), "暂无更多！");
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    /***
     * 加载更多二度人脉
     */
    private void loadMoreTwoDegree(){
        // Same as loadMoreOneDegree for degree "2", appending to twoDegreeList and advancing
        // pageTwo.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.THREE_D_PEOPLE_NET_URL)
                        .content(JSON.toJSONString(new ThreeDPeopleInfo(userId,"2", (pageTwo + 1) + "")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadMore(false);
                                toast.show(rootView.getContext(), "网络不佳！");
                            }

                            private void handleResponse(final String result, int id) {
                                Log.i("result", "二维人脉: " + result);
                                ThreeDPeopleBean bean = JSON.parseObject(result, ThreeDPeopleBean.class);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        for (ThreeDPeopleBean.DataBean dataBean : bean.getData()) {
                                            twoDegreeList.add(dataBean);
                                        }
                                        adapter.notifyDataSetChanged();
                                        pageTwo++;
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishLoadMore(false);
                                        toast.show(rootView.getContext(), "暂无更多！");
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    /***
     * 加载更多三维人脉
     */
    private void loadMoreThreeDegree(){
        // Same as loadMoreOneDegree for degree "3", appending to threeDegreeList and advancing
        // pageThree.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.THREE_D_PEOPLE_NET_URL)
                        .content(JSON.toJSONString(new ThreeDPeopleInfo(userId,"3", (pageThree + 1) + "")))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadMore(false);
                                toast.show(rootView.getContext(), "网络不佳！");
                            }

                            private void handleResponse(final String result, int id) {
                                Log.i("result", "三维人脉: " + result);
                                ThreeDPeopleBean bean = JSON.parseObject(result, ThreeDPeopleBean.class);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        for (ThreeDPeopleBean.DataBean dataBean : bean.getData()) {
                                            threeDegreeList.add(dataBean);
                                        }
                                        adapter.notifyDataSetChanged();
                                        pageThree++;
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishLoadMore(false);
                                        toast.show(rootView.getContext(), "暂无更多！");
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any toast still showing from ToastNotRepeat when the fragment is destroyed.
        toast.dismiss();
    }

    /**
     * Returning false tells AutoSize to scale this fragment by screen height rather than width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Design size in dp on the axis chosen above, here a height of 1920.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }

}
