package com.zaltefen.mimo.AISSport.phone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;

/**
 * Footer of XListView (R.layout.xlistview_footer): a hint and a progress bar while the next page
 * loads. The paging state is static and read by the fragments that page their lists.
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * The paging fields below are static, so every footer shows the same page, and one list's
	 * paging carries into the next unless resetPageInfo runs.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 1;

	/** Pages shown so far, counted from 1 */
	public static int CURRENT_PAGE_NUMBER = 1;
	/** Number of pages of the list */
	public static int TOTAL_PAGE_SIZE = 0;
	/** Number of items of the list */
	public static int TOTAL_RESULTS = 0;
	/** Whether the hint tells the page; lists whose page count is unknown turn it off */
	public static boolean showPagesInfo = true;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		// The inflate without a parent drops the layout root's params, so they are given here.
		addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = footer.findViewById(R.id.xlistview_footer_content);
		mProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// Sets the hint and hides the progress bar before the first display.
		setState(STATE_NORMAL);
	}

	/**
	 * Starts the paging of a new list on its first page.
	 */
	public static void resetPageInfo() {
		CURRENT_PAGE_NUMBER = 1;
		TOTAL_PAGE_SIZE = 0;
		TOTAL_RESULTS = 0;
		showPagesInfo = true;
	}

	/**
	 * Hint for a state: "Loading..." while loading, otherwise the page ("Page 2 of 5") when it is
	 * known, with "Load more" while pages are left.
	 */
	public static String getHintText(int state) {
		if (state == STATE_LOADING) {
			return "Loading...";
		}
		if (showPagesInfo && TOTAL_PAGE_SIZE > 0) {
			String page = "Page " + CURRENT_PAGE_NUMBER + " of " + TOTAL_PAGE_SIZE;
			// Page 2 of 5 gives "Page 2 of 5 - Load more"; page 5 of 5 gives just "Page 5 of 5".
			return CURRENT_PAGE_NUMBER < TOTAL_PAGE_SIZE ? page + " - Load more" : page;
		}
		return "Load more";
	}

	public void setState(int state) {
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		// The static page fields are read only here, so a change to them shows at the next
		// setState.
		mHintView.setText(getHintText(state));
	}

	public void hide() {
		// Only the content hides; the footer row itself stays in the list.
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}
}
