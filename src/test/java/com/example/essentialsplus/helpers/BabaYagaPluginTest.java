/*
 * Checks the Baba Yaga tracker through the plugin. The constructor gives the client ten worlds of
 * mixed types and total level 1500. shop posts a container 418 change with soul and astral counts,
 * and the assertions read chat messages, the page HTML and the hop target.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.TestHost;
import com.example.essentialsplus.ui.HelpersCard;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;

import org.junit.After;
import org.junit.Test;

public class BabaYagaPluginTest {
	private final TestHost host;
	private final HelpersCard card;

	/**
	 * Each test gets a fresh host; the card is taken from it before the game state and world list
	 * are set.
	 */
	public BabaYagaPluginTest() throws Exception {
		host = new TestHost();
		card = host.card();
		host.client.gameState = GameState.LOGGED_IN;
		host.client.totalLevel = 1500;
		host.client.worldList = new World[]{
				world(301, WorldType.MEMBERS), world(302, WorldType.MEMBERS, WorldType.PVP),
				world(303, WorldType.MEMBERS, WorldType.SKILL_TOTAL), world(304),
				world(305, WorldType.MEMBERS, WorldType.SEASONAL), world(306, WorldType.MEMBERS, WorldType.SKILL_TOTAL),
				world(307, WorldType.MEMBERS, WorldType.HIGH_RISK), world(308, WorldType.MEMBERS),
				world(309, WorldType.MEMBERS), world(310, WorldType.MEMBERS)};
	}

	/**
	 * Stops this test's plugin so its listeners leave the event bus.
	 */
	@After
	public void stop() throws Exception {
		host.stop();
	}

	@Test
	public void trackerWalksThePluginsEligibleWorldsAndItsPageHopsAndSkips() {
		// The read is recorded for 301, as the page row shows. Both counts are poor, so a sample
		// starts two steps along the route 301, 306, 308, 309, 310, passing 306.
		shop(10, 20);
		// 302 is PvP, 303 needs 2000 total, 304 is free to play, 305 seasonal, 307 high-risk
		assertEquals(List.of("Baba Yaga: sample next world 308."), host.client.chatMessages);

		String page = card.helperSettingsHtml("babaYagaStockTracker");
		assertTrue(page.contains("<tr><td>301</td><td>10</td><td>20</td>"));
		assertTrue(page.contains("<a href='hop:308'>Sample next: 308</a>"));

		// Skipping moves the outstanding sample one world further, from 308 to 309, and the hop
		// link then sets the client's hop target.
		card.activateHelperSettingsAction("babaYagaStockTracker", "skip");
		assertTrue(card.helperSettingsHtml("babaYagaStockTracker").contains("hop:309"));
		card.activateHelperSettingsAction("babaYagaStockTracker", "hop:309");
		assertEquals(309, host.client.hopTarget.getId());

		host.client.world = 309;
		host.eventBus.post(new GameTick());
		// The plan now holds reads at 301 and 309 over a span of 3, so both runes rise about 20 /
		// 3 ≈ 6.7 per step. With no target chosen, a probe of 3 × 3 = 9 steps is capped at 4 and
		// wraps from index 3 to index 2, world 308.
		shop(30, 40);
		assertEquals("Baba Yaga: probe world 308 next.", last());
	}

	@Test
	public void tracksOnlyTheTickedRunesAndNothingWhenOff() {
		host.plugin.setHelperOption("babaYagaTrackAstral", false);
		// With astral untracked only soul is judged, and 245 starts no prediction, so no chat
		// appears.
		shop(245, 20);
		assertTrue(host.client.chatMessages.isEmpty());

		// With the tracker off, even poor counts on another world give no message.
		host.plugin.setHelperOption("babaYagaStockTracker", false);
		host.client.world = 308;
		shop(10, 10);
		assertTrue(host.client.chatMessages.isEmpty());
	}

	private void shop(int soul, int astral) {
		Item[] items = {new Item(566, soul), new Item(9075, astral)};
		host.eventBus.post(new ItemContainerChanged(418, TestHost.stub(ItemContainer.class, Map.of("getItems", items))));
	}

	private String last() {
		return host.client.chatMessages.get(host.client.chatMessages.size() - 1);
	}

	/**
	 * Skill total worlds get an activity that starts with their requirement, 2000 for 303 and 1250
	 * otherwise; other worlds get -, which parses to nothing.
	 */
	private static World world(int id, WorldType... types) {
		EnumSet<WorldType> set = EnumSet.noneOf(WorldType.class);
		set.addAll(List.of(types));
		return TestHost.stub(World.class, Map.of("getId", id, "getTypes", set,
				"getActivity", set.contains(WorldType.SKILL_TOTAL) ? (id == 303 ? "2000" : "1250") + " skill total" : "-"));
	}
}
