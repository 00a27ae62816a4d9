/*
 * Callback contract whose single doSkip() is invoked to perform a skip.
 */
package com.zaltefen.mimo.AISSport.listener;

public interface SkipListener {
	public void doSkip();
}
