/*
 * Turns client events into a per-world record of Baba Yaga's Soul and Astral rune stock and an
 * append-only JSON-lines activity log, and feeds the first shop read on each world to
 * BabaYagaPrediction. Each event handler first calls syncWorld, which closes the previous visit
 * and opens a new one when the client's world has changed. Shop reads update the per-world map,
 * which is saved to a JSON file; arrival reads also go to predict. A buy click opens a short
 * window in which inventory gains of that rune count as purchases. Every public method is
 * synchronized, so event handlers and UI calls share this state under one lock.
 */
package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusConfig;
import com.example.essentialsplus.helpers.BabaYagaPrediction.Observation;
import com.example.essentialsplus.helpers.BabaYagaPrediction.Plan;
import com.example.essentialsplus.helpers.BabaYagaPrediction.Result;
import com.google.gson.Gson;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.LongSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records Baba Yaga's Soul and Astral rune stock per world, own purchases and
 * hops, and recommends the next world from {@link BabaYagaPrediction}.
 */
public final class BabaYagaStockTracker
{
	private static final Logger log = LoggerFactory.getLogger(BabaYagaStockTracker.class);
	private static final int SHOP_CONTAINER = 418;
	private static final int INVENTORY_CONTAINER = 93;
	private static final int SHOP_ITEM_WIDGET = 19_660_816;
	private static final int SOUL_RUNE = 566;
	private static final int ASTRAL_RUNE = 9075;
	/**
	 * How long a buy click stays open: later inventory gains no longer count, and the next tick
	 * after this logs the buy outcome.
	 */
	private static final long BUY_WINDOW_MS = 5_000L;
	/**
	 * Ten minutes from a plan's createdAt; an older plan is reset on the next tick and is never
	 * returned by getNextBestWorld.
	 */
	private static final long PLAN_TTL_MS = 10 * 60_000L;
	private static final String STOCK_FILE = "baba-yaga-stock.json";
	private static final String ACTIVITY_FILE = "baba-yaga-activity.jsonl";

	private final Client client;
	private final EssentialsPlusConfig config;
	private final Gson gson;
	private final Path dataDir;
	private final LongSupplier clock;
	private final BabaYagaPrediction prediction = new BabaYagaPrediction();
	/**
	 * Last observation per world, restored by loadStock and saved after each logged shop read; a
	 * TreeMap, so getWorldStocks and the stock file list worlds in ascending order.
	 */
	private final Map<Integer, Observation> worlds = new TreeMap<>();

	/**
	 * These defaults give an empty route and a listener that does nothing until the plugin sets
	 * them; with an empty route, BabaYagaPrediction cannot create a plan.
	 */
	private Supplier<List<Integer>> eligibleWorlds = List::of;
	private Supplier<Set<Integer>> worldsMissingSkillTotal = Set::of;
	private BiConsumer<NextWorldRecommendation, String> listener = (next, message) -> { };

	// Current world visit (0 = not known yet)
	private int visitWorld;
	/**
	 * Number of logged shop reads in this visit; 0 means the next read is the arrival read.
	 */
	private int visitReads;
	/**
	 * Counts from the last logged read, used to drop repeated shop events whose stock did not
	 * change.
	 */
	private int lastSoul;
	private int lastAstral;
	private int boughtSoul;
	private int boughtAstral;

	// Inventory rune counts (-1 = not known yet) and the outstanding buy click (item 0 = none)
	private int inventorySoul = -1;
	private int inventoryAstral = -1;
	private int buyItem;
	/**
	 * World of the click, so a gain seen after a hop is not credited to it.
	 */
	private int buyWorld;
	private int buyGained;
	private long buyAt;

	/**
	 * Set by recordHopRequest and cleared on the next world change, after hop_arrived has reported
	 * whether the arrival matched it.
	 */
	private int requestedWorld;
	private String requestReason;

	public BabaYagaStockTracker(Client client, EssentialsPlusConfig config, Gson gson, Path dataDir, LongSupplier clock)
	{
		this.client = client;
		this.config = config;
		this.gson = gson.newBuilder().disableHtmlEscaping().create();
		this.dataDir = dataDir;
		this.clock = clock;
		// Restores per-world stock before any event arrives; a missing or unreadable file leaves
		// the map empty, and a read failure only logs a warning.
		loadStock();
	}

	public synchronized void setEligibleWorldsSupplier(Supplier<List<Integer>> supplier)
	{
		eligibleWorlds = supplier;
	}

	public synchronized void setWorldsMissingSkillTotalSupplier(Supplier<Set<Integer>> supplier)
	{
		worldsMissingSkillTotal = supplier;
	}

	/** Called with each new recommendation, or null when the prediction ends, and a chat message. */
	public synchronized void setPredictionListener(BiConsumer<NextWorldRecommendation, String> listener)
	{
		this.listener = listener;
	}

	@Subscribe
	public synchronized void onGameStateChanged(GameStateChanged event)
	{
		// Leaving for the login screen ends the visit so its summary and any open buy are logged;
		// the next visit starts when syncWorld next sees a world.
		if (config.babaYagaStockTracker() && event.getGameState() == GameState.LOGIN_SCREEN)
		{
			endVisit(clock.getAsLong());
		}
	}

	@Subscribe
	public synchronized void onGameTick(GameTick event)
	{
		if (!config.babaYagaStockTracker() || client.getGameState() != GameState.LOGGED_IN)
		{
			return;
		}
		long now = clock.getAsLong();
		// Runs each tick so a hop is noticed even when no shop or menu event follows it.
		syncWorld(now);
		if (buyItem != 0 && now - buyAt > BUY_WINDOW_MS)
		{
			finishBuy(now);
		}
		Plan plan = prediction.plan();
		if (plan == null)
		{
			return;
		}
		// Only the first failing check resets, so one reason is logged per tick; a target that
		// left the eligible route resets even if the plan has also expired.
		if (!route().contains(plan.world))
		{
			reset(now, "eligible_worlds_changed");
		}
		else if (now - plan.createdAt > PLAN_TTL_MS)
		{
			reset(now, "expired");
		}
		else if (!config.babaYagaCompetitorDetection())
		{
			reset(now, "prediction_disabled");
		}
	}

	@Subscribe
	public synchronized void onMenuOptionClicked(MenuOptionClicked event)
	{
		MenuEntry entry = event.getMenuEntry();
		// Only Buy options on the shop item widget for either tracked rune are followed.
		if (!config.babaYagaStockTracker() || entry.getOption() == null || !entry.getOption().startsWith("Buy")
			|| entry.getParam1() != SHOP_ITEM_WIDGET
			|| (entry.getItemId() != SOUL_RUNE && entry.getItemId() != ASTRAL_RUNE))
		{
			return;
		}
		long now = clock.getAsLong();
		syncWorld(now);
		// A new click closes the previous one first, so each buy_outcome covers exactly one click.
		if (buyItem != 0)
		{
			finishBuy(now);
		}
		// Takes a baseline if none is known yet; inventoryChanged ignores changes until a baseline
		// exists.
		if (inventorySoul < 0)
		{
			readInventory(client.getItemContainer(INVENTORY_CONTAINER));
		}
		buyItem = entry.getItemId();
		buyWorld = visitWorld;
		buyGained = 0;
		buyAt = now;
		record(now, "buy_requested", "world", buyWorld, "item", buyItem, "option", entry.getOption());
	}

	@Subscribe
	public synchronized void onItemContainerChanged(ItemContainerChanged event)
	{
		if (!config.babaYagaStockTracker() || event.getItemContainer() == null)
		{
			return;
		}
		if (event.getContainerId() == SHOP_CONTAINER && client.getGameState() == GameState.LOGGED_IN)
		{
			shopRead(event.getItemContainer());
		}
		else if (event.getContainerId() == INVENTORY_CONTAINER)
		{
			inventoryChanged(event.getItemContainer());
		}
	}

	/** The world to hop to next, or null when no prediction is outstanding. */
	public synchronized NextWorldRecommendation getNextBestWorld(long now)
	{
		Plan plan = prediction.plan();
		// An expired plan is hidden here even before the next tick resets it.
		if (!config.babaYagaStockTracker() || plan == null || now - plan.createdAt > PLAN_TTL_MS)
		{
			return null;
		}
		return new NextWorldRecommendation(plan);
	}

	public synchronized void recordHopRequest(int world, String reason)
	{
		if (!config.babaYagaStockTracker())
		{
			return;
		}
		requestedWorld = world;
		requestReason = reason;
		record(clock.getAsLong(), "hop_requested", "world", world, "reason", reason);
	}

	/** Skips the recommended world and count - 1 more; the prediction restarts as a sample there. */
	public synchronized void skipWorlds(int count, long now)
	{
		Plan plan = prediction.plan();
		if (!config.babaYagaStockTracker() || plan == null || count < 1)
		{
			return;
		}
		// skip rebuilds the plan as a sample count worlds further from the same origin. Example:
		// origin at route index 2 with steps 3 targets index 5; skipping 1 gives steps 4, targets
		// index 6 and adds the world at index 5 to the unchecked worlds.
		Plan next = prediction.skip(count, route(), rules(), now);
		record(now, "manual_skip", "world", plan.world, "count", count,
			"nextWorld", next == null ? 0 : next.world);
		// The old plan is logged as reset whether or not a new one could be built.
		record(now, "prediction_reset", "predictionId", plan.id, "reason", "manual_skip");
		if (next == null)
		{
			listener.accept(null, "Baba Yaga: prediction stopped.");
			return;
		}
		created(next, now);
	}

	/** Last stock seen on each world, lowest world first. */
	public synchronized List<Observation> getWorldStocks()
	{
		// A copy, so callers can iterate it while later shop reads change the map.
		return new ArrayList<>(worlds.values());
	}

	private void shopRead(ItemContainer shop)
	{
		long now = clock.getAsLong();
		syncWorld(now);
		int soul = count(shop.getItems(), SOUL_RUNE);
		int astral = count(shop.getItems(), ASTRAL_RUNE);
		// The first read of a visit is always logged; later reads only when a count changed, such
		// as after the player's own purchases.
		boolean arrival = visitReads == 0;
		if (!arrival && soul == lastSoul && astral == lastAstral)
		{
			return;
		}
		visitReads++;
		lastSoul = soul;
		lastAstral = astral;

		Map<String, Object> entry = fields("world", visitWorld, "soul", soul, "astral", astral, "arrival", arrival);
		Observation previous = worlds.get(visitWorld);
		if (previous != null)
		{
			// The last stock seen on this world brought forward by restocking, for comparison with
			// the new read; 200 seen 60 s ago at 6 s per rune expects 210.
			entry.put("historicalExpectedSoul", BabaYagaPrediction.restocked(previous.soul, now - previous.at));
			entry.put("historicalExpectedAstral", BabaYagaPrediction.restocked(previous.astral, now - previous.at));
		}
		write(now, "shop_observed", entry);
		// The map and file follow every logged read, not only arrivals, so they hold the latest
		// stock.
		worlds.put(visitWorld, new Observation(visitWorld, soul, astral, now));
		saveStock();

		// Only the read on arrival shows the world as others left it.
		if (arrival)
		{
			predict(soul, astral, now);
		}
	}

	private void predict(int soul, int astral, long now)
	{
		// observe hands back this same plan object when it is left untouched (a read on another
		// world while a plan is outstanding) and a new object otherwise, so comparing against
		// before detects a new plan.
		Plan before = prediction.plan();
		Result result = prediction.observe(visitWorld, soul, astral, now, route(), rules(),
			config.babaYagaCompetitorDetection());
		Plan checked = result.checked;
		// checked is set only when this read was on the outstanding plan's target world.
		if (checked != null)
		{
			Map<String, Object> entry = fields("predictionId", checked.id, "stage", checked.stage,
				"world", visitWorld, "soul", soul, "astral", astral, "matched", result.matched,
				"goodStock", result.goodStock, "skipped", checked.uncheckedWorlds.size(), "reason", result.reason);
			if (checked.numerical())
			{
				entry.put("predictedSoul", checked.predictedSoul);
				entry.put("predictedAstral", checked.predictedAstral);
				entry.put("soulError", result.soulError);
				entry.put("astralError", result.astralError);
			}
			write(now, "prediction_checked", entry);
		}
		if (result.plan != null && result.plan != before)
		{
			created(result.plan, now);
		}
		else if (checked != null && result.plan == null)
		{
			listener.accept(null, result.goodStock
				? "Baba Yaga: world " + visitWorld + " has good stock."
				: "Baba Yaga: prediction stopped.");
		}
	}

	private void created(Plan plan, long now)
	{
		Map<String, Object> entry = fields("predictionId", plan.id, "stage", plan.stage,
			"originWorld", plan.origin.world, "targetWorld", plan.world, "direction", plan.direction,
			"steps", plan.steps, "numerical", plan.numerical(), "modelVersion", BabaYagaPrediction.MODEL_VERSION,
			"sampleCount", plan.sampleCount(), "hopBudget", plan.hopBudget,
			"uncheckedWorlds", plan.uncheckedWorlds, "recoveryCauseId", plan.recoveryCauseId);
		if (plan.numerical())
		{
			entry.put("predictedSoul", plan.predictedSoul);
			entry.put("predictedAstral", plan.predictedAstral);
			// Rates are rounded to two decimals for the log, e.g. 0.456 becomes 0.46.
			entry.put("soulRate", Math.round(plan.soulRate * 100) / 100.0);
			entry.put("astralRate", Math.round(plan.astralRate * 100) / 100.0);
		}
		write(now, "prediction_created", entry);
		NextWorldRecommendation next = new NextWorldRecommendation(plan);
		listener.accept(next, next.message());
	}

	private void reset(long now, String reason)
	{
		// Needs an outstanding plan; it is captured before prediction.reset() clears it so its id
		// and world can still be logged.
		Plan plan = prediction.plan();
		prediction.reset();
		record(now, "prediction_reset", "predictionId", plan.id, "world", plan.world, "reason", reason);
		// Underscores become spaces for the message, e.g. "eligible worlds changed".
		listener.accept(null, "Baba Yaga: prediction reset (" + reason.replace('_', ' ') + ").");
	}

	private void inventoryChanged(ItemContainer inventory)
	{
		int soulBefore = inventorySoul;
		int astralBefore = inventoryAstral;
		readInventory(inventory);
		long now = clock.getAsLong();
		// The baseline is refreshed on every event, so a gain is measured from the previous event;
		// it counts only while a click is open, a baseline existed, the client is on the click's
		// world and the window has not passed.
		if (buyItem == 0 || soulBefore < 0 || client.getWorld() != buyWorld || now - buyAt > BUY_WINDOW_MS)
		{
			return;
		}
		// Only the clicked rune is measured: 100 to 150 Soul after a Soul click is a purchase of
		// 50, while losses and unchanged counts are ignored.
		int gained = buyItem == SOUL_RUNE ? inventorySoul - soulBefore : inventoryAstral - astralBefore;
		if (gained <= 0)
		{
			return;
		}
		buyGained += gained;
		if (buyItem == SOUL_RUNE)
		{
			boughtSoul += gained;
		}
		else
		{
			boughtAstral += gained;
		}
		record(now, "purchase", "world", buyWorld, "item", buyItem, "quantity", gained);
	}

	private void readInventory(ItemContainer inventory)
	{
		// A null container counts as zero of each rune, which still marks the baseline as known.
		Item[] items = inventory == null ? null : inventory.getItems();
		inventorySoul = count(items, SOUL_RUNE);
		inventoryAstral = count(items, ASTRAL_RUNE);
	}

	private void finishBuy(long now)
	{
		record(now, "buy_outcome", "world", buyWorld, "item", buyItem, "quantity", buyGained);
		buyItem = 0;
	}

	// Starts a new visit when the client's world differs from the visit's.
	private void syncWorld(long now)
	{
		int world = client.getWorld();
		int from = visitWorld;
		if (world == from)
		{
			return;
		}
		endVisit(now);
		// hop_arrived is logged only when coming from a known world or after a requested hop, so
		// arriving after login without a request logs nothing.
		if (from != 0 || requestedWorld != 0)
		{
			record(now, "hop_arrived", "world", world, "fromWorld", from, "requestedWorld", requestedWorld,
				"matchedRequest", requestedWorld == world, "reason", requestReason);
		}
		visitWorld = world;
		requestedWorld = 0;
		requestReason = null;
	}

	private void endVisit(long now)
	{
		if (buyItem != 0)
		{
			finishBuy(now);
		}
		// The summary is logged only for a known world that had a read or a purchase; the counters
		// are cleared either way.
		if (visitWorld != 0 && (visitReads > 0 || boughtSoul > 0 || boughtAstral > 0))
		{
			record(now, "world_summary", "world", visitWorld, "reads", visitReads, "lastSoul", lastSoul,
				"lastAstral", lastAstral, "boughtSoul", boughtSoul, "boughtAstral", boughtAstral);
		}
		visitWorld = 0;
		visitReads = 0;
		boughtSoul = 0;
		boughtAstral = 0;
	}

	private List<Integer> route()
	{
		// Eligible worlds minus the missing set, without duplicates, in ascending order; a null
		// eligible list gives an empty route and a null missing set removes nothing.
		// BabaYagaPrediction walks this list by index, wrapping around, so this order decides
		// which world comes next.
		List<Integer> eligible = eligibleWorlds.get();
		Set<Integer> missing = worldsMissingSkillTotal.get();
		if (eligible == null)
		{
			return List.of();
		}
		return eligible.stream()
			.filter(world -> missing == null || !missing.contains(world))
			.distinct()
			.sorted()
			.collect(Collectors.toList());
	}

	private BabaYagaPrediction.Rules rules()
	{
		// Built on each call, so config changes take effect from the next read or skip.
		return new BabaYagaPrediction.Rules(config.babaYagaReverseWorldOrder(),
			config.babaYagaTrackSoul(), config.babaYagaTrackAstral(),
			config.babaYagaCompetitorSoulThreshold(), config.babaYagaCompetitorAstralThreshold());
	}

	private static int count(Item[] items, int itemId)
	{
		// Sums every stack with the id; a null array or null slots contribute 0.
		int total = 0;
		if (items != null)
		{
			for (Item item : items)
			{
				if (item != null && item.getId() == itemId)
				{
					total += item.getQuantity();
				}
			}
		}
		return total;
	}

	private static Map<String, Object> fields(Object... keyValues)
	{
		Map<String, Object> entry = new LinkedHashMap<>();
		// Keys and values alternate; a trailing key without a value is dropped, and the
		// LinkedHashMap keeps the order given.
		for (int i = 0; i + 1 < keyValues.length; i += 2)
		{
			entry.put((String) keyValues[i], keyValues[i + 1]);
		}
		return entry;
	}

	private void record(long now, String event, Object... keyValues)
	{
		write(now, event, fields(keyValues));
	}

	private void write(long now, String event, Map<String, Object> fields)
	{
		// One JSON object per line, with event and at first; a write failure only logs a warning,
		// so tracking goes on.
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("event", event);
		entry.put("at", now);
		entry.putAll(fields);
		try
		{
			Files.createDirectories(dataDir);
			Files.writeString(dataDir.resolve(ACTIVITY_FILE), gson.toJson(entry) + "\n", StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		catch (Exception e)
		{
			log.warn("Baba Yaga: could not write the activity log", e);
		}
	}

	private void loadStock()
	{
		Path file = dataDir.resolve(STOCK_FILE);
		if (!Files.isRegularFile(file))
		{
			return;
		}
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
		{
			StockFile stored = gson.fromJson(reader, StockFile.class);
			// A file without a worlds map leaves the map as it is.
			if (stored != null && stored.worlds != null)
			{
				worlds.putAll(stored.worlds);
			}
		}
		catch (Exception e)
		{
			log.warn("Baba Yaga: could not read {}", file, e);
		}
	}

	private void saveStock()
	{
		Path target = dataDir.resolve(STOCK_FILE);
		Path temporary = dataDir.resolve(STOCK_FILE + ".tmp");
		try
		{
			// Writing to a temporary file and moving it over the target atomically means the stock
			// file is either the old or the new version in full; if the move fails, the old file
			// stays and a warning is logged.
			Files.createDirectories(dataDir);
			try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8))
			{
				gson.toJson(new StockFile(worlds.values()), writer);
			}
			Files.move(temporary, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			log.warn("Baba Yaga: could not save {}", target, e);
		}
	}

	/**
	 * The stock file's shape: a map from world number to its last observation, which loadStock
	 * reads back.
	 */
	private static final class StockFile
	{
		private final Map<Integer, Observation> worlds = new TreeMap<>();

		private StockFile(Collection<Observation> stocks)
		{
			stocks.forEach(stock -> worlds.put(stock.world, stock));
		}
	}

	/**
	 * A plan's target world and stage; any stage other than target or probe is shown as a sample.
	 */
	public static final class NextWorldRecommendation
	{
		public final int world;
		public final String predictionStage;

		private NextWorldRecommendation(Plan plan)
		{
			this.world = plan.world;
			this.predictionStage = plan.stage;
		}

		public String buttonLabel()
		{
			switch (predictionStage)
			{
				case BabaYagaPrediction.TARGET:
					return "Predict good: " + world;
				case BabaYagaPrediction.PROBE:
					return "Probe next: " + world;
				default:
					return "Sample next: " + world;
			}
		}

		String message()
		{
			switch (predictionStage)
			{
				case BabaYagaPrediction.TARGET:
					return "Baba Yaga: world " + world + " should have good stock.";
				case BabaYagaPrediction.PROBE:
					return "Baba Yaga: probe world " + world + " next.";
				default:
					return "Baba Yaga: sample next world " + world + ".";
			}
		}
	}
}
