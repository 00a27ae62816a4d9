/*
 * Regroups a squad list, made of position-name Strings each followed by that position's PlayerVO
 * entries, into a fixed position order with localized headers. sortItems runs once in the
 * constructor and builds the list the adapter shows. getView reuses the ranking row layout:
 * Strings become header rows and players become rows with a jersey number, name and image. The
 * goals column, vertical divider and second header text are hidden.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class BPLPlayerSquadPhoneAdapter extends BaseAdapter {

    private Context context = null;
    private List<Object> items;
    private LayoutInflater inflater;

    public BPLPlayerSquadPhoneAdapter(Context context, List<Object> items) {
        super();
        this.context = context;
        // A new list is built here, so later changes to the caller's list are not reflected. When
        // items is non-null, context must be non-null because sortItems reads string resources.
        this.items = sortItems(items);
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Buckets players under the most recent position String, then emits the buckets in a fixed
     * order, each headed by a localized name. For example, ["Striker", s1, "Manager", m1,
     * "Goalkeeper", g1] becomes [manager title, m1, goalkeeper title, g1, striker title, s1]. An
     * empty input gives an empty list, and a null input gives null, which getCount treats as zero
     * rows.
     */
    private List<Object> sortItems(List<Object> items) {
        if (items != null) {
            List<Object> temp = new ArrayList<Object>();
            Map<String, List<PlayerVO>> sortMap = new HashMap<String, List<PlayerVO>>();
            // The list must start with a String. A player seen before any header is looked up
            // under the empty key, which has no bucket, and the add throws NullPointerException.
            String currentKey = "";
            for (Object ob : items) {
                if (!(ob instanceof PlayerVO)) {
                    currentKey = (String) ob;
                    // A position name that appears a second time replaces its bucket, so players
                    // listed under the earlier occurrence are dropped.
                    sortMap.put(currentKey, new ArrayList<PlayerVO>());
                } else {
                    sortMap.get(currentKey).add((PlayerVO) ob);
                }
            }
            // Only these eleven English position names are emitted, in the order below. A bucket
            // under any other name is silently left out of the result.
            Set<String> keys = sortMap.keySet();
            temp.clear();
            if (keys.contains("Manager")) {
                // The English key is replaced by a localized resource string, so getView can show
                // header text as it is.
                temp.add(context.getResources().getString(R.string.manager));
                temp.addAll(sortMap.get("Manager"));
            }

            if (keys.contains("Goalkeeper")) {
                temp.add(context.getResources().getString(R.string.goalKeeper));
                temp.addAll(sortMap.get("Goalkeeper"));
            }

            if (keys.contains("Central Defender")) {
                temp.add(context.getResources().getString(R.string.centralDefender));
                temp.addAll(sortMap.get("Central Defender"));
            }
            if (keys.contains("Full Back")) {
                temp.add(context.getResources().getString(R.string.fullBack));
                temp.addAll(sortMap.get("Full Back"));
            }
            if (keys.contains("Defensive Midfielder")) {
                temp.add(context.getResources().getString(R.string.defensiveMidfielder));
                temp.addAll(sortMap.get("Defensive Midfielder"));
            }
            if (keys.contains("Central Midfielder")) {
                temp.add(context.getResources().getString(R.string.centralMidfielder));
                temp.addAll(sortMap.get("Central Midfielder"));
            }
            if (keys.contains("Winger")) {
                temp.add(context.getResources().getString(R.string.winger));
                temp.addAll(sortMap.get("Winger"));
            }
            if (keys.contains("Attacking Midfielder")) {
                temp.add(context.getResources().getString(R.string.attackingMidfielder));
                temp.addAll(sortMap.get("Attacking Midfielder"));
            }
            if (keys.contains("Second Striker")) {
                temp.add(context.getResources().getString(R.string.secondStriker));
                temp.addAll(sortMap.get("Second Striker"));
            }
            if (keys.contains("Striker")) {
                temp.add(context.getResources().getString(R.string.striker));
                temp.addAll(sortMap.get("Striker"));
            }
            if (keys.contains("Unknown")) {
                temp.add(context.getResources().getString(R.string.unknown));
                temp.addAll(sortMap.get("Unknown"));
            }
            return temp;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isEnabled(int position) {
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
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.bpl_player_ranking_item_phone, null);
                holder.ll1 = (LinearLayout) view.findViewById(R.id.option_item_view);
                holder.ll2 = (LinearLayout) view.findViewById(R.id.option_item_header_view);
                holder.player_num = (TextView) view.findViewById(R.id.player_num);
                holder.divider_v = view.findViewById(R.id.divider_v);
                holder.team_icon = (ImageView) view.findViewById(R.id.team_icon);
                holder.player_name = (TextView) view.findViewById(R.id.player_name);
                holder.player_goals = (TextView) view.findViewById(R.id.player_goals);
                holder.player_icon = (ImageView) view.findViewById(R.id.player_icon);
                holder.header_name_1 = (TextView) view.findViewById(R.id.header_name_1);
                holder.header_name_2 = (TextView) view.findViewById(R.id.header_name_2);
                // These three views are hidden once, at inflation, and no bind shows them again,
                // so recycled rows keep them hidden.
                holder.player_goals.setVisibility(View.GONE);
                holder.divider_v.setVisibility(View.GONE);
                holder.header_name_2.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (items.get(position) instanceof PlayerVO) {
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                final PlayerVO item = (PlayerVO) items.get(position);
                // Position 1 is the first player after the first header. It uses the manager image
                // role, which matches the manager when a Manager group exists.
                if (position == 1) {
                    CommonUtils.setImage(context, item.getPlayerIcon(), Constants.MANAGER_ROLE, holder.player_icon);
                } else {
                    CommonUtils.setImage(context, item.getPlayerIcon(), Constants.PLAYER_ROLE, holder.player_icon);
                }

                // The jersey number is set on every bind, empty when null, so a recycled row does
                // not keep an earlier player's number.
                if (item.getJerseyNum() == null) {
                    holder.player_num.setText("");
                } else {
                    holder.player_num.setText(item.getJerseyNum());
                }
                holder.player_name.setText(item.getDisplayName());
            } else {
                // Header entries already hold localized text from sortItems and are displayed
                // directly.
                String categoryes = (String) items.get(position);
                holder.ll1.setVisibility(View.GONE);
                holder.ll2.setVisibility(View.VISIBLE);
                holder.header_name_1.setText(categoryes);
            }
        }

        return view;
    }


    class ViewHolder {
        TextView player_name, player_num, player_goals, header_name_1, header_name_2;
        View divider_v;
        LinearLayout ll1, ll2;
        ImageView team_icon, player_icon;
    }

}
