/*
 * Shows one substitute player. The constructor stores the player and the home and goalkeeper
 * flags. initView then inflates the item layout, passes the first logo button through setPlayerBtn
 * with those flags and writes the player's name under it. Only the first logo and name views of
 * the layout are looked up and filled.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.PlayerVO;

public class SubPlayerView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private View view;
	
	private Button sub_player_logo1;
	private TextView sub_player_name1;
	private Button sub_player_logo2;
	private TextView sub_player_name2;
	private PlayerVO player;
	private boolean isHome;
	private boolean isGoalKeeper;
	
	private int PLAYER_BTN_WIDTH = 56;
	private int PLAYER_BTN_HEIGHT = 61;
	
	public SubPlayerView(Context context, PlayerVO player, boolean isHome, boolean isGoalKeeper) {
		super(context);
		this.player = player;
		this.context = context;
		this.isHome = isHome;
		this.isGoalKeeper = isGoalKeeper;
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.sub_player_item, null);
		sub_player_logo1 = (Button) view.findViewById(R.id.sub_player_logo1);
		sub_player_name1 = (TextView) view.findViewById(R.id.sub_player_name1);
		setPlayerBtn(sub_player_logo1, isHome, isGoalKeeper);
		sub_player_name1.setText(player.getPlayerName());
		addView(view);
	}
	
	/**
	 * Returns the button it receives unchanged, and the two flags do not affect it.
	 */
	private Button setPlayerBtn(Button jersey, boolean isHome, boolean isGoalkeeper) {
		return jersey;
	}

}
