/*
 * Hosts a swipeable scoreboard carousel fed by a ScoreBoardViewPagerAdapter, with five dot
 * indicators and team light and shadow images whose visibility follows the page. Selecting a page
 * highlights the matching dot, records the page in currentPage and posts message 0 to the scroll
 * handler if one was given. Scrolling hides the lights and shadows mid-swipe, and each
 * scroll-state change shows them again unless the last selected page is 0 or 1. The light images
 * are static fields of FragFixture, so they must be set before the user swipes.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.CarouselInfoVO;
import com.zaltefen.mimo.AISSport.tablet.adapter.ScoreBoardViewPagerAdapter;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixture;

import java.util.ArrayList;

public class MatchTopView extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	private CarouselInfoVO carouselInfoVO;
	private ViewPager guidePages;
	private ScoreBoardViewPagerAdapter viewPagerAdapter;
	private ImageView indicator_01;
	private ImageView indicator_02;
	private ImageView indicator_03;
	private ImageView indicator_04;
	private ImageView indicator_05;
	/**
	 * This is updated only in onPageSelected and read in onPageScrollStateChanged, so it keeps the
	 * last selected page rather than the page being dragged.
	 */
	private int currentPage = 0;
	private ImageView home_team_shadow;
	private ImageView guest_team_shadow;
	
	/**
	 * Holds the five indicators in page order, so index i matches page i.
	 */
	private ArrayList<ImageView> indicators = new ArrayList<ImageView>();
	
	private Handler scrollHandler;
	
	public MatchTopView(Context context, CarouselInfoVO carouselInfoVO, Handler scrollHandler) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.carouselInfoVO = carouselInfoVO;
		this.scrollHandler = scrollHandler;
		initView();
	}
	
	
	/**
	 * Scrolls smoothly to the given position. When the item changes, the resulting selection event
	 * updates the indicators and currentPage just as a swipe does.
	 */
	public void setCurrentPage(int position){
		guidePages.setCurrentItem(position, true);
	}
	
	public int getCurrentPage(){
		return guidePages.getCurrentItem();
	}
	
	public int getPageCount(){
		return viewPagerAdapter.getCount();
	}
	  
	
	
	private void initView() {
		view = inflater.inflate(R.layout.top_match_view, null);
		viewPagerAdapter= new ScoreBoardViewPagerAdapter(context, carouselInfoVO);
		guidePages = (ViewPager)view.findViewById(R.id.guidePages);
		indicator_01 = (ImageView)view.findViewById(R.id.indicator_01);
		indicator_02 = (ImageView)view.findViewById(R.id.indicator_02);
		indicator_03 = (ImageView)view.findViewById(R.id.indicator_03);
		indicator_04 = (ImageView)view.findViewById(R.id.indicator_04);
		indicator_05 = (ImageView)view.findViewById(R.id.indicator_05);
		indicators.add(indicator_01);
		indicators.add(indicator_02);
		indicators.add(indicator_03);
		indicators.add(indicator_04);
		indicators.add(indicator_05);
		home_team_shadow = (ImageView)view.findViewById(R.id.home_team_shadow);
		guest_team_shadow = (ImageView)view.findViewById(R.id.guest_team_shadow);
		
		guidePages.setAdapter(viewPagerAdapter);
		addView(view);
		
		guidePages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Only five indicators exist, so selecting page 5 or later leaves every dot with
				// a7. For page 2, dot 3 gets a6 and the other four get a7.
				for (int i = 0; i < indicators.size(); i++) {
					if (arg0 == i) {
						indicators.get(i).setBackgroundResource(R.drawable.a6);
					} else {
						indicators.get(i).setBackgroundResource(R.drawable.a7);
					}
				}
				currentPage = arg0;
				if(scrollHandler != null) {
					scrollHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Both the fraction and the pixel offset must be nonzero, which holds only while
				// the pager sits between two pages. A settled page reports 0 for both and leaves
				// visibility unchanged.
				boolean isVisible = arg1 != 0;
				boolean isVisible2 = arg2 != 0;
				boolean i = isVisible & isVisible2;
				if(i){
					FragFixture.home_team_light.setVisibility(View.INVISIBLE);
					FragFixture.guest_team_light.setVisibility(View.INVISIBLE);
					home_team_shadow.setVisibility(View.INVISIBLE);
					guest_team_shadow.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// This runs on every state change, including the return to idle after a swipe, so
				// the lights and shadows reappear once the pager settles on page 2 or later.
				if(currentPage == 0 || currentPage == 1){
					FragFixture.home_team_light.setVisibility(View.INVISIBLE);
					FragFixture.guest_team_light.setVisibility(View.INVISIBLE);
					home_team_shadow.setVisibility(View.INVISIBLE);
					guest_team_shadow.setVisibility(View.INVISIBLE);
				}else{
					FragFixture.home_team_light.setVisibility(View.VISIBLE);
					FragFixture.guest_team_light.setVisibility(View.VISIBLE);
					home_team_shadow.setVisibility(View.VISIBLE);
					guest_team_shadow.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Stores the new data and passes it to the adapter when one exists. The adapter is created in
	 * initView, which the constructor always runs.
	 */
	public void updateCarouselInfoVO(CarouselInfoVO carouselInfoVO) {
		this.carouselInfoVO = carouselInfoVO;
		if(viewPagerAdapter != null) {
			viewPagerAdapter.updateCarouselInfoVO(carouselInfoVO);
		}
	}

}
