/*
 * Shows one page per fixture round, each page a pull-to-refresh list of that round's fixtures,
 * titled with the round type. instantiateItem builds a fresh FixtureViewPagerItemAdapter for the
 * page and records it, with its list, in shared fields. A pull on a page points those fields back
 * at that page and calls refreshLiveData. refreshLiveData cancels any refresh still held, then
 * runs a background task that waits one second and asks FragFixture.fragFixture to refresh its
 * data. On the UI thread the task then redraws the captured item adapter and ends the list's
 * refresh state.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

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
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixture;
import com.zaltefen.mimo.AISSport.tablet.view.ReFreshListView;
import com.facebook.Session;

import java.util.List;

public class FixtureViewPagerAdapter extends PagerAdapter  {
    private Context mContext;
    private List<FixtureListVO> pageViews;
    /**
     * adapter and listview track the most recently instantiated page, or the page last pulled to
     * refresh; a pull completes its own page's list.
     */
    private FixtureViewPagerItemAdapter adapter;
    private ReFreshListView listview;
    private List<FixtureVO> pageFixtureList;
    private LayoutInflater inflater = null;
    /**
     * Only the latest refresh task is kept, so a new pull cancels the one before it.
     */
    private AsyncTask refreshTask;
    /**
     * Passed through to each item adapter built for a page.
     */
    private Session.StatusCallback callback;

    public FixtureViewPagerAdapter(Context context, List<FixtureListVO> pageViews, Session.StatusCallback callback) {
        this.callback = callback;
        this.pageViews = pageViews;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageViews.get(position).getRoundType();
    }

    @Override
    public void finishUpdate(View container) {}
    
    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View view = inflater.inflate(R.layout.fixture_viewpager_adapter, null);

        listview = (ReFreshListView) view.findViewById(R.id.listview);

        // pageFixtureList holds only the list of the page built last.
        pageFixtureList = pageViews.get(position).getFixturelist();

        adapter = new FixtureViewPagerItemAdapter(mContext, pageFixtureList, callback);
        listview.setAdapter(adapter);
        // Final copies let the anonymous listener restore this page's adapter and list after a
        // neighbouring page has overwritten the fields.
        final ReFreshListView pageListView = listview;
        final FixtureViewPagerItemAdapter pageAdapter = adapter;
        
        listview.setonRefreshListener(new ReFreshListView.OnRefreshListener() {
            public void onRefresh() {
                listview = pageListView;
                adapter = pageAdapter;
                refreshLiveData();
            }
        });
        
        ((ViewPager) container).addView(view);

        return view;

    }

    public void refreshLiveData() {

        // A task cancelled here still reaches handleList, but AsyncTask skips its onPostExecute,
        // so that task does not end its list's refresh state.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

        // The adapter and list are captured now, so the task completes the page that started it
        // even if the fields change during its wait.
        final FixtureViewPagerItemAdapter taskAdapter = adapter;
        final ReFreshListView taskListView = listview;
        refreshTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The pause runs on the worker thread, so the UI is not blocked while it
                    // lasts.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleList();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Before any page is built taskAdapter is null, and nothing is redrawn.
                if (taskAdapter != null) {
                    taskAdapter.notifyDataSetChanged();
                    taskListView.onRefreshComplete();
                }
            }
        }.execute();
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == object;
    }
    
    private void handleList() {
        FragFixture.fragFixture.refreshData();
    }

    @Override
    public void startUpdate(View container) {}

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE rebuilds every page on notifyDataSetChanged, so refresh recreates all
        // round pages with new item adapters.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state,  ClassLoader loader) {}

    @Override
    public Parcelable saveState() { 
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    /**
     * The raw list becomes the round list; it must hold FixtureListVO items, because getPageTitle
     * and instantiateItem read it as such.
     */
    public void refresh(List list) {

        this.pageViews = list; 

        this.notifyDataSetChanged();

        // Only the item adapter of the page built or pulled last is redrawn here; the pager
        // rebuilds the other pages.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
