/*
 * Tracks one touch gesture at a time to drive a four-state header: DONE hides it with a negative
 * top padding equal to its height, PULL_TO_REFRESH and RELEASE_TO_REFRESH move it down with the
 * finger, and REFRESHING pins it at zero padding while the listener works. onTouchEvent picks the
 * state from the pull distance, and changeHeaderViewByState applies the padding, arrow, progress
 * bar and tip text for it. Nothing happens until setonRefreshListener is called, and once a
 * refresh starts the header leaves REFRESHING only through onRefreshComplete.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header (R.layout.head). Pulling down from the top shows the
 * header; pulled past its height and released, it stays shown while the listener refreshes,
 * until onRefreshComplete hides it again.
 */
public class ReFreshListView extends ListView {

	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	// The header follows a third of the finger's travel.
	private final static int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;

	/**
	 * Measured once in init; the pull must reach this height to arm a refresh.
	 */
	private int headContentHeight;
	private int state = DONE;
	// Whether the current touch started with the list at its top
	private boolean isRecored;
	/**
	 * Finger y that the pull is counted from.
	 */
	private int startY;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public ReFreshListView(Context context) {
		super(context);
		init(context);
	}

	public ReFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReFreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured with no limits to learn its height
		// before the first layout.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(unspecified, unspecified);
		headContentHeight = headView.getMeasuredHeight();
		// Hidden above the first row until pulled
		headView.setPadding(0, -headContentHeight, 0, 0);
		// false keeps the header from being selected or clicked like a row.
		addHeaderView(headView, null, false);
		changeHeaderViewByState(DONE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Hides the header after a refresh and notes the time of it.
	 */
	public void onRefreshComplete() {
		lastUpdatedTextView.setText("Last updated: "
				+ new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date()));
		changeHeaderViewByState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The pull is counted only when the first row is shown; otherwise the touch just
				// scrolls the list.
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A touch that began mid-list starts counting from where the list reaches the top.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = tempY;
				}
				if (isRecored && state != REFRESHING) {
					// Example: with a 60 px header, a 150 px drag gives pull 50, so
					// PULL_TO_REFRESH with padding -10; a 200 px drag gives 66, past 60, so
					// RELEASE_TO_REFRESH with padding 6.
					int pull = (tempY - startY) / RATIO;
					if (pull > 0) {
						// Keeps the list at its top while the header is pulled.
						setSelection(0);
						changeHeaderViewByState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						headView.setPadding(0, pull - headContentHeight, 0, 0);
					} else if (state != DONE) {
						changeHeaderViewByState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					// REFRESHING is set before onRefresh so the header stays shown and further
					// pulls are ignored while the listener runs.
					changeHeaderViewByState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					changeHeaderViewByState(DONE);
				}
				isRecored = false;
				break;
			}
		}
		// Events always reach ListView as well, so scrolling and row clicks keep working.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState(int newState) {
		state = newState;
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(180);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("Release to refresh");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("Pull down to refresh");
			break;
		case REFRESHING:
			// Zero padding shows the whole header in place.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("Refreshing...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("Pull down to refresh");
			break;
		}
	}
}
