/*
 * Renders a standings table with one row per TableVO: position, team name, and played, won, drawn,
 * lost, goal difference and points. A row whose position is 1 also shows a header block holding
 * the group, so each group gets one heading when the list is ordered by group and position. Rows
 * flagged as clicked get a selector background. Views are reused through a ViewHolder, so every
 * binding step resets whatever a recycled row last showed.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.TableVO;

import java.util.List;

/**
 * Adapter for football item view.
 */
public class WCTeamAdapter extends BaseAdapter{	
	private Context context;
	/** List items. */
	private List<TableVO> items;	
	/** Layout inflater. */
	private LayoutInflater inflater;	
	/**
	 * Constructor.
	 * @param context Context.
	 * @param list List data.
	 */
	public WCTeamAdapter(Context context,List<TableVO> list) {
		this.items = list;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}		
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return (items==null)?0:items.size();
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
			convertView = inflater.inflate(R.layout.league_team_view, null);
			
			holder.item_layout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			holder.team_text = (TextView) convertView.findViewById(R.id.team_value);	
			holder.id_text = (TextView) convertView.findViewById(R.id.id_value);	
			holder.p_text = (TextView) convertView.findViewById(R.id.p_value);	
			holder.w_text = (TextView) convertView.findViewById(R.id.w_value);	
			holder.d_text = (TextView) convertView.findViewById(R.id.d_value);	
			holder.l_text = (TextView) convertView.findViewById(R.id.l_value);	
			holder.gd_text = (TextView) convertView.findViewById(R.id.gd_value);	
			holder.pts_text = (TextView) convertView.findViewById(R.id.pts_value);	
			holder.league_table_head = (LinearLayout)convertView.findViewById(R.id.league_table_head);	
			holder.table_layout = (LinearLayout)convertView.findViewById(R.id.table_layout);
			holder.team_name = (TextView)convertView.findViewById(R.id.team_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TableVO item = items.get(position);
		
		// Only the first-placed team opens its group with the header; every other row hides it
		// explicitly, because a recycled view may still have it visible.
		if(item.getPos() == 1){
			holder.league_table_head.setVisibility(View.VISIBLE);
			//set group
			holder.team_name.setText(item.getGroup()+"");
		}else{
			holder.league_table_head.setVisibility(View.GONE);
		}
		
		// The position is turned into a String because TextView.setText(int) treats an int as a
		// string resource id.
		holder.id_text.setText(item.getPos() + "");
		holder.team_text.setText(item.getTeamName());	
		holder.p_text.setText(item.getPlayed());	
		holder.w_text.setText(item.getWon());	
		holder.d_text.setText(item.getDrawn());	
		holder.l_text.setText(item.getLost());	
		holder.gd_text.setText(item.getGd());	
		holder.pts_text.setText(item.getPoints());			
	
		// Both branches set a background so a recycled row never keeps another row's highlight.
		if(item.isClicked()){
			holder.table_layout.setBackgroundResource(R.drawable.list_selector);
		}else{
			holder.table_layout.setBackgroundResource(R.drawable.null_imag);	
		}	
		return convertView;
	}
	
	/**
	 * Holds the views of a table row.
	 */
	class ViewHolder {
		LinearLayout item_layout;
		TextView team_text;
		TextView id_text;
		TextView p_text;
		TextView w_text;
		TextView d_text;
		TextView l_text;
		TextView gd_text;	
		TextView pts_text;	
		LinearLayout league_table_head;
		LinearLayout table_layout;
		TextView team_name;
	}
}
