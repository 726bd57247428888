/*
 * Holds the shared, reassignable logger, which prints to standard error until replaced.
 */
package com.solbelor.log;

public final class LoggerHolder
{
	public static Logger instance = new ConsoleLogger();
}
