package com.solbelor.util;

import java.io.File;

/**
 * Tells whether a package is installed from its data folder.
 */
public final class PackageChecker {
	public static boolean isInstalled(String packageName) {
		// Goes by the folder alone: true whenever it exists, whatever it holds.
		return new File("/data/data/" + packageName).exists();
	}
}
