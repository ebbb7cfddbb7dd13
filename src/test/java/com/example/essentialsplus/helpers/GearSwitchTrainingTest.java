/*
 * Drives the gear switch training session with simulated ticks and equipment changes, and checks
 * its scoring, its sound cues and what happens after it stops. Each nextTick call advances the
 * client's tick count, posts the given equipment snapshots as ItemContainerChanged events for
 * container 94, and then posts a GameTick. Several changes passed in one call therefore land in
 * the same tick. The equipment holds two items, a weapon and a shield.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.TestHost;

import java.util.List;
import java.util.Map;

import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;

import org.junit.Test;

public class GearSwitchTrainingTest {
	private final TestHost host;
	/**
	 * Incremented before each simulated tick, so the first one is tick 101.
	 */
	private int tick = 100;

	public GearSwitchTrainingTest() throws Exception {
		host = new TestHost();
		host.client.gameState = GameState.LOGGED_IN;
		// The starting gear, weapon 1 and shield 2, is in the client before any session starts.
		host.client.itemContainers.put(94, equipment(1, 2));
	}

	@Test
	public void trainingScoresEquipmentSwitchesByThePopupsTiers() throws Exception {
		host.plugin.setHelperOption("gearSwitchGoCue", true);
		host.plugin.setHelperOption("gearSwitchStopCue", true);
		host.plugin.startGearSwitchTrainingSession();
		GearSwitchTrainingSession session = host.plugin.getGearSwitchTrainingSession();
		assertTrue(session.getSnapshot().isActive());
		// With the go cue ticked, starting the session plays sound 3925 once.
		assertEquals(List.of(3925), host.client.soundEffects);

		nextTick(equipment(3, 2));
		nextTick();
		// A change on one tick, followed by a tick with no change, scores the top tier of 100
		// points.
		assertEquals(100, session.getSnapshot().getLastSwitchPoints());

		nextTick(equipment(4, 2));
		nextTick(equipment(4, 5));
		nextTick();
		// Changes on ticks 103 and 104, then a quiet tick 105, count as a two-tick switch worth 50
		// points.
		assertEquals(2, session.getSnapshot().getLastSwitchTicks());
		assertEquals(50, session.getSnapshot().getLastSwitchPoints());

		// Setting gearSwitchPoints1 changes what a one-tick switch scores from the next switch on:
		// 7 instead of 100.
		host.plugin.setHelperOption("gearSwitchPoints1", 7);
		nextTick(equipment(1, 5));
		nextTick();
		assertEquals(7, session.getSnapshot().getLastSwitchPoints());

		nextTick(equipment(2, 5));
		nextTick(equipment(2, 6));
		nextTick(equipment(3, 6));
		nextTick(equipment(3, 7));
		nextTick();
		// Changes on four ticks, 108 to 111, earn 0 points. The total is 100 + 50 + 7 + 0 = 157
		// over four switches.
		assertEquals(4, session.getSnapshot().getLastSwitchTicks());
		assertEquals(0, session.getSnapshot().getLastSwitchPoints());
		assertEquals(4, session.getSnapshot().getCompletedSwitches());
		assertEquals(157, session.getSnapshot().getTotalPoints());

		host.plugin.stopGearSwitchTrainingSession();
		assertFalse(session.getSnapshot().isActive());
		// The stop cue adds sound 2266 after the go cue's 3925.
		assertEquals(List.of(3925, 2266), host.client.soundEffects);
		nextTick(equipment(9, 9));
		nextTick();
		// Changes made after stopping are not counted.
		assertEquals(4, session.getSnapshot().getCompletedSwitches());
		host.stop();
	}

	@Test
	public void cuesStaySilentUnlessTickedAndPutBackGearIsNoSwitch() throws Exception {
		host.plugin.startGearSwitchTrainingSession();
		nextTick(equipment(3, 2));
		// Going back to the starting gear (1, 2) before the quiet tick counts as no switch. With
		// neither cue ticked, no sound plays.
		nextTick(equipment(1, 2));
		nextTick();
		host.plugin.stopGearSwitchTrainingSession();
		assertEquals(0, host.plugin.getGearSwitchTrainingSession().getSnapshot().getCompletedSwitches());
		assertTrue(host.client.soundEffects.isEmpty());
		host.stop();
	}

	private void nextTick(ItemContainer... changes) {
		// The tick count is set before any event is posted, and each container is stored in the
		// client before its event. Handlers that read the client therefore see the same tick and
		// gear as the event carries.
		host.client.tickCount = ++tick;
		for (ItemContainer change : changes) {
			host.client.itemContainers.put(94, change);
			host.eventBus.post(new ItemContainerChanged(94, change));
		}
		host.eventBus.post(new GameTick());
	}

	/**
	 * Builds items with quantity 1, in weapon then shield order. The container built from them
	 * answers getItems with this array.
	 */
	private static ItemContainer equipment(int weapon, int shield) {
		Item[] items = {new Item(weapon, 1), new Item(shield, 1)};
		return TestHost.stub(ItemContainer.class, Map.of("getItems", items));
	}
}
