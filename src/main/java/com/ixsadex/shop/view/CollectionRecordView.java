/*
 * Shows a vertical list of collection records, each row giving a user name, a date, a time and a
 * money amount. setData replaces the view's own list and installs the inner adapter on first use,
 * or notifies it on later calls. appendData adds items at the end of that list. The adapter reads
 * the same list for its count and for binding, formats the record's creation time twice with two
 * patterns, and divides the stored money by 100 before formatting.
 */
package com.ixsadex.shop.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsadex.base.util.DateUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.CollectionRecord;

import java.util.ArrayList;
import java.util.List;

public class CollectionRecordView extends BaseRecyclerView{

    /**
     * Owned by the view and read directly by the adapter; changed only through setData and
     * appendData.
     */
    private final List<CollectionRecord.Data> collectionRecords = new ArrayList<>();

    public CollectionRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
    }

    /**
     * Needs an adapter already installed by setData, since getAdapter() is null before then and
     * the notify call would throw.
     */
    public void appendData(List<CollectionRecord.Data> collections) {
        this.collectionRecords.addAll(collections);
        // Signals a full change, so every visible row is rebound, not just the new ones.
        getAdapter().notifyDataSetChanged();
    }

    public void setData(List<CollectionRecord.Data> collections) {
        this.collectionRecords.clear();
        this.collectionRecords.addAll(collections);
        // The cast assumes that any adapter already set on this view is a CollectionRecordAdapter.
        CollectionRecordAdapter adapter = (CollectionRecordAdapter)getAdapter();
        if(adapter == null) {
            adapter = new CollectionRecordAdapter();
            setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }
    }

    class CollectionRecordAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return collectionRecords.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup,i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        public void bindHolder(ViewHolder viewHolder, int position) {
            CollectionRecord.Data collectionRecord = collectionRecords.get(position);
            // Tags the row view with its record so code holding only the view can get the record
            // back through getTag.
            viewHolder.itemView.setTag(collectionRecord);

            viewHolder.txvCollectionUserName.setText(collectionRecord.getUserName());
            // The same createTime fills two fields: the date pattern here and the time pattern on
            // the next line.
            viewHolder.txvCollectionDate.setText(DateUtils.formatTimestamp(collectionRecord.getCreateTime(),DateUtils.chineseDateFormat));
            viewHolder.txvCollectionTime.setText(DateUtils.formatTimestamp(collectionRecord.getCreateTime(),DateUtils.timeFormat));
            // Money is divided by 100 as a float before formatting, so a stored 12345 is passed to
            // the format string as 123.45.
            String amountText = getResources().getString(R.string.format_collection_amount, collectionRecord.getMoney() / 100.0f);
            viewHolder.txvCollectionAmount.setText(amountText);
        }

        public ViewHolder createHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent for its layout params but not attached, because the
            // RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_collection_record,viewGroup,false);

            return new ViewHolder(itemView);
        }
    }

    /**
     * Fields are package-private so the binding class in the same package can assign them.
     */
    class ViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.txvCollectionUserName)
        TextView txvCollectionUserName;
        @BindView(R.id.txvCollectionDate)
        TextView txvCollectionDate;
        @BindView(R.id.txvCollectionTime)
        TextView txvCollectionTime;
        @BindView(R.id.txvCollectionAmount)
        TextView txvCollectionAmount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
