/*
 * Binds a list of video items to rows that show a title and a thumbnail, and turns a tap on the
 * thumbnail into either a prompt or playback. getView reuses rows through a ViewHolder kept in
 * each row's tag, loads the thumbnail through the shared AIS.aQuery loader, and attaches a
 * MyVideoListener that captures the item's URL and id. On a tap, a user whose role matches the
 * free role, ignoring case, gets a screen-view hit sent and dispatched and then the free-customer
 * pop-up of the tablet or phone screen. Any other role starts MP4PlayerPhone with the URL, the id
 * and a landscape flag.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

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

import java.util.List;

public class ClipsItemAdapter extends BaseAdapter {

    private List<BPLVideoVO> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the holder of the row bound most recently; getView reassigns it on each call before
     * using it.
     */
    private ViewHolder holder;

    public ClipsItemAdapter(Context context, List<BPLVideoVO> items) {

        this.items = items;
        this.context = context;

        // With a null context no inflater is made, and getView then returns the convertView it was
        // given, unchanged.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * The list is held as given, and getCount reads its size, so it must not be null.
     */
    public void setItems(List<BPLVideoVO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than videos after
        // setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater != null) {

            // A new row is inflated and its views are looked up once; a recycled row brings its
            // ViewHolder in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.clips_item, null);
                holder.i_video = (ImageView) convertView
                        .findViewById(R.id.i_video);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BPLVideoVO item = items.get(position);
            if (item != null) {
                // Appending an empty string turns a null title into the text "null".
                holder.title.setText(item.getVideoTitle()+ "");
            }

            if (item.getVideoThumbnailImage() != null) {
                AIS.aQuery.id(holder.i_video).image(item.getVideoThumbnailImage());
            }

            // The listener is replaced on every bind, so a recycled row plays the item it now
            // shows, not the one it first held.
            holder.i_video.setOnClickListener(new MyVideoListener(item.getVideoUrl(), item.getVideoId()));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView i_video;
        TextView title;
    }

    public class MyVideoListener implements View.OnClickListener{

        private  String url;
        private  String videoId;

        public MyVideoListener(String url, String videoId) {
            this.url = url;
            this.videoId = videoId;
        }

        @Override
        public void onClick(View v) {
            // The call is made on the free-role constant, so a null current role counts as not
            // free and goes to playback.
            if(Constants.FREE_USER_ROAL.equalsIgnoreCase(Constants.CURRENT_USER_ROAL)) {
                try {
                    if(MainLoading.isTablet) {
                        EasyTracker.getTracker().sendView("/AndroidTablet/Watch/Video");
                        EasyTracker.getInstance().dispatch();
                        AIS.ais.showFreeCustomerPopUp();
                    } else {
                        EasyTracker.getTracker().sendView("/AndroidMobile/Watch/Video");
                        EasyTracker.getInstance().dispatch();
                        AISPhone.aisPhone.showFreeCustomerPopUp();
                    }
                } catch (Exception e) {
                    // A failure while tracking or showing the pop-up is printed, and the tap does
                    // nothing more.
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(ClipsItemAdapter.this.context, MP4PlayerPhone.class);
                intent.putExtra("url", url);
                intent.putExtra("videoId",videoId);
                intent.putExtra("isLandScape", "Y");
                ClipsItemAdapter.this.context.startActivity(intent);
            }
        }
    }
}
