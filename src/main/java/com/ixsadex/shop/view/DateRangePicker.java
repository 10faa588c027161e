/*
 * Modal date picker built entirely in code. The constructor lays out five labelled NumberPicker
 * columns and wires year and month changes to updateRanges(); the setters only record options, and
 * show(long) applies them, sets every column's range and initial value, then displays the dialog.
 * Setters therefore take effect at the next show(long), though getPickedDate() reads showTime,
 * showMonth and showDay at the time OK is pressed. OK passes getPickedDate() to the listener.
 */
package com.ixsadex.shop.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择对话框
 * Year, month, day (and hour, minute with setShowTime) wheels limited to the range from..to.
 * Hidden columns count as their first value (month 1, day 1, 00:00), and the picked time is then
 * kept within the range before it goes to the listener.
 */
public class DateRangePicker extends AlertDialog {

    public interface DatePickListener {
        /**
         * @param date 选中的时间戳（毫秒）
         */
        void onDatePicked(long date);
    }

    /**
     * May be null; OK then only closes the dialog.
     */
    private final DatePickListener listener;
    /**
     * from <= to holds after the constructor sorts them.
     */
    private final long from;
    private final long to;
    /**
     * Bounds as calendars in the default time zone, used to read year, month and day limits.
     */
    private final Calendar fromCal = Calendar.getInstance();
    private final Calendar toCal = Calendar.getInstance();

    private final NumberPicker npkYear;
    private final NumberPicker npkMonth;
    private final NumberPicker npkDay;
    private final NumberPicker npkHour;
    private final NumberPicker npkMinute;
    /**
     * Whole columns, label included, are hidden or shown in show(long).
     */
    private final View lltMonth;
    private final View lltDay;
    private final View lltHour;
    private final View lltMinute;

    /**
     * All columns shown and wheels wrapping unless a setter changes it before show(long).
     */
    private boolean showTime = true;
    private boolean showMonth = true;
    private boolean showDay = true;
    private boolean scrollLoop = true;
    private boolean showAnimation = true;

    public DateRangePicker(Context context, DatePickListener listener, long from, long to) {
        super(context);
        this.listener = listener;
        // Arguments given in reverse order are swapped: from 200, to 100 become from 100, to 200.
        this.from = Math.min(from, to);
        this.to = Math.max(from, to);
        fromCal.setTimeInMillis(this.from);
        toCal.setTimeInMillis(this.to);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        npkYear = new NumberPicker(context);
        npkMonth = new NumberPicker(context);
        npkDay = new NumberPicker(context);
        npkHour = new NumberPicker(context);
        npkMinute = new NumberPicker(context);
        addColumn(content, npkYear, "年");
        lltMonth = addColumn(content, npkMonth, "月");
        lltDay = addColumn(content, npkDay, "日");
        lltHour = addColumn(content, npkHour, "时");
        lltMinute = addColumn(content, npkMinute, "分");
        setView(content);

        // 年、月变化后重新计算月、日的可选范围
        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // Day, hour and minute changes affect no other range, so only year and month trigger
        // recalculation.
        npkYear.setOnValueChangedListener(rangeUpdater);
        npkMonth.setOnValueChangedListener(rangeUpdater);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DateRangePicker.this.listener != null) {
                    DateRangePicker.this.listener.onDatePicked(getPickedDate());
                }
            }
        });
        // With no listener the negative button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * Returns the column so the caller can hide it together with its label.
     */
    private View addColumn(LinearLayout content, NumberPicker picker, String label) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER_VERTICAL);
        // 禁止弹出键盘编辑
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        column.addView(picker);
        TextView txvLabel = new TextView(getContext());
        txvLabel.setText(label);
        column.addView(txvLabel);
        content.addView(column);
        return column;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /**
     * 滚轮是否循环
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * 显示、消失时是否有动画
     */
    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * 显示对话框，初始选中time（超出范围时取最近的边界）
     */
    public void show(long time) {
        Calendar cal = Calendar.getInstance();
        // Clamped into the range: with a range inside 2020, a time in 2021 starts at to.
        cal.setTimeInMillis(Math.max(from, Math.min(to, time)));
        setRange(npkYear, fromCal.get(Calendar.YEAR), toCal.get(Calendar.YEAR));
        // Order matters: each column's value is set only after updateRanges() has fitted its range
        // to the column above, so 29 February 2020 is accepted only once month 2 of 2020 is in
        // place.
        npkYear.setValue(cal.get(Calendar.YEAR));
        updateRanges();
        npkMonth.setValue(cal.get(Calendar.MONTH) + 1);
        updateRanges();
        npkDay.setValue(cal.get(Calendar.DAY_OF_MONTH));
        setRange(npkHour, 0, 23);
        npkHour.setValue(cal.get(Calendar.HOUR_OF_DAY));
        setRange(npkMinute, 0, 59);
        npkMinute.setValue(cal.get(Calendar.MINUTE));

        lltMonth.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        lltDay.setVisibility(showDay ? View.VISIBLE : View.GONE);
        lltHour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        lltMinute.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // 0 turns window animations off.
        getWindow().setWindowAnimations(showAnimation ? android.R.style.Animation_Dialog : 0);
        show();
    }

    /**
     * Months are limited at the first and last year of the range, days at its first and last month.
     */
    private void updateRanges() {
        int year = npkYear.getValue();
        boolean firstYear = year == fromCal.get(Calendar.YEAR);
        boolean lastYear = year == toCal.get(Calendar.YEAR);
        // From 2023-11-15 to 2024-03-10: year 2023 allows months 11..12, year 2024 months 1..3.
        setRange(npkMonth, firstYear ? fromCal.get(Calendar.MONTH) + 1 : 1,
                lastYear ? toCal.get(Calendar.MONTH) + 1 : 12);

        int month = npkMonth.getValue();
        Calendar cal = Calendar.getInstance();
        // Cleared so no leftover time fields matter; getActualMaximum then gives 29 for February
        // 2024 and 30 for November.
        cal.clear();
        cal.set(year, month - 1, 1);
        boolean firstMonth = firstYear && month == fromCal.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && month == toCal.get(Calendar.MONTH) + 1;
        // Continuing the example: November 2023 allows days 15..30, March 2024 days 1..10,
        // February 2024 days 1..29.
        setRange(npkDay, firstMonth ? fromCal.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? toCal.get(Calendar.DAY_OF_MONTH) : cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // min先设为0，保证设置过程中min不大于max；当前值会被限制在新范围内
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // Re-applied after every range change so scrollLoop holds for the new range.
        picker.setWrapSelectorWheel(scrollLoop);
    }

    private long getPickedDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // A hidden month gives January; a hidden day, or a hidden month, gives day 1; hidden time
        // gives 00:00.
        cal.set(npkYear.getValue(),
                showMonth ? npkMonth.getValue() - 1 : 0,
                showMonth && showDay ? npkDay.getValue() : 1,
                showTime ? npkHour.getValue() : 0,
                showTime ? npkMinute.getValue() : 0);
        // With from 2023-11-15 10:30 and time hidden, picking the 15th gives 00:00, which is
        // before from and becomes from.
        return Math.max(from, Math.min(to, cal.getTimeInMillis()));
    }
}
