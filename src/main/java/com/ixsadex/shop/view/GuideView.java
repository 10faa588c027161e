/*
 * Builds onboarding pages ahead of time and shows them in a ViewPager. Each addPage call inflates
 * a page with an image, a title and body text, appends it to a list and returns the view, so calls
 * can be chained. refreshPages must follow the addPage calls: it installs the adapter the first
 * time and notifies it after that. The adapter hands out the prebuilt views themselves as page
 * keys, adding and removing the same instances as pages come and go.
 */
package com.ixsadex.shop.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsadex.shop.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends ViewPager {

    /**
     * Holds every page view for the pager's lifetime; the adapter attaches and detaches these
     * instances and never creates new ones.
     */
    private List<View> pageViews = new ArrayList<>();

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * title and content are string resource ids, because TextView.setText(int) looks them up;
     * legendRes is a drawable resource id.
     */
    public GuideView addPage(int legendRes, int title, int content) {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the pager
        // supplies layout params when the page is added.
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_page, null, false);
        ImageView imvLegend = (ImageView) pageView.findViewById(R.id.imvLegend);
        TextView txvTitleName = (TextView) pageView.findViewById(R.id.txvTitleName);
        TextView txvContent = (TextView) pageView.findViewById(R.id.txvContent);

        imvLegend.setImageResource(legendRes);
        txvTitleName.setText(title);
        txvContent.setText(content);

        pageViews.add(pageView);
        return this;
    }

    /**
     * Pages added after the first call only show after another call.
     */
    public void refreshPages() {
        GuidePagerAdapter guidePagerAdapter = (GuidePagerAdapter) getAdapter();
        if(guidePagerAdapter != null) {
            guidePagerAdapter.notifyDataSetChanged();
        } else{
            guidePagerAdapter = new GuidePagerAdapter();
            setAdapter(guidePagerAdapter);
        }
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own view, so the identity check is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as gone makes notifyDataSetChanged destroy and rebuild all pages,
            // so newly added ones appear.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so this relies on destroyItem having removed the
            // same view before it is added again.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position from the list, not through the passed object, which is
            // the same view.
            container.removeView(pageViews.get(position));
        }
    }
}
