package com.ixsadex.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One bar of BannerIndicator: a round dot as wide as the view is high, stretched by rectWidth.
 * location tells where it grows from: 0 from the centre to both sides (rectWidth on each), 1 from
 * the left edge to the right, 2 from the right edge to the left.
 */
public class IndicatorBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int location;
    private int color;
    private float rectWidth;

    public IndicatorBar(Context context, int location) {
        super(context);
        this.location = location;
        paint.setStyle(Paint.Style.FILL);
    }

    public int getLocation() {
        return location;
    }

    /**
     * Called by BannerIndicator's "color" animator.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Extra width over the dot, driven by BannerIndicator's "rectWidth" animator.
     */
    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        switch (location) {
            case 0:
                rect.set(width / 2 - height / 2 - rectWidth, 0, width / 2 + height / 2 + rectWidth, height);
                break;
            case 2:
                rect.set(width - height - rectWidth, 0, width, height);
                break;
            default:
                rect.set(0, 0, height + rectWidth, height);
                break;
        }
        paint.setColor(color);
        // 圆角矩形，半径为高度的一半
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
    }
}
