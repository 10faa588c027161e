/*
 * A vertical list of withdrawal records built on RecyclerView. The view owns the record list:
 * setData replaces it and installs the adapter on first use, and appendData adds to it. The inner
 * adapter reads that same list to count rows and to fill each inflated row's icon, date, time and
 * amount. appendData needs setData to have run first, because it calls the adapter without
 * checking for one.
 */
package com.ixsadex.shop.view;

import android.content.Context;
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

import com.ixsadex.base.util.DateUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.WithdrawalRecord;
import com.ixsadex.shop.request.PayTypeHelper;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordView extends RecyclerView {

  /**
   * Shared with the adapter, which reads it directly instead of keeping its own copy.
   */
  private final List<WithdrawalRecord.Data> items = new ArrayList<>();

  public WithdrawalRecordView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setupLayoutManager();
  }

  private void setupLayoutManager() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    setLayoutManager(linearLayoutManager);
  }

  public void appendData(List<WithdrawalRecord.Data> data) {
    items.addAll(data);

    getAdapter().notifyDataSetChanged();
  }

  public void setData(List<WithdrawalRecord.Data> data) {
    items.clear();
    items.addAll(data);

    WithdrawalRecordAdapter adapter = (WithdrawalRecordAdapter) getAdapter();
    // No adapter exists until the first setData call; setting one makes the list draw from the
    // filled items, so no notify is needed then.
    if (adapter == null) {
      setAdapter(new WithdrawalRecordAdapter());
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  class WithdrawalRecordAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public void bindItem(ViewHolder holder, int position) {
      WithdrawalRecord.Data item = items.get(position);

      holder.imvWithdrawalMode.setImageResource(PayTypeHelper.getPayIconRes(item.getType()));
      // createTime is read as seconds and scaled to milliseconds, e.g. 1500000000 becomes
      // 1500000000000; the long factor makes the product a long.
      holder.txvWithdrawalDate.setText(DateUtils.formatTimestamp(item.getCreateTime() * 1000L,
          DateUtils.chineseDateFormat));
      holder.txvWithdrawalTime.setText(DateUtils.formatTimestamp(item.getCreateTime() * 1000L,
          DateUtils.timeFormat));
      // Money is divided by 100 as a float before formatting, so 1234 is passed as 12.34.
      final String withdrawalAmount = getResources().getString(R.string.format_withdrawal_amount,
          item.getMoney() / 100F);
      holder.txvWithdrawalAmount.setText(withdrawalAmount);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(getContext())
          .inflate(R.layout.item_withdrawal_record, parent, false);
      return new ViewHolder(itemView);
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imvWithdrawalMode)
    ImageView imvWithdrawalMode;
    @BindView(R.id.txvWithdrawalTitle)
    TextView txvWithdrawalTitle;
    @BindView(R.id.txvWithdrawalDate)
    TextView txvWithdrawalDate;
    @BindView(R.id.txvWithdrawalTime)
    TextView txvWithdrawalTime;
    @BindView(R.id.txvWithdrawalAmount)
    TextView txvWithdrawalAmount;

    ViewHolder(View itemView) {
      super(itemView);

      // Fills the annotated fields through the generated binding class for this holder.
      ButterKnife.bind(this, itemView);
    }
  }
}
