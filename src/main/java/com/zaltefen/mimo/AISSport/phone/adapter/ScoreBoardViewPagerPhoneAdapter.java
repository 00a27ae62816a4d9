/*
 * Supplies the five pages of the phone score board carousel. Pages 0 and 1 are ad banners taken
 * from the login info's ad list, and pages 2 to 4 each show one fixture picked through the
 * carousel's match orders. The constructor reads ads from Constants.loginInformationVO, or from
 * the login info saved in shared preferences when that is missing. Fixture pages look up their
 * match in carouselInfoVO's fixtures, then in the local database, and set team icons, game time,
 * start date and buttons by game state. updateCarouselInfoVO swaps the data, and getItemPosition's
 * POSITION_NONE makes the pager rebuild every page.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.AdInfoVO;
import com.zaltefen.mimo.AISSport.object.CarouselInfoVO;
import com.zaltefen.mimo.AISSport.object.CarouselOrderInfoVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixtureDetailPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.view.WebViewDialog;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardViewPagerPhoneAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Source of fixtures and match orders for pages 2 to 4; replaced by updateCarouselInfoVO.
	 */
	private CarouselInfoVO carouselInfoVO;
	private SharedPreferences sharedPrefs;
	/**
	 * Ads by page position; may be null if the login info holds no ad list, so instantiateItem
	 * checks it.
	 */
	private List<AdInfoVO> adInfos;

	/**
	 * Builds the page, adds it to the pager and returns the same view, which isViewFromObject then
	 * matches by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		
		View view = null;
		List<FixtureVO> fixtures = carouselInfoVO.getFixtures();

		// With getCount fixed at 5, this branch serves positions 2, 3 and 4.
		if (position != 0 && position != 1) {
			view = (View) inflater.inflate(R.layout.frag_score_board_top_view_phone, null);
			final List<CarouselOrderInfoVO> orders = carouselInfoVO.getOrders();
			FixtureVO fixture = null;
			// Only orders with a match ID count, so orders [A, empty, B] give page 2 match A, page
			// 3 match B, and page 4 an unfilled layout.
			List<CarouselOrderInfoVO> filteredorders = new ArrayList<CarouselOrderInfoVO>();
			if (orders != null) {
				for (CarouselOrderInfoVO oneorder : orders) {
					if (!TextUtils.isEmpty(oneorder.getMatchID())) {
						filteredorders.add(oneorder);
					}
				}
			}
			// pages 0 and 1 show ads, so fixture pages start at index 2
			int tempPosition = position - 2;
			// With too few usable orders for this page, the inflated layout is added with nothing
			// filled in.
			if (filteredorders != null && filteredorders.size() > tempPosition) {
				CarouselOrderInfoVO carouselOrderInfoVO = filteredorders.get(tempPosition);
				String matchId = carouselOrderInfoVO.getMatchID();

				// The first fixture with the same match ID wins; the fixture list must be non-null
				// here.
				for (FixtureVO fixtureVO : fixtures) {
					if (matchId.equals(fixtureVO.getMatchID())) {
						fixture = fixtureVO;
						break;
					}
				}
				// fall back to the cached fixture in the local database
				SQLiteDatabase db = DatabaseHelper.open(context);
				if (fixture == null && matchId != null) {
					fixture = DatabaseHelper.getFixtureVOById(db, matchId);
				}
				if (fixture != null) {
					ImageView home_team_icon = (ImageView) view.findViewById(R.id.home_team_icon);
					ImageView guest_team_icon = (ImageView) view.findViewById(R.id.guest_team_icon);

					Button in_game_duration = (Button) view.findViewById(R.id.in_game_duration);

					ImageView detail_ch_islive = (ImageView) view
							.findViewById(R.id.detail_ch_islive);
					TextView btn_football = (TextView) view
							.findViewById(R.id.btn_football);
					Button btn_watch_on_tv = (Button) view
							.findViewById(R.id.btn_watch_on_tv);
					Button btn_remind_phone = (Button) view
							.findViewById(R.id.btn_remind_phone);
					TextView start_date = (TextView) view
							.findViewById(R.id.start_date);

					TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, fixture
							.getHomeTeam().getTeamId());
					TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, fixture
							.getAwayTeam().getTeamId());
					// Both teams must exist in the local team table, or the method returns null
					// before any view is added to the pager.
					if (homeTeamVO==null||awayTeamVO==null) {
						return null;
					}
					// As on the tablet, the full names go onto the fixture's teams for the reminder
					// and the detail opened from this page.
					fixture.getHomeTeam().setFullName(homeTeamVO.getFullName());
					fixture.getAwayTeam().setFullName(awayTeamVO.getFullName());

					String homeTeamScore = fixture.getHomeTeam().getTeamScore();
					String guestTeamScore = fixture.getAwayTeam().getTeamScore();

					if ("-1".equalsIgnoreCase(homeTeamScore)) {
					}

					if ("-1".equalsIgnoreCase(guestTeamScore)) {
					}
					in_game_duration.setTypeface(AIS.tScoreBoard);
					in_game_duration.setText(fixture.inGameDuration2());

					CommonUtils.setImage(context, homeTeamVO.getTeamIcon(), Constants.TEAM_ROLE, home_team_icon);
					CommonUtils.setImage(context, awayTeamVO.getTeamIcon(), Constants.TEAM_ROLE, guest_team_icon);

					// Each state shows one of the three buttons; if no state check holds, the
					// layout's own visibilities stay.
					if (fixture.isInGame()) {
						btn_football.setVisibility(View.GONE);
						btn_watch_on_tv.setVisibility(View.VISIBLE);
						btn_remind_phone.setVisibility(View.GONE);
						detail_ch_islive.setVisibility(View.VISIBLE);
					} else if (fixture.isPostGame()) {
						btn_football.setVisibility(View.VISIBLE);
						btn_watch_on_tv.setVisibility(View.GONE);
						btn_remind_phone.setVisibility(View.GONE);
						detail_ch_islive.setVisibility(View.GONE);
					} else if (fixture.isPreGame()) {
						btn_football.setVisibility(View.GONE);
						btn_watch_on_tv.setVisibility(View.GONE);
						btn_remind_phone.setVisibility(View.VISIBLE);
						detail_ch_islive.setVisibility(View.GONE);
					}
					// Final copy so the click listeners can capture the chosen fixture.
					final FixtureVO item = fixture;
					btn_remind_phone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							CommonUtils.showReminderQuickAction(context, item, (Button) v, v);

						}
					});
					// show the remaining reminder period if a reminder is set for this match
					if (Constants.REMINDERBPLMAP != null
							&& Constants.REMINDERBPLMAP.containsKey(item.getMatchID())) {
						// The period goes above "mins" in small white text, padded left to suit
						// the left-variant background; the else branch resets text and background
						// for pages without a reminder.
						String period = CommonUtils.getBPLRemindperiod(item);
						btn_remind_phone.setText(period + " \nmins");
						btn_remind_phone.setBackgroundResource(R.drawable.remind_btn_left);
						btn_remind_phone.setTextSize(10);
						btn_remind_phone.setTextColor(context.getResources().getColor(
								R.color.white));
						btn_remind_phone.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
					} else {
						btn_remind_phone.setText("");
						btn_remind_phone.setBackgroundResource(R.drawable.remind_btn);
					}

					// Only in-game fixtures get a watch listener; in other states the watch button
					// was hidden above and has none.
					if (fixture.isInGame()) {
						detail_ch_islive.setVisibility(View.VISIBLE);
						btn_watch_on_tv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								AsyncTaskHelper.watchOTTService(context, "0",
										item.getCallLetter(), item.getChannelId(), item, false);
							}
						});
					} else {
						detail_ch_islive.setVisibility(View.GONE);
					}

					final FixtureVO tempFixture = fixture;
					home_team_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							// Both icons open the fixture detail with 1 and the tapped team's ID,
							// through the shared AISPhone instance.
							AISPhone.aisPhone.show(new FragFixtureDetailPhone(tempFixture,
									1, tempFixture.getHomeTeam()
											.getTeamId()), FragFixtureDetailPhone.class
									.getSimpleName());
						}
					});
					guest_team_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							AISPhone.aisPhone.show(new FragFixtureDetailPhone(tempFixture,
									1, tempFixture.getAwayTeam()
											.getTeamId()), FragFixtureDetailPhone.class
									.getSimpleName());
						}
					});

					start_date.setText(fixture.getMatchDateType2());
				}
			}
		} else {
			// Ad page for positions 0 and 1.
			view = (View) inflater.inflate(R.layout.frag_score_board_top_ads, null);
			ImageView ad_board = (ImageView) view.findViewById(R.id.ad_board);

			// Ad index equals page position, so ad 0 fills page 0 and ad 1 fills page 1; with
			// fewer ads the page stays blank.
			if (adInfos != null && adInfos.size() > position) {
				AdInfoVO adInfoVO = adInfos.get(position);
				// An ad without a click URL gets neither image nor listener.
				if (adInfoVO != null && adInfoVO.getOnClickURL() != null) {
					// A failed image load is printed and skipped so the page still gets its click
					// handler.
					try {
						((AQuery)AISPhone.aQuery.id(ad_board)).image(adInfoVO.getImgurl(), true, true, 0, 0);
					} catch (Exception e2) {
						e2.printStackTrace();
					}

					final String url = adInfoVO.getOnClickURL();
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							try {
								if (!TextUtils.isEmpty(url)) {
									String onclickUrl;
									if (url.startsWith("http")) {
										onclickUrl = url;
									} else {
										onclickUrl = "http://" + url;
									}

									WebViewDialog wvDialog = new WebViewDialog(context,
											onclickUrl);
									wvDialog.show();
									WebViewDialog.isLoading = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			}
		}
		((ViewPager) container).addView(view);

		return view;
	}

	public ScoreBoardViewPagerPhoneAdapter(Context context, CarouselInfoVO carouselInfoVO) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.carouselInfoVO = carouselInfoVO;
		sharedPrefs = context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		String response = "";
		// The saved "loginInfo" string, or "" when none is saved, is parsed, and the result is
		// stored in Constants as is, for later callers too.
		if (Constants.loginInformationVO == null || Constants.loginInformationVO.getAds() == null) {
			response = sharedPrefs.getString("loginInfo", "");
			
			Constants.loginInformationVO = HTTPResponseParser.getServerLoginInfo(context,response);

		}
		// Without any login info the list is empty, so both ad pages stay blank.
		if (Constants.loginInformationVO != null) {
			adInfos = Constants.loginInformationVO.getAds();
		} else {
			adInfos = new ArrayList<AdInfoVO>();
		}


	}

	@Override
	public int getCount() {
		// Fixed count: two ad pages plus three fixture pages, whatever the size of the data.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, so new
		// carousel data reaches pages already built.
		return POSITION_NONE;
	}

	public void updateCarouselInfoVO(CarouselInfoVO carouselInfoVO) {
		this.carouselInfoVO = carouselInfoVO;
		notifyDataSetChanged();
	}
}
