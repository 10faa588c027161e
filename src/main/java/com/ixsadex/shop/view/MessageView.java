/*
 * Shows a vertical list of messages, each with a title, a date and body text, drawn in one colour
 * that depends on the read flag. setData replaces the view's own list and installs the inner
 * adapter on first use, or notifies it on later calls. appendData adds items at the end of that
 * list. The adapter reads the same list for its count and for binding.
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
import com.ixsadex.shop.bean.MessageResult;

import java.util.ArrayList;
import java.util.List;

public class MessageView extends RecyclerView {

    /**
     * Owned by the view and read directly by the adapter; changed only through setData and
     * appendData.
     */
    private final List<MessageResult.Data> messages = new ArrayList<>();

    public MessageView(Context context, AttributeSet attrs) {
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
    public void appendData(List<MessageResult.Data> messages) {
        this.messages.addAll(messages);
        getAdapter().notifyDataSetChanged();
    }

    public void setData(List<MessageResult.Data> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        // The cast assumes that any adapter already set on this view is a MessageAdapter.
        MessageAdapter adapter = (MessageAdapter)getAdapter();
        if(adapter == null) {
            adapter = new MessageAdapter();
            setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }
    }

    class MessageAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup,i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((ViewHolder)holder, i);
        }

        public void bindHolder(ViewHolder viewHolder, int position) {
            MessageResult.Data message = messages.get(position);
            // A read value of 1 shows grey, any other the unread colour (a recycled row may be grey).
            int color = getResources().getColor(message.getRead() == 1 ? R.color.text_color_999 : R.color.text_color_111);
            viewHolder.txvMesasgeDate.setTextColor(color);
            viewHolder.txvMessageTitle.setTextColor(color);
            viewHolder.txvContent.setTextColor(color);
            // The time is in seconds and is turned into milliseconds; the long literal keeps the
            // product in long, so 1500 becomes 1500000 with no int overflow for large values.
            viewHolder.txvMesasgeDate.setText(DateUtils.formatDateTime(message.getTime() * 1000l));
            viewHolder.txvMessageTitle.setText(message.getTitle());
            viewHolder.txvContent.setText(message.getContent());
        }

        public ViewHolder createHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent for its layout params but not attached, because the
            // RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_message,viewGroup,false);
            return new ViewHolder(itemView);
        }
    }

    class ViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.txvMessageTitle)
        TextView txvMessageTitle;
        @BindView(R.id.txvMesasgeDate)
        TextView txvMesasgeDate;
        @BindView(R.id.txvContent)
        TextView txvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
