/*
 * Adapts a list of ChannelInfo to rows of the itemLayout layout, one per channel, reusing row
 * views through a ViewHolder kept as the view's tag. Each row gets its logo loaded by AQuery from
 * the channel's URL and a title made of the channel name, or its call letter when the name is
 * null, with the programme name on a second line.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.ChannelInfo;

import java.util.List;

/**
 * Rows of the live TV channel menu: the channel's logo (its ChannelUrl), its name and the
 * programme on air.
 */
public class ChannelListAdapter extends BaseAdapter {
	private List<ChannelInfo> channelInfoList;
	private LayoutInflater inflater;
	private AQuery aQuery;
	/** The row layout; the phone adapter sets its own. */
	protected int itemLayout = R.layout.channel_item;

	public ChannelListAdapter(Context context, List<ChannelInfo> channelInfoList) {
		this.channelInfoList = channelInfoList;
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
		return channelInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return channelInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the channel.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, null);
			holder = new ViewHolder();
			holder.channel_logo = (ImageView) convertView.findViewById(R.id.channel_logo);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChannelInfo item = channelInfoList.get(position);
		// The two true flags ask AQuery to cache the image in memory and on file; the zeros set no
		// target width and no fallback image.
		aQuery.id(holder.channel_logo).image(item.getChannelUrl(), true, true, 0, 0);
		String title = item.getChannelName() != null ? item.getChannelName() : item.getCallLetter();
		// Example: name "Sport 1" and programme "Final" give "Sport 1\nFinal"; a null or empty
		// programme leaves the name alone.
		if (item.getProgramName() != null && !"".equals(item.getProgramName())) {
			title = title + "\n" + item.getProgramName();
		}
		holder.title.setText(title);
		return convertView;
	}

	class ViewHolder {
		ImageView channel_logo;
		TextView title;
	}
}
