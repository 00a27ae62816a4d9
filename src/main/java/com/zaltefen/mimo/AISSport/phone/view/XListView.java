package com.zaltefen.mimo.AISSport.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that loads more when scrolled to its end or when its footer is tapped. The listener's
 * onLoadMore fetches the next page and calls stopLoadMore when done.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private XListViewFooter mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list listens to its own scrolling. setOnScrollListener is not overridden here, so a
		// later call to it replaces this listener and scroll-to-end loading stops.
		super.setOnScrollListener(this);
		mFooterView = new XListViewFooter(context);
		// Hidden until setPullLoadEnable(true).
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Shows the footer and lets the list load more, or hides it and stops any load shown.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears a load in progress, so a later stopLoadMore for that load does nothing.
		mPullLoading = false;
		if (enable) {
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Ends the loading shown in the footer.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mListViewListener == null) {
			return;
		}
		// Set before onLoadMore runs, so a footer tap or scroll during the load returns early
		// until stopLoadMore or setPullLoadEnable.
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		mListViewListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that comes to rest with the footer in view loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the footer row: 20 rows give a count of 21, with the footer at
			// position 20.
			startLoadMore();
		}
	}

	/**
	 * Required by OnScrollListener; loading depends only on the scroll coming to rest.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
