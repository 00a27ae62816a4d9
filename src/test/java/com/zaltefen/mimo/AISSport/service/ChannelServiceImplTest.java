/*
 * Runs ChannelServiceImpl's static methods on the local database through Robolectric's application
 * Context. setUp wipes all channels and programs, then stores channel 10 (number 101, live,
 * programs 500 and 501) and channel 11 (number 102, not live, no programs). The tests read these
 * rows back by id, by number, by program id and as favourites, then try missing keys, null input
 * and re-adding a stored channel.
 */
package com.zaltefen.mimo.AISSport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.Channel;
import com.zaltefen.mimo.AISSport.object.Program;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The local channel store, through ChannelServiceImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelServiceImplTest {
	/**
	 * The one date given to every program and passed to the favourites query.
	 */
	private static final String TARGET_DATE = "2015-08-08";
	private Context context;
	private Channel sport;
	private Channel news;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Clearing first makes every count below depend only on the two channels added here.
		DatabaseHelper.deleteAllChannelAndProgram(DatabaseHelper.open(context));
		sport = channel(10, 101, true, program(500, "Match of the Day"), program(501, "Goals"));
		news = channel(11, 102, false);
		ChannelServiceImpl.addChannelsToDB(context, Arrays.asList(sport, news));
	}

	@Test
	public void channelsWithProgramsAreReadAllByIdByNumberAndAsFavourites() {
		List<Channel> all = ChannelServiceImpl.getAllChannels(context, true);
		assertEquals(2, all.size());

		Channel byId = ChannelServiceImpl.getChannelByChannelId(context, 10, true);
		assertEquals("Sport 101", byId.getName());
		assertTrue(byId.isLive());
		assertEquals(2, byId.getPrograms().size());
		assertEquals(10, byId.getPrograms().get(0).getChannelId());
		assertFalse(ChannelServiceImpl.getChannelByChannelNum(context, 102, false).isLive());
		// Program 501 carries channel id 10, stamped by the helper, so the lookup by program id
		// finds channel 10.
		assertEquals(10, ChannelServiceImpl.getChannelByProgramId(context, 501, false).getId());

		assertTrue(ChannelServiceImpl.insertFavouriteChannel(context, sport));
		// With -1 and TARGET_DATE, the favourite comes back with both of its programs in insert
		// order, so "Goals" is second.
		List<Channel> favourites = ChannelServiceImpl.getFavouriteChannels(context, -1, TARGET_DATE);
		assertEquals(1, favourites.size());
		assertEquals(101, favourites.get(0).getChanelNumber());
		assertEquals("Goals", favourites.get(0).getPrograms().get(1).getTitle());
		assertTrue(ChannelServiceImpl.deleteFavouriteChannel(context, sport));
		// The second delete finds no favourite left and reports false.
		assertFalse(ChannelServiceImpl.deleteFavouriteChannel(context, sport));
	}

	@Test
	public void missingChannelsGiveNullAndAStoredChannelKeepsItsRow() {
		// Unknown keys, a negative id and a null context all give null rather than throwing.
		assertNull(ChannelServiceImpl.getChannelByChannelId(context, 99, false));
		assertNull(ChannelServiceImpl.getChannelByChannelId(context, -1, false));
		assertNull(ChannelServiceImpl.getChannelByChannelNum(context, 999, false));
		assertNull(ChannelServiceImpl.getChannelByProgramId(context, 999, false));
		assertNull(ChannelServiceImpl.getAllChannels(null, false));
		assertFalse(ChannelServiceImpl.insertFavouriteChannel(context, null));
		// No programs for another date or time stage: no favourite list at all.
		assertNull(ChannelServiceImpl.getFavouriteChannels(context, 2, TARGET_DATE));

		// Channel 11 is added again under another name, yet it keeps its stored name and the row
		// count stays 2, so an existing id is neither overwritten nor duplicated.
		Channel renamed = channel(11, 102, true);
		renamed.setName("Renamed");
		ChannelServiceImpl.addChannelsToDB(context, Arrays.asList(renamed));
		assertEquals("Sport 102", ChannelServiceImpl.getChannelByChannelId(context, 11, false).getName());
		assertEquals(2, ChannelServiceImpl.getAllChannels(context, false).size());
	}

	/**
	 * Builds the name and short name from the number, e.g. 101 gives "Sport 101" and "S101", and
	 * stamps each program with the channel id.
	 */
	private static Channel channel(int id, int number, boolean live, Program... programs) {
		Channel channel = new Channel();
		channel.setId(id);
		channel.setChanelNumber(number);
		channel.setName("Sport " + number);
		channel.setShortName("S" + number);
		channel.setLive(live);
		for (Program program : programs) {
			program.setChannelId(id);
			channel.getPrograms().add(program);
		}
		return channel;
	}

	private static Program program(int id, String title) {
		Program program = new Program();
		program.setId(id);
		program.setTitle(title);
		program.setStartTime(TARGET_DATE + " 20:00:00.000");
		program.setTargetDate(TARGET_DATE);
		return program;
	}
}
