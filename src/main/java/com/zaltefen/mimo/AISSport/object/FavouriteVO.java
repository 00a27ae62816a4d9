package com.zaltefen.mimo.AISSport.object;

/**
 * Favourite TV channel, a row of tb_favourite. The user id stays 0, the one user the favourite
 * queries read.
 */
public class FavouriteVO {

	/**
	 * No setter exists, so this keeps the int default of 0.
	 */
	private int userId;
	private int channelId;

	public int getUserId() {
		return userId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
