package com.ixsadex.shop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView with item clicks: each item view gets a click listener when it is attached, which
 * reports the item view and its adapter position.
 */
public class BaseRecyclerView extends RecyclerView {

    private CollectionRecordListeners.ItemClickListener itemClickListener;

    private final View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = getChildAdapterPosition(view);
            // A row being removed or rebound has no position, and the tap is dropped.
            if (itemClickListener != null && position != NO_POSITION) {
                itemClickListener.onItemClick(view, position);
            }
        }
    };

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(itemViewClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * 设置列表项点击监听
     */
    public void setOnItemClickListener(CollectionRecordListeners.ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
