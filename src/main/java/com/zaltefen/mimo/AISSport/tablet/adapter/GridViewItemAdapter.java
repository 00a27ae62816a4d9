/*
 * Shows a grid of team icons and marks favourite teams by drawing them larger and opaque. The
 * favourite ids come either from a FavouriteTeamsInfo, whose teams' ids are copied into the held
 * list, or from a list of ids set directly. getView compares each team's id against that list,
 * ignoring case, and resizes and fades the icon to match. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.FavouriteTeamsInfo;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewItemAdapter extends BaseAdapter {

	private List<TeamVO> teams;
	private List<TeamVO> favTeams;
	/**
	 * Starts empty, so every team is drawn faded until favourites are set; if the list is null, no
	 * size or alpha change is made.
	 */
	private List<String> ids = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	
	public GridViewItemAdapter(Context context, List<TeamVO> teams) {
		this.context = context;
		this.teams = teams;
		inflater = LayoutInflater.from(context);
	}

	public void setFavouriteTeamsInfo(FavouriteTeamsInfo ftiList) {
		this.favTeams = ftiList.getFavouriteTeams();

		// Clearing first drops ids from an earlier call, and the list is then rebuilt in favTeams
		// order.
		ids.clear();
		for (int i = 0; i < favTeams.size(); i++) {
			ids.add(favTeams.get(i).getTeamId());
		}

	}
	
	/**
	 * The caller's list is held as given, so a later setFavouriteTeamsInfo clears and refills that
	 * same list.
	 */
	public void setFavouriteTeamsIds(List<String> ftiIds) {
		this.ids = ftiIds;
	}
	
	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null for every position, so callers must read teams from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TeamVO teamVO = teams.get(position);
		ViewHolder viewHolder;
		// A recycled view without a tag is handled like no view, and a new one is inflated.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.grid_view_item_adapter,
					null);
			viewHolder = new ViewHolder();
			viewHolder.teamImage = (ImageView) convertView
					.findViewById(R.id.team_image);
			convertView.setTag(viewHolder);
		}

		if (teamVO != null) {
			CommonUtils.setImage(context, teamVO.getTeamIcon(),
					Constants.TEAM_ROLE, viewHolder.teamImage);
			boolean isFavorite = false;
			if (ids != null) {
				for (int i = 0; i < ids.size(); i++) {
					// teamVO.getTeamId() must not be null here.
					if (teamVO.getTeamId().equalsIgnoreCase(ids.get(i))) {
						isFavorite = true;
						break;
					} else {
						isFavorite = false;
					}
				}

				// A favourite gets a 140 by 155 dp box at full alpha 255, and any other team gets
				// 120 by 135 dp at alpha 50 of 255; both are centred in the parent.
				if (isFavorite) {
					RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context, 140), DeviceUtil.dip2px(context, 155));
					layout.addRule(RelativeLayout.CENTER_IN_PARENT);
					viewHolder.teamImage.setLayoutParams(layout);
					viewHolder.teamImage.setAlpha(255);

				} else {
					RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context, 120), DeviceUtil.dip2px(context, 135));
					layout.addRule(RelativeLayout.CENTER_IN_PARENT);
					viewHolder.teamImage.setLayoutParams(layout);
					viewHolder.teamImage.setAlpha(50);
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView teamImage;
	}
}
