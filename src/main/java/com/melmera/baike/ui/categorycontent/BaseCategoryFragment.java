/*
 * The hint can arrive before onCreateView, so lazyLoad may run before the Fragment_Base hooks have
 * built the views. It also runs again on every return to visible, not just once. A false hint only
 * clears isVisible.
 */
package com.melmera.baike.ui.categorycontent;

import com.melmera.baike.ui.Fragment_Base;

/**
 * Base for pages that load their content lazily: the pager's visibility hint is kept in
 * isVisible, and lazyLoad() runs each time the page becomes visible.
 */
public abstract class BaseCategoryFragment extends Fragment_Base {

    /**
     * The last visibility hint this fragment was given.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
