/*
 * Builds and shows a welcome tour dialog each time showDialog is called, from dialog_welcome: a
 * ViewPager of four page layouts through WelcomeDialogViewPagerAdapterPhone, four indicator dots,
 * and Next and Skip buttons. The page-change listener turns a selected page into the dot images
 * and the Next state, and keeps mCurrentPage in step with swipes as well as with Next. Skip calls
 * the SkipListener, if one was given, and then dismisses the dialog.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.listener.SkipListener;
import com.zaltefen.mimo.AISSport.phone.adapter.WelcomeDialogViewPagerAdapterPhone;
import com.zaltefen.mimo.AISSport.util.CommonUtils;

import java.util.ArrayList;

public class TourDialogView extends LinearLayout {

    private Context context;
    private Dialog dialog;
    private ImageView[] imageViews;
    private Button btnNext,btnSkip;
    private ArrayList<Integer> pageViews;
    ViewPager viewPager;
    private WelcomeDialogViewPagerAdapterPhone viewPagerAdapter;
    private int mCurrentPage;
    private boolean isFirstTimeLaunch;
    private SkipListener skipListener;

    /**
     * Without a listener or the first-launch flag, Skip only closes the dialog and keeps the text
     * the layout gives it.
     */
    public TourDialogView(Context context) {
        super(context);
        this.context = context;
    }
    public TourDialogView(Context context, SkipListener skipListener,boolean isFirstTimeLaunch) {
        super(context);
        this.context = context;
        this.skipListener = skipListener;
        this.isFirstTimeLaunch = isFirstTimeLaunch;
    }
    public void showDialog() {

        View view = inflate(context, R.layout.dialog_welcome, null);
        // One dot per page added below.
        imageViews = new ImageView[4];
        imageViews[0] = (ImageView) view.findViewById(R.id.welcome_indicator_01);
        imageViews[1] = (ImageView) view.findViewById(R.id.welcome_indicator_02);
        imageViews[2] = (ImageView) view.findViewById(R.id.welcome_indicator_03);
        imageViews[3] = (ImageView) view.findViewById(R.id.welcome_indicator_04);
        viewPager = (ViewPager) view.findViewById(R.id.guidePages);

        btnNext = (Button) view.findViewById(R.id.welcome_btn_next);
        btnSkip = (Button) view.findViewById(R.id.welcome_btn_skip);
        // On a first launch the Skip text comes from CommonUtils.getClientMsg when it returns one,
        // otherwise "SKIP".
        if(isFirstTimeLaunch){
            btnSkip.setText(CommonUtils.getClientMsg(context,"Skip")!=null?CommonUtils.getClientMsg(context,"Skip"):"SKIP");
        }
        pageViews = new ArrayList<>();
        pageViews.add(R.layout.dialog_welcome1);
        pageViews.add(R.layout.dialog_welcome2);
        pageViews.add(R.layout.dialog_welcome3);
        pageViews.add(R.layout.dialog_welcome4);

        viewPagerAdapter = new WelcomeDialogViewPagerAdapterPhone(pageViews,context);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // On the last page Next is greyed out and disabled.
                boolean isLastPage = position == pageViews.size()-1;
                btnNext.setEnabled(!isLastPage);
                btnNext.setAlpha(isLastPage ? 0.2f : 1f);
                // Only the dot at the selected position gets the selected image.
                for(int i= 0 ;i<imageViews.length ;i++){
                    if(position == i){
                        imageViews[i].setImageResource(R.drawable.indicator_selected);
                    }else{
                        imageViews[i].setImageResource(R.drawable.indicator_unselected);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last page; setCurrentItem then fires onPageSelected, which sets the
                // same page again.
                if (mCurrentPage < pageViews.size() -1) {
                    mCurrentPage++;
                    viewPager.setCurrentItem(mCurrentPage);
                }
            }
        });

        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the dialog is dismissed.
                if(skipListener!=null){
                    skipListener.doSkip();
                }
                dialog.dismiss();

            }
        });
        // A second showDialog call closes the earlier dialog, so this view keeps only the newest
        // one open.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.tourDialogTheme);
        // -1 is MATCH_PARENT for both sides, so the content fills the themed dialog window.
        dialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
        // Back and touches outside cannot close it; Skip is the way out.
        dialog.setCancelable(false);
        dialog.show();

    }

}
