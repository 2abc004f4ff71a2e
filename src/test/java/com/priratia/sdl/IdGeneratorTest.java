package com.priratia.sdl;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class IdGeneratorTest {

	/**
	 * Choice, choice-set and alert-button IDs share one sequence: each is new, and none is 0 (a
	 * choice answer of 0 is read as typed text) or one of the fixed soft-button IDs 3 to 12.
	 */
	@Test
	public void idsAreNewAndClearOfTheFixedOnes() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 1000; i++) {
			int id = IdGenerator.next();
			assertTrue(id > 12);
			assertTrue(seen.add(id));
		}
	}
}
