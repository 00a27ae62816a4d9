package com.zaltefen.mimo.AISSport.phone.adapter;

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

/**
 * The AISStatsPhoneAdapter class provide adapter for Stats. <br>
 * <b>Description</b>:
 * <ul>
 * <li>This stats adapter, which provide stats detail data to the corresponding
 * position of the list.</li>
 * </ul>
 */
public class AISStatsPhoneAdapter extends BaseAdapter {

	/** The context. */
	private Context context;

	/** The items. */
	List<StatsVO> items;

	/** The inflater. */
	private LayoutInflater inflater;

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {

		/** The bg layout. */
		LinearLayout bgLayout;

		/** The img player picture. */
		ImageView imgPlayerPicture;

		/** The img team logo. */
		ImageView imgTeamLogo;

		/** The txt player goal. */
		TextView txtPlayerGoal;

		/** The txt player name. */
		TextView txtPlayerName;
	}

	/**
	 * Instantiates a new AISStatsPhoneAdapter class. <br>
	 * <b>Description</b>:
	 * <ul>
	 * <li>create a instance for this class, include the stats list and the
	 * context.</li>
	 * </ul>
	 * 
	 * @param context
	 *            The context of the activity.
	 * @param items
	 *            The stats list what we need.
	 */
	public AISStatsPhoneAdapter(Context context, List<StatsVO> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	/**
	 * Refresh list view.
	 * 
	 * @param listDate
	 *            The new stats list what we need.
	 */
	public void refreshListView(List<StatsVO> listDate) {
		this.items = listDate;
		notifyDataSetChanged();
	}

	/**
	 * Get the Item count.
	 * 
	 * @see android.widget.Adapter#getCount()
	 * @return int The count of items.
	 */
	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of failing.
		return this.items != null ? this.items.size() : 0;
	}

	/**
	 * Get the Item.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 * @param position
	 *            The item index in the adapter.
	 * @return Object The specified object.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	/**
	 * Get the Item id.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 * @param position
	 *            The item index in the adapter.
	 * @return long The specified item id.
	 */
	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Get the Item view.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 * @param position
	 *            The item index in the adapter.
	 * @param convertView
	 *            The view to be reused.
	 * @param parent
	 *            The view that this view will be attached to
	 * @return View The specified item as view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The item is read before the view is bound; an out-of-range position throws here, outside
		// the try block.
		final StatsVO statsVO = items.get(position);
		if (convertView == null) {

			holder = new ViewHolder();
			/**
			 * get a reused view object, and then we don't need to call
			 * findViewById frequently.
			 */
			convertView = inflater.inflate(R.layout.stats_item_phone, null);
			holder.imgTeamLogo = (ImageView) convertView.findViewById(R.id.img_team_logo);
			holder.imgPlayerPicture = (ImageView) convertView.findViewById(R.id.img_player_picture);
			holder.txtPlayerName = (TextView) convertView.findViewById(R.id.txt_player_name);
			holder.txtPlayerGoal = (TextView) convertView.findViewById(R.id.txt_player_goal);
			holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.item_bg_layout);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Opened on every bind and not closed here; the lookups below run on the UI thread.
		SQLiteDatabase db = DatabaseHelper.open(context);
		// Any failure while binding is only logged, so the row is still returned, possibly with
		// values left from its previous item.
		try {

			PlayerVO playerVO = DatabaseHelper.getPlayerVOById(db, statsVO.getPlayerId());
			TeamVO teamVO = DatabaseHelper.getTeamVOById(db, statsVO.getTeamID());
			if (teamVO != null) {
				CommonUtils.setImage(context, teamVO.getTeamIcon(), Constants.TEAM_ROLE, holder.imgTeamLogo);
			} else {
				// The logo is cleared explicitly so a recycled row does not show another team's
				// icon.
				holder.imgTeamLogo.setImageBitmap(null);
			}
			// With no player found, the picture and name are left untouched and may show a
			// previous row's player.
			if (playerVO != null) {
				CommonUtils.setImage(context, playerVO.getPlayerIcon(), Constants.PLAYER_ROLE, holder.imgPlayerPicture);
				holder.txtPlayerName.setText(playerVO.getDisplayName());
			}

			// Concatenating with "" turns the value into a string, so setText does not treat a
			// number as a resource id.
			holder.txtPlayerGoal.setText(statsVO.getStatsValue() + "");

			// display different background if the item is selected.
			if (statsVO.isSelected()) {

				holder.bgLayout.setBackgroundResource(R.drawable.list_selector);
			} else {

				holder.bgLayout.setBackgroundResource(R.drawable.null_imag);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
