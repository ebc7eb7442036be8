/*
 * Shows a static about screen whose only behaviour is a back button that closes it, supplying its
 * layout and wiring that button through the base activity's setup hooks.
 */
package com.melmera.baike.ui;

import android.view.View;
import android.widget.Button;

import com.melmera.baike.R;

/**
 * 关于界面
 */
public class ACT_About extends ACT_Base {
    private Button about_back;

    @Override
    protected int getLayoutId() {

        return R.layout.act_about_layout;
    }

    @Override
    protected void initViews() {
        about_back = (Button) findViewById(R.id.about_back);
    }

    @Override
    protected void bindEvent() {

        about_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
