/*
 * Shows three guide pages in a ViewPager. Each page is inflated once and kept in a list, and the
 * pager adapter adds and removes those views as pages come and go. There are two exits, and both
 * finish the screen with RESULT_OK. The button inside the third guide layout also starts
 * Fragment_Main. The activity's own start button only finishes, and it is revealed once the pager
 * reaches the third page.
 */
package com.melmera.baike.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melmera.baike.R;

import java.util.ArrayList;
import java.util.List;

public class ACT_WelcomePages extends ACT_Base {
    public static final String SHOW_WELCOME_PAGES_TAG = "show_welcome_pages_tag";
    public static final String FIRST_ACESS_YCALL_APP = "first_acees_app";

    private ViewPager viewPager;
    private Button start;
    private Button startAPPButton;
    private View welcomeView_01;
    private View welcomeView_02;
    private View welcomeView_03;
    private List<View> views;

    @Override
    protected String getTAG() {
        return ACT_WelcomePages.this.getClass().getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        startAPPButton = (Button) findViewById(R.id.start_button);
        // The start button stays hidden until setStartButton sees page index 2; nothing hides it
        // again afterwards.
        startAPPButton.setVisibility(View.GONE);
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated with no parent, so the pages carry no layout params until instantiateItem adds
        // them to the pager.
        welcomeView_01 = mInflater.inflate(R.layout.welcome_guide_01, null);
        welcomeView_02 = mInflater.inflate(R.layout.welcome_guide_02, null);
        welcomeView_03 = mInflater.inflate(R.layout.welcome_guide_03, null);

        start = (Button) welcomeView_03.findViewById(R.id.start00);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                Intent mIntent = new Intent(ACT_WelcomePages.this,
                        Fragment_Main.class);
                startActivity(mIntent);
                finish();

            }
        });
    }

    private void setStartButton(int position) {
        // Page indexes run from 0 to 2, so 2 is the last guide page. Any other position leaves the
        // button as it is.
        if (2 == position) {
            startAPPButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindEvent() {

        viewPager.setOnPageChangeListener(listener);
        startAPPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The list must be filled before the adapter is set, since getCount and instantiateItem
        // read it.
        views = new ArrayList<View>();

        views.add(welcomeView_01);
        views.add(welcomeView_02);
        views.add(welcomeView_03);

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Each page's view doubles as its key object, which is why isViewFromObject compares the two
     * directly.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is added to the pager centered at wrap_content size and returned as its
            // own key. destroyItem removes the same list entry by position.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            ((ViewPager) container).addView(views.get(position),params);
            return views.get(position);
        }
    };

    /**
     * Only page selection matters here; scroll and state events are ignored.
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setStartButton(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

}
