/*
 * Shows the current user's collected contacts as an alphabetically indexed, searchable list.
 * onCreateView binds the views and starts requestCollections, which posts the user id from a
 * background thread. On a usable reply, the entries are stored in beanList, turned into SortModel
 * rows by buildSortModels and sorted with PinyinComparator. They are then wired to the
 * RecyclerView, side bar, search box and item clicks on the UI thread. beanList is the unfiltered
 * source that every search rebuilds from, while sortModels is the displayed list that filterData
 * refills in place; EventBus delete events lower the shown count while the view exists.
 */
package com.calnotro.news.fragment.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.adapter.SortAdapter;
import com.calnotro.news.activity.BusinessCardActivity;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.CollectionBean;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.eventbusbean.EventBusDelete;
import com.calnotro.news.ui.WaveSideBar;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.PinyinComparator;
import com.calnotro.news.utils.PinyinUtils;
import com.calnotro.news.utils.SortModel;
import com.calnotro.news.utils.TitleItemDecoration;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏
 */

public class CollectionFragment extends Fragment implements CustomAdapt{

    private View view;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private WaveSideBar sideBar;
    private TextView countText;
    private SortAdapter adapter;
    private PinyinComparator comparator;
    /**
     * Rows currently shown. The field is replaced once when the response arrives; after that it is
     * only cleared and refilled, so it stays the same object that was handed to the adapter and
     * the title decoration.
     */
    private List<SortModel> sortModels = new ArrayList<>();
    /**
     * Unfiltered entries from the last response; every filter pass rebuilds its rows from this
     * list.
     */
    private List<CollectionBean.dataListBean> beanList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private TitleItemDecoration decoration;
    private String selectedId;
    private ToastNotRepeat toast;
    /**
     * Favorite count, set from the loaded list size and lowered by one per delete event; it stays
     * 0 until a response arrives.
     */
    private int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes AndroidAutoSize adapt this fragment using the getSizeInDp and isBaseOnWidth values
        // below.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        //注册EventBus
        EventBus.getDefault().register(this);

        toast = new ToastNotRepeat();
        view = inflater.inflate(R.layout.fragment_collection,container,false);
        // Views are bound before the request starts, because its callbacks write to them.
        initViews();
        requestCollections();
        return view;
    }

    private void initViews(){
        comparator = new PinyinComparator();
        searchEdit = view.findViewById(R.id.edt);
        recyclerView = view.findViewById(R.id.rv);
        sideBar = view.findViewById(R.id.sideBar);
        countText = view.findViewById(R.id.number);
    }

    /**
     * 根据展示数据 转换页面最终数据
     */
    private List<SortModel> buildSortModels(List<CollectionBean.dataListBean> dataBeans){
        List<SortModel> models = new ArrayList<>();
        // An empty input skips the loop and returns an empty list, but the count text is still
        // set, to 0.
        if(dataBeans.size() > 0){
            for (int i = 0; i < dataBeans.size(); i++) {
                SortModel model = new SortModel();
                model.setName(dataBeans.get(i).getUSER_NAME());
                model.setId(dataBeans.get(i).getUSER_ID());
                model.setPhoto(dataBeans.get(i).getUSER_PHOTO());
                model.setWeixin(dataBeans.get(i).getUSER_WECHAT());

                // The section letter comes from the first character of the pinyin form. A
                // converted name starting with 'w' gives "W"; one starting with a digit or symbol
                // gives "#".
                String name = PinyinUtils.getPingYin(dataBeans.get(i).getUSER_NAME());
                String firstStr = name.substring(0, 1).toUpperCase();
                if (firstStr.matches("[A-Z]")) {
                    model.setLetters(firstStr.toUpperCase());
                } else {
                    model.setLetters("#");
                }
                models.add(model);
            }
        }
        // This always shows the size of the list passed in, so a filter call resets the text to
        // the full beanList size rather than the number of matches.
        countText.setText("当前收藏数为 "+dataBeans.size());
        return models;
    }

    /**
     * 根据输入框中的值筛选数据并更新列表
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty query rebuilds every entry from beanList. A non-empty query scans every entry
        // too, so deleting characters widens the list again.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = buildSortModels(beanList);
        } else {
            filterDateList.clear();
            for (SortModel sortModel : buildSortModels(beanList)) {
                String name = sortModel.getName();
                // A row matches when its name contains the query anywhere, or when its
                // first-letter spelling starts with the query. The three case forms let an
                // all-lower or all-upper query match whatever case getFirstSpell returns, e.g.
                // "zs" and "ZS" both match initials "ZS".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString())
                        ) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        // Refilled in place rather than reassigned, so sortModels remains the object the adapter
        // and decoration were built with.
        sortModels.clear();
        sortModels.addAll(filterDateList);
        // The adapter is non-null here, because filterData is only reached through the text
        // watcher that is registered right after the adapter is created.
        adapter.notifyDataSetChanged();
    }


    /**
     * 请求收藏夹数据
     */
    private void requestCollections() {
        // The network request runs on its own thread, and every view change from the reply is
        // posted to the UI thread.
        new Thread(){
            @Override
            public void run() {
                // The request body is a MainMineInfo built from MyApplication.userId, serialized
                // to JSON.
                String msgContent = JSON.toJSONString(new MainMineInfo(MyApplication.userId));
                OkHttpUtils.postString()
                        .url(Constans.FAVORITES_URL)
                        .content(msgContent)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("result","onError: ");
                                // On failure only a toast is shown; the adapter, search box, side
                                // bar and click handler stay unconnected.
                                toast.show(view.getContext(),"网络不佳！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result","收藏夹"+response);
                                CollectionBean bean = JSON.parseObject(response,CollectionBean.class);
                                if(bean != null){
                                    // beanList is emptied for any parsed reply. A code of "500"
                                    // then leaves it empty and skips all UI setup.
                                    beanList.clear();
                                    if(!bean.getCode().equals("500")){
                                    for (CollectionBean.dataListBean info : bean.getDataList()) {
                                        beanList.add(info);
                                    }
                                        // With no activity the fragment is not attached, so there
                                        // is nowhere to post the UI work.
                                        if(getActivity() == null){
                                            return;
                                        }

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Reassigns sortModels to a fresh sorted list; the
                                                // adapter, decoration and click handler below all
                                                // use this object.
                                                sortModels = buildSortModels(beanList);
                                                //进行排序
                                                Collections.sort(sortModels, comparator);
                                                // Seeds the count that getDeleteStatus decrements.
                                                count = sortModels.size();
                                                layoutManager = new LinearLayoutManager(view.getContext());
                                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                                recyclerView.setLayoutManager(layoutManager);

                                                adapter = new SortAdapter(sortModels,view.getContext());
                                                recyclerView.setAdapter(adapter);

                                                //悬浮头部标题栏目
                                                decoration = new TitleItemDecoration(view.getContext(), sortModels);
                                                recyclerView.addItemDecoration(decoration);


                                                sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
                                                    @Override
                                                    public void onLetterChange(String letter) {
                                                        // Maps the touched letter to a row position. A
                                                        // result of -1 means no row has that letter, and the
                                                        // list stays where it is.
                                                        int position = adapter.getPositionForLetter(letter.charAt(0));
                                                        if (position != -1) {
                                                            // An offset of 0 puts that row at the top of the
                                                            // visible list.
                                                            layoutManager.scrollToPositionWithOffset(position,0);
                                                        }
                                                    }
                                                });

                                                searchEdit.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        // Filters on every keystroke, including deletions,
                                                        // using the whole current text.
                                                        filterData(s.toString());
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {

                                                    }
                                                });

                                                adapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(String model, int position) {
                                                        Intent intent = new Intent(view.getContext(), BusinessCardActivity.class);
                                                        if(sortModels != null){
                                                            // filterData refills sortModels before each adapter
                                                            // refresh, so position indexes the current filtered
                                                            // order.
                                                            selectedId = sortModels.get(position).getId();
                                                            intent.putExtra("userid",selectedId);
                                                        }
                                                        startActivity(intent);

                                                    }
                                                });


                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }

                                }
                            }

                        });
            }
        }.start();
    }

    /**
     * 取消收藏成功后的结果接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteStatus(EventBusDelete info){
        Log.i("result","getDeleteStatus: 收到");
        // Only a non-null event flagged as a delete lowers the count; the list rows themselves are
        // not removed here.
        if(info != null && info.isDelete()){
            count--;
            countText.setText("当前收藏数为 "+count);
            toast.show(view.getContext(),"取消收藏成功！");
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering pairs with the registration in onCreateView, so each new view registers
        // once and no events reach a destroyed view.
        super.onDestroyView();
        //解除EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, AndroidAutoSize scales this fragment against a
        // design height of 1920 dp.
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
