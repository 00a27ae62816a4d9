package com.zaltefen.mimo.AISSport.phone.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The footer's hint follows the static paging the team news page sets.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewFooterTest {

	@Test
	public void hintTellsThePageWhileMoreAreLeft() {
		// The paging fields are static and shared by every screen, so each start resets them
		// first.
		XListViewFooter.resetPageInfo();
		XListViewFooter.TOTAL_RESULTS = 50;
		// With 11 results per page, 50 / 11 + 1 = 4 + 1 = 5 pages (integer division).
		XListViewFooter.TOTAL_PAGE_SIZE = XListViewFooter.TOTAL_RESULTS / 11 + 1;
		assertEquals("Page 1 of 5 - Load more", XListViewFooter.getHintText(XListViewFooter.STATE_NORMAL));
		XListViewFooter.CURRENT_PAGE_NUMBER = 5;
		// On the last page the "Load more" text is dropped.
		assertEquals("Page 5 of 5", XListViewFooter.getHintText(XListViewFooter.STATE_NORMAL));
		assertEquals("Loading...", XListViewFooter.getHintText(XListViewFooter.STATE_LOADING));

		// a feed without a page count, then a fresh start for the next team
		XListViewFooter.showPagesInfo = false;
		assertEquals("Load more", XListViewFooter.getHintText(XListViewFooter.STATE_NORMAL));
		XListViewFooter.resetPageInfo();
		XListViewFooter.TOTAL_PAGE_SIZE = 5;
		// The reset also turns the page info back on and goes back to page 1.
		assertEquals("Page 1 of 5 - Load more", XListViewFooter.getHintText(XListViewFooter.STATE_NORMAL));
	}
}
