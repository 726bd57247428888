/*
 * Contract for logging values tagged with the class that reports them.
 */
package com.solbelor.log;

public interface Logger
{
	void log(Class<?> clazz, Object... objs);
}
