/*
 * Renders a mixed list in which String entries are section headers and PlayerVO entries are player
 * rows. One inflated layout contains both a header part and a player part, and each bind shows one
 * and hides the other. Header rows get localized titles for the goals or assists ranking. Player
 * rows show the name, the goal or assist count chosen by the player's category, and a player
 * image.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BPLPlayerRankingPhoneAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Holds String and PlayerVO entries only. Any other type fails the String cast in getView.
     */
    private List<Object> items;
    private LayoutInflater inflater;

    public BPLPlayerRankingPhoneAdapter(Context context, List<Object> items) {
        super();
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
    public boolean isEnabled(int position) {
        // Rows are display only, so none can be selected or clicked.
        return false;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (inflater != null) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.bpl_player_ranking_item_phone, null);
                holder.ll1 = (LinearLayout) view.findViewById(R.id.option_item_view);
                holder.ll2 = (LinearLayout) view.findViewById(R.id.option_item_header_view);
                holder.team_icon = (ImageView) view.findViewById(R.id.team_icon);
                holder.player_name = (TextView) view.findViewById(R.id.player_name);
                holder.player_goals = (TextView) view.findViewById(R.id.player_goals);
                holder.player_icon = (ImageView) view.findViewById(R.id.player_icon);
                holder.header_name_1 = (TextView) view.findViewById(R.id.header_name_1);
                holder.header_name_2 = (TextView) view.findViewById(R.id.header_name_2);
                holder.divider = view.findViewById(R.id.divider);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Both branches set all three visibilities because a recycled view may last have shown
            // the other kind of row.
            if (items.get(position) instanceof PlayerVO) {
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                final PlayerVO item = (PlayerVO) items.get(position);
                holder.player_name.setText(item.getDisplayName());
                // The category is compared without regard to case and picks whether the number
                // column shows goals or assists.
                if ("GOALS".equalsIgnoreCase(item.getCategoryes())) {
                    holder.player_goals.setText(item.getGoals() + "");
                } else if ("ASSISTS".equalsIgnoreCase(item.getCategoryes())) {
                    holder.player_goals.setText(item.getAsst() + "");
                }

                // Exceptions from image loading are caught and logged, so a failed image does not
                // stop the row from rendering.
                try {
                    CommonUtils.setImage(context, item.getPlayerIcon(), Constants.PLAYER_ROLE, holder.player_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                String categoryes = (String) items.get(position);
                holder.ll1.setVisibility(View.GONE);
                holder.ll2.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                // Header strings are matched without regard to case, so "goals" and "GOALS" give
                // the same titles.
                if ("GOALS".equalsIgnoreCase(categoryes)) {
                    holder.header_name_1.setText(context.getString(R.string.title_top_scorers));
                    holder.header_name_2.setText(context.getString(R.string.title_goals));
                } else if ("ASSISTS".equalsIgnoreCase(categoryes)) {
                    holder.header_name_1.setText(context.getString(R.string.title_top_assists));
                    holder.header_name_2.setText(context.getString(R.string.title_assists));
                }
            }
        }

        return view;
    }


    class ViewHolder {
        TextView player_name, player_goals, header_name_1, header_name_2;
        LinearLayout ll1, ll2;
        ImageView team_icon, player_icon;
        View divider;
    }

}
