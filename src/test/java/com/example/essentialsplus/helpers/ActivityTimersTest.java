/*
 * Drives ActivityTimers through a TestHost: it logs in under a fresh account hash, posts ticks,
 * chat, game state and stat events, and then checks the rows of getActivities by id. The first
 * test also checks that state is saved to a per-account JSON file on stop and read back by a new
 * host. The second checks that the Tears of Guthix cooldown starts only when an experience gain
 * follows the varbit 455 change.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.TestHost;
import com.example.essentialsplus.WealthStore;

import java.io.File;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.StatChanged;

import org.junit.Test;

public class ActivityTimersTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own hash and never reads a file
	 * left by an earlier run.
	 */
	private final long accountHash = System.nanoTime();

	@Test
	public void pluginTracksTheActivitiesAndRestoresThemAfterARestart() throws Exception {
		TestHost host = logIn(new TestHost());
		host.client.varps.put(1060, 30_000);
		host.client.varbits.put(3948, 5_000);
		host.client.varbits.put(72, 127);
		host.client.varbits.put(74, 50_000);
		ticks(host, 12);
		host.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE,
				"<col=000080>I shall tell your subjects to deliver your resources to your storage right away.</col>"));

		Map<String, ActivityTimers.ActivityStatus> rows = rows(host);
		assertEquals(3, rows.size());
		assertEquals("Available now", rows.get("nightmareZone").getHeadline());
		assertTrue(rows.get("nightmareZone").getDetail().contains("Points: 30,000"));
		assertTrue(rows.get("nightmareZone").getDetail().contains("Coffer: 5,000 GP"));
		assertTrue(rows.get("miscellania").getHeadline().startsWith("Next daily update in"));
		assertTrue(rows.get("miscellania").getDetail().contains("Approval: 100% · Coffer: 50,000 GP"));
		assertEquals("Availability unknown", rows.get("tearsOfGuthix").getHeadline());

		// Turning the option off drops that row at once, without restarting the plugin.
		host.plugin.setHelperOption("activityTimerTearsOfGuthix", false);
		assertEquals(2, rows(host).size());
		host.stop();
		// The file name has the accountKey form, written when the plugin stops.
		assertTrue(new File(WealthStore.DIR, "activity-timers/standard-" + accountHash + ".json").isFile());

		// The new host has fresh instances, so the rows checked next can only come from the saved
		// file.
		TestHost again = logIn(new TestHost());
		ticks(again, 1);
		assertEquals("Available now", rows(again).get("nightmareZone").getHeadline());
		assertTrue(rows(again).get("miscellania").getDetail().contains("Last collected 0m ago"));
		again.stop();
	}

	@Test
	public void aTearsRunIsARiseOfTheTearsFollowedByAStatChange() throws Exception {
		TestHost host = logIn(new TestHost());
		host.client.varbits.put(3948, 10);
		ticks(host, 12);
		host.eventBus.post(new StatChanged());
		// A stat change with no preceding varbit change leaves the cooldown unknown.
		assertEquals("Availability unknown", rows(host).get("tearsOfGuthix").getHeadline());

		host.client.varbits.put(455, 40);
		ticks(host, 1);
		// Leaving the cave loads a new area, and hitpoints regenerate before the reward XP lands
		post(host, GameState.LOADING);
		post(host, GameState.LOGGED_IN);
		host.eventBus.post(new StatChanged());
		assertEquals("Availability unknown", rows(host).get("tearsOfGuthix").getHeadline());
		// Only now does a stat change arrive with an experience gain, which starts the cooldown.
		host.client.overallExperience += 2_000;
		host.eventBus.post(new StatChanged());
		// A full week from now, or a millisecond under it when the clock ticked since the run
		assertTrue(rows(host).get("tearsOfGuthix").getHeadline().matches("Cooldown: (7d 0h|6d 23h)"));
		assertTrue(rows(host).get("tearsOfGuthix").getDetail().startsWith("0 / 100,000 XP"));
		// This test leaves varp 1060 unset, unlike the first test, so nightmareZone has no reward.
		assertEquals("No reward affordable yet", rows(host).get("nightmareZone").getHeadline());
		host.stop();
	}

	/**
	 * Sets the client state, hash and a local player named Tester before posting LOGGED_IN; it
	 * returns the host for chaining.
	 */
	private TestHost logIn(TestHost host) {
		host.client.gameState = GameState.LOGGED_IN;
		host.client.accountHash = accountHash;
		host.client.localPlayer = TestHost.stub(Player.class, Map.of("getName", "Tester"));
		post(host, GameState.LOGGED_IN);
		return host;
	}

	private static void post(TestHost host, GameState state) {
		GameStateChanged changed = new GameStateChanged();
		changed.setGameState(state);
		host.eventBus.post(changed);
	}

	private static void ticks(TestHost host, int count) {
		for (int i = 0; i < count; i++) {
			host.eventBus.post(new GameTick());
		}
	}

	/**
	 * toMap throws IllegalStateException on a duplicate id, so ids must be unique; disabled
	 * activities are absent.
	 */
	private static Map<String, ActivityTimers.ActivityStatus> rows(TestHost host) {
		return host.plugin.getActivityTimers().getActivities().stream()
				.collect(Collectors.toMap(ActivityTimers.ActivityStatus::getId, Function.identity()));
	}
}
