/*
 * Hosts the app's four top-level pages in a ViewPager and keeps a header title and a bottom
 * navigation in step with the current page. A navigation click moves the pager, and a page change
 * updates the navigation selection, the header title and the search button. On the first launch,
 * found through a preferences flag, it opens the welcome screens and finishes itself. To leave,
 * back must be pressed twice within a short window.
 */
package com.melmera.baike.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.Toast;

import com.melmera.baike.R;
import com.melmera.baike.view.HeaderView;
import com.melmera.baike.view.HomeMainNavigation;
import com.melmera.baike.view.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Main extends FragmentActivity implements HomeMainNavigation.OnNavivationItemClickListener,
        ViewPager.OnPageChangeListener, HeaderView.OnSearchClickListener{

    /**
     * Request code matched in onActivityResult, where no result code leads to any action.
     */
    public static final int START_WELCOME_PAGE_CODE = 1;
    private HomeMainNavigation mHomeMainNavigation;
    private HeaderView mHeaderView;
    private FragmentManager fragmentManager;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> mTitles = new ArrayList<String>();
    private ViewPagerCompat vpContent;
    /**
     * Set by the first back press and cleared by mClearExitAppFlagTask. While it is true, the next
     * back press exits.
     */
    private boolean isWantToExitApp = false;

    private Runnable mClearExitAppFlagTask = new Runnable() {

        @Override
        public void run() {
            isWantToExitApp = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar is requested before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        // init runs before the first-launch check. On the first launch the welcome activity is
        // then started and this one finished.
        init();
        if (isShowWelcomePages()) {
            Intent welcomeIntent = new Intent(this, ACT_WelcomePages.class);
            startActivity(welcomeIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (START_WELCOME_PAGE_CODE == requestCode) {
            switch (resultCode) {
                default:
                    break;
            }
        }
    }

    //是否是第一次启动app
    private boolean isShowWelcomePages() {
        // Returns true only once. The flag defaults to true, and on that first read false is
        // written back with a synchronous commit, so later launches get false.
        SharedPreferences sharedPreferences= getSharedPreferences(ACT_WelcomePages.SHOW_WELCOME_PAGES_TAG, MODE_PRIVATE);
        boolean isFirstStart = sharedPreferences.getBoolean(ACT_WelcomePages.FIRST_ACESS_YCALL_APP, true);
        if(isFirstStart){
            sharedPreferences.edit().putBoolean(ACT_WelcomePages.FIRST_ACESS_YCALL_APP, false).commit();
        }

        return isFirstStart;
    }




    private void init() {
        initMainNav();
        initHeader();
        initFragments();

    }

    private void initMainNav() {
        mHomeMainNavigation = (HomeMainNavigation) findViewById(R.id.home_main_navigation);
        mHomeMainNavigation.setOnNavivationItemClickListener(this);
    }

    private void initHeader() {
        mHeaderView = (HeaderView) findViewById(R.id.header_view);
        mHeaderView.setOnSearchClickListener(this);

        // Titles are indexed by page position, so their order must match the fragments added in
        // initFragments.
        mTitles.add(getResources().getString(R.string.home_page));
        mTitles.add(getResources().getString(R.string.discover));
        mTitles.add(getResources().getString(R.string.jokes));
        mTitles.add(getResources().getString(R.string.center));

        //记得default至的时候需要更新一下title
        mHeaderView.setTitle(mTitles.get(0));
    }

    private void initFragments() {
        vpContent = (ViewPagerCompat) findViewById(R.id.vpContent);
        // A limit of 4 covers every other page of the four, so no page is destroyed while swiping.
        vpContent.setOffscreenPageLimit(4);
        vpContent.addOnPageChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // These instances are created once, and ViewPageAdapter.getItem returns them by position.
        fragments.add(new Fragment_HomePageV2());
        fragments.add(new Fragment_Discover());
        fragments.add(new FragmentJokes());
        fragments.add(new Fragment_Me());

        vpContent.setAdapter(new ViewPageAdapter(fragmentManager));

    }


    private class ViewPageAdapter extends FragmentPagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void onNavivationItemClicked(int position) {
        // The page change comes back through onPageSelected, which then syncs the navigation and
        // the header.
        vpContent.setCurrentItem(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        handSelection(position);
    }

    /**
     * Position indexes mTitles, so it must stay within the four pages. The search button shows
     * only on the first page, at position 0.
     */
    private void handSelection(int position) {
        mHomeMainNavigation.setSelection(position);
        mHeaderView.setTitle(mTitles.get(position));

        if(position>0){
            mHeaderView.setSearchBtnVisibility(false);
        }else{
            mHeaderView.setSearchBtnVisibility(true);
        }

    }

    @Override
    public void onSearchClicked() {
        Intent searchIntent = new Intent(this, ACT_Search.class);
        startActivity(searchIntent);
    }

    /**
     * Exits only on a second back press within 4 seconds of the first.
     */
    @Override
    public void onBackPressed() {
       if(isWantToExitApp){
           super.onBackPressed();
       }else{
           isWantToExitApp = true;
           Toast.makeText(this, R.string.press_again_to_exit_app, Toast.LENGTH_SHORT).show();
           // The reset is posted to the decor view, so it runs on the UI thread 4000 ms later.
           getWindow().getDecorView().postDelayed(mClearExitAppFlagTask, 4000);
       }
    }
}
