/*
 * Pages a list of fixtures three to a page, showing each fixture's round type in one of three text
 * slots and highlighting the slot whose index in the full list equals the selected value. Tapping
 * a filled slot sends a message to the supplied handler carrying that fixture's index. The caller
 * feeds a new selection back through setSelectedMatchDay, which forces every page to be rebuilt.
 * Page views are created on demand and removed on destroy, and no state is saved or restored.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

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

/**
 * Phone adapter for match fixtures view pager.
 */
public class MatchDayViewPagerPhoneAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private List<FixtureListVO> pageViews;
	/**
	 * Index into pageViews, not a page number; it starts at 0, so the first fixture is highlighted
	 * until a selection is set.
	 */
	private int selectedMatchDay;
	private Handler mHandler;

	public MatchDayViewPagerPhoneAdapter(Context context,
			List<FixtureListVO> pageViews, Handler handler) {
		this.pageViews = pageViews;
		mContext = context;
		mHandler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);

	}

	@Override

	public int getCount() {
		// Rounds up: 7 fixtures give 2 + 1 = 3 pages, 6 give exactly 2, and an empty list gives
		// none.
		return ((pageViews.size() / 3) + ((pageViews.size() % 3 == 0) ? 0 : 1));
	}

	@Override
	public Object instantiateItem(final View container, final int position) {

		View view = inflater.inflate(
				R.layout.match_day_viewpager_adapter_phone, null);
		final TextView matchDay1 = (TextView) view
				.findViewById(R.id.match_day1);
		final TextView matchDay2 = (TextView) view
				.findViewById(R.id.match_day2);
		final TextView matchDay3 = (TextView) view
				.findViewById(R.id.match_day3);

		matchDay1.setTextColor(Color.GRAY);
		matchDay2.setTextColor(Color.GRAY);
		matchDay3.setTextColor(Color.GRAY);
		matchDay1.setTypeface(null, Typeface.BOLD);
		matchDay2.setTypeface(null, Typeface.BOLD);
		matchDay3.setTypeface(null, Typeface.BOLD);
		// Page 2 covers indices 6 to 8, so a selection of 7 turns only the middle slot yellow; a
		// selection on another page leaves all three gray.
		if (selectedMatchDay == (position * 3)) {
			matchDay1.setTextColor(mContext.getResources().getColor(
					R.color.intouch_yellow));
		} else if (selectedMatchDay == ((position * 3) + 1)) {
			matchDay2.setTextColor(mContext.getResources().getColor(
					R.color.intouch_yellow));
		} else if (selectedMatchDay == ((position * 3) + 2)) {
			matchDay3.setTextColor(mContext.getResources().getColor(
					R.color.intouch_yellow));
		}

		// The first slot is always filled, because any page index below getCount satisfies
		// position * 3 < size.
		FixtureListVO item = pageViews.get(position * 3);
		matchDay1.setText(item.getRoundType());
		matchDay1.setTag(item);
		matchDay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what is always 1 and arg1 is the fixture's index in the full list, e.g. 4 for
				// the second slot of page 1.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position * 3;
				mHandler.sendMessage(msg);
			}
		});

		// The last page may hold fewer than three fixtures; empty slots get no text, tag or click
		// listener.
		if ((position * 3) + 1 < pageViews.size()) {
			item = pageViews.get((position * 3) + 1);
			matchDay2.setText(item.getRoundType());
			matchDay2.setTag(item);
			matchDay2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = (position * 3) + 1;
					mHandler.sendMessage(msg);
				}
			});
		}
		if ((position * 3) + 2 < pageViews.size()) {
			item = pageViews.get((position * 3) + 2);
			matchDay3.setText(item.getRoundType());
			matchDay3.setTag(item);
			matchDay3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = (position * 3) + 2;
					mHandler.sendMessage(msg);
				}
			});
		}

		((ViewPager) container).addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so comparing identity is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which is how
		// a new highlight appears.
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public void setSelectedMatchDay(int selectedMatchDay) {
		this.selectedMatchDay = selectedMatchDay;
		notifyDataSetChanged();
	}

}
