/*
 * Shows a fixed table of nine match statistics comparing two teams. Each row holds the home value,
 * a localized label, the guest value and a red bar sized by the home team's share. The constructor
 * takes the first two list entries as the home and guest stats. getView picks the statistic for
 * the row position and passes the three strings to refreshView, which sets the text and computes
 * the bar width.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.MatchStatisticsVO;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BPLMatchStatisticsPhoneAdapter extends BaseAdapter {

    private Context context = null;
    private MatchStatisticsVO homeTeamMatchStat;
    private MatchStatisticsVO guestTeamMatchStat;
    private List<MatchStatisticsVO> items;
    private LayoutInflater inflater;
    /**
     * Bar width in dp when the home team holds the whole share. leftLength keeps the width most
     * recently computed by refreshView and is overwritten for every row.
     */
    private float totalLength = 250;
    private float leftLength;

    /**
     * items must hold at least two entries, with home at index 0 and guest at index 1. With a null
     * context nothing is read and the inflater stays null, so getView hands back the view it was
     * given.
     */
    public BPLMatchStatisticsPhoneAdapter(Context context,
                                          List<MatchStatisticsVO> items) {
        this.context = context;
        if (context != null) {
            this.items = items;
            this.homeTeamMatchStat = items.get(0);
            this.guestTeamMatchStat = items.get(1);
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        // Fixed at nine rows, one for each case of the switch in getView, whatever the size of
        // items.
        return 9;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list treats the statistics as display only.
        return false;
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
        if (inflater != null) {
            ViewHolder holder = null;
            // Inflate and look up the child views once per new row, then cache them in the tag for
            // recycled rows.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(
                        R.layout.bpl_match_statics_adapter_phone, null);
                holder.home_team_stat = (TextView) view.findViewById(R.id.home_team_stat);
                holder.progress_red = (ImageView) view.findViewById(R.id.processbar);
                holder.progress_red = (ImageView) view.findViewById(R.id.progress_red);
                holder.progress_blue = (ImageView) view.findViewById(R.id.progress_blue);
                holder.bottomTextView = (TextView) view.findViewById(R.id.bottomTextView);
                holder.guest_team_stat = (TextView) view.findViewById(R.id.guest_team_stat);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The position selects the statistic. Possession is the only value given a " %"
            // suffix, which refreshView strips before parsing. The default case cannot be reached
            // while getCount returns 9.
            switch (position) {
                case 0:
                    refreshView(homeTeamMatchStat.getPossession() + " %", context.getResources().getString(R.string.possesion), guestTeamMatchStat.getPossession() + " %", holder);
                    break;
                case 1:
                    refreshView(homeTeamMatchStat.getShotson() + "", context.getResources().getString(R.string.shotsOn), guestTeamMatchStat.getShotson() + "", holder);
                    break;
                case 2:
                    refreshView(homeTeamMatchStat.getShotsoff() + "", context.getResources().getString(R.string.shotsOff), guestTeamMatchStat.getShotsoff() + "", holder);
                    break;
                case 3:
                    refreshView(homeTeamMatchStat.getCornerkicks() + "", context.getResources().getString(R.string.cornerKick), guestTeamMatchStat.getCornerkicks() + "", holder);
                    break;
                case 4:
                    refreshView(homeTeamMatchStat.getSaves() + "", context.getResources().getString(R.string.saves), guestTeamMatchStat.getSaves() + "", holder);
                    break;
                case 5:
                    refreshView(homeTeamMatchStat.getGoals() + "", context.getResources().getString(R.string.goals), guestTeamMatchStat.getGoals() + "", holder);
                    break;
                case 6:
                    refreshView(homeTeamMatchStat.getYellowcard() + "", context.getResources().getString(R.string.yellowCards), guestTeamMatchStat.getYellowcard() + "", holder);
                    break;
                case 7:
                    refreshView(homeTeamMatchStat.getRedcard() + "", context.getResources().getString(R.string.redCards), guestTeamMatchStat.getRedcard() + "", holder);
                    break;
                case 8:
                    refreshView(homeTeamMatchStat.getOffside() + "", context.getResources().getString(R.string.offSides), guestTeamMatchStat.getOffside() + "", holder);
                    break;
                default:
                    break;
            }

        }
        return view;
    }

    private void refreshView(String home_team_stat, String bottomTextView, String guest_team_stat, ViewHolder holder) {
        holder.home_team_stat.setText(home_team_stat);
        holder.bottomTextView.setText(bottomTextView);
        holder.guest_team_stat.setText(guest_team_stat);

        // Removes the percent sign so the numbers can be parsed, e.g. "55 %" becomes "55". Every
        // value must be an integer string, or parseInt throws NumberFormatException.
        if (home_team_stat != null && home_team_stat.contains("%")
                || guest_team_stat != null && guest_team_stat.contains("%")) {
            home_team_stat = home_team_stat.replace("%", "").trim();
            guest_team_stat = guest_team_stat.replace("%", "").trim();
        }
        // When both values are zero both bars are hidden, which also avoids dividing by a zero
        // total.
        if (Integer.parseInt(home_team_stat)
                + Integer.parseInt(guest_team_stat) == 0) {
            holder.progress_red.setVisibility(View.GONE);
            holder.progress_blue.setVisibility(View.GONE);
        } else {
            // The home share is scaled to totalLength and rounded. For example, home 3 and guest 1
            // give 250 * 3 / 4 = 187.5, which rounds to 188 dp.
            leftLength = Math
                    .round(totalLength
                            * Integer.parseInt(home_team_stat) * 1.0 / (Integer
                            .parseInt(home_team_stat) + Integer
                            .parseInt(guest_team_stat)));
            // The full bar drawable is used only when the rounded width reaches 250. That happens
            // when the guest value is 0, or is so small that it rounds away (home 999 against
            // guest 1 gives 249.75, which rounds to 250).
            if (leftLength < totalLength) {
                holder.progress_red.setBackgroundResource(R.drawable.red_bar_half);
            } else {
                holder.progress_red.setBackgroundResource(R.drawable.red_bar);
            }
            // The width is converted from leftLength in dp to pixels, the height is fixed at 10
            // dp, and the bar is centred vertically.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DeviceUtil.dip2px(context, leftLength),
                    DeviceUtil.dip2px(context, 10));
            params.gravity = Gravity.CENTER_VERTICAL;
            holder.progress_red.setLayoutParams(params);
            // Visibility is set again on every bind because a recycled row may have been hidden by
            // the zero-total branch.
            holder.progress_red.setVisibility(View.VISIBLE);
            holder.progress_blue.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        TextView home_team_stat, bottomTextView, guest_team_stat;
        ImageView progress_red, progress_blue;
    }

}
