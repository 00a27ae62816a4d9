/*
 * Builds the match carousel strip. It inflates a layout holding a ViewPager of score boards fed by
 * a CarouselInfoVO, five page indicators and two team shadow images, and adds that layout as its
 * child. A page-change listener keeps the indicators in step with the selected page, records it in
 * currentPage and pings the optional scroll Handler. The same listener toggles the team lights and
 * shadows, which are shown only once the pager settles beyond the second page. The team light
 * views are static fields of FragFixturePhone, so that fragment must have set them before the
 * pager scrolls.
 */
package com.zaltefen.mimo.AISSport.phone.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.CarouselInfoVO;
import com.zaltefen.mimo.AISSport.phone.adapter.ScoreBoardViewPagerPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixturePhone;

import java.util.ArrayList;

public class MatchTopViewPhone extends LinearLayout {

    private View view;
    private LayoutInflater inflater;
    private Context context;
    private ViewPager guidePages;
    private ImageView indicator_01, indicator_02, indicator_03, indicator_04, indicator_05;
    /**
     * Holds the five indicators in page order, so index i matches pager position i.
     */
    private ArrayList<ImageView> indicators = new ArrayList<>();
    private CarouselInfoVO carouselInfoVO;
    ScoreBoardViewPagerPhoneAdapter viewPagerAdapter;
    private ImageView home_team_shadow, guest_team_shadow;
    /**
     * Last position reported by onPageSelected; the scroll-state callback reads it to decide light
     * and shadow visibility.
     */
    private int currentPage = 0;
    /**
     * May be null, in which case page changes notify no one.
     */
    private Handler scrollHandler;

    public MatchTopViewPhone(Context context, CarouselInfoVO carouselInfoVO, Handler scrollHandler) {
        super(context);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.carouselInfoVO = carouselInfoVO;
        this.scrollHandler = scrollHandler;
        initView();
    }

    private void initView(){
        // Inflated with no parent and then attached by addView below, so this layout becomes a
        // child of the LinearLayout.
        view = inflater.inflate(R.layout.top_match_view, null);
        viewPagerAdapter = new ScoreBoardViewPagerPhoneAdapter(context, carouselInfoVO);
        guidePages = (ViewPager)view.findViewById(R.id.guidePages);//V4的ViewPagerphone库
        indicator_01 = (ImageView) view.findViewById(R.id.indicator_01);
        indicator_02 = (ImageView) view.findViewById(R.id.indicator_02);
        indicator_03 = (ImageView) view.findViewById(R.id.indicator_03);
        indicator_04 = (ImageView) view.findViewById(R.id.indicator_04);
        indicator_05 = (ImageView) view.findViewById(R.id.indicator_05);
        indicators.add(indicator_01);
        indicators.add(indicator_02);
        indicators.add(indicator_03);
        indicators.add(indicator_04);
        indicators.add(indicator_05);
        home_team_shadow =(ImageView) view.findViewById(R.id.home_team_shadow);
        guest_team_shadow =(ImageView) view.findViewById(R.id.guest_team_shadow);
        guidePages.setAdapter(viewPagerAdapter);
        this.addView(view);
        guidePages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int scrollPosition) {
                // Gives indicator i drawable a6 when it is the selected page and a7 otherwise; a
                // position of 5 or more leaves all five at a7.
                for (int i = 0; i < indicators.size(); i++) {
                    if (scrollPosition == i) {
                        indicators.get(i).setBackgroundResource(R.drawable.a6);
                    } else {
                        indicators.get(i).setBackgroundResource(R.drawable.a7);
                    }
                }
                currentPage = scrollPosition;
                if(scrollHandler!=null){
                    // Sends an empty message with what set to 0 on each selection and no page
                    // number; the receiver can call getCurrentPage to learn the page.
                    scrollHandler.sendEmptyMessage(0);
                }

            }
            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
                    // Both the pixel and the fractional offsets must be nonzero, meaning the pager
                    // sits between two pages; the lights and shadows are then hidden while the
                    // drag lasts.
                    if ((positionOffsetPixels == 0 ? false : true) &
                            (positionOffset == 0 ? false : true)){

                        FragFixturePhone.home_team_light.setVisibility(View.INVISIBLE);
                        FragFixturePhone.guest_team_light.setVisibility(View.INVISIBLE);
                        home_team_shadow.setVisibility(View.INVISIBLE);
                        guest_team_shadow.setVisibility(View.INVISIBLE);
                    }
            }
            @Override
            public void onPageScrollStateChanged(int scrollState) {
                // Runs on every scroll-state change, using the page from the last onPageSelected.
                // Positions 0 and 1 keep the lights and shadows hidden, and any later page shows
                // them; for example, settling on page 2 makes all four visible.
                if(currentPage == 0 || currentPage == 1){
                    FragFixturePhone.home_team_light.setVisibility(View.INVISIBLE);
                    FragFixturePhone.guest_team_light.setVisibility(View.INVISIBLE);
                    home_team_shadow.setVisibility(View.INVISIBLE);
                    guest_team_shadow.setVisibility(View.INVISIBLE);
                }else{
                    FragFixturePhone.home_team_light.setVisibility(View.VISIBLE);
                    FragFixturePhone.guest_team_light.setVisibility(View.VISIBLE);
                    home_team_shadow.setVisibility(View.VISIBLE);
                    guest_team_shadow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setCurrentPage(int currentPage){
        // Animates to the page; if the page changes, the listener above updates the indicators and
        // currentPage as it does for a swipe.
        guidePages.setCurrentItem(currentPage, true);
    }

    public int getCurrentPage(){
        // Reads the pager directly rather than the currentPage field, so it holds even before any
        // selection callback has fired.
        return guidePages.getCurrentItem();

    }

    /**
     * 获得 比分 总个数
     */
    public int getPageCount(){
        // Delegates to the pager's adapter; this view keeps no count of its own.
        return viewPagerAdapter.getCount();
    }

    public void updateCarouselInfoVO(CarouselInfoVO carouselInfoVO){
        this.carouselInfoVO = carouselInfoVO;
        // Forwards the new data to the adapter built in initView so the pages can refresh.
        if(viewPagerAdapter!=null){
            viewPagerAdapter.updateCarouselInfoVO(carouselInfoVO);
        }
    }
}
