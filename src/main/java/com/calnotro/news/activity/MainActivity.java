/*
 * Hosts the app's main screen. In onCreate it requests a batch of runtime permissions, marks the
 * first tab as selected and shows IndexFragment in R.id.main_fragment. After that, every
 * bottom-bar tap goes through tabClickListener, which sets the header text, recolours all four
 * tabs and replaces the fragment in that container. The cached fragment fields are shared between
 * initViews and the listener, so initViews must run before any tap can reach the listener.
 * Switching uses the framework android.app FragmentManager from getFragmentManager, so the four
 * tab fragments must be framework fragments, not support-library ones.
 */
package com.calnotro.news.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.fragment.main.CollectionFragment;
import com.calnotro.news.fragment.main.FindFragment;
import com.calnotro.news.fragment.main.IndexFragment;
import com.calnotro.news.fragment.main.MineFragment;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.ToastNotRepeat;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Host screen with four bottom tabs. Each tab swaps its fragment into R.id.main_fragment.
 */
public class MainActivity extends AppCompatActivity implements CustomAdapt {
    private TextView headText, peopleText, collectionText, findText, mineText;//顶部标题+下方tab文字
    private ImageView peopleIcon, collectionIcon, findIcon, mineIcon;//下方tab图标
    private LinearLayout peopleBar, collectionBar, findBar, mineBar;//下方tab
    private IndexFragment indexFragment;//首页fragment
    private CollectionFragment collectionFragment;//收藏fragment
    private FindFragment findFragment;//发现fragment
    private MineFragment mineFragment;//我的fragment
    /**
     * Reassigned from getFragmentManager on every switch; no value is kept between taps.
     */
    private FragmentManager fragmentManager;//fragment管理器
    /**
     * A FragmentTransaction can be committed only once, so each switch begins a new one and
     * overwrites this field.
     */
    private FragmentTransaction fragmentTransaction;//fragment事务
    private ToastNotRepeat toast;//防止重复弹吐司
    private RxPermissions permissionRequester;//请求权限
    /**
     * Every case resets all four labels and icons, so only the chosen tab stays highlighted. A
     * new tab must update all of them the same way. Fragments are created lazily and kept in
     * fields, so returning to a tab reuses the same instance.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.people_bar:
                    headText.setText("脉闻");
                    // Selection is shown in two ways, the liji_c_blue text colour and the icon
                    // resource ending in _select; the other three tabs get black text and their
                    // plain icons.
                    peopleText.setTextColor(getResources().getColor(R.color.liji_c_blue));
                    collectionText.setTextColor(getResources().getColor(R.color.black));
                    findText.setTextColor(getResources().getColor(R.color.black));
                    mineText.setTextColor(getResources().getColor(R.color.black));
                    peopleIcon.setImageResource(R.mipmap.icon_main_index_select);
                    collectionIcon.setImageResource(R.mipmap.icon_main_collection);
                    findIcon.setImageResource(R.mipmap.icon_main_find);
                    mineIcon.setImageResource(R.mipmap.icon_main_mine);
                    if (indexFragment == null)
                        indexFragment = new IndexFragment();
                    fragmentManager = getFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // replace swaps out whatever fragment the container holds. Tapping the tab
                    // that is already selected runs the same steps again with the cached instance.
                    fragmentTransaction.replace(R.id.main_fragment, indexFragment);
                    fragmentTransaction.commit();
                    break;
                case R.id.collection_bar:
                    headText.setText("收藏");
                    peopleText.setTextColor(getResources().getColor(R.color.black));
                    collectionText.setTextColor(getResources().getColor(R.color.liji_c_blue));
                    findText.setTextColor(getResources().getColor(R.color.black));
                    mineText.setTextColor(getResources().getColor(R.color.black));
                    peopleIcon.setImageResource(R.mipmap.icon_main_index);
                    collectionIcon.setImageResource(R.mipmap.icon_main_collection_select);
                    findIcon.setImageResource(R.mipmap.icon_main_find);
                    mineIcon.setImageResource(R.mipmap.icon_main_mine);
                    if (collectionFragment == null)
                        collectionFragment = new CollectionFragment();
                    fragmentManager = getFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_fragment, collectionFragment);
                    fragmentTransaction.commit();
                    break;
                case R.id.find_bar:
                    headText.setText("发现");
                    peopleText.setTextColor(getResources().getColor(R.color.black));
                    collectionText.setTextColor(getResources().getColor(R.color.black));
                    findText.setTextColor(getResources().getColor(R.color.liji_c_blue));
                    mineText.setTextColor(getResources().getColor(R.color.black));
                    peopleIcon.setImageResource(R.mipmap.icon_main_index);
                    collectionIcon.setImageResource(R.mipmap.icon_main_collection);
                    findIcon.setImageResource(R.mipmap.icon_main_find_select);
                    mineIcon.setImageResource(R.mipmap.icon_main_mine);
                    if (findFragment == null)
                        findFragment = new FindFragment();
                    fragmentManager = getFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_fragment, findFragment);
                    fragmentTransaction.commit();
                    break;
                case R.id.mine_bar:
                    headText.setText("我的");
                    peopleText.setTextColor(getResources().getColor(R.color.black));
                    collectionText.setTextColor(getResources().getColor(R.color.black));
                    findText.setTextColor(getResources().getColor(R.color.black));
                    mineText.setTextColor(getResources().getColor(R.color.liji_c_blue));
                    peopleIcon.setImageResource(R.mipmap.icon_main_index);
                    collectionIcon.setImageResource(R.mipmap.icon_main_collection);
                    findIcon.setImageResource(R.mipmap.icon_main_find);
                    mineIcon.setImageResource(R.mipmap.icon_main_mine_select);
                    if (mineFragment == null)
                        mineFragment = new MineFragment();
                    fragmentManager = getFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_fragment, mineFragment);
                    fragmentTransaction.commit();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        toast = new ToastNotRepeat();
        permissionRequester = new RxPermissions(this);
        // With several permissions, RxPermissions.request emits a single Boolean that is true only
        // when every listed permission is granted, so one denial is enough to show the toast.
        permissionRequester.request(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // A denial only shows a toast; the activity goes on and nothing asks for
                        // the permissions again.
                        if (!granted)
                            toast.show(MainActivity.this, "未授权权限，部分功能不能使用！");
                    }
                });
        // The permission result comes back asynchronously, so the views and the first fragment are
        // set up without waiting for the user's answer.
        initViews();
    }

    private void initViews() {
        headText = findViewById(R.id.main_head);
        peopleText = findViewById(R.id.main_people);
        collectionText = findViewById(R.id.main_collection);
        findText = findViewById(R.id.main_find);
        mineText = findViewById(R.id.main_mine);
        peopleIcon = findViewById(R.id.main_people_img);
        collectionIcon = findViewById(R.id.main_collection_img);
        findIcon = findViewById(R.id.main_find_img);
        mineIcon = findViewById(R.id.main_mine_img);
        peopleBar = findViewById(R.id.people_bar);
        collectionBar = findViewById(R.id.collection_bar);
        findBar = findViewById(R.id.find_bar);
        mineBar = findViewById(R.id.mine_bar);
        // This starting state must match the people_bar case in tabClickListener, so that the
        // first screen looks the same as after tapping that tab.
        headText.setText("脉闻");
        peopleText.setTextColor(getResources().getColor(R.color.liji_c_blue));
        collectionText.setTextColor(getResources().getColor(R.color.black));
        findText.setTextColor(getResources().getColor(R.color.black));
        mineText.setTextColor(getResources().getColor(R.color.black));
        peopleIcon.setImageResource(R.mipmap.icon_main_index_select);
        collectionIcon.setImageResource(R.mipmap.icon_main_collection);
        findIcon.setImageResource(R.mipmap.icon_main_find);
        mineIcon.setImageResource(R.mipmap.icon_main_mine);
        // The home fragment is created here, not lazily, and the people_bar case's null check then
        // reuses this instance.
        indexFragment = new IndexFragment();
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_fragment, indexFragment);
        fragmentTransaction.commit();
        // Listeners are attached only after the first fragment has been committed, so no tap can
        // start a competing replace during setup.
        peopleBar.setOnClickListener(tabClickListener);
        collectionBar.setOnClickListener(tabClickListener);
        findBar.setOnClickListener(tabClickListener);
        mineBar.setOnClickListener(tabClickListener);
    }

    /**
     * AndroidAutoSize scales against a design height of 1920dp because isBaseOnWidth returns
     * false.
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
