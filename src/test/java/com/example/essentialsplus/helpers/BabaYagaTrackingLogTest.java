/*
 * Drives BabaYagaStockTracker only through its event handlers: shop readings come as container
 * 418, inventory changes as container 93, plus menu clicks, game ticks and game state changes.
 * Each test then reads back the JSON-lines activity log and the JSON stock history that the
 * tracker writes into a temporary folder. The Client is a dynamic proxy that reads the mutable
 * fields world, state and inventory each time it is called. The tracker's clock reads now.
 * Changing these fields before a call therefore changes what the tracker sees on that call.
 * Eligible worlds are fixed to 301 through 340.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.EssentialsPlusConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.MenuOptionClicked;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BabaYagaTrackingLogTest {
	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	/**
	 * The proxied Client and the clock read these fields at call time. Tests change them to
	 * simulate hops, logins and time passing.
	 */
	private int world = 301;
	private GameState state = GameState.LOGGED_IN;
	private long now = 100_000_000L;
	private Item[] inventory = runes(1000, 2000);

	@Test
	public void recordsPredictionsActualResultsAndHopArrivalsWithoutInventingShopReadings()
			throws Exception {
		// The expected targets here are 303, then 309, then 324. The final reading of 240/250 on
		// 324 is the check of the target.
		BabaYagaStockTracker tracker = tracker(false);
		observe(tracker, 10, 20);
		assertEquals(303L, tracker.getNextBestWorld(now).world);
		tracker.recordHopRequest(303, "auto_prediction");

		move(tracker, 303);
		observe(tracker, 30, 40);
		assertEquals(309L, tracker.getNextBestWorld(now).world);
		move(tracker, 309);
		observe(tracker, 90, 100);
		assertEquals(324L, tracker.getNextBestWorld(now).world);
		assertTrue(tracker.getNextBestWorld(now).buttonLabel().startsWith("Predict good:"));
		move(tracker, 324);
		observe(tracker, 240, 250);

		List<JsonObject> entries = events("prediction_created");
		assertEquals(3L, entries.size());
		assertEquals("sample", entries.get(0).get("stage").getAsString());
		assertEquals("probe", entries.get(1).get("stage").getAsString());
		assertEquals("target", entries.get(2).get("stage").getAsString());
		assertEquals(4L, entries.get(2).get("modelVersion").getAsInt());
		assertEquals(3L, entries.get(2).get("sampleCount").getAsInt());
		assertEquals(16L, entries.get(2).get("hopBudget").getAsInt());

		List<JsonObject> checks = events("prediction_checked");
		assertEquals(3L, checks.size());
		assertEquals(0L, checks.get(1).get("soulError").getAsInt());
		assertTrue(checks.get(1).get("matched").getAsBoolean());
		assertTrue(checks.get(2).get("goodStock").getAsBoolean());
		// From 309 to 324 the plan passes over 310 through 323, which is 14 worlds.
		assertEquals(14L, checks.get(2).get("skipped").getAsInt());

		assertTrue(events("hop_arrived").get(0).get("matchedRequest").getAsBoolean());
		JsonObject history = new Gson().fromJson(
				Files.readString(data().resolve("baba-yaga-stock.json")),
				JsonObject.class);
		// World 302 was passed over between 301 and 303 and never read, so the history must not
		// record it as a seen world.
		assertFalse("Skipped inferred worlds must not become exact observations",
				history.getAsJsonObject("worlds").has("302"));
	}

	@Test
	public void countsOnlyInventoryGainsAfterOwnBuyAndKeepsPerWorldTotalsAbove250() throws Exception {
		BabaYagaStockTracker tracker = tracker(false);
		// Shop readings alone must not log purchases. A purchase needs a buy click first.
		observe(tracker, 250, 250);
		observe(tracker, 200, 200);
		assertTrue(events("purchase").isEmpty());

		// Each click is followed by a soul gain of 250, from 1000 to 1250 to 1500. That gives two
		// purchases of 250 each, and 500 bought in the world summary.
		buy(tracker, 566, 19_660_816);
		inventory = runes(1250, 2000);
		tracker.onItemContainerChanged(new ItemContainerChanged(
				93, container(inventory)));
		buy(tracker, 566, 19_660_816);
		inventory = runes(1500, 2000);
		tracker.onItemContainerChanged(new ItemContainerChanged(
				93, container(inventory)));
		observe(tracker, 0, 0);
		assertTrue("Purchasing on the same world cannot start a new prediction",
				events("prediction_created").isEmpty());
		// The world summary checked below is only read after this move to 302.
		move(tracker, 302);

		assertEquals(2L, events("purchase").size());
		assertEquals(250L, events("purchase").get(0).get("quantity").getAsInt());
		assertEquals(500L, events("world_summary").get(0).get("boughtSoul").getAsInt());

		// This gain comes after the hop and without a click, so the purchase count must stay at 2.
		inventory = runes(2000, 3000);
		tracker.onItemContainerChanged(new ItemContainerChanged(
				93, container(inventory)));
		assertEquals("Unrelated inventory gains after hopping must not count",
				2L, events("purchase").size());
	}

	@Test
	public void logsUnfulfilledBuysAndIgnoresOtherShopWidgets() throws Exception {
		BabaYagaStockTracker tracker = tracker(false);
		observe(tracker, 250, 250);
		// This click uses a different param1 value, and per the test's name it must not log a
		// buy_requested event.
		buy(tracker, 9075, 8_060_928);
		assertTrue(events("buy_requested").isEmpty());

		buy(tracker, 9075, 19_660_816);
		// Moves the clock 6,000 past the click so that the next tick logs a buy outcome. The
		// inventory never changed, so the logged quantity is 0.
		now += 5_000L + 1_000L;
		tracker.onGameTick(new GameTick());
		assertEquals(0, events("buy_outcome").get(0).get("quantity").getAsInt());
		assertTrue(events("purchase").isEmpty());
	}

	@Test
	public void reversePredictionExcludesInaccessibleSkillWorlds() throws Exception {
		// In the forward tests the first target is two entries along the list (301 to 303). Going
		// in reverse from 340 that would be 338. The supplier removes 338, so two entries back in
		// the shortened list is 337.
		world = 340;
		BabaYagaStockTracker tracker = tracker(true);
		tracker.setWorldsMissingSkillTotalSupplier(() -> Set.of(338));
		observe(tracker, 0, 0);

		assertEquals(337L, tracker.getNextBestWorld(now).world);
		// A manual skip must log its own event and reset the prediction, with manual_skip as the
		// reason.
		tracker.skipWorlds(1, now);
		assertEquals(1L, events("manual_skip").size());
		assertEquals("manual_skip", events("prediction_reset").get(0).get("reason").getAsString());
	}

	@Test
	public void firstShopEventBeforeTickRunsOnceAndPredictionSurvivesHoppingState()
			throws Exception {
		BabaYagaStockTracker tracker = tracker(false);
		List<Integer> targets = new ArrayList<>();
		// Collects each target the tracker announces and ignores null notifications. This shows
		// how many times a plan was made.
		tracker.setPredictionListener((next, message) -> {
			if (next != null) {
				targets.add(next.world);
			}
		});
		observe(tracker, 10, 20);
		// The first shop read can happen before the first game tick. Its
		// following tick must continue that prediction, not plan again.
		tracker.onGameTick(new GameTick());
		// A second reading on the same world after the tick must not add another target, so the
		// list stays [303].
		observe(tracker, 0, 0);
		assertEquals(List.of(303), targets);

		tracker.recordHopRequest(303, "auto_prediction");
		// Simulates a hop: a HOPPING state event, then back to LOGGED_IN on 303. The prediction
		// must survive this, and the next reading there produces the probe to 309.
		state = GameState.HOPPING;
		GameStateChanged hopping = new GameStateChanged();
		hopping.setGameState(state);
		tracker.onGameStateChanged(hopping);
		state = GameState.LOGGED_IN;
		world = 303;
		observe(tracker, 30, 40);
		tracker.onGameTick(new GameTick());

		assertEquals(List.of(303, 309), targets);
		assertEquals("probe", tracker.getNextBestWorld(now).predictionStage);
		assertTrue(events("prediction_reset").isEmpty());
	}

	@Test
	public void newlyInaccessibleWorldInvalidatesAnOutstandingPrediction() throws Exception {
		BabaYagaStockTracker tracker = tracker(false);
		observe(tracker, 0, 0);
		assertEquals(303L, tracker.getNextBestWorld(now).world);

		// 303 becomes inaccessible after the plan already points at it. The next tick must drop
		// the recommendation and log the reset reason.
		tracker.setWorldsMissingSkillTotalSupplier(() -> Set.of(303));
		tracker.onGameTick(new GameTick());

		assertEquals(null, tracker.getNextBestWorld(now));
		assertEquals("eligible_worlds_changed",
				events("prediction_reset").get(0).get("reason").getAsString());
	}

	@Test
	public void knownDepletedHistoryDoesNotSuppressSearchingAPoorShop() throws Exception {
		BabaYagaStockTracker tracker = tracker(false);
		observe(tracker, 250, 250);
		observe(tracker, 10, 80);
		move(tracker, 302);
		observe(tracker, 250, 250);
		move(tracker, 301);
		// Moves the clock 6,000 on, so the return to 301 counts as a fresh visit with a poor
		// reading of 11/80.
		now += 6_000L;
		observe(tracker, 11, 80);

		assertEquals(303L, tracker.getNextBestWorld(now).world);
		assertEquals(1L, events("prediction_created").size());
		assertFalse(events("prediction_created").get(0).get("numerical").getAsBoolean());
		List<JsonObject> entries = events("shop_observed");
		// The expected figure logged for this reading equals the 11 just read, and the single
		// prediction made was not numerical.
		assertEquals(11L, entries.get(entries.size() - 1)
				.get("historicalExpectedSoul").getAsInt());
	}

	@Test
	public void predictionMismatchDiscardsSkippedWorldsAndContinuesForward() throws Exception {
		BabaYagaStockTracker tracker = tracker(false);
		observe(tracker, 10, 20);
		move(tracker, 303);
		observe(tracker, 30, 40);
		move(tracker, 309);

		// At 309 the plan expected a different count, so 200/200 is a count mismatch. The plan
		// resumes by sampling 310, one world forward, with no unchecked worlds and no recovery
		// cause.
		observe(tracker, 200, 200);

		BabaYagaStockTracker.NextWorldRecommendation next = tracker.getNextBestWorld(now);
		assertEquals(310L, next.world);
		assertEquals("sample", next.predictionStage);
		assertTrue(next.buttonLabel().startsWith("Sample next:"));
		List<JsonObject> checks = events("prediction_checked");
		JsonObject mismatch = checks.get(checks.size() - 1);
		assertEquals("prediction_mismatch_count_mismatch",
				mismatch.get("reason").getAsString());
		List<JsonObject> created = events("prediction_created");
		JsonObject resumed = created.get(created.size() - 1);
		assertEquals("sample", resumed.get("stage").getAsString());
		assertEquals(310L, resumed.get("targetWorld").getAsInt());
		assertEquals(0L, resumed.getAsJsonArray("uncheckedWorlds").size());
		assertEquals(0L, resumed.get("recoveryCauseId").getAsLong());

		// Confirming the good run through the normal sample must not
		// offer a backtracking recovery later.
		tracker.recordHopRequest(310, "auto_prediction");
		move(tracker, 310);
		observe(tracker, 195, 195);
		assertTrue(events("prediction_created").stream()
				.noneMatch(entry -> "backtrack".equals(entry.get("stage").getAsString())));
	}

	/**
	 * Builds a tracker on the proxied Client, a config whose only override is the reverse order
	 * flag, the temporary folder, and a clock that reads now.
	 */
	private BabaYagaStockTracker tracker(boolean reverse) {
		Client client = (Client) Proxy.newProxyInstance(Client.class.getClassLoader(),
				new Class<?>[]{Client.class}, (proxy, method, args) -> {
			if ("getGameState".equals(method.getName())) {
				return state;
			}
			if ("getWorld".equals(method.getName())) {
				return world;
			}
			if ("getItemContainer".equals(method.getName())) {
				return container(inventory);
			}
			// A proxy that returns null for a primitive return type throws when the value is
			// unboxed, so primitive methods get 0 or false instead.
			return primitiveDefault(method.getReturnType());
		});
		EssentialsPlusConfig config = new EssentialsPlusConfig() {
			@Override
			public boolean babaYagaReverseWorldOrder() {
				return reverse;
			}
		};
		BabaYagaStockTracker tracker = new BabaYagaStockTracker(client, config,
				new Gson(), data(), () -> now);
		tracker.setEligibleWorldsSupplier(() -> IntStream.rangeClosed(301, 340)
				.boxed().collect(Collectors.toList()));
		return tracker;
	}

	/**
	 * Gives one shop reading as container 418 holding the given soul and astral counts.
	 */
	private void observe(BabaYagaStockTracker tracker, int soul, int astral) {
		tracker.onItemContainerChanged(new ItemContainerChanged(
				418, container(runes(soul, astral))));
	}

	/**
	 * Changes the world first and then ticks, because the tracker only sees the change when it
	 * polls the client on a tick.
	 */
	private void move(BabaYagaStockTracker tracker, int target) {
		world = target;
		tracker.onGameTick(new GameTick());
	}

	/**
	 * Fakes a "Buy 50" click; item and widget come back from getItemId and getParam1.
	 */
	private void buy(BabaYagaStockTracker tracker, int item, int widget) {
		MenuEntry menu = (MenuEntry) Proxy.newProxyInstance(MenuEntry.class.getClassLoader(),
				new Class<?>[]{MenuEntry.class}, (proxy, method, args) -> {
			if ("getOption".equals(method.getName())) {
				return "Buy 50";
			}
			if ("getItemId".equals(method.getName())) {
				return item;
			}
			if ("getParam1".equals(method.getName())) {
				return widget;
			}
			return primitiveDefault(method.getReturnType());
		});
		tracker.onMenuOptionClicked(new MenuOptionClicked(menu));
	}

	private static ItemContainer container(Item[] items) {
		return (ItemContainer) Proxy.newProxyInstance(ItemContainer.class.getClassLoader(),
				new Class<?>[]{ItemContainer.class}, (proxy, method, args) ->
						"getItems".equals(method.getName()) ? items : primitiveDefault(method.getReturnType()));
	}

	private static Item[] runes(int soul, int astral) {
		// Item 566 holds the soul count and item 9075 the astral count. The buy tests use the same
		// two ids.
		return new Item[]{new Item(566, soul), new Item(9075, astral)};
	}

	private static Object primitiveDefault(Class<?> type) {
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == long.class) {
			return 0L;
		}
		return null;
	}

	private Path data() {
		return temporary.getRoot().toPath();
	}

	/**
	 * Re-reads and parses the whole log on every call, so each check sees every event written so
	 * far, in the order they were written.
	 */
	private List<JsonObject> events(String name) throws Exception {
		return Files.readAllLines(data().resolve("baba-yaga-activity.jsonl")).stream()
				.map(line -> new Gson().fromJson(line, JsonObject.class))
				.filter(entry -> name.equals(entry.get("event").getAsString()))
				.collect(Collectors.toList());
	}
}
