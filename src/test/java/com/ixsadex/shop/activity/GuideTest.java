/*
 * Builds the onboarding guide directly and checks that its pager has three pages matched by three
 * indicator bars and that the first page's title is right. It also checks that switching pages
 * moves the bar highlight, and that Skip opens login and finishes the guide.
 */
package com.ixsadex.shop.activity;

import android.widget.TextView;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The guide's three pages and bar indicator; Skip -> login.
 */
public class GuideTest extends ShopFlow {

    @Test
    public void threePagesWithIndicatorAndSkipToLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, guide.guideView.getAdapter().getCount());
        assertEquals(3, guide.indicatorView.getChildCount());
        TextView title = guide.guideView.getChildAt(0).findViewById(R.id.txvTitleName);
        assertEquals("免费申请", title.getText().toString());
        guide.guideView.setCurrentItem(2);
        // The bars are held as plain Objects because only their private rectWidth field is read,
        // by reflection.
        final Object third = guide.indicatorView.getChildAt(2);
        final Object first = guide.indicatorView.getChildAt(0);
        // 选中的条变长, 原来的缩回
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (Float) ReflectionHelpers.getField(third, "rectWidth") > 0
                        && (Float) ReflectionHelpers.getField(first, "rectWidth") == 0;
            }
        });
        tap(guide, R.id.txvSkip);
        next(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }
}
