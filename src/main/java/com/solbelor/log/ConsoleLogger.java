/*
 * Logger that prints each formatted message as one line on standard error.
 */
package com.solbelor.log;

public final class ConsoleLogger extends BaseLogger
{

	@Override
	public final void write(Class<?> clazz, Object... obj)
	{
		System.err.println(format(clazz, obj));
	}

}
