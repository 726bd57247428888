/*
 * Global switch, read by FirstPage, that gates showing the promo ad.
 */
package com.solbelor.util;

public final class Config {
	public static boolean enabled = true;
}
