/*
 * The hooks run inside onCreateView, before the view is returned and attached, and they run again
 * every time the view is recreated. initViews receives the inflated root, so subclasses look up
 * and keep their views there. The later hooks take no view and rely on what was kept.
 */
package com.melmera.baike.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getLayoutId() and then runs the setup hooks in a fixed order, like
 * ACT_Base does for activities: views, then events, then data.
 */
public abstract class Fragment_Base extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void bindEvents();

    protected abstract void initDatas();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        bindEvents();
        initDatas();
        return view;
    }
}
