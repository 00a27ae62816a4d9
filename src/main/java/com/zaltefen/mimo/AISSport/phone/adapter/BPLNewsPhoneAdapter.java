/*
 * Lists news items, each showing a formatted timestamp and a headline. Tapping a row opens a
 * full-screen dialog built around a popup view for that item. The dialog is kept in a static field
 * shared by every instance, so opening a new one first dismisses the previous one, and hidePopup
 * can close it without an adapter reference. Items can be given to the constructor or supplied
 * later through setItems.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.phone.view.BPLNewsPhoneAdapterPopupWindow;
import com.zaltefen.mimo.AISSport.util.PhoneUtils;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BPLNewsPhoneAdapter extends BaseAdapter {

    /**
     * Static, so at most one news dialog is tracked across all instances of this adapter.
     */
    private static Dialog popupDialog;
    private Context context = null;
    private List<BPLNewsVO> items;
    private LinearLayout news_item_view;
    private LayoutInflater inflater;

    /**
     * items stays null until setItems is called, so getCount reports zero rows.
     */
    public BPLNewsPhoneAdapter(Context context) {
        this.context = context;
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    public BPLNewsPhoneAdapter(Context context, List<BPLNewsVO> items) {
        this.context = context;
        this.items = items;
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Stays null when there is no inflater, so in that case getView returns null rather than
        // the recycled view.
        View itemView = null;
        if (inflater != null) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.bpl_news_item_phone, null);
                holder.news_item_view = (LinearLayout) view.findViewById(R.id.news_item_view);
                holder.date = (TextView) view.findViewById(R.id.date);
                holder.news_detail = (TextView) view.findViewById(R.id.news_detail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BPLNewsVO item = items.get(position);
            holder.date.setText(item.getFormatedNewsTimestamp());
            holder.news_detail.setText(item.getNewsHeadline());
            // The listener is rebound on every bind and captures the final item, so a recycled row
            // opens the news item it currently shows.
            holder.news_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showPopup(item);
                }
            });
            itemView = view;
        }
        return itemView;
    }

    public void showPopup(BPLNewsVO bplNewsVO) {
        double[] size = PhoneUtils.initWidthAndHeight(context);
        BPLNewsPhoneAdapterPopupWindow bplNewsPhoneAdapterPopupWindow = new BPLNewsPhoneAdapterPopupWindow(context, bplNewsVO);
        // Full screen is requested, so the computed width and height never reach the dialog. They
        // are used only in the windowed, non-auto branch of initPopupLayout.
        initPopupLayout(bplNewsPhoneAdapterPopupWindow, true, false, false, (int) (size[0] * 450), (int) (size[1] * 450));
    }

    /**
     * isFullScreen chooses a no-title full-screen theme that fills the parent. Otherwise the
     * dialog uses the app's dialog style, with the given size, or with the layout's own size when
     * isAutoDisplay is set.
     */
    private void initPopupLayout(View popupLayout, boolean isFullScreen, boolean showSoftKeyboard, boolean isAutoDisplay,
                                 int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        // Dismisses any dialog already showing before the static reference is replaced, so
        // repeated taps do not stack dialogs.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (isFullScreen) {
            popupDialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
            popupDialog.setContentView(popupLayout, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            popupDialog = new Dialog(context, R.style.MyDialogStyle);
            if (!isAutoDisplay) {
                popupDialog.setContentView(popupLayout, params);
            } else {
                popupDialog.setContentView(popupLayout);
            }
        }

        if (showSoftKeyboard) {
            popupDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Touches outside the dialog are ignored, while the back key can still cancel it.
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(true);
        popupDialog.show();
    }

    /**
     * @return the items
     */
    public List<BPLNewsVO> getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<BPLNewsVO> items) {
        this.items = items;
    }

    public static void hidePopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    class ViewHolder {
        TextView date, news_detail;
        LinearLayout news_item_view;
    }

}
