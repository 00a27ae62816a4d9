/*
 * Shows a list of past matches, one row each with the start date, both team icons and the final
 * score on a button in the scoreboard typeface. getView reuses rows through a ViewHolder tag and
 * fills them directly from the BPLMatchHistoryVO at that position; getItem and getItemId expose
 * nothing.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MatchHistoryItemAdapter extends BaseAdapter {
	
 	private Context context;
	private LayoutInflater inflater;
	private List<BPLMatchHistoryVO> items;
	
	/**
	 * Static, so all instances share these formats. Parsing uses English month names regardless of
	 * device language, while displayFormat rewrites the date with the same pattern in the default
	 * locale, so the month may appear localized.
	 */
	static SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", new Locale("en","SG"));
	static SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
	
	public MatchHistoryItemAdapter(Context context,List<BPLMatchHistoryVO> items){
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list shows as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder =null;
			
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.match_history_item_view, null);
			holder.home_team_icon = (ImageView)convertView.findViewById(R.id.home_team_icon);
			holder.guest_team_icon = (ImageView)convertView.findViewById(R.id.guest_team_icon);
			holder.start_date = (TextView)convertView.findViewById(R.id.start_date);
			holder.in_game_duration = (Button)convertView.findViewById(R.id.in_game_duration);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
	
		BPLMatchHistoryVO item = items.get(position);
		
		try {
			// If the start time fails to parse, the date field keeps whatever text the recycled
			// row already held.
			holder.start_date.setText( displayFormat.format(format.parse(item.getMatchStartTime())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		CommonUtils.setImage(context, item.getHomeTeamVO().getTeamIcon(), Constants.TEAM_ROLE, holder.home_team_icon);
		CommonUtils.setImage(context, item.getGuestTeamVO().getTeamIcon(), Constants.TEAM_ROLE, holder.guest_team_icon);
		// The score must be two parts joined by a hyphen, so "2-1" shows as "2 : 1"; a string
		// without a hyphen leaves only one part, and reading score[1] throws.
		String[] score = item.getTeamScore().split("-");
		holder.in_game_duration.setTypeface(AIS.tScoreBoard);
		holder.in_game_duration.setText(score[0] + " : " + score[1]);

		return convertView;
	}

	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		public ImageView home_team_icon;
		public ImageView guest_team_icon;
		public TextView start_date;
		public Button in_game_duration;
		
	}
}
