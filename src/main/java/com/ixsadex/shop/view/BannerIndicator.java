/*
 * Draws a horizontal row of bars, one per page of a ViewPager's adapter, and marks the current
 * page. The constructor reads spacing, colours, bar size and a location code from XML, with
 * defaults of 3dp spacing, 17dp by 2dp bars and location 1. setUpWithViewPager builds the bars,
 * then registers a page listener. On a page change, switchIndicator grows the new bar's animated
 * width with the selected colour and shrinks the old bar's width with the unselected colour.
 * selectedPosition is shared between setup and the listener.
 */
package com.ixsadex.shop.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixsadex.base.util.DensityUtils;
import com.ixsadex.shop.R;

public class BannerIndicator extends LinearLayout {

    private int spacing;
    private int selectedColor;
    private int unselectedColor;
    private int itemWidth;
    private int itemHeight;
    /**
     * Passed to each bar and read back in computeTargetWidth; codes 0, 1 and 2 are handled, and
     * any other gives a target width of 0.
     */
    private int location;

    /**
     * Index of the bar currently shown as selected; set by setup and by the page listener.
     */
    private int selectedPosition;

    /**
     * Kept so a repeated setup can remove the listener it registered before.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
        // getDimension returns pixels as a float, and the cast truncates it.
        spacing = (int) typedArray.getDimension(R.styleable.BannerIndicator_indicatorSpacing, DensityUtils.dpToPx(context, 3));
        selectedColor = typedArray.getColor(R.styleable.BannerIndicator_indicatorSelectedColor, context.getResources().getColor(R.color.colorPrimaryDark));
        unselectedColor = typedArray.getColor(R.styleable.BannerIndicator_indicatorUnselectedColor, context.getResources().getColor(R.color.colorPrimary));
        itemWidth = (int) typedArray.getDimension(R.styleable.BannerIndicator_indicatorItemWidth, DensityUtils.dpToPx(context,17));
        itemHeight = (int) typedArray.getDimension(R.styleable.BannerIndicator_indicatorItemHeight,DensityUtils.dpToPx(context,2));
        location = typedArray.getInt(R.styleable.BannerIndicator_indicatorLocation,1);
        typedArray.recycle();
    }

    /**
     * Safe to call again: old bars and the old page listener are removed first, and with no pager
     * or adapter the indicator stays empty. The pager's current page is highlighted.
     */
    public void setUpWithViewPager(ViewPager viewPager) {

        removeAllViews();

        if(viewPager == null || viewPager.getAdapter() == null) return;

        // Read before the bars are built so the pager's current page starts highlighted.
        selectedPosition = viewPager.getCurrentItem();

        // 填充子View
        for(int index = 0; index < viewPager.getAdapter().getCount(); index ++)
        {
            IndicatorBar rectView = new IndicatorBar(getContext(),location);
            LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
            rectView.setColor(index == selectedPosition ? selectedColor : unselectedColor);
            // Only bars after the first get a left margin, so n bars take n times itemWidth plus
            // (n - 1) times spacing; with itemWidth 17px and spacing 3px, three bars take 57px.
            if(index == 0)
               layoutParams.setMargins(0,0,0,0);
            else
                layoutParams.setMargins(spacing,0,0,0);
            rectView.setLayoutParams(layoutParams);
            addView(rectView);
            // getChildAt returns null until the selected bar has been added, so setLarge does
            // nothing on the passes before it.
            setLarge(selectedPosition);
        }

        // 添加监听器
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Ignores re-selection of the same page, which would otherwise shrink and regrow
                // one bar.
                if(selectedPosition == position)
                    return;
                // Uses the old selectedPosition before the next line overwrites it.
                switchIndicator(selectedPosition, position);
                selectedPosition = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Width a bar's rect grows by: half of itemWidth minus itemHeight for location 0, and the full
     * difference for 1 or 2; with 17px by 2px bars that is 7px (15 / 2 in integer division) or
     * 15px.
     */
    private int computeTargetWidth(IndicatorBar rectView) {

        int targetWidth = 0;
        switch (rectView.getLocation()) {
            case 0:
                targetWidth = (itemWidth - itemHeight) / 2;
                break;
            case 1:
            case 2:
                targetWidth = itemWidth - itemHeight;
                break;
        }
        return targetWidth;
    }

    private ValueAnimator createExpandAnimator(IndicatorBar rectView) {

        int targetWidth = computeTargetWidth(rectView);
        // ObjectAnimator drives the property through a setRectWidth(float) setter that
        // IndicatorBar must provide, here from 0 up to the target width.
        return ObjectAnimator.ofFloat(rectView, "rectWidth", 0, targetWidth);
    }

    private void switchIndicator(int oldPosition, int position) {
        setLarge(position);
        setSmall(oldPosition);
    }

    private ValueAnimator createCollapseAnimator(IndicatorBar rectView) {
        int targetWidth = computeTargetWidth(rectView);
        // Runs the same range in reverse, from the target width down to 0.
        return ObjectAnimator.ofFloat(rectView, "rectWidth", targetWidth,0);
    }


    private void setLarge(int pos) {
        if(getChildAt(pos) instanceof IndicatorBar) {
            AnimatorSet animatorSet = new AnimatorSet();
            IndicatorBar rectView = (IndicatorBar) getChildAt(pos);
            ValueAnimator rectWidthAnimator = createExpandAnimator(rectView);
            // Start and end values are equal, so the bar takes the selected colour at once through
            // setColor(int) while its width animates.
            ObjectAnimator colorAnimation = ObjectAnimator.ofInt(rectView, "color",
                    new int[] { selectedColor,selectedColor});
            animatorSet.play(rectWidthAnimator).with(colorAnimation);
            // Width and colour run together for 308 ms, the same duration as the collapse.
            animatorSet.setDuration(308L);
            animatorSet.start();
        }
    }

    /**
     * A position with no child gives null from getChildAt, which fails the instanceof check, so
     * nothing happens.
     */
    public void setSmall(int pos) {

        if(getChildAt(pos) instanceof IndicatorBar) {
            AnimatorSet animatorSet = new AnimatorSet();
            IndicatorBar rectView = (IndicatorBar) getChildAt(pos);
            ObjectAnimator colorAnimation = ObjectAnimator.ofInt(rectView, "color",
                    new int[] { unselectedColor,unselectedColor});
            ValueAnimator rectWidthAnimator = createCollapseAnimator(rectView);
            animatorSet.play(rectWidthAnimator).with(colorAnimation);
            animatorSet.setDuration(308L);
            animatorSet.start();
        }
    }
}
