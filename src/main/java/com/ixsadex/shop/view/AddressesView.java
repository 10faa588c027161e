/*
 * Shows a vertical list of addresses on a white background, with the first row drawn in a
 * highlight style. setData copies the given items into the view's own list, which the inner
 * adapter reads for its count and for binding each row. The first setData installs the adapter,
 * and later calls only notify it. Each row inflates a layout whose views ButterKnife binds to the
 * holder's fields.
 */
package com.ixsadex.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressesView extends BaseRecyclerView {

    /**
     * Owned by the view and read directly by the adapter, so it is changed only through setData.
     */
    private final List<Address> addresses = new ArrayList<>();

    public AddressesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * The argument must not be null, since addAll would throw; its elements are copied, so later
     * changes to the caller's list do not show until setData is called again.
     */
    public void setData(List<Address> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        // The cast assumes that any adapter already set on this view is an AddressAdapter.
        AddressAdapter adapter = (AddressAdapter)getAdapter();
        if(adapter == null) {
            adapter  = new AddressAdapter();
            // Setting the adapter makes the list lay out its rows, so no notify call is needed on
            // this branch.
            setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }
    }

    class AddressAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup,i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((ViewHolder)holder, i);
        }

        public void bindHolder(ViewHolder holder, int position) {
            Address address = addresses.get(position);

            // Both branches set an image, so a recycled row that was once at position 0 does not
            // keep the first-item dot.
            holder.imvDot.setImageResource(position == 0 ? R.drawable.shape_address_first : R.drawable.shape_address_default);

            // Row 0 gets the highlight colour and every other row the default, again set on both
            // branches for recycled rows.
            holder.txvName.setTextColor(getResources().getColor(position == 0 ? R.color.text_color_1671FF : R.color.text_color_111));
            holder.txvName.setText(address.getName());
            holder.txvAddress.setText(address.getAddress());
        }

        public ViewHolder createHolder(ViewGroup viewGroup, int i) {
            // The parent is passed so the row's layout params are resolved, but it is not
            // attached, because the RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_address,viewGroup,false);
            return new ViewHolder(itemView);
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imvDot)
        public ImageView imvDot;
        @BindView(R.id.txvName)
        public TextView txvName;
        @BindView(R.id.txvAddress)
        public TextView txvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; the fields must be non-private so the
            // binding class can assign them.
            ButterKnife.bind(this,itemView);
        }
    }

}
