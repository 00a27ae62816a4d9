/*
 * Builds the rows of one fixture list page. The constructor sorts the given list in place with
 * StatusCompartor and marks which fixtures start a new day. getView fills a recycled row through a
 * ViewHolder, swaps each fixture's teams for database copies that carry the feed scores, and shows
 * buttons by game state. The share button reuses or opens the active Facebook session: an open
 * session goes straight to onShareBtn, otherwise the callback passed in gets the session change.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.activity.StadiumPhoneActivity;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixtureDetailPhone;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FixtureViewPagerItemPhoneAdapter extends BaseAdapter {
	
	public static String LAST_ITEM_DATE ;
	private Context context ;
	
	private List<FixtureVO> items;
	private LayoutInflater inflater;

	/**
	 * Given to both session-open calls in the share listener, so it is what runs after a login;
	 * onShareBtn is called directly only when the session is already open.
	 */
	public Session.StatusCallback callback;
	
	public FixtureViewPagerItemPhoneAdapter(Context context, List<FixtureVO> items,Session.StatusCallback callback) {
		this.callback = callback;
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Collections.sort reorders the caller's own list, so the pager's page list ends up in
		// this order too. The day headers below need it, because only neighbouring fixtures with
		// equal getMatchDateType3 strings are grouped.
		Collections.<FixtureVO>sort(items,new StatusCompartor());
		
		String preMatchday = "";

		// Only the first fixture of each match day shows the day header
		for(int i=0;i<items.size();i++)
		{
			FixtureVO item = items.get(i);
			
			// A null date fails equals and is then stored, so the next fixture also fails the null
			// check and shows a header. Example: dates A, A, null, null, B give headers true,
			// false, true, true, true.
			if(preMatchday != null && preMatchday.equals(item.getMatchDateType3()))
			{
				item.setShowMatchDay(false);
			}
			else
			{
				preMatchday = item.getMatchDateType3();
				item.setShowMatchDay(true);
			}
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as an empty page instead of throwing.
		return items !=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they don't follow a fixture if the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		ViewHolder holder;		
		// The fixture is fetched before the row is reused, so the listeners below capture this
		// position's fixture.
		final FixtureVO fixtureVO = items.get(position);
		if(vi == null)
		{
			holder = new ViewHolder();
			// With a null parent, the layout attributes on the row's root are not applied.
			vi = inflater.inflate(R.layout.match_list_item_view_phone, null);
			holder.btn_play = (Button)vi.findViewById(R.id.btn_play);
			holder.btn_share = (Button)vi.findViewById(R.id.btn_share);
			holder.btn_football = (Button)vi.findViewById(R.id.btn_football);
			holder.btn_remind_phone = (Button)vi.findViewById(R.id.btn_remind_phone);
			holder.home_team_name = (TextView)vi.findViewById(R.id.home_team_name);
			holder.guest_team_name =  (TextView)vi.findViewById(R.id.guest_team_name);
			holder.home_team_icon = (ImageView)vi.findViewById(R.id.home_team_icon);
			holder.guest_team_icon = (ImageView)vi.findViewById(R.id.guest_team_icon);
			holder.in_game_duration = (Button)vi.findViewById(R.id.in_game_duration);
			holder.start_date =  (TextView)vi.findViewById(R.id.start_date);
			holder.islive_icon = (ImageView)vi.findViewById(R.id.islive_icon);
			// The holder rides on the row's tag, so a reused row skips the findViewById calls.
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)vi.getTag();
		}
		holder.in_game_duration.setTypeface(AISPhone.tScoreBoard);
		// One database handle per bind serves both team lookups below.
		SQLiteDatabase db = DatabaseHelper.open(context);
		TeamVO homeTeamVO = new TeamVO();
		// Only a fixture with a team id is looked up. The feed's score is copied onto the database
		// team so the score shown and shared stays the feed's.
		if(fixtureVO.getHomeTeam() != null && fixtureVO.getHomeTeam().getTeamId()!=null) {
			homeTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getHomeTeam().getTeamId());
			if(homeTeamVO != null)
				homeTeamVO.setTeamScore(fixtureVO.getHomeTeam().getTeamScore());
		}
		// The fixture is changed in place, so the share dialog and detail screens later see the
		// database team, not the feed team; a team the database lacks keeps the feed team.
		// An empty TeamVO is non-null, so this branch also covers teams that were never looked up;
		// the default-icon branches run only when the lookup itself returned null.
		if(homeTeamVO != null){
			fixtureVO.setHomeTeam(homeTeamVO);
			holder.home_team_name.setText(homeTeamVO.getTeamISO());
			CommonUtils.setImage(context,homeTeamVO.getTeamIcon(),Constants.TEAM_ROLE, holder.home_team_icon);
		}
		else if(Constants.AIS_MENU_CODE.equals(Constants.MENU_CODE)) {
			holder.home_team_icon.setImageResource(R.drawable.default_player);
			holder.home_team_name.setText("   ");
		}
		else {
			holder.home_team_icon.setImageResource(R.drawable.default_wc);
			holder.home_team_name.setText("   ");
		}
		
		TeamVO awayTeamVO = new TeamVO();
		// Same lookup and score copy as the home team, for the away side.
		if(fixtureVO.getAwayTeam() != null && fixtureVO.getAwayTeam().getTeamId()!=null) {
			awayTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getAwayTeam().getTeamId());
			if(awayTeamVO != null)
				awayTeamVO.setTeamScore(fixtureVO.getAwayTeam().getTeamScore());
		}
		
		if(awayTeamVO != null){
			fixtureVO.setAwayTeam(awayTeamVO);
			holder.guest_team_name.setText(awayTeamVO.getTeamISO());
			CommonUtils.setImage(context,awayTeamVO.getTeamIcon(), Constants.TEAM_ROLE, holder.guest_team_icon);
		}
		else if(Constants.AIS_MENU_CODE.equals(Constants.MENU_CODE)) {
			holder.guest_team_icon.setImageResource(R.drawable.default_player);
			holder.guest_team_name.setText("   ");
		}
		else {
			holder.guest_team_icon.setImageResource(R.drawable.default_wc);
			holder.guest_team_name.setText("   ");
		}
		
		String homeTeamScore = "";
		// The teams are read after the swap above, so these scores are the feed scores carried on
		// the database copies.
		if(fixtureVO.getHomeTeam()!=null)
			homeTeamScore =  fixtureVO.getHomeTeam().getTeamScore();
		
		String guestTeamScore = "";
		if(fixtureVO.getAwayTeam()!=null)
			guestTeamScore = fixtureVO.getAwayTeam().getTeamScore();
		
		if("-1".equalsIgnoreCase(homeTeamScore)) {
		}
		
		if("-1".equalsIgnoreCase(guestTeamScore)) {
		}
		
		String matchTimeFirmat = "";
				
		if(fixtureVO.getMatchDateType3()!=null)
		{
			// Replaces the literal AM and PM markers in the date text with the localized strings
			// from resources; other text is left as it is.
			matchTimeFirmat = fixtureVO.getMatchDateType3().replaceAll("PM", context.getResources().getString(R.string.pm_str)).replaceAll("AM", context.getResources().getString(R.string.am_str));
		}
		holder.start_date.setText(matchTimeFirmat);
		
		// GONE rather than INVISIBLE, so rows under an already shown day header take no space for
		// it.
		if(fixtureVO.isShowMatchDay())
			holder.start_date.setVisibility(View.VISIBLE);
		else
			holder.start_date.setVisibility(View.GONE);
		holder.in_game_duration.setText(fixtureVO.inGameDuration2());
		
		holder.home_team_icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The team is read at click time, so it is the database team set during binding;
				// the fragment is shown through the static AISPhone instance.
				FragFixtureDetailPhone currentFragment = new FragFixtureDetailPhone(fixtureVO,1,fixtureVO.getHomeTeam().getTeamId());
				AISPhone.aisPhone.show(currentFragment, currentFragment.getClass().getSimpleName());
			}
		});
		
		holder.guest_team_icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				FragFixtureDetailPhone currentFragment = new FragFixtureDetailPhone(fixtureVO,1,fixtureVO.getAwayTeam().getTeamId());
				AISPhone.aisPhone.show(currentFragment, currentFragment.getClass().getSimpleName());
			}
		});
		
		// Exactly one of play, full-time or reminder is shown, by game state; the live icon only
		// shows in game. When none of the three states holds, these views keep the visibility the
		// reused row had.
		if(fixtureVO.isInGame())
		{
				holder.btn_play.setVisibility(View.VISIBLE);
				holder.islive_icon.setVisibility(View.VISIBLE);
				holder.btn_play.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// Starts the live stream for this fixture's channel, identified by its
						// call letter and channel id.
						AsyncTaskHelper.watchOTTService(context,"0",fixtureVO.getCallLetter(),fixtureVO.getChannelId(), fixtureVO, false);
					}});
				holder.btn_football.setVisibility(View.GONE);
				holder.btn_remind_phone.setVisibility(View.GONE);
		} else if(fixtureVO.isPostGame()) {
			holder.btn_football.setVisibility(View.VISIBLE);
			holder.btn_play.setVisibility(View.GONE);
			holder.btn_remind_phone.setVisibility(View.GONE);
			holder.islive_icon.setVisibility(View.GONE);
		} else if(fixtureVO.isPreGame()) {
			holder.btn_remind_phone.setVisibility(View.VISIBLE);
			holder.btn_play.setVisibility(View.GONE);
			holder.btn_football.setVisibility(View.GONE);
			holder.islive_icon.setVisibility(View.GONE);
		}
		
		{
			// holder is not final, so the button is copied into a final local that the anonymous
			// listener can capture.
			final Button btn_remind_phone = holder.btn_remind_phone;
			holder.btn_remind_phone.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					CommonUtils.showReminderQuickAction(context,fixtureVO,btn_remind_phone,v);
				}});
		}
		
		// Opens the stadium screen for this fixture; the extra keys are plain strings, so they
		// must match what StadiumPhoneActivity reads.
		holder.btn_football.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context, StadiumPhoneActivity.class);
				it.putExtra("BUNDLE_MATCH_FIXTURE", fixtureVO);
				it.putExtra("BUNDLE_MATCH_FIXTURE_GOALS", "GOALS");
				it.putExtra("BUNDLE_FROM_BALLS", "Y");
				context.startActivity(it);
			}});
		
		holder.btn_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
	
				// Three cases: an open session shares now; a session neither opened nor closed is
				// opened for reading on itself; a closed one is replaced by a new active session
				// with the login UI allowed. Both open paths cast the context, so the adapter must
				// be built with an Activity.
				Session session = Session.getActiveSession();
				
				if (session.isOpened()) 
				{
					onShareBtn(fixtureVO);
					
				} else 
				{
				    if (!session.isOpened() && !session.isClosed()) 
					{
				    	session.openForRead(new Session.OpenRequest((Activity)context).setCallback(callback));
				    } 
					else 
					{
				        Session.openActiveSession((Activity)context, true, callback);
				    }
				}
			}});
		
		// A fixture whose match id is in the reminder map shows its reminder period; any other row
		// has its text and background reset, because rows are reused.
		if(Constants.REMINDERBPLMAP != null && Constants.REMINDERBPLMAP.containsKey(fixtureVO.getMatchID()))
		{
			String period = CommonUtils.getBPLRemindperiod(fixtureVO);
			// For a period of "15" the button reads "15 " and "mins" on two lines.
			holder.btn_remind_phone.setText(period+" \nmins");
			holder.btn_remind_phone.setBackgroundResource(R.drawable.remind_btn_left);
			holder.btn_remind_phone.setTextSize(10);
			holder.btn_remind_phone.setTextColor(context.getResources().getColor(R.color.white));
			// Converts 20 dp to pixels for the left padding, so the text clears the icon at any
			// screen density.
			holder.btn_remind_phone.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
		}
		else
		{
			holder.btn_remind_phone.setText("");
			holder.btn_remind_phone.setBackgroundResource(R.drawable.remind_btn);
		}
		return vi;
	}
	
	/**
	 * One holder per inflated row, holding the views getView fills on every bind.
	 */
	static class ViewHolder
	{
		Button btn_play;
		Button btn_share;
		Button btn_football;
		Button btn_remind_phone;
		TextView home_team_name;
		TextView guest_team_name;
		ImageView home_team_icon;
		ImageView guest_team_icon;
		Button in_game_duration;
		TextView start_date;
		ImageView islive_icon;
	}
	
	/**
	 * Lays the view out at its LayoutParams size, draws it into a new ARGB_8888 bitmap of the
	 * given size and returns that bitmap.
	 */
	public static Bitmap loadBitmapFromView(View v, int width, int height) {
	    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
		v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
	    v.draw(c);    
	    return b;
	}
	
    // Facebook Share Button implementation
	void onShareBtn(FixtureVO fixtureVO)
	{
		Bundle params = new Bundle();
		// Both teams and their scores must be non-null, since their getters and equals are called
		// without checks. Because getView has already bound the row, these are the database teams
		// with feed scores.
		TeamVO homeTeam = fixtureVO.getHomeTeam();
		TeamVO awayTeam = fixtureVO.getAwayTeam();
		String homeTeamName = homeTeam.getFullName();
		String awayTeamName = awayTeam.getFullName();
		String homeTeamScore = homeTeam.getTeamScore();
		String awayTeamScore = awayTeam.getTeamScore();
		
		// An empty score becomes a dash. For example, scores "2" and "" give "Home 2 : - Away",
		// with the full team names.
		params.putString("name", homeTeamName+" "+(homeTeamScore.equals("")?"-":homeTeamScore)+" : "+(awayTeamScore.equals("")?"-":awayTeamScore)+" "+awayTeamName);
		
	    String caption = "";
	    // Any fixture that is neither in game nor pre game is captioned as post game.
	    if(fixtureVO.isInGame())
	    {
	    	caption = "In game";
	    } 
		else if(fixtureVO.isPreGame())
		{
			caption = "Pre game";
		}
		else{
			caption = "Post game";
		}
	    params.putString("caption", caption);
	    // Uses the raw date text, without the AM/PM localization the row applies.
	    params.putString("description", fixtureVO.getRoundType() + " " + fixtureVO.getMatchDateType3());
	    // The picture address is built from the match id.
	    params.putString("picture", "https://media-store.example/Football/MatchImages/"+fixtureVO.getMatchID()+".png");
		params.putString("link", "http://www.sports-portal.example/mobilebpl/");
		
		
		// The feed dialog posts through the active session. A post id means success, a missing id
		// or an operation-cancelled error means cancel, and any other error is reported as a
		// failure.
		WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(context,
	            Session.getActiveSession(),
	            params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    // and the post Id.
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                        Toast.makeText(context,
	                            "Posted story, id: "+postId,
	                            Toast.LENGTH_SHORT).show();
	                    } else {
	                        // User clicked the Cancel button
	                        Toast.makeText(context.getApplicationContext(), 
	                            "Publish cancelled", 
	                            Toast.LENGTH_SHORT).show();
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                    // User clicked the "x" button
	                    Toast.makeText(context.getApplicationContext(), 
	                        "Publish cancelled", 
	                        Toast.LENGTH_SHORT).show();
	                } else {
	                    // Generic, ex: network error
	                    Toast.makeText(context.getApplicationContext(), 
	                        "Error posting story", 
	                        Toast.LENGTH_SHORT).show();
	                }
	            }

	        })
	        .build();
	    feedDialog.show();
	}

	/**
	 * Orders fixtures in game first, then pre game, then post game. Within the same state, an
	 * earlier match date comes first; when dates are equal, the home teams' ISO codes from the
	 * database break the tie.
	 */
	class StatusCompartor implements Comparator<FixtureVO>{ 
		public int compare(FixtureVO first, FixtureVO second) { 
			FixtureVO lVO = first; 
			FixtureVO rVO = second; 
			// The dates are read outside the try, but they are first used inside it. A null date
			// throws there, is caught and logged, and the pair compares equal.
			Date lDate = lVO.getMatchRealDate(); 
			Date rDate = rVO.getMatchRealDate(); 
			
			try{
				// Six cross-state pairs fix the order in game < pre game < post game. Any other
				// pair falls through to the date comparison.
				if(first.isPostGame() && second.isInGame())//One's isFT and the other's is In game  
				{
					return 1;
				}
				else if(first.isInGame() && second.isPostGame())
				{
					return -1;
				}
				else if(first.isInGame() && second.isPreGame())//One's is InGame and the other's is Coming up
				{
					return -1;
				}
				else if(first.isPreGame() && second.isInGame())
				{
					return 1;
				}
				else if(first.isPreGame() && second.isPostGame())//One's is Coming up and the other's is FT
				{
					return -1;
				}
				else if(first.isPostGame() && second.isPreGame())
				{
					return 1;
				}
				else if(lDate.after(rDate)) 	{ 	
					return 1; 	
				} 	
				else if(lDate.before(rDate)) 	{ 	
					return -1; 	
				}	
				else { 
					// Reached only on equal dates. If a team lookup fails or another exception is
					// thrown, it is logged and 0 is returned.
					SQLiteDatabase db = DatabaseHelper.open(context);
					TeamVO lTeamVO = DatabaseHelper.getTeamVOById(db,lVO.getHomeTeam().getTeamId());
					TeamVO rTeamVO = DatabaseHelper.getTeamVOById(db, rVO.getHomeTeam().getTeamId());
					if(lTeamVO.getTeamISO().compareTo(rTeamVO.getTeamISO()) > 0) {
						return 1;
					} else if(lTeamVO.getTeamISO().compareTo(rTeamVO.getTeamISO()) < 0) {
						return -1;
					}
					else{
						return 0; 	
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return 0;
		} 
	} 
	


}
