/*
 * Shows a team's match history with one row per match: start time, team icon, score, and a team's
 * ISO code marked (H) or (A). Matches whose team score is "---" are removed at construction from
 * the list that is passed in. That list is held by reference, so the caller's list shrinks too.
 * Every row is bound from the remaining list by position.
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
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a team's match history list.
 */
public class TeamStatisItemAdapter extends BaseAdapter{	
	private Context context = null;
	/** List items. */
	private List<BPLMatchHistoryVO> items;	
	/** Layout inflater. */
	private LayoutInflater inflater;	
	/**
	 * Constructor.
	 * @param context Context.
	 * @param items List data.
	 */
	public TeamStatisItemAdapter(Context context,List<BPLMatchHistoryVO> items) {
		this.items = items;
		// Runs before any row is built, so getCount and positions never include the removed
		// matches.
		removePostponeMatch();
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}		
	private void removePostponeMatch(){
		// Matches are collected first and removed in one removeAll, because removing inside the
		// for-each loop would throw ConcurrentModificationException.
		List<BPLMatchHistoryVO> needToDelete = new ArrayList<BPLMatchHistoryVO>();
		for (BPLMatchHistoryVO item : items) {
			if(item.getTeamScore().equals("---")){
				needToDelete.add(item);
			}
		}
		items.removeAll(needToDelete);
	}
	@Override
	public int getCount() {
		return (items!=null)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.team_statistics_item_view, null);
			holder.match_date = (TextView) convertView.findViewById(R.id.match_date);	
			holder.team_icon = (ImageView) convertView.findViewById(R.id.team_icon);
			holder.team_name = (TextView) convertView.findViewById(R.id.team_name);
			holder.in_game_duration = (Button) convertView.findViewById(R.id.in_game_duration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BPLMatchHistoryVO item = items.get(position);
		// If reading the start time throws, the stack trace is printed and a recycled row keeps
		// the previous match's date text.
		try {
			holder.match_date.setText(item.getMatchStartLocalTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		CommonUtils.setImage(context, item.getTeamIcon(), Constants.TEAM_ROLE, holder.team_icon);		
		// The score is shown on the in_game_duration button.
		holder.in_game_duration.setText(item.getTeamScore());
		// When getIsHome is 0 the home team's ISO code is shown with " (H)"; any other value shows
		// the guest team's code with " (A)".
		if(item.getIsHome() == 0){
			holder.team_name.setText(item.getHomeTeamVO().getTeamISO() + " (H)");
		}else{
			holder.team_name.setText(item.getGuestTeamVO().getTeamISO() + " (A)");
		}
				
		return convertView;
	}
	
	/**
	 * Holds the views of a match row.
	 */
	class ViewHolder {
		public TextView match_date;
		public ImageView team_icon;		
		public TextView team_name;
		public Button in_game_duration;
	}
}
