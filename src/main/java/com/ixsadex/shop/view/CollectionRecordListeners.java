package com.ixsadex.shop.view;

import android.view.View;

/**
 * 列表监听器
 */
public class CollectionRecordListeners {

    /**
     * 列表项点击
     */
    public interface ItemClickListener {
        /**
         * @param view     被点击的列表项
         * @param position 列表项在适配器中的位置
         */
        void onItemClick(View view, int position);
    }
}
