package com.solbelor.log;

/**
 * Takes the calling class as the tag plus any number of message parts.
 */
public abstract interface Logger
{
	public abstract void log(Class<?> paramClass, Object... paramArrayOfObject);
}
