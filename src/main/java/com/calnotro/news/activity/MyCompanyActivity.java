/*
 * Shows the user's current company position and a list of earlier positions, and lets the user add
 * or edit entries through ChangeCompanyActivity. The intent extra "list" supplies all positions;
 * index 0 fills the header views in onResume, and every later entry is copied into otherPositions,
 * which backs the ListView adapter. Results from ChangeCompanyActivity update both lists and keep
 * otherPositions[i] matched to positions[i + 1]. Because onResume runs after onActivityResult, a
 * changed first entry reaches the header without an explicit refresh.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.adapter.CompanyListAdapter;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.AndroidWorkaround;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 名片认证更改公司
 */

public class MyCompanyActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView backButton;

    private CustomRoundAngleImageView photoView;
    private TextView nameText;
    private ImageView certifiedIcon;
    private TextView legalPersonText;
    private TextView registeredCapitalText;
    private TextView createTimeText;
    private TextView industryText;
    private TextView positionText;

    private TextView editButton;
    private TextView addButton;

    private ListView listView;

    private CompanyListAdapter adapter;

    /**
     * Full list as received from the intent; element 0 is the position shown in the header.
     */
    private List<UserCardWatchBean.PositionBean> positions = new ArrayList<>();
    /**
     * Holds the same beans as positions without the first, in the same order; the adapter holds
     * this list, so changes to it need notifyDataSetChanged.
     */
    private List<UserCardWatchBean.PositionBean> otherPositions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);

        // The root view main_all is passed to AndroidWorkaround only when the device reports a
        // navigation bar.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
        AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }

        initViews();

    }

    private void initViews(){
        //获取第一条为当前选择条目，其他为历史沿革
        if (getIntent()!=null){
            // Replaces the empty initial list with the received one; copying starts at index 1, so
            // for three positions, entries 1 and 2 go to otherPositions.
            positions = (List<UserCardWatchBean.PositionBean>) getIntent().getSerializableExtra("list");
            if (positions!=null&&positions.size()>0){
                for (int i = 0; i < positions.size(); i++) {
                    if (i>0){
                        otherPositions.add(positions.get(i));
                    }
                }
            }
        }

        backButton = findViewById(R.id.my_company_back);
        photoView = findViewById(R.id.photo);
        nameText = findViewById(R.id.name);
        certifiedIcon = findViewById(R.id.renzheng);
        legalPersonText = findViewById(R.id.faren);
        registeredCapitalText = findViewById(R.id.ziben);
        createTimeText = findViewById(R.id.time);
        industryText = findViewById(R.id.tx_hangye);
        positionText = findViewById(R.id.zhiwei);
        editButton = findViewById(R.id.bianji);
        addButton = findViewById(R.id.tianjia);
        listView = findViewById(R.id.my_company_listview);


        // The adapter is built on otherPositions itself, so later additions and replacements in
        // that list appear after notifyDataSetChanged.
        adapter = new CompanyListAdapter(MyCompanyActivity.this,otherPositions);
        listView.setAdapter(adapter);


        backButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);

    }

    //编辑添加刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 on request 1 appends the returned position to the end of both lists, so
        // the header entry is untouched and the new entry shows last in the history list.
        if (resultCode == 3 &&requestCode == 1){
            UserCardWatchBean.PositionBean bean = (UserCardWatchBean.PositionBean) data.getSerializableExtra("position");
            positions.add(bean);
            otherPositions.add(bean);
            adapter.notifyDataSetChanged();
        }

        // Result code 2 carries an edited position; the request code decides which slot it
        // replaces.
        if (resultCode == 2){
            if (requestCode == 1){
                UserCardWatchBean.PositionBean bean = (UserCardWatchBean.PositionBean) data.getSerializableExtra("position");
                // On request 1 the bean replaces index 0 of positions only; otherPositions never
                // holds that entry, so the adapter needs no refresh and onResume redraws the
                // header.
                positions.remove(0);
                positions.add(0,bean);

            }else if (requestCode == 2){
                UserCardWatchBean.PositionBean bean = (UserCardWatchBean.PositionBean) data.getSerializableExtra("position");
                // getmPOSITION() is the bean's index in otherPositions, and the same entry sits
                // one slot further in positions. For index 0, positions[1] and otherPositions[0]
                // are removed and the bean is inserted back at those indices, replacing the entry
                // in place.
                positions.remove(bean.getmPOSITION()+1);
                otherPositions.remove(bean.getmPOSITION());

                positions.add(bean.getmPOSITION()+1,bean);
                otherPositions.add(bean.getmPOSITION(),bean);
                adapter.notifyDataSetChanged();
            }


        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every header field comes from positions[0]; doing this in onResume refreshes them on
        // each return from ChangeCompanyActivity.
        if (!TextUtils.isEmpty(positions.get(0).getUNIT_PHOTO())){
            Glide.with(this)
                    .load(positions.get(0).getUNIT_PHOTO())
                    .into(photoView);
        }

        nameText.setText(positions.get(0).getUNIT_NAME());
        // An empty status or "0" shows the uncertified icon and "1" shows the certified icon; any
        // other value leaves the icon as it was.
        if (TextUtils.isEmpty(positions.get(0).getUNIT_RZ_STATU())){
            certifiedIcon.setImageResource(R.mipmap.icon_weirenzhneg);
        }else if (positions.get(0).getUNIT_RZ_STATU().equals("0")){
            certifiedIcon.setImageResource(R.mipmap.icon_weirenzhneg);
        }else if (positions.get(0).getUNIT_RZ_STATU().equals("1")){
            certifiedIcon.setImageResource(R.mipmap.icon_yirenzheng);
        }
        // Legal person, registered capital and founding time show "-" when empty; industry and job
        // title are set as they are.
        if (TextUtils.isEmpty(positions.get(0).getUNIT_FR_PEOPLE())){
            legalPersonText.setText("-");
        }else {
            legalPersonText.setText(positions.get(0).getUNIT_FR_PEOPLE());
        }
        if (TextUtils.isEmpty(positions.get(0).getUNIT_REGISTER_MONEY())){
            registeredCapitalText.setText("-");
        }else {
            registeredCapitalText.setText(positions.get(0).getUNIT_REGISTER_MONEY());
        }
        if (TextUtils.isEmpty(positions.get(0).getUNIT_CREATE_TIME())){
            createTimeText.setText("-");
        }else {
            createTimeText.setText(positions.get(0).getUNIT_CREATE_TIME());
        }

        industryText.setText(positions.get(0).getTRADE_NAME());
        positionText.setText(positions.get(0).getSTATION_NAME());


    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.my_company_back:
                    MyCompanyActivity.this.finish();
                    break;
                case R.id.tianjia:
                    Intent a = new Intent(MyCompanyActivity.this,ChangeCompanyActivity.class);
                    // Status 1 opens ChangeCompanyActivity to add an entry, with no company
                    // passed.
                    a.putExtra("status",1);
                    startActivityForResult(a,1);
                    break;

                case R.id.bianji:
                    Intent b = new Intent(MyCompanyActivity.this,ChangeCompanyActivity.class);
                    // Status 2 opens it to edit and passes the header position as "company"; a
                    // reply with result code 2 replaces positions[0].
                    b.putExtra("status",2);
                    b.putExtra("company",positions.get(0));
                    startActivityForResult(b,1);
                    break;
            }
        }
    };

    /**
     * The screen scales by height against a 1920 dp design height.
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
