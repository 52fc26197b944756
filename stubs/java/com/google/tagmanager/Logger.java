/*
 * Stand-in for Google Tag Manager v3 (not served by any registry): the level of the Tag Manager's own logging.
 */
package com.google.tagmanager;

public class Logger {
	public enum LogLevel {
		VERBOSE
	}

	private LogLevel logLevel;

	public void setLogLevel(LogLevel logLevel) {
		// The level is stored but never read.
		this.logLevel = logLevel;
	}
}
