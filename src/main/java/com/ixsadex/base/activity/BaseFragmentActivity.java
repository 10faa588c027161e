package com.ixsadex.base.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * 多fragment页面基类，简化Fragment使用
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    //用于储存所有的fragment
    private SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragments(FragmentTransaction ft) {
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            ft.hide(fragments.get(key));
        }
    }

    /**
     * 显示对应fragment
     */
    public void switchFragment(int layoutId, int fragmentTag) {
        // One transaction hides every cached fragment and then shows the requested one. Each
        // fragmentTag is therefore built through getFragment at most once per activity instance.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 重建后 FragmentManager 已恢复旧的 fragment: 按 tag 放回缓存, 不再新建
        if (fragments.size() == 0) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == layoutId && restored.getTag() != null) {
                    fragments.put(Integer.parseInt(restored.getTag()), restored);
                }
            }
        }
        Fragment f = fragments.get(fragmentTag);
        hideAllFragments(ft);

        // A new fragment is cached under fragmentTag before it is added to layoutId with that tag.
        // Later switches to that tag reuse the cached instance.
        if (f == null) {
            //添加一个fragment
            f = getFragment(fragmentTag);

            //按照顺序添加到集合中，方便查找和管理
            fragments.put(fragmentTag, f);

            //提交到对应的容器id
            ft.add(layoutId, f, String.valueOf(fragmentTag));
        } else {
            ft.show(f);
        }

        ft.commit();
    }

    /**
     * 获取对应的Fragment
     *
     * @param fragmentIndex Fragment的索引
     * @return 返回对应的Fragment
     */
    public abstract Fragment getFragment(int fragmentIndex);
}
