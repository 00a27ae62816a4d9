/*
 * Builds an XListView over a one-item adapter, counts onLoadMore calls and taps the footer.
 * Loading must first be switched on with setPullLoadEnable(true), and stopLoadMore must come
 * before the next load.
 */
package com.zaltefen.mimo.AISSport.phone.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on the footer loads the next page, one load at a time and only while loading is on.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private int loads;

	@Test
	public void footerLoadsOnePageAtATime() {
		Context context = RuntimeEnvironment.getApplication();
		XListView list = new XListView(context);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "news" }));
		// Position 1, after the single item, is the footer that the list adds around the adapter.
		View footer = list.getAdapter().getView(1, null, list);

		footer.performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		// Two taps during one load give only one onLoadMore.
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
	}
}
