/*
 * Hosts three ThreeDPeopleFragment pages in a ViewPager, one each for relation types 1, 2 and 3,
 * all given the same "ids" string from the intent. Pages turn with CubeInDepthTransformation, and
 * the only other control is the back button.
 */
package com.calnotro.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calnotro.news.R;
import com.calnotro.news.adapter.FragmentListPagerAdapter;
import com.calnotro.news.fragment.threed.ThreeDPeopleFragment;
import com.calnotro.news.ui.CubeInDepthTransformation;
import com.calnotro.news.utils.AndroidWorkaround;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 名片认证中三度人脉
 */

public class PeopleNetActivity extends FragmentActivity implements CustomAdapt{

    private ImageView backButton;

    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;

    private ThreeDPeopleFragment fragment1,fragment2,fragment3;

    /**
     * Value of the "ids" extra, passed unchanged to all three fragments; it stays null when the
     * extra is absent.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_net);

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
        AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();

    }

    private void initViews(){

        if (getIntent()!=null){
            ids = getIntent().getStringExtra("ids");
        }


        backButton = findViewById(R.id.people_back);
        viewPager = findViewById(R.id.people_viewpager);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        // pagerAdapter must exist before initFragments runs, and initFragments must finish before
        // setAdapter, so the pager sees all three pages from the start.
        initFragments();
        viewPager.setAdapter(pagerAdapter);
        CubeInDepthTransformation transformation = new CubeInDepthTransformation();
        // true makes the pager draw pages in reverse order while the transformer runs.
        viewPager.setPageTransformer(true,transformation);
        // With three pages, a limit of 3 covers every neighbour of any page, so no page is dropped
        // while paging.
        viewPager.setOffscreenPageLimit(3);


        backButton.setOnClickListener(clickListener);
    }

    private void initFragments(){

        // The relation type is the only difference between the three fragments, and page order
        // follows it: 1, 2, 3.
        fragment1 = new ThreeDPeopleFragment();
        fragment1.setRelationType(1,ids);
        fragment2 = new ThreeDPeopleFragment();
        fragment2.setRelationType(2,ids);
        fragment3 = new ThreeDPeopleFragment();
        fragment3.setRelationType(3,ids);

        pagerAdapter.addFragment(fragment1);
        pagerAdapter.addFragment(fragment2);
        pagerAdapter.addFragment(fragment3);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.people_back:
                    PeopleNetActivity.this.finish();
                    break;

            }

        }
    };

    /**
     * The layout scales by height against a 1920 dp design.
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
