// Stand-in for ImmersionBar's SimpleImmersionFragment (com.gyf.barlibrary), not served here.
// A support Fragment that sets up its bars each time its view is shown.
package com.gyf.barlibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class SimpleImmersionFragment extends Fragment {

    /** Called when the view is created while visible, and when the fragment is shown again. */
    public abstract void initImmersionBar();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            initImmersionBar();
        }
    }
}
