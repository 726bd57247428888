package com.solbelor.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseLoggerTest {
	@Test
	public void formatTagsTheClassAndSpacesSeveralParts() {
		// The class's simple name goes in brackets before a colon; several parts each end in a
		// space, a single part has none.
		assertEquals("[BaseLoggerTest]:a 1 ", BaseLogger.format(BaseLoggerTest.class, "a", 1));
		assertEquals("[BaseLoggerTest]:", BaseLogger.format(BaseLoggerTest.class));
		assertEquals("[BaseLoggerTest]:only", BaseLogger.format(BaseLoggerTest.class, "only"));
	}
}
