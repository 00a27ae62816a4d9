/*
 * Shows a full-screen, non-cancelable welcome tour dialog of four pages in a ViewPager, with four
 * matching indicator images. Construction only stores the context, skip listener and first-launch
 * flag. showDialog builds the views on each call and replaces any dialog already showing. The Next
 * button and swipes both move through the pages and share mCurrentPage, and Next is disabled on
 * the last page. The dialog closes only through the Skip button, which first notifies the
 * SkipListener when one was given.
 */
package com.zaltefen.mimo.AISSport.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.listener.SkipListener;
import com.zaltefen.mimo.AISSport.phone.adapter.WelcomeDialogViewPagerAdapterPhone;
import com.zaltefen.mimo.AISSport.util.CommonUtils;

import java.util.ArrayList;

public class TourDialogViewPhone extends LinearLayout {


    private Context context;
    private Dialog dialog;
    private RelativeLayout welcomeBody;
    private LinearLayout welcomeButton;
    private LinearLayout loadingBody;
    private TextView welcomeTitle,welcomeDec;
    private ImageView welcomeImageView;
    private ProgressBar progressBar;
    private ImageView[] imageViews;
    private Button btnSetupAcct,btnNext,btnSetupSkip,btnSkip;
    private ArrayList<Integer>  pageViews ;
    private int index = 1 ;
    private boolean isSetupAccount=false;
    ViewPager viewPager;
    private WelcomeDialogViewPagerAdapterPhone viewPagerAdapter;
    /**
     * Shared by the page listener and the Next button; both write it, so they agree on the current
     * page.
     */
    private int mCurrentPage;
    private boolean isFirstTimeLaunch;
    private SkipListener skipListener;

    /**
     * Leaves skipListener null and isFirstTimeLaunch false, so Skip only dismisses the dialog and
     * the label keeps its text from the layout.
     */
    public TourDialogViewPhone(Context context) {
        super(context);
        this.context = context;
    }
    public TourDialogViewPhone(Context context, SkipListener skipListener,boolean isFirstTimeLaunch) {
        super(context);
        this.context = context;
        this.skipListener =  skipListener;
        this.isFirstTimeLaunch = isFirstTimeLaunch;
    }
    public void showDialog() {

        View view = inflate(context, R.layout.dialog_welcome_phone, null);
        // Four indicators, one per page layout added below; index i in this array pairs with pager
        // position i.
        imageViews = new ImageView[4] ;
        imageViews[0] = (ImageView) view.findViewById(R.id.welcome_indicator_01);
        imageViews[1] = (ImageView) view.findViewById(R.id.welcome_indicator_02);
        imageViews[2] = (ImageView) view.findViewById(R.id.welcome_indicator_03);
        imageViews[3] = (ImageView) view.findViewById(R.id.welcome_indicator_04) ;
        viewPager= (ViewPager) view.findViewById(R.id.guidePages);

        btnNext = (Button) view.findViewById(R.id.welcome_btn_next);
        btnSkip = (Button) view.findViewById(R.id.welcome_btn_skip) ;
        if(isFirstTimeLaunch){
            // Only on first launch is the label replaced: it takes the client message for "Skip"
            // when one exists, and otherwise the literal SKIP.
            btnSkip.setText(CommonUtils.getClientMsg(context,"Skip")!=null?CommonUtils.getClientMsg(context,"Skip"):"SKIP");
        }
        btnSetupSkip = (Button) view.findViewById(R.id.welcome_btn_setup_skip) ;
        btnSetupAcct = (Button) view.findViewById(R.id.welcome_btn_setup_acct);
        // Page layout resource ids in display order; the adapter gets pages from these, and their
        // count bounds the Next button.
        pageViews = new ArrayList<>();
        pageViews.add(R.layout.dialog_welcome1_phone);
        pageViews.add(R.layout.dialog_welcome2_phone);
        pageViews.add(R.layout.dialog_welcome3_phone);
        pageViews.add(R.layout.dialog_welcome4_phone);

        viewPagerAdapter = new WelcomeDialogViewPagerAdapterPhone(pageViews,context);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // On the last page (index size-1, which is 3), Next stays visible but is disabled
                // and dimmed to 0.2 alpha, whatever the first-launch flag.
                if(position == pageViews.size()-1){
                    System.out.println(isFirstTimeLaunch);
                    if(isFirstTimeLaunch){
                        btnNext.setVisibility(VISIBLE);
                        btnNext.setEnabled(false);
                        btnNext.setAlpha(0.2f);
                    }else{
                        btnNext.setVisibility(VISIBLE);
                        btnNext.setEnabled(false);
                        btnNext.setAlpha(0.2f);
                    }

                }else{
                    // Any earlier page re-enables Next, so swiping back from the last page makes
                    // it usable again.
                    btnNext.setVisibility(VISIBLE);
                    btnNext.setEnabled(true);
                    btnNext.setAlpha(255);
                }
                // Highlights only the indicator matching the selected position.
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
                // Advances one page unless already on the last. For example, from page 2
                // mCurrentPage becomes 3, and onPageSelected(3) then disables the button.
                if (mCurrentPage < pageViews.size() -1) {
                    mCurrentPage++;
                    viewPager.setCurrentItem(mCurrentPage) ;
                }
            }
        });

        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(skipListener!=null){
                    skipListener.doSkip();
                }
                // Dismisses whether or not a listener exists; dialog is assigned below before
                // show, so it is set by the time a click arrives.
                dialog.dismiss();

            }
        });
        // A repeat call closes the previous dialog, so only one tour is on screen.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.tourDialogTheme);
        // -1 is MATCH_PARENT, so the tour fills the dialog window in both directions.
        dialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
        // Back presses and outside taps cannot close it, which leaves Skip as the way out.
        dialog.setCancelable(false);
        dialog.show();

    }

}
