/*
 * Shows one list of the user's own article actions. The "type" intent extra picks the action; that
 * choice sets the header title and is passed to a MeContentFragment in the content container. The
 * back button only finishes the activity.
 */
package com.melmera.baike.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.model.ActionType;

public class ACT_MyActionArticles extends ACT_Base {

    private FrameLayout back;
    private TextView title;
    private String actionType;

    @Override
    protected int getLayoutId() {
        // The action type is assigned only here, and both initViews and addFragment read it. A
        // missing or empty "type" extra falls back to the ZAN value.
        actionType = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? ActionType.ZAN.getStringValue() : getIntent().getStringExtra("type");
        return R.layout.act_myactionarticle;
    }

    @Override
    protected void initViews() {
        back = (FrameLayout) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ZAN and COLLECT each get their own title. Any other type, including an unknown value,
        // gets the my_transmit title.
        if (TextUtils.equals(actionType, ActionType.ZAN.getStringValue())) {
            title.setText(getResources().getString(R.string.my_zan));
        } else if (TextUtils.equals(actionType, ActionType.COLLECT.getStringValue())) {
            title.setText(getResources().getString(R.string.my_collect));
        } else {
            title.setText(getResources().getString(R.string.my_transmit));
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initDatas() {
        addFragment();
    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MeContentFragment contentFragment = new MeContentFragment();

        Bundle args = new Bundle();
        // The fragment receives the type in its arguments under the "actionType" key.
        args.putString("actionType", actionType);
        contentFragment.setArguments(args);
        // replace, not add, so any fragment already in the container is swapped out and the lists
        // do not stack.
        transaction.replace(R.id.content_container, contentFragment);
        transaction.commit();
    }
}
