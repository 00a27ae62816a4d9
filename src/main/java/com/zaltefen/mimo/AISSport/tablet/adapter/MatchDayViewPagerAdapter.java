/*
 * Groups rounds three to a page as tappable labels, highlights the selected round, and reports
 * taps to a Handler. Each label shows a round's type and carries its FixtureListVO as its tag. A
 * tap sends a message with what set to 1 and arg1 set to the round's index in the full list.
 * setSelectedMatchDay stores an index and redraws. Because getItemPosition returns POSITION_NONE,
 * every page is then rebuilt with the new highlight.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.FixtureListVO;

import java.util.List;

public class MatchDayViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Each label listener sends its message here, so the handler must not be null by the first
     * tap.
     */
    private Handler mHandler;
    private List<FixtureListVO> pageViews;
    private LayoutInflater inflater = null;

    /**
     * Index in pageViews of the highlighted round; it defaults to 0, so the first round shows
     * white until another index is set.
     */
    private int selectedMatchDay;

    public MatchDayViewPagerAdapter(Context context, List<FixtureListVO> pageViews, Handler handler) {
        this.pageViews = pageViews;
        this.mContext = context;
        this.mHandler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {}

    @Override
    public int getCount() {
        // This is ceiling division: 7 rounds give 7 / 3 = 2 full pages, plus 1 for the remainder
        // of 1, so 3 pages, the last holding only round 6.
        int size = pageViews.size() / 3;

        int mod = pageViews.size() % 3;
        if (mod != 0) {
            size++;
        }

        return size;
    }

    @Override
    public Object instantiateItem(View container, final int position) {

        View view = inflater.inflate(R.layout.match_day_viewpager_adapter, null);

        final TextView matchDay1 = (TextView) view.findViewById(R.id.match_day1);
        final TextView matchDay2 = (TextView) view.findViewById(R.id.match_day2);
        final TextView matchDay3 = (TextView) view.findViewById(R.id.match_day3);

        // All three labels are reset to grey and bold each time, because pages are rebuilt on
        // every change.
        matchDay1.setTextColor(Color.GRAY);
        matchDay2.setTextColor(Color.GRAY);
        matchDay3.setTextColor(Color.GRAY);

        matchDay1.setTypeface(null, Typeface.BOLD);
        matchDay2.setTypeface(null, Typeface.BOLD);
        matchDay3.setTypeface(null, Typeface.BOLD);

        // For example, a selected index of 4 on page 1 fails 1*3 = 3 and matches 3+1 = 4, so the
        // middle label turns white; an index on another page leaves all three labels grey.
        if (selectedMatchDay ==  (position * 3)) {
            matchDay1.setTextColor(Color.WHITE);
        } else if (selectedMatchDay ==  (position * 3 + 1)) {
            matchDay2.setTextColor(Color.WHITE);
        } else if (selectedMatchDay ==  (position * 3 + 2)) {
            matchDay3.setTextColor(Color.WHITE);
        }

        // For any page below getCount, index position*3 is below the list size, so the first slot
        // is read without a check.
        FixtureListVO fixture = pageViews.get(position * 3);
        matchDay1.setText(fixture.getRoundType());
        matchDay1.setTag(fixture);
        matchDay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 carries the round's index in pageViews, not the label's slot on the page.
                Message message = new Message();
                message.what = 1;
                message.arg1 = position * 3;
                mHandler.sendMessage(message);
            }
         });

        // Missing second and third rounds leave the label's layout text and get no listener, so a
        // tap on them selects nothing.
        if ((position * 3 + 1) < pageViews.size()) {
            fixture = pageViews.get(position * 3 + 1);
            matchDay2.setText(fixture.getRoundType());
            matchDay2.setTag(fixture);

            matchDay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position * 3 + 1;
                    mHandler.sendMessage(message);
                }
             });
        }

        if ((position * 3 + 2) < pageViews.size()) {
            fixture = pageViews.get(position * 3 + 2);
            matchDay3.setText(fixture.getRoundType());
            matchDay3.setTag(fixture);

            matchDay3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position * 3 + 2;
                    mHandler.sendMessage(message);
                }
             });
        }

        ((ViewPager) container).addView(view);

        return view;

    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == object;
    }

    @Override
    public void startUpdate(View container) {}

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * The redraw rebuilds each page, so the white label moves to the new index without the old one
     * being tracked.
     */
    public void setSelectedMatchDay(int selectedMatchDay) {
        this.selectedMatchDay = selectedMatchDay;
        notifyDataSetChanged();
    }
}
