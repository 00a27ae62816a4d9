/*
 * Shows the league table as a list read from the local database, and in one menu mode also a
 * knockout page in a web view. Creating the view starts an AsyncTask that loads and sorts the rows
 * once into tableVOs, then attaches an adapter over that same list. Row taps change the shared
 * clicked flags and open a team detail screen. The rotate button, like any message sent to
 * tableWebPageHandler, swaps which of the list and web view is shown.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLLeagueTablePhoneAdapter;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.RotateAnimation;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also receives interpolated animation time from RotateAnimation, which it uses only to clear
 * enableRefresh past the halfway point.
 */
public class FragTablePhone extends CustomFragment implements
		RotateAnimation.InterpolatedTimeListener {
	public static final String TAG = FragTablePhone.class.getName();
	public static final String BUNDLE_MATCH_FIXTURE = "BUNDLE_MATCH_FIXTURE";
	private View v;
	private ProgressBar leagueProcessbar;
	private ListView leagueListview;
	/**
	 * Loaded once per fragment instance and shared by the adapter, the click handler and the
	 * loader; a non-null list stops later refreshes from reading the database again.
	 */
	protected List<TableVO> tableVOs;
	protected BPLLeagueTablePhoneAdapter bPLLeagueTablePhoneAdapter;
	private boolean enableRefresh;
	private Context context;
	private FrameLayout body_view;
	private RelativeLayout wc_title;
	private Button btn_c;
	private WebView team_web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		// Analytics failures are caught and printed, so tracking problems cannot stop the fragment
		// from being created.
		try {
			EasyTracker.getTracker().sendView(
					"/AndriodMobile/Tables/LeagueTable");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = createView(inflater, container, savedInstanceState);
		return v;
	}

	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.frag_bpl_league_table_phone, container,
				false);
		leagueProcessbar = (ProgressBar) v.findViewById(R.id.league_processbar);
		leagueListview = (ListView) v.findViewById(R.id.league_listview);
		leagueListview.setDividerHeight(0);
		wc_title = (RelativeLayout) v.findViewById(R.id.wc_title);
		// Sets the clicked flag on the tapped row and clears it on every other row, so at most one
		// row is marked. It then redraws the list and opens the detail screen for that row's team
		// id.
		leagueListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				view.setBackgroundResource(R.drawable.list_selector);
				for (int i = 0; i < tableVOs.size(); i++) {
					if (i != position) {
						tableVOs.get(i).setClicked(false);
					} else {
						tableVOs.get(i).setClicked(true);
					}
				}
				bPLLeagueTablePhoneAdapter.notifyDataSetChanged();
				Fragment frag = new FragTableDetailPhone(tableVOs
						.get(position).getTeamId());
				AISPhone.aisPhone.show(frag, FragTableDetailPhone.class
						.getSimpleName());
			}
		});

		body_view = (FrameLayout) v.findViewById(R.id.body_view);

		btn_c = (Button) v.findViewById(R.id.btn_c);
		btn_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pivot is the centre of body_view; for example, a 320 by 480 view rotates
				// about (160, 240).
				float cX = body_view.getWidth() / 2.0F;
				float cY = body_view.getHeight() / 2.0F;
				RotateAnimation rotateAnim = new RotateAnimation(cX, cY, true);
				if (rotateAnim != null) {
					rotateAnim.setFillAfter(true);
					rotateAnim.setInterpolatedTimeListener(FragTablePhone.this);
					body_view.startAnimation(rotateAnim);
					// The views swap right after the animation starts, not when it ends.
					switchTableView();
				}
			}
		});

		// The task is started before team_web is assigned below. onPostExecute reads team_web, but
		// it runs later on the main thread, after this method has returned.
		refreshLeagueTable();

		team_web = (WebView) v.findViewById(R.id.team_web);
		team_web.getSettings().setJavaScriptEnabled(true);
		team_web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

		// In the WC menu mode the title, the knockout page and the toggle button are shown.
		// Otherwise only the list is shown, and the web view and toggle stay hidden.
		if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
			wc_title.setVisibility(View.VISIBLE);
			team_web.loadUrl(Constants.MOBILE_WC_KO_URL);
			btn_c.setVisibility(View.VISIBLE);
		} else {
			leagueListview.setVisibility(View.VISIBLE);
			team_web.setVisibility(View.GONE);
			wc_title.setVisibility(View.GONE);
			btn_c.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Uses isShown, which also needs every ancestor to be visible. If neither view is currently
	 * shown, nothing changes.
	 */
	private void switchTableView() {
		if(team_web != null && leagueListview != null){
			if (leagueListview != null && leagueListview.isShown()) {
				leagueListview.setVisibility(View.GONE);
				team_web.setVisibility(View.VISIBLE);		
				team_web.reload();
			} else if (team_web != null && team_web.isShown()) {
				team_web.setVisibility(View.GONE);
				leagueListview.setVisibility(View.VISIBLE);
			}
			
		}
	}

	public void refreshLeagueTable() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				if (leagueProcessbar != null) {
					leagueProcessbar.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// The rows are read and sorted only on the first run. When the AIS menu code is
				// active they are ordered by position; otherwise by group, then position. The
				// first row is then marked as clicked.
				if (tableVOs == null) {
					SQLiteDatabase Db = DatabaseHelper.open(context);
					tableVOs = DatabaseHelper.getTableVOList(Db);
					if (Constants.AIS_MENU_CODE
							.equalsIgnoreCase(Constants.MENU_CODE)) {
						Collections.sort(tableVOs, new TableComparator());
					} else {
						Collections.sort(tableVOs, new WCTableComparator());
					}

					if (tableVOs != null && tableVOs.size() > 0)
						tableVOs.get(0).setClicked(true);
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (leagueProcessbar != null) {
					leagueProcessbar.setVisibility(View.GONE);
				}
				// A new adapter is built on every run, over the same list that the click handler
				// changes.
				bPLLeagueTablePhoneAdapter = new BPLLeagueTablePhoneAdapter(
						context, tableVOs);

				leagueListview.setAdapter(bPLLeagueTablePhoneAdapter);
				// In WC mode the KNOCK_OUT flag chooses the starting view: the web page when it is
				// set, the list when it is not.
				if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
					if (Constants.KNOCK_OUT) {
						leagueListview.setVisibility(View.GONE);
						team_web.setVisibility(View.VISIBLE);
					} else {
						team_web.setVisibility(View.GONE);
						leagueListview.setVisibility(View.VISIBLE);
					}
				}
			}

		}.execute(new Void[] { null, null, null });
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		// Clears enableRefresh once the animation passes halfway; nothing here sets the flag to
		// true.
		if (this.enableRefresh && interpolatedTime > 0.5F)
			this.enableRefresh = false;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		v = null;
	}

	/**
	 * Orders rows by ascending position, with equal positions comparing as 0.
	 */
	class TableComparator implements Comparator<TableVO> {

		public int compare(TableVO lhs, TableVO rhs) {
			return (lhs.getPos() > rhs.getPos()) ? 1
					: (lhs.getPos() < rhs.getPos()) ? -1 : 0;
		}
	}

	/**
	 * Orders rows by group string, then by position inside a group. For example, group "A" pos 2
	 * comes before group "B" pos 1, and "A" pos 1 comes before "A" pos 2.
	 */
	class WCTableComparator implements Comparator<TableVO> {

		public int compare(TableVO lhs, TableVO rhs) {
			return (lhs.getGroup().compareTo(rhs.getGroup()) > 0) ? 1 : (lhs
					.getGroup().compareTo(rhs.getGroup()) < 0) ? -1
							: (lhs.getPos() > rhs.getPos()) ? 1
									: (lhs.getPos() < rhs.getPos()) ? -1 : 0;
		}
	}

	/**
	 * Whatever the message, handling it toggles between the list and the web view.
	 */
	Handler tableWebPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switchTableView();
		}
	};

}
