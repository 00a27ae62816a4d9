/*
 * Renders a league table: one league_team_view row per TableVO with position, team name, played,
 * won, drawn, lost, goal difference and points. The header block inside the row layout is shown
 * only on the row at list position 0. Each row's background comes from the item's clicked flag
 * first, then from its table position, so rows at position 1 to 4 get their own background.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.TableVO;

import java.util.List;

public class AISTeamAdapter extends BaseAdapter {

	private List<TableVO> items;
	private LayoutInflater inflater;
	private Context context;
	private GestureDetector detector;

	public AISTeamAdapter(Context context, List<TableVO> items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row; later binds reuse the holder from the
		// view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.league_team_view, null);
			holder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.team_text = (TextView) convertView
					.findViewById(R.id.team_value);
			holder.id_text = (TextView) convertView
					.findViewById(R.id.id_value);
			holder.p_text = (TextView) convertView.findViewById(R.id.p_value);
			holder.w_text = (TextView) convertView.findViewById(R.id.w_value);
			holder.d_text = (TextView) convertView.findViewById(R.id.d_value);
			holder.l_text = (TextView) convertView.findViewById(R.id.l_value);
			holder.gd_text = (TextView) convertView
					.findViewById(R.id.gd_value);
			holder.pts_text = (TextView) convertView
					.findViewById(R.id.pts_value);
			holder.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			holder.table_layout = (LinearLayout) convertView
					.findViewById(R.id.table_layout);
			holder.league_table_head = (LinearLayout) convertView
					.findViewById(R.id.league_table_head);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		TableVO item = items.get(position);
		
		// Visibility is set both ways on every bind, because a recycled first row can come back at
		// a later position and a later row can come back as the first.
		if(position == 0) {
			holder.league_table_head.setVisibility(View.VISIBLE);
		}else{
			holder.league_table_head.setVisibility(View.GONE);
		}
		// getPos is used as a number here and in the background check below, so it is concatenated
		// with an empty string to get text.
		holder.id_text.setText(item.getPos() + "");
		holder.team_text.setText(item.getTeamName());
		holder.p_text.setText(item.getPlayed());
		holder.w_text.setText(item.getWon());
		holder.d_text.setText(item.getDrawn());
		holder.l_text.setText(item.getLost());
		holder.gd_text.setText(item.getGd());
		holder.pts_text.setText(item.getPoints());
		// Clicked takes precedence over position: a clicked row at position 2 uses
		// bg_listview_selected, an unclicked one uses bg_table_listview1, and an unclicked row at
		// position 5 uses bg_table_listview2.
		if (item.isClicked()) {
			holder.table_layout.setBackgroundResource(R.drawable.bg_listview_selected);
		} else {
			if(item.getPos() <= 4) {
				holder.table_layout.setBackgroundResource(R.drawable.bg_table_listview1);
			} else {
				holder.table_layout.setBackgroundResource(R.drawable.bg_table_listview2);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView team_name;
		TextView team_text;
		TextView id_text;
		TextView p_text;
		TextView w_text;
		TextView d_text;
		TextView l_text;
		TextView gd_text;
		TextView pts_text;
		LinearLayout table_layout;
		LinearLayout item_layout;
		LinearLayout league_table_head;
		
	}
}
