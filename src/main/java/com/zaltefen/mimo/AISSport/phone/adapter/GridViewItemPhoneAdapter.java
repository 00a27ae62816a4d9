/*
 * Builds the cells of a grid of team icons, one per entry of the team list, and marks favourites
 * by matching each team id against a separately supplied list of id strings. Favourite icons are
 * drawn opaque and larger, all others faded and smaller. Every cell reapplies this look each time
 * it is bound, because cells are recycled. Callers pass the teams at construction and may replace
 * the id list at any time through its setter.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.FavouriteTeamsInfo;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone Adapter for the team selection Gridview.
 */
public class GridViewItemPhoneAdapter extends BaseAdapter {
	private Context context;
    private List<TeamVO> teams;
    private List<TeamVO> favTeams;
    private LayoutInflater inflater;
    /**
     * Starts empty rather than null, so until ids are set every team is shown as not favourite,
     * faded and small.
     */
    private List<String> ids = new ArrayList<String>();
    
    public GridViewItemPhoneAdapter(Context context, List<TeamVO> teamList)
    {
        this.context = context;
        this.teams = teamList;
        inflater = LayoutInflater.from(context);
    }
    
    public void setFavouriteTeamsInfo(FavouriteTeamsInfo ftiList) {
    	favTeams = ftiList.getFavouriteTeams();
    }

	@Override
	public int getCount() {
		// With no team list the grid has no cells, so getView never reads the null list.
		if(teams != null) {
			return teams.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the given list itself; passing null makes getView leave each cell's alpha and size as
	 * they were.
	 */
	public void setFavouriteTeamsIds(List<String> ids)
	{
		this.ids = ids;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		TeamVO teamVO = teams.get(position);
		
		// Only a view that carries a ViewHolder tag is reused; anything else is replaced by a
		// fresh inflate.
		if(null != convertView && null != convertView.getTag()) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.grid_view_item_adapter_phone, null);

			holder = new ViewHolder();
			holder.teamImage = (ImageView) convertView.findViewById(R.id.team_image);
			
			convertView.setTag(holder);
		}
		
		if(teamVO != null) {
		    CommonUtils.setImage(context, teamVO.getTeamIcon(),Constants.TEAM_ROLE,holder.teamImage);
		    
		    if(ids != null)
		    {
		    	
		    	
                // Ids compare case-insensitively and the loop stops at the first match, so team id
                // "ab12" counts as a favourite if the list holds "AB12".
                boolean isFavorite = false;
                for(int i =0; i<ids.size(); i++)
                {
                	if(teamVO.getTeamId().equalsIgnoreCase(ids.get(i)))
					{
                		isFavorite = true;
						break;
					}
                	else
                		isFavorite = false;
                }
                
                
                // Both branches set alpha and size every time, since a recycled cell would
                // otherwise keep the look of the team it showed before.
                if(isFavorite)
                {
                	// Alpha 255 is fully opaque, while the other branch uses 50, roughly a fifth;
                	// margins match in both branches and only the size differs, 85 by 100 here
                	// against 65 by 80.
                	holder.teamImage.setAlpha(255);
                	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtil.dip2px(context, 85), DeviceUtil.dip2px(context, 100));
                	layoutParams.leftMargin  = DeviceUtil.dip2px(context, 5);
                	layoutParams.topMargin = DeviceUtil.dip2px(context, 10);
                	layoutParams.rightMargin = DeviceUtil.dip2px(context, 5);
                	layoutParams.bottomMargin = DeviceUtil.dip2px(context, 10);
                	holder.teamImage.setLayoutParams(layoutParams);
                }
                else
                {
                	holder.teamImage.setAlpha(50);
                	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtil.dip2px(context, 65), DeviceUtil.dip2px(context, 80));
                	layoutParams.leftMargin  = DeviceUtil.dip2px(context, 5);
                	layoutParams.topMargin = DeviceUtil.dip2px(context, 10);
                	layoutParams.rightMargin = DeviceUtil.dip2px(context, 5);
                	layoutParams.bottomMargin = DeviceUtil.dip2px(context, 10);
                	holder.teamImage.setLayoutParams(layoutParams);
                }
            	
		    }
			
		}
		return convertView;
	}
	
    class ViewHolder 
	{
		ImageView teamImage;
	}
}
