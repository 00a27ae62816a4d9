package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.ChannelInfo;
import com.zaltefen.mimo.AISSport.tablet.adapter.ChannelListAdapter;

import java.util.List;

/**
 * The phone's rows of the live TV channel menu: the tablet's rows in the phone's row layout.
 */
public class ChannelListPhoneAdapter extends ChannelListAdapter {

	public ChannelListPhoneAdapter(Context context, List<ChannelInfo> channelInfoList) {
		super(context, channelInfoList);
		// Set after super returns, so only what reads itemLayout after construction gets the phone
		// layout.
		itemLayout = R.layout.channel_item_phone;
	}
}
