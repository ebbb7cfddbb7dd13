/*
 * Exercises how BabaYagaPrediction recovers after a reading that does not fit its plan. Each test
 * calls observe repeatedly on one instance, so that instance carries the plan from call to call.
 * The order of the readings matters: the early readings move the plan through its stages, and only
 * then is the mismatching reading given. The tests then check that the next plan steps one world
 * onward from the checked world instead of keeping any skipped worlds.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;

public class BabaYagaRecoveryTest {
	/**
	 * IntStream.range excludes its end, so the route is worlds 300 to 339: 40 entries.
	 */
	private final List<Integer> route = IntStream.range(300, 340).boxed().collect(Collectors.toList());
	/**
	 * Every observe call gets this same timestamp, so no result depends on time passing.
	 */
	private final long now = 1_000_000L;

	@Test
	public void predictionMissDiscardsSkippedWorldsAndContinuesOneWorldForwardInBothDirections() {
		// The same scenario runs forward and reversed. Reversed, it starts at the last route
		// entry, 339, and moves with direction -1.
		for (boolean reverse : new boolean[]{false, true}) {
			BabaYagaPrediction prediction = new BabaYagaPrediction();
			BabaYagaPrediction.Result missed = missedPrediction(prediction, route, reverse);
			BabaYagaPrediction.Plan next = missed.plan;
			int direction = reverse ? -1 : 1;
			// floorMod keeps the index in range when a reverse step goes below zero: floorMod(0 -
			// 1, 40) is 39, the last world.
			int nextIndex = Math.floorMod(route.indexOf(next.origin.world) + direction, route.size());

			assertEquals(false, missed.matched);
			assertEquals("prediction_mismatch_count_mismatch", missed.reason);
			assertEquals("sample", next.stage);
			assertEquals(route.get(nextIndex), (Integer) next.world);
			assertEquals(direction, next.direction);
			assertEquals(1L, next.steps);
			assertEquals(0L, next.recoveryRemaining);
			assertEquals(0L, next.recoveryCauseId);
			assertTrue(next.uncheckedWorlds.isEmpty());
			// 301 and 338 are one step from the start in each direction. Neither may be left as a
			// recovery target after the miss.
			assertFalse(prediction.isRecoveryTarget(reverse ? 338 : 301));
		}
	}

	@Test
	public void stockQualityMismatchAlsoContinuesForwardWhenCountsMatch() {
		BabaYagaPrediction prediction = new BabaYagaPrediction();
		BabaYagaPrediction.Rules rules = new BabaYagaPrediction.Rules(false, true, true, 50, 150);
		BabaYagaPrediction.Result first = prediction.observe(300, 150, 250,
				1_000_000L, route, rules, true);
		BabaYagaPrediction.Result second = prediction.observe(first.plan.world, 160, 250,
				1_000_000L, route, rules, true);
		BabaYagaPrediction.Result probe = prediction.observe(second.plan.world, 190, 250,
				1_000_000L, route, rules, true);
		// This guard shows the plan reached the target stage, so the next reading checks a target
		// rather than an earlier stage.
		assertEquals("target", probe.plan.stage);

		BabaYagaPrediction.Result missed = prediction.observe(probe.plan.world, 200, 250,
				1_000_000L, route, rules, true);

		// Here the counts fit the prediction, so matched is true, yet the reason still reports a
		// quality mismatch and the plan restarts forward.
		assertEquals(true, missed.matched);
		assertEquals("prediction_mismatch_quality_mismatch", missed.reason);
		assertEquals("sample", missed.plan.stage);
		assertEquals(route.get(route.indexOf(missed.checked.world) + 1),
				(Integer) missed.plan.world);
		assertTrue(missed.plan.uncheckedWorlds.isEmpty());
	}

	@Test
	public void forwardRestartUsesNextEligibleWorldAfterASparseRouteMiss() {
		// The eligible list has gaps, so "next" means the following list entry. For example, after
		// 311 comes 319, not 312.
		List<Integer> eligible = List.of(300, 303, 307, 311, 319, 325, 331,
				337, 338, 339, 340, 341, 342, 343);
		BabaYagaPrediction prediction = new BabaYagaPrediction();
		BabaYagaPrediction.Rules rules = new BabaYagaPrediction.Rules(false, true, true, 15, 15);
		BabaYagaPrediction.Result first = prediction.observe(300, 10, 20,
				1_000_000L, eligible, rules, true);
		BabaYagaPrediction.Result second = prediction.observe(first.plan.world, 30, 40,
				1_000_000L, eligible, rules, true);

		BabaYagaPrediction.Result missed = prediction.observe(second.plan.world, 100, 100,
				1_000_000L, eligible, rules, true);
		int nextIndex = eligible.indexOf(missed.checked.world) + 1;

		assertTrue(missed.plan.uncheckedWorlds.isEmpty());
		assertEquals("sample", missed.plan.stage);
		assertEquals(eligible.get(nextIndex), (Integer) missed.plan.world);
	}

	/**
	 * Gives three readings that advance the plan and then a final 100/100 reading, and returns
	 * that last result for the caller to check.
	 */
	private BabaYagaPrediction.Result missedPrediction(BabaYagaPrediction prediction,
													  List<Integer> worlds, boolean reverse) {
		BabaYagaPrediction.Rules rules = new BabaYagaPrediction.Rules(
				reverse, true, true, 15, 15);
		// The walk starts at whichever end of the list comes first in the travel direction.
		int firstWorld = reverse ? worlds.get(worlds.size() - 1) : worlds.get(0);
		BabaYagaPrediction.Result first = prediction.observe(firstWorld, 10, 20,
				now, worlds, rules, true);
		BabaYagaPrediction.Result second = prediction.observe(first.plan.world, 30, 40,
				now, worlds, rules, true);
		BabaYagaPrediction.Result probe = prediction.observe(second.plan.world, 90, 100,
				now, worlds, rules, true);
		return prediction.observe(probe.plan.world, 100, 100,
				now, worlds, rules, true);
	}
}
