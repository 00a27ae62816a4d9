/*
 * Builds a five-page scoreboard carousel: pages 0 and 1 show advertisement banners from the login
 * info's ad list, and pages 2 to 4 show match cards for carousel orders that carry a match id. The
 * constructor refills the global login info from shared preferences when it is missing or has no
 * ads, then keeps its ad list. instantiateItem finds each card's fixture first in the carousel's
 * fixture list and then in the local database, and fills in team names, icons, the start date and
 * state-dependent buttons. Because getItemPosition returns POSITION_NONE, updateCarouselInfoVO's
 * notifyDataSetChanged rebuilds every page from the new carousel data.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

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
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixtureDetail;
import com.zaltefen.mimo.AISSport.tablet.view.WebViewDialog;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardViewPagerAdapter extends PagerAdapter {
	
	private LayoutInflater inflater;
	
	private Context context;
	private SharedPreferences sharedPrefs;
	private CarouselInfoVO carouselInfoVO;
	private List<AdInfoVO> adInfos = null;
	
	public ScoreBoardViewPagerAdapter(Context context,CarouselInfoVO carouselInfoVO) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.carouselInfoVO = carouselInfoVO;
		sharedPrefs = context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		// The global login info is parsed again from the cached "loginInfo" string, so ads survive
		// after the global has been cleared or left without ads.
		if(Constants.loginInformationVO == null || Constants.loginInformationVO.getAds() == null){
	    	String response = sharedPrefs.getString("loginInfo", "");					
	    	Constants.loginInformationVO =HTTPResponseParser.getServerLoginInfo(context, response);	
	    }
		// If parsing leaves the global null, an empty list is used instead; getAds itself may
		// still return null, which is why instantiateItem checks adInfos for null.
		if(Constants.loginInformationVO!=null){
			adInfos =Constants.loginInformationVO.getAds();
		}else{
			adInfos =new ArrayList<AdInfoVO>();
		}
	}

    @Override
    public int getCount() {
    	// The page count is fixed at two ad pages plus three match pages, whatever the number of
    	// ads or orders; a page without data keeps its inflated layout unfilled.
    	return 5;
    }
    
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
		// which is how updateCarouselInfoVO refreshes pages that are already shown.
		return POSITION_NONE;
	}
	
    @Override
    public boolean isViewFromObject(View view, Object object) {
      	return view == object;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
    	
    	View pageView = null;
    	FixtureVO fixture = null;
    	List<FixtureVO> fixtures = carouselInfoVO.getFixtures();
    	if(position==0||position==1){
    		pageView = inflater.inflate(R.layout.frag_score_board_top_ads, null);
    		View ad_board =  pageView.findViewById(R.id.ad_board);
    		// The page index doubles as the ad index, so ad 0 goes on page 0 and ad 1 on page 1,
    		// and later ads are never shown; an ad is drawn only when it has a click URL.
    		if(adInfos!=null && adInfos.size()>position){
    			AdInfoVO adInfoVO =adInfos.get(position);
    	    	if(adInfoVO!=null&&adInfoVO.getOnClickURL()!=null){
    	    		try {
        	    		((AQuery)AIS.aQuery.id(ad_board)).image(adInfoVO.getImgurl(), true, true,0, 0);
        	    	} catch (Exception e1) {
        	    		e1.printStackTrace();
        	    	}
        	    	final String url = adInfoVO.getOnClickURL();
        	    	pageView.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						try {
    							if(!TextUtils.isEmpty(url)){
    								String onclickUrl = "";
    									if(url.startsWith("http")){
    										onclickUrl = url;
    									}else{
    										onclickUrl = "http://"+url;
    									}
    									new WebViewDialog(context, onclickUrl).show();
    									WebViewDialog.isLoading = true;
    									
    							}
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
    					}
    				});
    	    	}
    		}
    	}else{
    		pageView = inflater.inflate(R.layout.frag_score_board_top_view, null);
    		List<CarouselOrderInfoVO> orders = carouselInfoVO.getOrders();
    		// Orders with an empty match id are dropped before indexing, so page 2 shows the first
    		// order that has a match id, page 3 the second and page 4 the third.
    		final List<CarouselOrderInfoVO> filteredorders =new ArrayList<CarouselOrderInfoVO>();
    		for(CarouselOrderInfoVO oneorder :orders){
    			if(!TextUtils.isEmpty(oneorder.getMatchID())){
    				filteredorders.add(oneorder);
    			}
    		}
    		
    		// For example, position 3 maps to filtered index 1; with only one filtered order that
    		// page stays unfilled.
    		int tempPosition = position-2;
    		if(filteredorders!=null&&filteredorders.size()>tempPosition){
    			CarouselOrderInfoVO carouselOrderInfoVO =  filteredorders.get(tempPosition);
    			String matchId = carouselOrderInfoVO.getMatchID();
    			for (FixtureVO fixtureVO : fixtures) {
    				if(matchId.equals(fixtureVO.getMatchID())){
    					fixture = fixtureVO;
    					break;
    				}
    			}
    			// The database serves as a fallback when the fixture is not in the carousel's
    			// list, and it is also needed below for both team lookups.
    			SQLiteDatabase db = DatabaseHelper.open(context);
    			if(fixture==null&&matchId!=null){
    				fixture = DatabaseHelper.getFixtureVOById(db,matchId);
    			}
    			final FixtureVO item = fixture;
    			if(item!=null){
    				ImageView home_team_icon = (ImageView) pageView.findViewById(R.id.home_team_icon);
    				ImageView guest_team_icon = (ImageView) pageView.findViewById(R.id.guest_team_icon);
    				Button infor_btn = (Button) pageView.findViewById(R.id.in_game_duration);
    				TextView home_team_name = (TextView) pageView.findViewById(R.id.home_team_name);
    				TextView guest_team_name = (TextView) pageView.findViewById(R.id.guest_team_name);
    		    	TextView start_date = (TextView) pageView.findViewById(R.id.start_date);
    		    	TextView btn_football = (TextView) pageView.findViewById(R.id.btn_football);
    		    	Button btn_watch_on_tv = (Button) pageView.findViewById(R.id.btn_watch_on_tv);
    		    	Button btn_remind = (Button) pageView.findViewById(R.id.btn_remind);
    		    	ImageView detail_ch_islive = (ImageView) pageView.findViewById(R.id.detail_ch_islive);
    		    	btn_remind.setOnClickListener(new View.OnClickListener() {
    		    		public void onClick(View v) {
    		    			CommonUtils.showReminderQuickAction(context, item,(Button)v, v);
    		    		}
    		    	});
    		    	TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, item.getHomeTeam().getTeamId());
    		    	TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, item.getAwayTeam().getTeamId());
    		    	// When either team is absent from the database, null is returned before the
    		    	// page is added to the container.
    		    	if(homeTeamVO==null||awayTeamVO==null){
    		    		return null;
    		    	}
    		    	String homeTeamScore = item.getHomeTeam().getTeamScore();
					String guestTeamScore = item.getAwayTeam().getTeamScore();
					if ("-1".equalsIgnoreCase(homeTeamScore)) {
						homeTeamScore = "-";
					}
					if ("-1".equalsIgnoreCase(guestTeamScore)) {
						guestTeamScore = "-";
					}
    		    	// The match state picks the controls: in game shows the watch button and live
    		    	// icon, post game shows the football label, pre game shows the reminder
    		    	// button; if no state is true, the layout's defaults remain.
    		    	if(item.isInGame()){
    		    		btn_football.setVisibility(View.GONE);
    		    		btn_watch_on_tv.setVisibility(View.VISIBLE);
    		    		btn_remind.setVisibility(View.GONE);
    		    		detail_ch_islive.setVisibility(View.VISIBLE);
    		    		btn_watch_on_tv.setOnClickListener(new View.OnClickListener() {
    		    			public void onClick(View v) {
    		    				AsyncTaskHelper.watchOTTService(context, "0", item.getCallLetter(),item.getChannelId(), item, false);
    		    			}
    		    		});
    				}else if(item.isPostGame()){
    					btn_football.setVisibility(View.VISIBLE);
    					btn_watch_on_tv.setVisibility(View.GONE);
    		    		btn_remind.setVisibility(View.GONE);
    		    		detail_ch_islive.setVisibility(View.GONE);
    				}else if(item.isPreGame()){
    					btn_football.setVisibility(View.GONE);
    					btn_watch_on_tv.setVisibility(View.GONE);
    		    		btn_remind.setVisibility(View.VISIBLE);
    		    		detail_ch_islive.setVisibility(View.GONE);
    				}
    		    	infor_btn.setTypeface(AIS.tScoreBoard);
    		    	infor_btn.setText(item.inGameDuration2());
    		    	CommonUtils.setImage(context, homeTeamVO.getTeamIcon(), Constants.TEAM_ROLE,home_team_icon);
    				CommonUtils.setImage(context, awayTeamVO.getTeamIcon(), Constants.TEAM_ROLE,guest_team_icon);
    		    	
    		    	home_team_name.setText(homeTeamVO.getTeamISO());
    				guest_team_name.setText(awayTeamVO.getTeamISO());
    				// The full names are copied onto the fixture's team objects, which are the
    				// same objects the click listeners later pass to the reminder and detail
    				// screens.
    				item.getHomeTeam().setFullName(homeTeamVO.getFullName());
    				item.getAwayTeam().setFullName(awayTeamVO.getFullName());
    				detail_ch_islive.setPadding(0, 20, 0, 0);
    				if (item.isInGame()) {
    					start_date.setText(item.getMatchDateType2());
    					detail_ch_islive.setVisibility(View.VISIBLE);
    				}else {
    	    			detail_ch_islive.setVisibility(View.GONE);
    				}
    		    	final FixtureVO tempFixture = item;
    		    	// Tapping a team icon opens the fixture detail for this match, with that
    		    	// team's id chosen.
    		    	home_team_icon.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						AIS.ais.show(new FragFixtureDetail(tempFixture, tempFixture.getHomeTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
    					}
    				});
    		    	
    		    	guest_team_icon.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						AIS.ais.show(new FragFixtureDetail(tempFixture, tempFixture.getAwayTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
    					}
    				});
    		    	start_date.setText(item.getMatchDateType2());  	
    		    	// A match whose id is a key in REMINDERBPLMAP shows its reminder period, e.g.
    		    	// a period of "15" reads "15 mins", with 20dp left padding converted to
    		    	// pixels; otherwise the button is blank.
    		    	if(Constants.REMINDERBPLMAP!=null&&Constants.REMINDERBPLMAP.containsKey(item.getMatchID())){
    					String period = CommonUtils.getBPLRemindperiod(item);
    					btn_remind.setText(period+" mins");
    					btn_remind.setBackgroundResource(R.drawable.remind_btn_left);
    					btn_remind.setTextSize(10);
    					btn_remind.setTextColor(context.getResources().getColor(R.color.white));
    					btn_remind.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
    				}else{
    					btn_remind.setText("");
    					btn_remind.setBackgroundResource(R.drawable.remind_btn);
    				}   		    	
     			}
    		} 
    	}
    	((ViewPager) container).addView(pageView);
    	return pageView;
    }
    
    /**
     * Swaps in new carousel data and triggers the full page rebuild described at getItemPosition.
     */
    public void updateCarouselInfoVO(CarouselInfoVO carouselInfoVO){
    	this.carouselInfoVO = carouselInfoVO;
    	this.notifyDataSetChanged();
    }
}
