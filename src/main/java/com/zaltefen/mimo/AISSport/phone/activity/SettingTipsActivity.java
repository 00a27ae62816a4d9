/*
 * Shows one help page, inflated from the layout resource id passed in the "layout" intent extra,
 * inside the ViewPager of setting_tips, and closes the activity when that page is touched or
 * clicked. onCreate fills pageViews with that single view before the adapter is set, so the inner
 * adapter reports exactly one page. The setting_tips_4 page closes on its first touch event of any
 * kind; other pages close only on a full click.
 */
package com.zaltefen.mimo.AISSport.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zaltefen.mimo.AISSport.R;

import java.util.ArrayList;

public class SettingTipsActivity  extends Activity implements View.OnTouchListener {

	private SettingTipsActivity settingTipsActivity;

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private View viewPlay;
	private View view;

	private int layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingTipsActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = getLayoutInflater();  
        pageViews = new ArrayList<View>();  
        layout = getIntent().getIntExtra("layout", 0);
        Log.d("-----------------------------", "" + layout);
        viewPlay = inflater.inflate(layout, null);  
        pageViews.add(viewPlay);  
		
		view = (ViewGroup) inflater.inflate(R.layout.setting_tips, null);
		viewPager = (ViewPager) view.findViewById(R.id.guidePages);
		
		setContentView(view);
		viewPager.setAdapter(new GuidePageAdapter());
		if (layout == R.layout.setting_tips_4)
			viewPlay.setOnTouchListener(this);
		else
			viewPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, but finish() has already been requested, so
		// the first event that reaches the page ends the activity.
		finish();
		return false;
	}
	
    class GuidePageAdapter extends PagerAdapter {  
  
        @Override  
        public int getCount() {  
            return pageViews.size();  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // instantiateItem returns the page view itself as its key object, so an identity
            // comparison is enough.
            return arg0 == arg1;  
        }  
  
        @Override  
        public int getItemPosition(Object object) {  
            return super.getItemPosition(object);  
        }  
  
        @Override  
        public void destroyItem(View arg0, int arg1, Object arg2) {  
            ((ViewPager) arg0).removeView(pageViews.get(arg1));  
        }  
  
        /**
         * The view for this position is kept in pageViews rather than re-inflated, so destroyItem
         * removes the same instance that is added here.
         */
        @Override  
        public Object instantiateItem(View container, int position) {  
            ((ViewPager) container).addView(pageViews.get(position));  
            return pageViews.get(position);  
        }  
  
        @Override  
        public void finishUpdate(View arg0) {  
  
        }  
  
        /**
         * The pager keeps no state of its own, and restoreState ignores whatever it is given.
         */
        @Override  
        public Parcelable saveState() {  
            return null;  
        }  
  
        @Override  
        public void restoreState(Parcelable arg0, ClassLoader arg1) {  
  
        }  
  
        @Override  
        public void startUpdate(View arg0) {  
  
        }  
  
    }  
}
