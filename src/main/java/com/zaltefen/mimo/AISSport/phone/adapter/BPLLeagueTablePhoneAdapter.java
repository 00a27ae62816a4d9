package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.List;

/**
 * The Class BPLLeagueTablePhoneAdapter.
 */
public class BPLLeagueTablePhoneAdapter extends BaseAdapter {

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {

		/** The d_value. */
		TextView d_text;

		/** The gd_value. */
		TextView gd_text;

		/** The group name. */
		TextView group_name;

		/** The id_value. */
		TextView id_text;

		/** The item layout, league table head and table layout. */
		LinearLayout item_layout, league_table_head, table_layout;

		/** The l_value. */
		TextView l_text;

		/** The p_value. */
		TextView p_text;

		/** The points_value. */
		TextView pts_text;

		/** The team_name. TextView */
		TextView team_name;

		/** The team_value. */
		TextView team_text;

		/** The w_value. */
		TextView w_text;
	}

	/** The context. */
	private Context context;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The items. */
	private List<TableVO> items;

	/**
	 * Initialize a new BPLLeagueTablePhoneAdapter with necessary data.
	 * 
	 * @param context
	 *            the context.
	 * @param tableVOs
	 *            the table v os.
	 */
	public BPLLeagueTablePhoneAdapter(Context context, List<TableVO> tableVOs) {
		items = tableVOs;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Gets the count.
	 * 
	 * @see android.widget.Adapter#getCount()
	 * @return The count of the items.
	 */
	@Override
	public int getCount() {

		// A null list counts as empty.
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * Gets the item.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 * @param arg0
	 *            The item index in the adapter.
	 * @return The specified item object.
	 */
	@Override
	public Object getItem(int arg0) {

		return null;
	}

	/**
	 * Gets the item id.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 * @param arg0
	 *            The item index in the adapter.
	 * @return The specified item id.
	 */
	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	/**
	 * Gets the view.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 * @param position
	 *            The item index in the adapter.
	 * @param view
	 *            The view to be reused.
	 * @param parent
	 *            The view that this view will be attached to
	 * @return The View of the item.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			// get a reused view object, and then we don't need to call
			// findViewById() frequently.
			view = inflater.inflate(R.layout.league_team_view, null);
			holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.team_text = (TextView) view.findViewById(R.id.team_value);
			holder.id_text = (TextView) view.findViewById(R.id.id_value);
			holder.p_text = (TextView) view.findViewById(R.id.p_value);
			holder.w_text = (TextView) view.findViewById(R.id.w_value);
			holder.d_text = (TextView) view.findViewById(R.id.d_value);
			holder.l_text = (TextView) view.findViewById(R.id.l_value);
			holder.gd_text = (TextView) view.findViewById(R.id.gd_value);
			holder.pts_text = (TextView) view.findViewById(R.id.pts_value);
			// set league table head.
			holder.team_name = (TextView) view.findViewById(R.id.team_name);
			// set league table head.
			holder.league_table_head = (LinearLayout) view.findViewById(R.id.league_table_head);
			// set the layout background pic.
			holder.table_layout = (LinearLayout) view.findViewById(R.id.table_layout);
			holder.group_name = (TextView) view.findViewById(R.id.group_name);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each row's header visibility is set on every bind because recycled rows may have shown a
		// header before.
		TableVO rankInWorldCup = items.get(position);

		// if current ranking menu code is from master worldCupMenu code.
		if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
			// when pos equal 1, set the sub title to visible else gone.
			if (rankInWorldCup.getPos() == 1) {

				// In the world cup menu, a header row goes before every group, at each row whose
				// pos is 1, and shows the group name.
				holder.league_table_head.setVisibility(View.VISIBLE);
				// This check repeats the outer one and is always true here.
				if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
					holder.group_name.setText("");
					holder.team_name.setText("" + rankInWorldCup.getGroup());
				}
			} else {

				holder.league_table_head.setVisibility(View.GONE);
			}
		} else {

			// In other menus only the first row carries the header; its inner menu check is always
			// false here, so the header text is left from the layout.
			if (position == 0) {
				holder.league_table_head.setVisibility(View.VISIBLE);
				if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
					holder.group_name.setText("");
					holder.team_name.setText("" + rankInWorldCup.getGroup());
				}
			} else {

				holder.league_table_head.setVisibility(View.GONE);
			}
		}
		// set position for each item.
		holder.id_text.setText("" + rankInWorldCup.getPos());
		// set team name for each item.
		holder.team_text.setText(rankInWorldCup.getTeamName());
		// set the total event.
		holder.p_text.setText(rankInWorldCup.getPlayed());
		// set the total event won.
		holder.w_text.setText(rankInWorldCup.getWon());
		// set the total event drawn.
		holder.d_text.setText(rankInWorldCup.getDrawn());
		// set the total event lost.
		holder.l_text.setText(rankInWorldCup.getLost());
		// set the goal difference.
		holder.gd_text.setText(rankInWorldCup.getGd());
		// set the total points.
		holder.pts_text.setText(rankInWorldCup.getPoints());

		// Selection wins over the ranking colour; unselected rows at pos 1 to 4 get a different
		// background from the rest.
		if (rankInWorldCup.isClicked()) {

			// if the current league team item has been selected.
			holder.table_layout.setBackgroundResource(R.drawable.bg_listview_selected);
		} else {

			// change the background color for top 4.
			if (rankInWorldCup.getPos() <= 4) {

				holder.table_layout.setBackgroundResource(R.drawable.bg_table_listview1);
			} else {

				holder.table_layout.setBackgroundResource(R.drawable.bg_table_listview2);
			}
		}

		return view;
	}
}
