/*
 * Turns a list of GoalsHighlightsVO into goal_item rows showing the event date, a running row
 * number and the home and away team icons. Row views are recycled through a ViewHolder kept in the
 * view tag. On each bind both teams are looked up in the database by id and their icons are passed
 * to CommonUtils.setImage with the team role. refresh swaps the backing list and asks the attached
 * list view to redraw.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.GoalsHighlightsVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.List;

public class AISGoalsHighlightsAdapter extends BaseAdapter {
	private Context context;
	private List<GoalsHighlightsVO> goalsHighlightsItems;
	private LayoutInflater inflater;
	
	public AISGoalsHighlightsAdapter(Context context, List<GoalsHighlightsVO> goalsHighlightsItems) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goalsHighlightsItems = goalsHighlightsItems;
	}
	
	/**
	 * Replaces the list reference rather than copying it; notifyDataSetChanged makes the list view
	 * call getCount and getView again.
	 */
	public void refresh(List<GoalsHighlightsVO> goalsHighlightsItems) {
		this.goalsHighlightsItems = goalsHighlightsItems;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list has to be non-null here, since size is called on it directly.
		return goalsHighlightsItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated; later binds reuse the
		// holder stored with setTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goal_item, null);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.matchDay = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.homeTeam = (ImageView) convertView.findViewById(R.id.teamA);
			viewHolder.awayTeam = (ImageView) convertView.findViewById(R.id.teamB);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GoalsHighlightsVO goalsHighlights = goalsHighlightsItems.get(position);
		// Both team lookups run on every bind, so each row drawn costs two database reads.
		SQLiteDatabase db = DatabaseHelper.open(context);
		TeamVO homeTeam = DatabaseHelper.getTeamVOById(db, goalsHighlights.getHomeTeamId());
		TeamVO awayTeam = DatabaseHelper.getTeamVOById(db, goalsHighlights.getAwayTeamId());
		viewHolder.date.setText(goalsHighlights.getEventDateType1());
		// When a team lookup returns null, setImage is skipped and the view keeps whatever image
		// it already held.
		if (homeTeam != null)
			CommonUtils.setImage(context, homeTeam.getTeamIcon(), Constants.TEAM_ROLE, viewHolder.homeTeam);
		if (awayTeam != null)
			CommonUtils.setImage(context, awayTeam.getTeamIcon(), Constants.TEAM_ROLE, viewHolder.awayTeam);
		// The row number is one-based: position 0 shows "1", position 4 shows "5".
		viewHolder.matchDay.setText(position + 1 + "");
		return convertView;
	}
	
	class ViewHolder {
		TextView date;
		TextView matchDay;
		ImageView homeTeam;
		ImageView awayTeam; 
	}
}
