/*
 * Shows a list of business cards for one area and lets the user choose that area, either from a
 * location fix or from a three-level region picker. initView reads the cached region data,
 * connects the refresh layout and starts locating. The first fix that has a district, or a
 * finished picker choice, sets `address` and calls autoRefresh, which runs loadFirstPage.
 * loadFirstPage and loadMore post the address, a page size of 10, a page number and the user id,
 * then fill the shared `cards` list the adapter shows, and `page` records the last page loaded.
 * The picker's first level comes from the cached cities; its second and third levels are fetched
 * by the position of the parent choice.
 */
package com.calnotro.news.fragment.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calnotro.news.R;
import com.calnotro.news.adapter.PeopleNetAdapter;
import com.calnotro.news.activity.BusinessCardActivity;
import com.calnotro.news.activity.FindPeopleActivity;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddressBean;
import com.calnotro.news.bean.AddressInfo;
import com.calnotro.news.bean.PeopleNetBean;
import com.calnotro.news.bean.PeopleNetInfo;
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

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * @Package com.calnotro.news.fragment.main
 * @Description: 首页
 */
public class IndexFragment extends Fragment implements CustomAdapt {

    /**
     * Set in onCreateView before initView runs; every view lookup and Context in this class goes
     * through it.
     */
    private View rootView;
    private AMapLocationClient locationClient;
    private TextView locationText;
    private ImageView searchButton;
    /**
     * Set only from a location fix and used only for the label; a picker choice changes the label
     * but not this field.
     */
    private String currentCity;
    /**
     * The area filter sent with every card request, as "province city district" joined by single
     * spaces, for example "P C D". It stays null until a fix or a picker choice arrives, and the
     * search button refuses to open while it is empty.
     */
    private String address;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PeopleNetAdapter adapter;
    /**
     * The adapter holds this same instance, so the list is changed in place and then
     * notifyDataSetChanged is called; it is never reassigned.
     */
    private List<PeopleNetBean.PageDataBean> cards = new ArrayList<>();
    private ToastNotRepeat toast;
    private String addressJson;
    /**
     * Number of the last page loaded. loadFirstPage resets it to 1, and loadMore asks for page + 1
     * and moves it forward only when that page has records.
     */
    private int page = 1;
    private BottomDialog addressDialog;
    /**
     * First picker level, filled by parseAddressData from the cached JSON; picker items read it by
     * position each time they are asked for a name or id.
     */
    private List<AddressBean.CityBean> cities = new ArrayList<>();
    /**
     * Second-level areas from the latest level-1 response; each response replaces the contents, so
     * items built earlier read the new entries at their positions.
     */
    private List<AddressBean.CityBean> subCities = new ArrayList<>();
    /**
     * Third-level areas from the latest level-2 response, replaced the same way as subCities.
     */
    private List<AddressBean.CityBean> districtCities = new ArrayList<>();
    /**
     * Also sent as the "userid" extra; nothing else in this class reads it.
     */
    private String selectedUserId;

    /**
     * Setting custom fragment support lets AutoSize use this fragment's CustomAdapt values,
     * isBaseOnWidth and getSizeInDp below, instead of the app-wide defaults.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //还原AutoSize
        AutoSizeConfig.getInstance().setCustomFragment(true);
        rootView = inflater.inflate(R.layout.fragment_index, container, false);
        initView();
        return rootView;
    }

    //初始化View
    private void initView() {
        // ToastNotRepeat is used for every message in this fragment.
        toast = new ToastNotRepeat();
        //获取SharedPreferences里储存的地区数据
        addressJson = rootView.getContext().getSharedPreferences("addressdata", Context.MODE_PRIVATE).getString("result", "");
        // Must come after addressJson is read, because parseAddressData parses that field; if no
        // region data was stored yet, cities stays empty until the picker reloads it.
        parseAddressData();
        locationText = rootView.findViewById(R.id.people_net_location);
        searchButton = rootView.findViewById(R.id.seach);
        refreshLayout = rootView.findViewById(R.id.index_refresh);
        listView = rootView.findViewById(R.id.index_listview);
        // The adapter gets the cards list itself, not a copy, so later clear and add calls change
        // what it displays.
        adapter = new PeopleNetAdapter(rootView.getContext(), cards);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(rootView.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(rootView.getContext()));
        // A pull-down, and each autoRefresh call, reloads page 1 for the current address.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        // A pull-up appends the next page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        locationClient = new AMapLocationClient(rootView.getContext());
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.d(true);
        option.c(true);
        option.a(true);
        // 20 * 1000 = 20000 ms, so the location request's network step gets 20 seconds.
        option.setHttpTimeOut(20 * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(option);
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            // A fix without a district is ignored and locating continues. The first fix with a
            // district sets the label and address, refreshes the list and stops the client, so
            // later fixes cannot overwrite an address the user picks.
            @Override
            public void onLocationChanged(AMapLocation location) {
                Log.i("result", "定位开始");
                if (location != null) {
                    if (!TextUtils.isEmpty(location.getDistrict())) {
                        currentCity = location.getDistrict();
                        address = location.getProvince() + " " + location.getCity() + " " + location.getDistrict();
                        locationText.setText("当前定位城市 " + currentCity);
                        //刷新当前页数据
                        refreshLayout.autoRefresh();
                        locationClient.stopLocation();
                    }
                }
            }
        });
        //启动定位
        locationClient.startLocation();
        // The label and the search icon share one listener that tells them apart by view id.
        locationText.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    //监听
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //地点选择
                case R.id.people_net_location:
                    showAddressPicker();
                    break;
                //搜索
                case R.id.seach:
                    // The search screen receives the same address string the list uses; with no
                    // fix or choice yet, a toast is shown and nothing opens.
                    if (!TextUtils.isEmpty(address)) {
                        Intent intent = new Intent(rootView.getContext(), FindPeopleActivity.class);
                        intent.putExtra("address", address);
                        startActivity(intent);
                    } else {
                        toast.show(rootView.getContext(), "请先定位或选择地址！");
                    }
                    break;
            }
        }
    };

    //ListView点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes straight into cards, which is the list the adapter draws, so the
            // clicked row and the user id match.
            Intent intent = new Intent(rootView.getContext(), BusinessCardActivity.class);
            if (cards != null) {
                selectedUserId = cards.get(position).getUSER_ID();
                intent.putExtra("userid", selectedUserId);
            }
            startActivity(intent);
        }
    };

    //加载首页
    private void loadFirstPage() {
        // Always asks for page 1 with 10 records. The old cards stay on screen until a reply
        // arrives and are cleared only when the reply is accepted.
        new Thread() {
            @Override
            public void run() {
                //加载首页
                OkHttpUtils.postString().url(Constans.PEOPLE_URL)
                        .content(JSON.toJSONString(new PeopleNetInfo(address, 10, 1, MyApplication.userId)))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("result", "失败");
                        refreshLayout.finishRefresh(false);
                    }

                    //处理首页返回数据
                    @Override
                    public void onResponse(String firstPage, int id) {
                        Log.i("result", "首页: " + firstPage);
                        // A reply that parses to null, or has code "500", ends the refresh as
                        // failed and leaves the list as it was; any other code is treated as
                        // success.
                        PeopleNetBean peopleNetBean = JSON.parseObject(firstPage, PeopleNetBean.class);
                        if (peopleNetBean != null) {
                            if (peopleNetBean.getCode().equals("500")) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                if (peopleNetBean.getPageData() != null && peopleNetBean.getPageData().size() > 0) {
                                    // Clearing before adding replaces the list rather than
                                    // appending, so a refresh never shows the previous area's
                                    // cards.
                                    cards.clear();
                                    for (PeopleNetBean.PageDataBean record : peopleNetBean.getPageData()) {
                                        cards.add(record);
                                    }
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                    // Resetting here keeps loadMore's next request at page 2 after
                                    // any successful refresh.
                                    page = 1;
                                } else {
                                    // An empty page is still a success: the list is emptied,
                                    // paging restarts at 1 and the user is told the area has no
                                    // cards.
                                    cards.clear();
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                    page = 1;
                                    toast.show(rootView.getContext(), "当前区域暂无名片！");
                                }
                            }
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
            }
        }.start();

    }

    //加载更多
    private void loadMore() {
        // Asks for page + 1 without changing page first; page grows only after records arrive, so
        // a failed or empty load asks for the same page again next time. For example, with page 3
        // it requests 4, and on success page becomes 4.
        new Thread() {
            @Override
            public void run() {
                //加载更多
                OkHttpUtils.postString().url(Constans.PEOPLE_URL)
                        .content(JSON.toJSONString(new PeopleNetInfo(address, 10, page + 1, MyApplication.userId)))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("result", "失败");
                        refreshLayout.finishLoadMore(false);
                    }

                    //处理加载更多返回数据
                    @Override
                    public void onResponse(String morePage, int id) {
                        Log.i("result", "加载更多: " + morePage);
                        PeopleNetBean peopleNetBean = JSON.parseObject(morePage, PeopleNetBean.class);
                        if (peopleNetBean != null) {
                            if (peopleNetBean.getCode().equals("500")) {
                                refreshLayout.finishLoadMore(false);
                            } else {
                                if (peopleNetBean.getPageData() != null && peopleNetBean.getPageData().size() > 0) {
                                    // Appends after the existing cards; the list is never cleared
                                    // here.
                                    for (PeopleNetBean.PageDataBean record : peopleNetBean.getPageData()) {
                                        cards.add(record);
                                    }
                                    adapter.notifyDataSetChanged();
                                    page++;
                                    refreshLayout.finishLoadMore();
                                } else {
                                    // An empty page ends the load with the failure flag and leaves
                                    // page unchanged.
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }
        }.start();
    }

    //获取本地地址数据
    private void parseAddressData() {
        // Only code "200" fills cities; any other code or a null parse leaves the current list as
        // it is.
        AddressBean addressBean = JSON.parseObject(addressJson, AddressBean.class);
        if (addressBean != null) {
            if (addressBean.getCode().equals("200")) {
                // Clearing first keeps a second call, made from showAddressPicker, from
                // duplicating entries.
                cities.clear();
                for (AddressBean.CityBean city : addressBean.getCity()) {
                    cities.add(city);
                }
            }
        }
    }

    //三级联动弹窗选择城市
    private void showAddressPicker() {
        // The 3 sets three levels; onAddressSelected below reads exactly the last three chosen
        // items.
        AddressSelector picker = new AddressSelector(rootView.getContext(), 3);
        // On a first start the start-up fetch may have stored the areas only after initView read them.
        if (cities.isEmpty()) {
            addressJson = rootView.getContext().getSharedPreferences("addressdata", Context.MODE_PRIVATE).getString("result", "");
            parseAddressData();
        }
        // The first level's list is made each time the picker opens; the lower levels get a fresh
        // list per request below. It is final so the provider below can reach it.
        final ArrayList<ISelectAble> cityItems = new ArrayList<>();
        //手机本地城市数据
        for (int i = 0; i < cities.size(); i++) {
            // The loop variable is copied into a final local so the anonymous item can capture it.
            // getId() returns this position, and the depth-1 lookup relies on it staying a position
            // rather than an id.
            final int index = i;
            cityItems.add(new ISelectAble() {
                @Override
                public String getName() {
                    return cities.get(index).getCity_name_zh();
                }

                @Override
                public String getArg() {
                    return cities.get(index).getId() + "";
                }

                @Override
                public int getId() {
                    return index;
                }

            });

        }
        //自选城市数据
        picker.setDataProvider(new DataProvider() {
            // preId is the getId of the item chosen on the level above, which these items set to
            // its list position. Choosing the third first-level city gives preId 2, so the request
            // uses cities.get(2).getId(). Each level answers through callback.send, at once for
            // level 0 and after a network reply for the others.
            @Override
            public void provideData(int currentDeep, int preId, DataProvider.DataReceiver callback) {
                //一级城市使用本地数据
                if (currentDeep == 0) {
                    // Level 0 needs no request; it reuses the items built from the cached cities.
                    callback.send(cityItems);
                }
                //根据一级城市id请求二级城市数据
                else if (currentDeep == 1) {
                    Log.i("result", "provideData: " + "currentDeep >>> " + currentDeep + " preId >>> " + preId);
                    new Thread() {
                        @Override
                        public void run() {
                            //加载地址数据
                            OkHttpUtils.postString().url(Constans.ADDRESS_ALL_URL).content(JSON.toJSONString(new AddressInfo(cities.get(preId).getId() + "")))
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .build().execute(new StringCallback() {
                                // On a network error nothing is sent to the callback, so the
                                // picker gets no entries for that level.
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                //处理加载的地址数据
                                @Override
                                public void onResponse(String secondresult, int id) {
                                    Log.i("result", "二级城市: " + secondresult);
                                    AddressBean secondAddress = JSON.parseObject(secondresult, AddressBean.class);
                                    if (secondAddress != null) {
                                        // Only code "200" updates subCities and sends items; any
                                        // other reply sends nothing.
                                        if (secondAddress.getCode().equals("200")) {
                                            subCities.clear();
                                            for (final AddressBean.CityBean city : secondAddress.getCity()) {
                                                subCities.add(city);
                                            }
                                            // A new item list per reply; each item reads subCities
                                            // by its position when asked.
                                            ArrayList<ISelectAble> subCityItems = new ArrayList<>();
                                            for (int i = 0; i < subCities.size(); i++) {
                                                final int position = i;
                                                subCityItems.add(new ISelectAble() {
                                                    @Override
                                                    public String getName() {
                                                        return subCities.get(position).getCity_name_zh();
                                                    }

                                                    @Override
                                                    public String getArg() {
                                                        return subCities.get(position).getId() + "";
                                                    }

                                                    @Override
                                                    public int getId() {
                                                        return position;
                                                    }

                                                });
                                            }
                                            // Hands the second level to the picker, which then
                                            // asks for depth 2 with one of these positions.
                                            callback.send(subCityItems);
                                        }
                                    }
                                }
                            });
                        }
                    }.start();

                }
                //根据二级城市id请求三级城市数据
                else {
                    // Here preId is a position in subCities, so this level depends on subCities
                    // still holding the reply for the current second-level choice.
                    new Thread() {
                        @Override
                        public void run() {
                            //加载地址数据
                            OkHttpUtils.postString().url(Constans.ADDRESS_ALL_URL).content(JSON.toJSONString(new AddressInfo(subCities.get(preId).getId() + "")))
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                //处理加载的地址数据
                                @Override
                                public void onResponse(String thirdresult, int id) {
                                    Log.i("result", "三级城市: " + thirdresult);
                                    AddressBean thirdAddress = JSON.parseObject(thirdresult, AddressBean.class);
                                    if (thirdAddress != null) {
                                        if (thirdAddress.getCode().equals("200")) {
                                            // Replaced per reply, like subCities; only code "200"
                                            // gets here.
                                            districtCities.clear();
                                            for (AddressBean.CityBean city : thirdAddress.getCity()) {
                                                districtCities.add(city);
                                            }
                                            ArrayList<ISelectAble> districtItems = new ArrayList<>();
                                            for (int i = 0; i < districtCities.size(); i++) {
                                                final int position = i;
                                                districtItems.add(new ISelectAble() {
                                                    @Override
                                                    public String getName() {
                                                        return districtCities.get(position).getCity_name_zh();
                                                    }

                                                    @Override
                                                    public String getArg() {
                                                        return districtCities.get(position).getId() + "";
                                                    }

                                                    @Override
                                                    public int getId() {
                                                        return position;
                                                    }

                                                });
                                            }
                                            // Hands the third level to the picker; after a choice
                                            // there, the selected listener runs.
                                            callback.send(districtItems);
                                        }
                                    }
                                }
                            });

                        }
                    }.start();

                }
            }
        });
        //监听选择后返回
        picker.setSelectedListener(new SelectedListener() {
            // The last three items are joined in the same "province city district" form the
            // location listener builds, and the label shows the last one. For [P, C, D] the
            // address becomes "P C D" and the label ends with D. The list then reloads for the new
            // area.
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectedItem) {
                address = selectedItem.get(selectedItem.size() - 3).getName()
                        + " " + selectedItem.get(selectedItem.size() - 2).getName()
                        + " " + selectedItem.get(selectedItem.size() - 1).getName();
                locationText.setText("当前定位城市 " + selectedItem.get(selectedItem.size() - 1).getName());
                //刷新当前页数据
                refreshLayout.autoRefresh();
                // addressDialog is assigned before show is called, so it is set by the time a
                // choice arrives here.
                addressDialog.dismiss();
            }
        });
        // A new dialog and picker are built each time the label is tapped.
        addressDialog = new BottomDialog(rootView.getContext());
        addressDialog.init(rootView.getContext(), picker);
        addressDialog.show();
    }


    /**
     * Stops locating even if no district fix came yet; startLocation is called only from initView,
     * so locating resumes only when the view is created again.
     */
    @Override
    public void onStop() {
        super.onStop();
        //停止定位
        locationClient.stopLocation();
    }

    /**
     * Returning false makes AutoSize scale this fragment by screen height rather than width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * With height-based scaling, 1920 is the design height in dp that the screen height is mapped
     * to.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }
}
