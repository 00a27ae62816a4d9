/*
 * Shows one stats_item row per StatsVO: team logo, player picture and name, the stat value, and a
 * background that marks the selected entry. On each bind the player and the team are looked up in
 * the database by the ids held in the StatsVO. Their icons then go to CommonUtils.setImage with
 * the player or team role constant. Row views are recycled through a ViewHolder kept in the view
 * tag, and refreshListView replaces the backing list and triggers a redraw.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.List;

public class AISStatsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Package-private, unlike the other fields; replaced as a whole by refreshListView and must be
	 * non-null for getCount.
	 */
	List<StatsVO> items;
	private LayoutInflater inflater;
	
	public AISStatsAdapter(Context context, List<StatsVO> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	/**
	 * Swaps the reference without copying; notifyDataSetChanged then makes the list view rebind
	 * every visible row.
	 */
	public void refreshListView(List<StatsVO> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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
		final StatsVO item = items.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.stats_item, null);
			viewHolder.imgTeamLogo = (ImageView) convertView.findViewById(R.id.img_team_logo);
			viewHolder.imgPlayerPicture = (ImageView) convertView.findViewById(R.id.img_player_picture);
			viewHolder.txtPlayerName = (TextView) convertView.findViewById(R.id.txt_player_name);
			viewHolder.txtPlayerGoal = (TextView) convertView.findViewById(R.id.txt_player_goal);
			viewHolder.bgLayout = (LinearLayout) convertView.findViewById(R.id.item_bg_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Player and team are read from the database on every bind, two lookups per row drawn.
		SQLiteDatabase db = DatabaseHelper.open(context);
		PlayerVO playerVO = DatabaseHelper.getPlayerVOById(db, item.getPlayerId());
		TeamVO tableVO = DatabaseHelper.getTeamVOById(db, item.getTeamID());
		// A missing team clears the logo so a recycled row drops the previous team's icon; a
		// missing player has no such reset, so the picture and name keep their earlier values.
		if (tableVO != null) {
			CommonUtils.setImage(context, tableVO.getTeamIcon(), Constants.TEAM_ROLE, viewHolder.imgTeamLogo);
		} else {
			viewHolder.imgTeamLogo.setImageBitmap(null);
		}
		if (playerVO != null) {
			CommonUtils.setImage(context, playerVO.getPlayerIcon(), Constants.PLAYER_ROLE, viewHolder.imgPlayerPicture);
			viewHolder.txtPlayerName.setText(playerVO.getDisplayName());
		}
		// String concatenation turns the stat value into text before it is set.
		viewHolder.txtPlayerGoal.setText(item.getStatsValue() + "");
		// The selected state lives on each StatsVO rather than in the adapter, so changing the
		// selection means updating the items and refreshing.
		if (item.isSelected()) {
			viewHolder.bgLayout.setBackgroundResource(R.drawable.bg_listview_selected);
		} else {
			viewHolder.bgLayout.setBackgroundResource(R.drawable.bg_table_listview2);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView imgTeamLogo;
		ImageView imgPlayerPicture;
		TextView txtPlayerName;
		TextView txtPlayerGoal;
		public LinearLayout bgLayout;
	}
}
