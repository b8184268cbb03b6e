/*
 * Lets the user add a work entry or edit an existing one: company name, position, trade, city and
 * detailed address. initViews reads the "status" extra (1 adds, 2 edits the serialized entry in
 * "company"). It loads three cached JSON trees from SharedPreferences into the top-level lists.
 * The two pickers write the visible text and the id fields. Save checks the visible text, then
 * posts either the add or the update request. On a "200" reply it returns a rebuilt PositionBean
 * to the caller with result code 3 (add) or 2 (edit) and finishes.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.AddressBean;
import com.calnotro.news.bean.AddressInfo;
import com.calnotro.news.bean.ChangeCompanyInfo;
import com.calnotro.news.bean.FindPeopleBean;
import com.calnotro.news.bean.OfficeBean;
import com.calnotro.news.bean.UserBusinessCardCompanyInfo;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements AutoSize's CustomAdapt so this screen can set its own design size in getSizeInDp and
 * isBaseOnWidth at the end of the class.
 */
public class ChangeCompanyActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView backButton;
    private EditText companyNameEdit;
    private TextView positionView;
    private TextView tradeView;
    private TextView cityView;
    private EditText addressEdit;
    private TextView saveView;
    /**
     * Raw cached JSON read in initViews. It is only used once, by parseLocalData, to fill
     * stationList, tradeList and cityList.
     */
    private String officeJson;
    private String industryJson;
    /**
     * Holds the dialog most recently opened by either picker. Both selection listeners dismiss
     * whatever this field holds when they run, and each open replaces it with a new BottomDialog.
     */
    private BottomDialog pickerDialog;
    /**
     * Top-level trade index remembered at picker level 1. At level 2 preId is only the
     * second-level index, so the top index has to come from here.
     */
    private int selectedTradeIndex = 0;
    /**
     * Top-level items from the caches. Trade and station sub-levels stay nested inside each item
     * (getTrade_two, getStation_two) and are read from there by the picker.
     */
    private List<FindPeopleBean.TradeOneBean> tradeList = new ArrayList<>();
    private List<OfficeBean.StationOneBean> stationList = new ArrayList<>();
    private List<AddressBean.CityBean> cityList = new ArrayList<>();
    /**
     * City levels two and three, replaced by each server reply. The next level's request indexes
     * secondCityList by preId, so it must still hold the list shown at level 1.
     */
    private List<AddressBean.CityBean> secondCityList = new ArrayList<>();
    private List<AddressBean.CityBean> thirdCityList = new ArrayList<>();
    /**
     * selectedName, stationId, tradeId and addressText are set by the picker callbacks (and, in
     * edit mode, from the entry being edited). The save requests send these fields, while
     * validation looks at the visible text.
     */
    private String selectedName;
    private String stationId;
    private String tradeId;
    private String addressText;
    private String addressJson;
    /**
     * 1 means add and 2 means edit. It defaults to 1 when the extra is absent; any other value
     * passes validation on save but sends nothing.
     */
    private int status;
    /**
     * Set only in edit mode, from the "company" extra. It fills the form and supplies unitId.
     */
    private UserCardWatchBean.PositionBean position;
    /**
     * Only assigned when status is 2, so in add mode it stays null and the returned entry carries
     * a null UNIT_ID.
     */
    private String unitId;
    private ToastNotRepeat toast;
    /**
     * The "weizhi" extra (default 0), only read in edit mode. updateCompany hands it back
     * unchanged through setmPOSITION.
     */
    private int locationIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_company);
        // Only devices that report a navigation bar get the workaround applied to the root view
        // main_all.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    private void initViews() {
        if (getIntent() != null) {
            // Status must be read before the views are filled, because the prefill below and the
            // save dispatch both branch on it.
            status = getIntent().getIntExtra("status", 1);
            if (status == 2) {
                // In edit mode the entry arrives as a Serializable extra, and unitId is taken from
                // it at once for the later update request.
                position = (UserCardWatchBean.PositionBean) getIntent().getSerializableExtra("company");
                unitId = position.getUNIT_ID();
                locationIndex = getIntent().getIntExtra("weizhi",0);
            }
        }
        toast = new ToastNotRepeat();
        backButton = findViewById(R.id.change_company_back);
        companyNameEdit = findViewById(R.id.company_name);
        positionView = findViewById(R.id.zhiwu);
        tradeView = findViewById(R.id.hangye);
        cityView = findViewById(R.id.city);
        addressEdit = findViewById(R.id.address);
        saveView = findViewById(R.id.tx_save);
        //获取本地数据
        industryJson = getSharedPreferences("industrydata", MODE_PRIVATE).getString("result", "");
        officeJson = getSharedPreferences("officedata", MODE_PRIVATE).getString("result", "");
        addressJson = getSharedPreferences("addressdata", MODE_PRIVATE).getString("result", "");
        // Runs before any picker can open, so the pickers read lists that are already filled. A
        // cache that parses to null or has a code other than "200" leaves its list empty, and that
        // picker then shows no items.
        parseLocalData();

        if(status == 2){
            // Prefills the visible fields from the entry, so an unchanged edit passes isInputEmpty
            // right away.
            companyNameEdit.setText(position.getUNIT_NAME());
            positionView.setText(position.getSTATION_NAME());
            tradeView.setText(position.getTRADE_NAME());
            cityView.setText(position.getUNIT_CONTACT_ADDRESS());
            addressEdit.setText(position.getUNIT_DETAILED_ADDRESS());
            // The ids start from the entry being edited, so an edit that re-picks nothing keeps them.
            stationId = position.getUNIT_STATION_ID();
            tradeId = position.getUNIT_TRADE_ID();
            addressText = position.getUNIT_CONTACT_ADDRESS();
        }

        // The company name and detailed address are plain EditTexts, so only these five views need
        // the shared click handler.
        backButton.setOnClickListener(clickListener);
        positionView.setOnClickListener(clickListener);
        tradeView.setOnClickListener(clickListener);
        cityView.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
    }

    /**
     * Handles the three caches the same way: parse, and keep the top level only when the code is
     * "200". Clearing before copying means a second call replaces the lists instead of appending
     * to them.
     */
    private void parseLocalData() {
        FindPeopleBean findPeopleBean = JSON.parseObject(industryJson, FindPeopleBean.class);
        if (findPeopleBean != null) {
            if (findPeopleBean.getCode().equals("200")) {
                tradeList.clear();
                for (FindPeopleBean.TradeOneBean tradeOneBean : findPeopleBean.getTrade_one()) {
                    tradeList.add(tradeOneBean);
                }
            }
        }

        OfficeBean officeBean = JSON.parseObject(officeJson, OfficeBean.class);
        if (officeBean != null) {
            if (officeBean.getCode().equals("200")) {
                stationList.clear();
                for (OfficeBean.StationOneBean stationOneBean : officeBean.getStation_one()) {
                    stationList.add(stationOneBean);
                }
            }
        }

        AddressBean addressBean = JSON.parseObject(addressJson,AddressBean.class);
        if(addressBean != null){
            if(addressBean.getCode().equals("200")){
                cityList.clear();
                for (AddressBean.CityBean cityBean : addressBean.getCity()){
                    cityList.add(cityBean);
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id. The picker cases only open dialogs; the form values change
            // later, in the selection listeners.
            switch (v.getId()) {
                case R.id.change_company_back:
                    finish();
                    break;
                case R.id.zhiwu:
                    // Position picker: two levels, with model true so the station lists are used.
                    showPicker(2, true);
                    break;
                case R.id.hangye:
                    // Trade picker: three levels, with model false so the trade lists are used.
                    showPicker(3, false);
                    break;
                case R.id.city:
                    showAddressPicker();
                    break;
                case R.id.tx_save:
                    // Returning here stops the save, so no request is sent while any visible field
                    // is empty.
                    if (isInputEmpty()) {
                        toast.show(ChangeCompanyActivity.this, "信息不能为空！");
                        return;
                    }
                    // Status 1 sends the add request and status 2 the update; the request threads
                    // do the rest.
                    if (status == 1) {
                        addCompany();
                    }else {
                        if(status == 2){
                            updateCompany();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns true if any of the five visible texts has length 0. Only the text is checked, not
     * stationId, tradeId or addressText. A field holding just a space counts as filled.
     */
    private boolean isInputEmpty() {
        return TextUtils.isEmpty(companyNameEdit.getText().toString()) ||
                TextUtils.isEmpty(positionView.getText().toString()) ||
                TextUtils.isEmpty(tradeView.getText().toString()) ||
                TextUtils.isEmpty(cityView.getText().toString()) ||
                TextUtils.isEmpty(addressEdit.getText().toString());
    }

    /*
       数据选择器
       @param deep --层数
       @param model --判断行业还是职务
      */
    private void showPicker(int deep, boolean model) {
        // The deep argument sets how many levels the selector walks. Level-0 items are built once
        // here. Each item's getId returns its index in its own list, and the selector passes that
        // index back to provideData as preId for the next level.
        AddressSelector jdAddressSelector = new AddressSelector(this, deep);
        ArrayList<ISelectAble> aList = new ArrayList<>();
        if (!model) {
            for (int i = 0; i < tradeList.size(); i++) {
                // This is a copy of i because anonymous classes can only capture effectively final
                // locals. Each item reads tradeList through this index at the moment getName(), getArg() or
                // getId() is called, not when the item is built.
                int pos = i;
                aList.add(new ISelectAble() {
                    @Override
                    public String getName() {
                        return tradeList.get(pos).getTRADE_NAME();
                    }

                    @Override
                    public String getArg() {
                        return tradeList.get(pos).getTRADE_ID();
                    }

                    @Override
                    public int getId() {
                        return pos;
                    }
                });
            }
        }else {
            /*遍历职务信息*/
            for (int i = 0; i < stationList.size(); i++) {
                int pos = i;
                aList.add(new ISelectAble() {
                    @Override
                    public String getName() {
                        return stationList.get(pos).getSTATION_NAME();
                    }

                    @Override
                    public String getArg() {
                        return stationList.get(pos).getSTATION_ID();
                    }

                    @Override
                    public int getId() {
                        return pos;
                    }
                });
            }
        }
        // The selector calls this once per level. currentDeep 0 sends the prebuilt top list. Level
        // 1 builds the children of the top item at preId. Level 2 of trade combines
        // selectedTradeIndex with preId. Example: pick trade 4, then its sub-item 1. Level 1
        // stores 4, and level 2 lists tradeList.get(4).getTrade_two().get(1).getTrade_three().
        jdAddressSelector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataProvider.DataReceiver callback) {
                // Each request of a lower level gets a fresh list, so a re-pick shows only its own items.
                ArrayList<ISelectAble> bList = new ArrayList<>();
                ArrayList<ISelectAble> cList = new ArrayList<>();
                Log.i("result", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                if (!model) {
                    if (currentDeep == 0) {
                        callback.send(aList);
                    } else {
                        if (currentDeep == 1) {
                            // Saved here because the level-2 call below only gets the second-level
                            // index as preId.
                            selectedTradeIndex = preId;
                            // preId is the index of the chosen top-level item, so level 1 reads
                            // the nested second-level list straight from that item.
                            for (int j = 0; j < tradeList.get(preId).getTrade_two().size(); j++) {
                                int pos = j;
                                bList.add(new ISelectAble() {
                                    @Override
                                    public String getName() {
                                        return tradeList.get(preId).getTrade_two().get(pos).getTRADE_NAME();
                                    }

                                    @Override
                                    public String getArg() {
                                        return tradeList.get(preId).getTrade_two().get(pos).getTRADE_ID();
                                    }

                                    @Override
                                    public int getId() {
                                        return pos;
                                    }
                                });
                            }
                            callback.send(bList);
                        } else {
                            // The third-level list is found through both indices: the remembered
                            // top index and the second-level preId.
                            for (int j = 0; j < tradeList.get(selectedTradeIndex).getTrade_two().get(preId).getTrade_three().size(); j++) {
                                int pos = j;
                                cList.add(new ISelectAble() {
                                    @Override
                                    public String getName() {
                                        return tradeList.get(selectedTradeIndex).getTrade_two().get(preId).getTrade_three().get(pos).getTRADE_NAME();
                                    }

                                    @Override
                                    public String getArg() {
                                        return tradeList.get(selectedTradeIndex).getTrade_two().get(preId).getTrade_three().get(pos).getTRADE_ID();
                                    }

                                    @Override
                                    public int getId() {
                                        return pos;
                                    }
                                });
                            }
                            callback.send(cList);
                        }
                    }
                }else {
                    // The position picker was created with two levels, so only currentDeep 0 and 1
                    // are served in this branch.
                    if (currentDeep == 0) {
                        callback.send(aList);
                    }else {
                        if(currentDeep == 1){
                            for (int j = 0; j < stationList.get(preId).getStation_two().size(); j++) {
                                int pos = j;
                                bList.add(new ISelectAble() {
                                    @Override
                                    public String getName() {
                                        return stationList.get(preId).getStation_two().get(pos).getSTATION_NAME();
                                    }

                                    @Override
                                    public String getArg() {
                                        return stationList.get(preId).getStation_two().get(pos).getSTATION_ID();
                                    }

                                    @Override
                                    public int getId() {
                                        return pos;
                                    }
                                });
                            }
                            callback.send(bList);
                        }
                    }
                }
            }
        });
        jdAddressSelector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> list) {
                // The last element is the deepest item chosen. Its getName() gives the name and its getArg()
                // gives the id. With trade picked at three levels, that is the third-level
                // TRADE_NAME and TRADE_ID.
                selectedName = list.get(list.size() - 1).getName();
                // model picks which visible field and which id receive the choice. That id is what
                // the save request sends, while validation only sees the text.
                if (model) {
                    positionView.setText(selectedName);
                    stationId = list.get(list.size() - 1).getArg();
                } else {
                    tradeView.setText(selectedName);
                    tradeId = list.get(list.size() - 1).getArg();
                }
                // Dismisses the dialog held in the field, which is the one opened below unless
                // another picker was opened after it.
                pickerDialog.dismiss();
            }
        });
        // A new dialog is made on every open and wraps this call's selector, so choices from an
        // earlier dialog do not carry over.
        pickerDialog = new BottomDialog(this);
        pickerDialog.init(this,jdAddressSelector);
        pickerDialog.show();
    }

    //初始化地址选择器
    private void showAddressPicker(){
        // City picker with three levels. Level 0 comes from the cached cityList. Levels 1 and 2
        // are fetched from ADDRESS_ALL_URL with the parent's id, and each item's getArg is that
        // numeric id as a string.
        AddressSelector jdAddressSelector = new AddressSelector(this, 3);
        ArrayList<ISelectAble> aList = new ArrayList<>();
        for (int i = 0;i<cityList.size();i++){
            int pos = i;
            aList.add(new ISelectAble() {
                @Override
                public String getName() {
                    return cityList.get(pos).getCity_name_zh();
                }

                @Override
                public String getArg() {
                    return cityList.get(pos).getId()+"";
                }

                @Override
                public int getId() {
                    return pos;
                }
            });
        }
        jdAddressSelector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataProvider.DataReceiver callback) {
                // Each request of a lower level gets a fresh list, so a re-pick shows only its own items.
                ArrayList<ISelectAble> bList = new ArrayList<>();
                ArrayList<ISelectAble> cList = new ArrayList<>();
                // The top level is sent straight away from the cache. The deeper levels need a
                // network round trip, so their send happens inside the response callback.
                if (currentDeep == 0) {
                    callback.send(aList);
                } else {
                    if (currentDeep == 1) {
                        Log.i("result", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                        // Sends the chosen province's id. Only a reply with code "200" refreshes
                        // secondCityList and sends items back to the selector. An error or any
                        // other code sends nothing, and the selector gets no level-1 items.
                        new Thread(){
                            @Override
                            public void run() {
                                OkHttpUtils
                                        .postString()
                                        .url(Constans.ADDRESS_ALL_URL)
                                        .content(JSON.toJSONString(new AddressInfo(""
                                                +cityList.get(preId).getId())))
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.i("result", "二级城市: " + response);
                                                AddressBean secondAddressBean = JSON.parseObject(response,AddressBean.class);
                                                if(secondAddressBean != null){
                                                    if(secondAddressBean.getCode().equals("200")){
                                                        // Cleared before filling so a second province pick
                                                        // does not append to the first one's cities. Level 2
                                                        // later indexes this list with its preId.
                                                        secondCityList.clear();
                                                        for (AddressBean.CityBean cityBean : secondAddressBean.getCity()){
                                                            secondCityList.add(cityBean);
                                                        }
                                                        for (int i = 0;i<secondCityList.size();i++){
                                                            int pos = i;
                                                            bList.add(new ISelectAble() {
                                                                @Override
                                                                public String getName() {
                                                                    return secondCityList.get(pos).getCity_name_zh();
                                                                }

                                                                @Override
                                                                public String getArg() {
                                                                    return secondCityList.get(pos).getId()+"";
                                                                }

                                                                @Override
                                                                public int getId() {
                                                                    return pos;
                                                                }
                                                            });
                                                        }
                                                        callback.send(bList);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }.start();
                    } else {
                        // Level 2 repeats the level-1 request with the id of the chosen
                        // second-level city, and fills thirdCityList and cList the same way.
                        new Thread(){
                            @Override
                            public void run() {
                                OkHttpUtils
                                        .postString()
                                        .url(Constans.ADDRESS_ALL_URL)
                                        .content(JSON.toJSONString(new AddressInfo(""
                                                +secondCityList.get(preId).getId())))
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.i("result", "三级城市: " + response);
                                                AddressBean thirdAddressBean = JSON.parseObject(response,AddressBean.class);
                                                if(thirdAddressBean != null){
                                                    if(thirdAddressBean.getCode().equals("200")){
                                                        // Replaced on every successful reply, in the same
                                                        // way as the second-level list.
                                                        thirdCityList.clear();
                                                        for (AddressBean.CityBean cityBean : thirdAddressBean.getCity()){
                                                            thirdCityList.add(cityBean);
                                                        }
                                                        for (int i = 0;i<thirdCityList.size();i++){
                                                            int pos = i;
                                                            cList.add(new ISelectAble() {
                                                                @Override
                                                                public String getName() {
                                                                    return thirdCityList.get(pos).getCity_name_zh();
                                                                }

                                                                @Override
                                                                public String getArg() {
                                                                    return thirdCityList.get(pos).getId()+"";
                                                                }

                                                                @Override
                                                                public int getId() {
                                                                    return pos;
                                                                }
                                                            });
                                                        }
                                                        callback.send(cList);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }.start();
                    }
                }
            }
        });
        jdAddressSelector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> list) {
                // Joins the last three chosen names with single spaces. With names A, B and C
                // picked, addressText becomes "A B C". The list needs at least three entries. The
                // same string is shown in cityView and sent as the contact address on save.
                addressText = list.get(list.size() - 3).getName() + " "
                        + list.get(list.size() - 2).getName() + " "
                        + list.get(list.size() - 1).getName();
                cityView.setText(addressText);
                pickerDialog.dismiss();
            }
        });
        pickerDialog = new BottomDialog(this);
        pickerDialog.init(this,jdAddressSelector);
        pickerDialog.show();
    }

    //添加工作信息
    private void addCompany() {
        // Posts the new entry as JSON. It combines the visible company name and detailed address
        // with the picked stationId and tradeId, the joined addressText, and MyApplication.userId.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.USER_CARD_COMPANY_URL)
                        .content(JSON.toJSONString(new UserBusinessCardCompanyInfo(
                                companyNameEdit.getText().toString(),
                                stationId,
                                tradeId,
                                addressText,
                                addressEdit.getText().toString(),
                                MyApplication.userId
                                )))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request only shows the failure toast, and the screen
                                // stays open for another try.
                                toast.show(ChangeCompanyActivity.this, "添加失败！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                AddBrowseBean addBrowseBean = JSON.parseObject(response,AddBrowseBean.class);
                                // Only code "200" shows the success toast and closes the screen
                                // with a result. Any other code shows the failure toast and leaves
                                // the screen open; a response that does not parse leaves it open
                                // with no message.
                                if(addBrowseBean != null) {
                                    if(addBrowseBean.getCode().equals("200")) {
                                        toast.show(ChangeCompanyActivity.this, "添加成功！");
                                    } else {
                                        toast.show(ChangeCompanyActivity.this, "添加失败！");
                                        return;
                                    }
                                    // After a successful add, a global userStatus of "1" or "4"
                                    // becomes "2"; any other value is left as it is.
                                    if(MyApplication.userStatus.equals("1") || MyApplication.userStatus.equals("4")){
                                        MyApplication.userStatus ="2";
                                    }
                                    // Builds the returned entry from the visible texts and the
                                    // picked ids. unitId is still null here, since it is only set
                                    // in edit mode.
                                    UserCardWatchBean.PositionBean position = new UserCardWatchBean.PositionBean();
                                    position.setUNIT_ID(unitId);
                                    position.setSTATION_NAME(positionView.getText().toString());
                                    position.setTRADE_NAME(tradeView.getText().toString());
                                    position.setUNIT_CONTACT_ADDRESS(cityView.getText().toString());
                                    position.setUNIT_DETAILED_ADDRESS(addressEdit.getText().toString());
                                    position.setUNIT_NAME(companyNameEdit.getText().toString());
                                    position.setUNIT_STATION_ID(stationId);
                                    position.setUNIT_TRADE_ID(tradeId);
                                    Intent i = new Intent();
                                    i.putExtra("position",position);
                                    // Result code 3 marks an added entry, and updateCompany uses 2
                                    // for an edited one.
                                    setResult(3,i);
                                    finish();
                                }
                            }
                        });
            }
        }.start();
    }

    //修改工作信息
    private void updateCompany() {
        // Posts the update with unitId from the edited entry first, then the same form values as
        // the add request but without the user id.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.CHANGE_OFFICE_URL)
                        .content(JSON.toJSONString(new ChangeCompanyInfo(
                                unitId,
                                companyNameEdit.getText().toString(),
                                stationId,
                                tradeId,
                                addressText,
                                addressEdit.getText().toString()
                                )))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast.show(ChangeCompanyActivity.this, "修改失败！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                AddBrowseBean addBrowseBean = JSON.parseObject(response,AddBrowseBean.class);
                                // Same handling as the add reply. Only code "200" shows success,
                                // returns the entry and finishes. Other codes show the failure
                                // toast and keep the screen open, and an unparsed reply does
                                // nothing.
                                if(addBrowseBean != null) {
                                    if(addBrowseBean.getCode().equals("200")) {
                                        toast.show(ChangeCompanyActivity.this, "修改成功！");
                                    } else {
                                        toast.show(ChangeCompanyActivity.this, "修改失败！");
                                        return;
                                    }
                                    UserCardWatchBean.PositionBean position = new UserCardWatchBean.PositionBean();
                                    position.setUNIT_ID(unitId);
                                    position.setSTATION_NAME(positionView.getText().toString());
                                    position.setTRADE_NAME(tradeView.getText().toString());
                                    position.setUNIT_CONTACT_ADDRESS(cityView.getText().toString());
                                    position.setUNIT_DETAILED_ADDRESS(addressEdit.getText().toString());
                                    position.setUNIT_NAME(companyNameEdit.getText().toString());
                                    position.setUNIT_STATION_ID(stationId);
                                    position.setUNIT_TRADE_ID(tradeId);
                                    // Returns the index received in the "weizhi" extra, along with
                                    // the rebuilt fields of the entry.
                                    position.setmPOSITION(locationIndex);
                                    Intent i = new Intent();
                                    i.putExtra("position",position);
                                    // Result code 2 marks an edit, as opposed to code 3 for an
                                    // add.
                                    setResult(2,i);
                                    finish();
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * With isBaseOnWidth false, AutoSize scales this screen so that its height equals 1920 dp.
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
