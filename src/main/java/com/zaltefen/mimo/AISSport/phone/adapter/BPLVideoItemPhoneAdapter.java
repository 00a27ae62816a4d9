/*
 * Binds video records into thumbnail-and-title cells and gives each thumbnail a click listener
 * that holds that video's URL and id. When the current role matches the free role, a click records
 * a tracking view and shows the free-customer popup on the tablet or phone main screen. Otherwise
 * it opens the phone MP4 player activity.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLVideoVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BPLVideoItemPhoneAdapter extends BaseAdapter {

	private Context context;
	private List<BPLVideoVO> items;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the cell being bound; each getView call reassigns it.
	 */
	private ViewHolder holder;

	public BPLVideoItemPhoneAdapter(Context context, List<BPLVideoVO> items) {

		this.items = items;
		this.context = context;

		if (context != null) {
			inflater = LayoutInflater.from(this.context);
		}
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

		// Without an inflater no cell is built, and convertView comes back as it was passed in.
		if (inflater != null) {
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.bpl_videos_child_item_phone, null);					
				holder.i_video = (ImageView) convertView.findViewById(R.id.i_video);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			BPLVideoVO item = items.get(position);
			
			if(item!=null){				

				// Appending "" turns a null title into the text "null" instead of passing null to
				// setText.
				holder.title.setText(item.getVideoTitle() + "");

				if(item.getVideoThumbnailImage()!=null){
					ImageLoader.getInstance().displayImage(item.getVideoThumbnailImage(), holder.i_video, Constants.options);
				}

				// The listener is replaced on every bind, so a recycled cell always plays the
				// video it currently shows.
				holder.i_video.setOnClickListener(new MyVideoListener(item.getVideoUrl(),item.getVideoId()));
			}
		}
		
		return convertView;
	}

	public class MyVideoListener implements View.OnClickListener {
		
		private String url;
		private String videoId;
		
		public MyVideoListener(String url,String videoId) {
			this.url = url;
			this.videoId = videoId; 
		}

		@Override
		public void onClick(View v) {
			// free users get a popup instead of the player
			if(Constants.FREE_USER_ROAL.equalsIgnoreCase(Constants.CURRENT_USER_ROAL)){
				try{
					// The tablet flag picks both the tracked screen name and which static
					// main-screen instance shows the popup.
					if(MainLoading.isTablet){
						EasyTracker.getTracker().sendView("/AndroidTablet/Watch/Video");
						EasyTracker.getInstance().dispatch();
						AIS.ais.showFreeCustomerPopUp();
					}else{
						EasyTracker.getTracker().sendView("/AndroidMobile/Watch/Video");
						EasyTracker.getInstance().dispatch();
						AISPhone.aisPhone.showFreeCustomerPopUp();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}else{
			
			// The player receives the URL, the video id and a landscape flag given as the string
			// "Y".
			Intent i_player = new Intent(context,MP4PlayerPhone.class);
			i_player.putExtra("url", url);
			i_player.putExtra("isLandScape", "Y");
			i_player.putExtra("videoId", videoId);
			context.startActivity(i_player);
			
			}
		}
	}
	
	class ViewHolder {
		ImageView i_video;
		TextView title;
	}
	
}
