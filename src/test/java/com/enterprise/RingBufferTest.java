/*
 * Checks RingBuffer's order, size and iterator rules: removal through the iterator, including from
 * the middle, and appends after removals at the front. It also checks the exceptions for a second
 * remove and for iterating after an add.
 */
package com.enterprise;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import unnamed.RingBuffer;

public class RingBufferTest extends AppTest {

	private static List<Object> items(RingBuffer b) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : b)
			l.add(o);
		return l;
	}

	/**
	 * Adds 1 to 7, removes 1 to 5 from the front through one iterator, then adds 8 to 12, leaving
	 * the seven items 6 to 12.
	 */
	private static RingBuffer wrapped() {
		RingBuffer b = new RingBuffer();
		for (int i = 1; i <= 7; i++)
			b.add(i);
		Iterator it = b.iterator();
		for (int i = 1; i <= 5; i++) {
			assertEquals(i, it.next());
			it.remove();
		}
		for (int i = 8; i <= 12; i++)
			b.add(i);
		return b;
	}

	@Test
	public void iteratesRemovesAndWrapsAround() {
		RingBuffer b = wrapped();
		assertEquals(7, b.size());
		assertEquals(Arrays.<Object>asList(6, 7, 8, 9, 10, 11, 12), items(b));
		b.add(13);
		b.add(14);
		assertEquals(Arrays.<Object>asList(6, 7, 8, 9, 10, 11, 12, 13, 14), items(b));
	}

	@Test
	public void removalFromEitherSideKeepsIterating() {
		RingBuffer b = wrapped();
		List<Object> seen = new ArrayList<Object>();
		for (Iterator it = b.iterator(); it.hasNext();) {
			Object o = it.next();
			seen.add(o);
			// Removing 9 and 11 mid-walk must not skip or repeat their neighbours, so seen still
			// holds all seven items.
			if (o.equals(9) || o.equals(11))
				it.remove();
		}
		assertEquals(Arrays.<Object>asList(6, 7, 8, 9, 10, 11, 12), seen);
		assertEquals(Arrays.<Object>asList(6, 7, 8, 10, 12), items(b));
		assertEquals(5, b.size());

		Iterator it = b.iterator();
		it.next();
		it.remove();
		try {
			it.remove();
			fail();
		} catch (IllegalStateException expected) {
		}
		// An add made after the iterator was created must make its next call fail.
		b.add(13);
		try {
			it.next();
			fail();
		} catch (ConcurrentModificationException expected) {
		}
	}
}
