/*
 * Shows player statistics as a list in which the category strings "GOALS" or "ASSISTS" head the
 * players that follow. Each row inflates one layout with an item section and a header section.
 * getView picks one by the item's type and, for players, shows the goals or the assists count
 * according to the player's own category.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.List;

public class PlayerStatisItemAdapter extends BaseAdapter {
	
	private Context context;
	private List<Object> players;
	private LayoutInflater inflater;
	
	public PlayerStatisItemAdapter(Context context, List<Object> players){
		this.context = context;
		// The inflater is taken from context right away, so context must not be null.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.players = players;
		
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is used as given, with no copy or sort.
		return players.size();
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
			convertView = inflater.inflate(R.layout.player_statis_item_view,
					null);

			holder.ll1 = (LinearLayout)convertView.findViewById(R.id.option_item_view);
			holder.ll2 = (LinearLayout)convertView.findViewById(R.id.option_item_header_view);
			
			holder.team_icon = (ImageView) convertView
					.findViewById(R.id.team_icon);

			holder.player_name = (TextView) convertView
					.findViewById(R.id.player_name);
			
			holder.player_goals = (TextView) convertView
					.findViewById(R.id.player_goals);

			holder.player_icon = (ImageView) convertView
					.findViewById(R.id.player_icon);
			
			holder.header_name_1 = (TextView) convertView
					.findViewById(R.id.header_name_1);
			
			holder.header_name_2 = (TextView) convertView
					.findViewById(R.id.header_name_2);
			
			holder.divider = convertView.findViewById(R.id.divider);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The divider is shown only under player rows.
		if(players.get(position) instanceof PlayerVO){
			holder.ll1.setVisibility(View.VISIBLE);
			holder.ll2.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			PlayerVO item = (PlayerVO) players.get(position);
			
			holder.player_name.setText(item.getDisplayName());
			
			// The count column is set only for the categories GOALS or ASSISTS, in any case; other
			// categories leave whatever text the recycled row held.
			if("GOALS".equalsIgnoreCase(item.getCategoryes()))
				holder.player_goals.setText(item.getGoals()+"");
			else if("ASSISTS".equalsIgnoreCase(item.getCategoryes()))
				holder.player_goals.setText(item.getAsst()+"");
			
			// Image loading errors are printed, and the row still shows the player's name.
			try {
				CommonUtils.setImage(context, item.getPlayerIcon(), Constants.PLAYER_ROLE, holder.player_icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			String category = (String) players.get(position);
			holder.ll1.setVisibility(View.GONE);
			holder.ll2.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
			// Header titles come from string resources chosen by the category: "goals" in any case
			// maps to the top scorers and goals titles, "ASSISTS" to the top assists and assists
			// titles.
			if("GOALS".equalsIgnoreCase(category)) {
				holder.header_name_1.setText(context.getString(R.string.title_top_scorers));
				holder.header_name_2.setText(context.getString(R.string.title_goals));
			}else if("ASSISTS".equalsIgnoreCase(category)) {
				holder.header_name_1.setText(context.getString(R.string.title_top_assists));
				holder.header_name_2.setText(context.getString(R.string.title_assists));
			}
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	class ViewHolder {
		LinearLayout ll1,ll2;
		ImageView team_icon;
		TextView player_name;
		TextView player_goals;
		ImageView player_icon;
		TextView header_name_1,header_name_2;
		View divider;
	}

}
