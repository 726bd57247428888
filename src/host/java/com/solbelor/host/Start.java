package com.solbelor.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs one Session of the app in Robolectric, then ends the process, whose game
 * threads would otherwise keep it alive.
 */
public final class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		// Each failure's trace goes to standard error before exit.
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit code 0 on success, 1 on any failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
