/*
 * Shows a team's past matches as list rows, one per match record. The constructor drops records
 * whose team score is "---", and getView binds each remaining record's start time, team icon,
 * score and team label into a recycled row. The list passed in is changed in place, so the
 * caller's list loses those records too.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BPLTeamStatsPhoneAdapter extends BaseAdapter{

	private List<BPLMatchHistoryVO> items;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Keeps the given list itself, not a copy. The list must be non-null because the filtering
	 * step iterates over it.
	 */
	public BPLTeamStatsPhoneAdapter(Context context, List<BPLMatchHistoryVO> items) {
		
		this.context = null;
		this.context = context;
		this.items = items;
		removePostponeMatch();
		// getView inflates rows with this inflater, so a null context leaves it unset.
		if(context != null) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * loop would throw ConcurrentModificationException. Each record needs a non-null team score
	 * for the equals check.
	 */
	private void removePostponeMatch() {

		List<BPLMatchHistoryVO> needToDelete = new ArrayList<BPLMatchHistoryVO>();
		for(BPLMatchHistoryVO item : items){
			if(item.getTeamScore().equals("---"))
				needToDelete.add(item);
		}
		items.removeAll(needToDelete);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {

			holder = new ViewHolder();			
			convertView = inflater.inflate(R.layout.bpl_team_stats_adapter_phone, null);
			
			holder.match_date = (TextView) convertView.findViewById(R.id.match_date);
			holder.team_icon = (ImageView) convertView.findViewById(R.id.team_icon);
			
			holder.team_name = (TextView) convertView.findViewById(R.id.team_name);
			holder.in_game_duration = (Button) convertView.findViewById(R.id.in_game_duration);
			
			convertView.setTag(holder);
			
		} else {
			// A recycled row already carries its holder as a tag, so its child views are not
			// looked up again.
			holder = (ViewHolder) convertView.getTag();
		}
		
		BPLMatchHistoryVO item = items.get(position);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		try{
			holder.match_date.setText(item.getMatchStartLocalTime());
		}catch(Exception e){
			e.printStackTrace();
		}
		CommonUtils.setImage(context, item.getTeamIcon(), Constants.TEAM_ROLE, holder.team_icon);
		holder.in_game_duration.setText(item.getTeamScore());
		
		// A value of 0 labels the row with the home team's ISO code and "(H)". Any other value
		// uses the guest team's code and "(A)".
		if(item.getIsHome()==0){
			holder.team_name.setText(item.getHomeTeamVO().getTeamISO() + " (" + "H)");
		}else{
			holder.team_name.setText(item.getGuestTeamVO().getTeamISO() + " (" + "A)");
		}

		return convertView;
	}

	class ViewHolder{
		public TextView match_date;
		public ImageView team_icon;
		public TextView team_name;
		public Button in_game_duration;
	}
	
}
