/*
 * One ViewPager page per FixtureListVO, each a pull-to-refresh list with its own
 * FixtureViewPagerItemPhoneAdapter. The listview and adapter fields track the page built most
 * recently, which refreshLiveData() and refresh() act on. A refresh waits a second on a background
 * thread and calls refreshData on the static FragFixturePhone instance. It then notifies the
 * target list and ends its refresh animation. getItemPosition makes notifyDataSetChanged rebuild
 * every page.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.FixtureListVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixturePhone;
import com.zaltefen.mimo.AISSport.tablet.view.ReFreshListView;
import com.facebook.Session;

import java.util.List;

public class FixtureViewPagerPhoneAdapter extends PagerAdapter {

	private LayoutInflater inflater = null;
	private List<FixtureListVO> pageViews;
	private Context mContext;
	/**
	 * Overwritten by each instantiateItem, so this points at the last page built, which need not
	 * be the visible one.
	 */
	private FixtureViewPagerItemPhoneAdapter adapter;
	private ReFreshListView listview;
	private List<FixtureVO> pageFixtureList;
	private Session.StatusCallback callback;
	/**
	 * Only one refresh runs at a time. A cancelled task skips onPostExecute, so only the newest
	 * refresh completes a list.
	 */
	private AsyncTask<Void, Void, Void> refreshTask = null;
	
	public FixtureViewPagerPhoneAdapter(Context context,
			List<FixtureListVO> pageViews, Session.StatusCallback callback) {
		this.callback = callback;
		this.pageViews = pageViews;
		mContext = context;
		inflater = LayoutInflater.from(context);
		
	}
	
	  @Override
	    public void destroyItem(View container, int position, Object view) {
	    	((ViewPager) container).removeView((View)view);
	    }
	 
	    @Override
		public void finishUpdate(View container) {
		}
	    
	    @Override
	    public int getCount() {
	    	return pageViews.size();
	    }
	 
	    @Override
	    public Object instantiateItem(View container, int position) {
	    	View view = inflater.inflate(R.layout.fixture_viewpager_adapter_phone_new, null);
	    	listview = (ReFreshListView) view.findViewById(R.id.listview);
	    	
			// Building the item adapter sorts this page's fixture list in place.
			pageFixtureList = pageViews.get(position).getFixturelist();
			adapter = new FixtureViewPagerItemPhoneAdapter(mContext,pageFixtureList,callback);
			listview.setAdapter(adapter);        
			// Final copies tie each page's pull-to-refresh to its own list and adapter, not the
			// shared fields that later pages overwrite.
			final ReFreshListView pageListView = listview;
			final FixtureViewPagerItemPhoneAdapter pageAdapter = adapter;
	    	listview.setonRefreshListener(new ReFreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshLiveData(pageListView, pageAdapter);
				}
	    	});
	    	((ViewPager)container).addView(view);
	        // The page view is its own key object, matched by identity in isViewFromObject.
	        return view;
	    }
	    
	    public void refreshLiveData() {
	    	refreshLiveData(listview, adapter);
	    }

	    /** Refreshes the live scores, then completes the refresh on the given page's list. */
	    private void refreshLiveData(final ReFreshListView targetList, final FixtureViewPagerItemPhoneAdapter targetAdapter) {
			if(refreshTask != null && !refreshTask.isCancelled()) {
				// cancel(true) interrupts the sleep below; the interruption is caught and printed,
				// and handleList still runs.
				refreshTask.cancel(true);
				refreshTask = null;
			}
			
			refreshTask = new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params) {
					try
					{
						Thread.sleep(1*1000);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// refreshData runs on this background thread, not on the UI thread.
					handleList();
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					// The refresh completes on the list that was pulled, or on the most recently
					// instantiated page when the fixtures screen asked for it.
					if(targetAdapter != null) {
						targetAdapter.notifyDataSetChanged();
						targetList.onRefreshComplete();
					}
				}
			};
			refreshTask.execute();
		}
	 
	    @Override
		public boolean isViewFromObject(View view, Object object) {
	    	return view==object;
	    }
	 
	    @Override
		public void restoreState(Parcelable state, ClassLoader loader) {
	    }
	 
	    @Override
		public Parcelable saveState() {
	        return null;
	    }
	    @Override
	    public void startUpdate(View container) {
	    }
	    
	    @Override
	    public int getItemPosition(Object object) {
	    	// Every page counts as changed, so notifyDataSetChanged destroys and rebuilds each
	    	// live page with fresh item adapters.
	    	return POSITION_NONE;
	    }
	    
	    
	    
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return pageViews.get(position).getRoundType();
	    }
	    
	    private void handleList() {
			FragFixturePhone currentFragment = FragFixturePhone.fragFixturePhone;
			currentFragment.refreshData();
		}
	    
	    public void refresh(List pageViews)
	    {
	    	// The raw List is stored as is, so it must hold FixtureListVO elements.
	    	this.pageViews = pageViews;
			
			notifyDataSetChanged();
			// Only the last built page's item adapter is notified directly; the others are rebuilt
			// through POSITION_NONE.
			if(adapter!=null)
				adapter.notifyDataSetChanged();
			
			
	    }
}
