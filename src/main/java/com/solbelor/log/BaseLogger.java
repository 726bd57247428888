/*
 * Routes every log call to the subclass's write method and offers a shared formatter that prefixes
 * the message with the calling class's simple name.
 */
package com.solbelor.log;

public abstract class BaseLogger implements Logger
{
	@Override
	public final void log(Class<?> clazz, Object... objs)
	{
		write(clazz, objs);
	}

	private static String tagFor(Class<?> clazz)
	{
		return "[" + clazz.getSimpleName() + "]:";
	}

	public static String format(Class<?> clazz, Object... objs)
	{
		// Zero or several values each get a trailing space, e.g. (Foo.class, "a", 1) gives
		// "[Foo]:a 1 ".
		if (objs.length != 1)
		{
			StringBuilder builder = new StringBuilder();
			builder.append(tagFor(clazz));
			for (Object o : objs)
			{
				builder.append(o);
				builder.append(' ');
			}
			return builder.toString();

		}

		// A single value follows the tag directly, with no space.
		return tagFor(clazz) + objs[0];
	}

	protected abstract void write(Class<?> clazz, Object... objs);
}
