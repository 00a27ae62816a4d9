/*
 * Shows a team squad as a list of position headers, each followed by its players. The constructor
 * passes the caller's list through sortItems. That list is a run of header strings, each followed
 * by its PlayerVO entries. sortItems regroups it into a fixed position order and swaps each known
 * header for a localized title. getView then tells a header row from a player row by the item's
 * type and shows one of two sections of the same layout.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class PlayerSquadAdapter extends BaseAdapter {
	private Context context = null;

	private List<Object> items = null;
	private LayoutInflater inflater = null;

	public PlayerSquadAdapter(Context context, List<Object> items) {
		this.context = context;
		// sortItems reads context, so a null context fails here as soon as the list holds one of
		// the known headers, even though the inflater below is guarded.
		this.items = sortItems(items);
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
	}

	// Groups players under their position header and emits the groups in a fixed position order
	private List<Object> sortItems(List<Object> items2) {
		List<Object> temp = new ArrayList<Object>();
		Map<String, List<PlayerVO>> sortMap = new HashMap<String, List<PlayerVO>>();
		String currentKey = "";
		// Each string starts a new group that collects the players after it; a player before any
		// header finds no group under the empty key and the add fails, and a repeated header
		// replaces its group, dropping the players gathered under it before.
		for (Object ob : items2) {
			if (!(ob instanceof PlayerVO)) {
				currentKey = (String) ob;
				sortMap.put(currentKey, new ArrayList<PlayerVO>());
			} else {
				sortMap.get(currentKey).add((PlayerVO) ob);
			}
		}
		Set<String> keys = sortMap.keySet();
		temp.clear();

		// Only the eleven header texts checked below are emitted, each once, in this order; groups
		// under any other header are left out with their players, and an empty group still gets
		// its title.
		if (keys.contains("Manager")) {
			temp.add(context.getResources().getString(R.string.manager));
			temp.addAll(sortMap.get("Manager"));
		}
		if (keys.contains("Goalkeeper")) {
			temp.add(context.getResources().getString(R.string.goalKeeper));
			temp.addAll(sortMap.get("Goalkeeper"));
		}
		if (keys.contains("Central Defender")) {
			temp.add(context.getResources().getString(R.string.centralDefender));
			temp.addAll(sortMap.get("Central Defender"));
		}
		if (keys.contains("Full Back")) {
			temp.add(context.getResources().getString(R.string.fullBack));
			temp.addAll(sortMap.get("Full Back"));
		}
		if (keys.contains("Defensive Midfielder")) {
			temp.add(context.getResources().getString(R.string.defensiveMidfielder));
			temp.addAll(sortMap.get("Defensive Midfielder"));
		}
		if (keys.contains("Central Midfielder")) {
			temp.add(context.getResources().getString(R.string.centralMidfielder));
			temp.addAll(sortMap.get("Central Midfielder"));
		}
		if (keys.contains("Winger")) {
			temp.add(context.getResources().getString(R.string.winger));
			temp.addAll(sortMap.get("Winger"));
		}
		if (keys.contains("Attacking Midfielder")) {
			temp.add(context.getResources().getString(R.string.attackingMidfielder));
			temp.addAll(sortMap.get("Attacking Midfielder"));
		}
		if (keys.contains("Second Striker")) {
			temp.add(context.getResources().getString(R.string.secondStriker));
			temp.addAll(sortMap.get("Second Striker"));
		}
		if (keys.contains("Striker")) {
			temp.add(context.getResources().getString(R.string.striker));
			temp.addAll(sortMap.get("Striker"));
		}
		if (keys.contains("Unknown")) {
			temp.add(context.getResources().getString(R.string.unknown));
			temp.addAll(sortMap.get("Unknown"));
		}
		return temp;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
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
		if (inflater != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.player_ranking_item,
						null);
				
				holder.ll1 = (LinearLayout)convertView.findViewById(R.id.option_item_view);
				holder.ll2 = (LinearLayout)convertView.findViewById(R.id.option_item_header_view);
				
				holder.team_icon = (ImageView) convertView
						.findViewById(R.id.team_icon);

				holder.player_name = (TextView) convertView
						.findViewById(R.id.player_name);

				holder.player_icon = (ImageView) convertView
						.findViewById(R.id.player_icon);
				
				holder.header_name_1 = (TextView) convertView.findViewById(R.id.header_name_1);
				holder.player_num = (TextView) convertView.findViewById(R.id.player_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Both row kinds share one layout: a player row shows the item section and hides the
			// header section, a header row the reverse, so a recycled view fits either kind.
			if(items.get(position) instanceof PlayerVO){
				holder.ll1.setVisibility(View.VISIBLE);
				holder.ll2.setVisibility(View.GONE);
				
				final PlayerVO item = (PlayerVO) items.get(position);
				// Position 1 is the first entry after the first header; when a Manager group
				// exists that is the manager, and otherwise the first player of the earliest group
				// also gets the manager image role.
				if(position == 1){
					CommonUtils.setImage(context, item.getPlayerIcon(), Constants.MANAGER_ROLE, holder.player_icon);
				}else{
					CommonUtils.setImage(context, item.getPlayerIcon(), Constants.PLAYER_ROLE, holder.player_icon);
				}
				holder.player_name.setText(item.getDisplayName());
				// A missing or empty jersey number clears the text, so a recycled row does not
				// keep the previous player's number.
				if(item.getJerseyNum() == null || item.getJerseyNum().equals("")){
					holder.player_num.setText("");
				}else{
					holder.player_num.setText(item.getJerseyNum());
				}

				
			}else{
				String category = (String) items.get(position);
				holder.ll1.setVisibility(View.GONE);
				holder.ll2.setVisibility(View.VISIBLE);
				holder.header_name_1.setText(category);
				
				
			}
			

		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll1,ll2;
		ImageView team_icon;
		TextView player_name;
		TextView player_goals;
		public TextView player_num;
		ImageView player_icon;
		TextView header_name_1,header_name_2;
	}

}
