/*
 * Shows a read-only list of positions handed over in the "list" intent extra, through a
 * CompanyAdapter on a ListView. The back arrow finishes the screen. Sizing uses height-based
 * AutoSize with a 1920 dp design size.
 */
package com.calnotro.news.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calnotro.news.R;
import com.calnotro.news.adapter.CompanyAdapter;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.utils.AndroidWorkaround;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class CompanyActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView back;
    private ListView lv;
    private CompanyAdapter ca;
    private List<UserCardWatchBean.PositionBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        if (getIntent() != null) {
            // The extra replaces the empty default list. The adapter is built after this step, so
            // it wraps the passed list, and nothing here changes or refreshes it later.
            list = (List<UserCardWatchBean.PositionBean>) getIntent().getSerializableExtra("list");
        }
        back = findViewById(R.id.company_back);
        lv = findViewById(R.id.company_listview);

        ca = new CompanyAdapter(this, list);
        lv.setAdapter(ca);

        back.setOnClickListener(clickListener);
    }

    //点击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.company_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Because isBaseOnWidth returns false, AutoSize treats 1920 dp as the design height of the
     * screen.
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
