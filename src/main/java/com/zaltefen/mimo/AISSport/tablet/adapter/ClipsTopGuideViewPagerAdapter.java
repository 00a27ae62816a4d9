/*
 * Pages through a list of string maps, showing each page's image and acting on a tap. Each page is
 * inflated fresh, its image is loaded through the shared AIS.aQuery loader, and the view is added
 * to the ViewPager, which removes it again in destroyItem. A tap is routed by the static
 * FragNewsVideos.itemType. Type 1 replays it as an item click on the news list at the same
 * position. Any other type applies the free-role check: it sends a tracking hit and shows the
 * free-customer pop-up for free users, or it starts MP4PlayerPhone with the page's videoUrl.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragNewsVideos;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pager of guide images; each page's map must hold an "imageUrl" key, and a video page's map the
 * "videoUrl" its tap plays.
 */
public class ClipsTopGuideViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Holds one map per page; it is read by position for both the image and the tap.
     */
    private ArrayList<Map<String,String>> imageUrl;
    private LayoutInflater inflater = null;

    public ClipsTopGuideViewPagerAdapter(Context context, ArrayList<Map<String,String>> imageUrl) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrl = imageUrl;
    }

    /**
     * Swapping the list redraws every page, because getItemPosition returns POSITION_NONE.
     */
    public void setItems(ArrayList<Map<String,String>> imageUrl) {
        this.imageUrl = imageUrl;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrl.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild each page on notifyDataSetChanged instead
        // of keeping the old views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, final int position) {

        View view = inflater.inflate(R.layout.clips_viewpager_adapter, null);

        ImageView image = (ImageView) view.findViewById(R.id.image);

        // A missing "imageUrl" key gives null, which is passed to the image loader.
        final String url = imageUrl.get(position).get("imageUrl");
        AIS.aQuery.id(image).image(url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getChildAt indexes the list's children as they are laid out, so page n is
                // matched to the nth row in the list's child order, and the position is also
                // passed as the id.
                if (FragNewsVideos.itemType == 1) {
                    FragNewsVideos.fragNews.news_videos_list.performItemClick(FragNewsVideos.fragNews.news_videos_list.getChildAt((position)),
                            position,
                            position);
                } else {

                    // The free role is matched ignoring case; a null current role falls through to
                    // playback.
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
                            // A failure while tracking or showing the pop-up is only printed.
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, MP4PlayerPhone.class);
                        // videoUrl is read from the same page map, so a page without that key
                        // sends a null url extra.
                        intent.putExtra("url", imageUrl.get(position).get("videoUrl"));
                        intent.putExtra("isLandScape", "Y");
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        ((ViewPager) container).addView(view);

        // The page view serves as its own key object, which matches the identity check in
        // isViewFromObject.
        return view;
    }

}
