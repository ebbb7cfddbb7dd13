/*
 * Groups changes to the worn equipment container into timed switches during an active training
 * session and reports each switch's tick length to the session. Container events and game ticks
 * compare each fresh snapshot, a slot-to-item-id map, with the previous one. They gather net
 * per-slot changes in pendingChanges and close the attempt once changes stop arriving. A closed
 * attempt becomes a SwitchResult and is passed to session.recordSwitch. All public methods are
 * synchronized, so events and readers share state under one lock.
 */
package com.example.essentialsplus.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.eventbus.Subscribe;

public final class GearSwitchEquipmentTracker
{
	private final Client client;
	private final GearSwitchTrainingSession session;
	private final List<SwitchResult> completedSwitches = new ArrayList<>();
	/**
	 * Insertion-ordered net changes of the current attempt, keyed by slot; empty whenever no
	 * attempt is open.
	 */
	private final Map<Integer, ItemChange> pendingChanges = new LinkedHashMap<>();

	private Map<Integer, Integer> currentEquipment;
	private boolean tracking;
	private int pendingStartTick = -1;
	private int pendingLastChangeTick = -1;

	public GearSwitchEquipmentTracker(final Client client, final GearSwitchTrainingSession session)
	{
		this.client = client;
		this.session = session;
	}

	/**
	 * Drops any open attempt and history, then takes the baseline snapshot; if the container is
	 * not available yet, onGameTick retries each tick.
	 */
	public synchronized void beginSession()
	{
		clearPending();
		completedSwitches.clear();
		if (!session.getSnapshot().isActive())
		{
			tracking = false;
			currentEquipment = null;
			return;
		}

		// 94 is the worn equipment container
		currentEquipment = snapshot(client.getItemContainer(94));
		tracking = currentEquipment != null;
	}

	public synchronized void endSession()
	{
		tracking = false;
		currentEquipment = null;
		clearPending();
	}

	public synchronized void dispose()
	{
		endSession();
		completedSwitches.clear();
	}

	@Subscribe
	public synchronized void onItemContainerChanged(final ItemContainerChanged event)
	{
		if (event.getContainerId() != 94 || !session.getSnapshot().isActive())
		{
			return;
		}

		final Map<Integer, Integer> nextEquipment = snapshot(event.getItemContainer());
		if (nextEquipment == null)
		{
			return;
		}

		// The first usable snapshot only sets the baseline and never counts as a change.
		if (!tracking || currentEquipment == null)
		{
			currentEquipment = nextEquipment;
			tracking = true;
			return;
		}

		final int tick = client.getTickCount();
		// Two or more ticks after the last change closes the old attempt before these changes
		// start a new one.
		if (!pendingChanges.isEmpty() && tick - pendingLastChangeTick >= 2)
		{
			// If a new switch starts exactly one tick after the last item landed, it still belongs to this attempt.
			finishPendingSwitch();
		}

		for (final Map.Entry<Integer, Integer> slot : nextEquipment.entrySet())
		{
			final int slotIndex = slot.getKey();
			// Slots absent from the previous snapshot count as empty, -1. Only slots in the new
			// snapshot are compared.
			final int before = currentEquipment.getOrDefault(slotIndex, -1);
			final int after = slot.getValue();
			if (before == after)
			{
				continue;
			}

			if (pendingStartTick < 0)
			{
				pendingStartTick = tick;
			}

			final ItemChange previous = pendingChanges.get(slotIndex);
			// Keeps the item from before the attempt began. Example: slot 3 goes 100 to 200, then
			// back to 100 in the same attempt; the entry is removed, and if nothing else changed
			// the attempt is cleared and no switch is recorded.
			final int originalBefore = previous == null ? before : previous.getBeforeItemId();
			if (originalBefore == after)
			{
				pendingChanges.remove(slotIndex);
			}
			else
			{
				pendingChanges.put(slotIndex, new ItemChange(slotIndex, originalBefore, after));
			}

			pendingLastChangeTick = tick;
		}

		currentEquipment = nextEquipment;
		if (pendingChanges.isEmpty())
		{
			clearPending();
		}
	}

	@Subscribe
	public synchronized void onGameTick(final GameTick event)
	{
		if (!session.getSnapshot().isActive())
		{
			if (tracking || !pendingChanges.isEmpty())
			{
				endSession();
			}
			return;
		}

		if (!tracking || currentEquipment == null)
		{
			currentEquipment = snapshot(client.getItemContainer(94));
			tracking = currentEquipment != null;
			return;
		}

		// Unlike the event path, one tick without a change is enough here.
		if (!pendingChanges.isEmpty() && client.getTickCount() - pendingLastChangeTick >= 1)
		{
			finishPendingSwitch();
		}
	}

	public synchronized List<SwitchResult> getCompletedSwitches()
	{
		// Returns a copy, so later switches never show up in a list already handed out.
		return Collections.unmodifiableList(new ArrayList<>(completedSwitches));
	}

	public synchronized SwitchResult getLatestSwitch()
	{
		return completedSwitches.isEmpty() ? null : completedSwitches.get(completedSwitches.size() - 1);
	}

	private void finishPendingSwitch()
	{
		if (pendingChanges.isEmpty())
		{
			clearPending();
			return;
		}

		final List<ItemChange> changes = new ArrayList<>(pendingChanges.values());
		// Counts both the first and last tick. Example: start 100, last 101 gives 2; the floor of
		// 1 covers a single-tick switch.
		final int ticks = Math.max(1, pendingLastChangeTick - pendingStartTick + 1);
		final SwitchResult result = new SwitchResult(pendingStartTick, pendingLastChangeTick, ticks, System.currentTimeMillis(), changes);
		completedSwitches.add(result);
		session.recordSwitch(ticks);
		clearPending();
	}

	private void clearPending()
	{
		pendingChanges.clear();
		pendingStartTick = -1;
		pendingLastChangeTick = -1;
	}

	private static Map<Integer, Integer> snapshot(final ItemContainer container)
	{
		if (container == null || container.getItems() == null)
		{
			return null;
		}

		final Item[] items = container.getItems();
		final Map<Integer, Integer> equipment = new LinkedHashMap<>();
		for (int slot = 0; slot < items.length; slot++)
		{
			final Item item = items[slot];
			// Empty slots and ids of 0 or less all map to -1, so removing an item compares equal
			// across snapshots.
			equipment.put(slot, item == null || item.getId() <= 0 ? -1 : item.getId());
		}

		return equipment;
	}

	/**
	 * One slot's net change in an attempt, with -1 standing for an empty slot.
	 */
	public static final class ItemChange
	{
		private final int slot;
		private final int beforeItemId;
		private final int afterItemId;

		private ItemChange(final int slot, final int beforeItemId, final int afterItemId)
		{
			this.slot = slot;
			this.beforeItemId = beforeItemId;
			this.afterItemId = afterItemId;
		}

		public int getSlot()
		{
			return slot;
		}

		public int getBeforeItemId()
		{
			return beforeItemId;
		}

		public int getAfterItemId()
		{
			return afterItemId;
		}
	}

	public static final class SwitchResult
	{
		private final int startedTick;
		private final int lastChangeTick;
		private final int durationTicks;
		private final long completedAtMillis;
		private final List<ItemChange> changes;

		private SwitchResult(
			final int startedTick,
			final int lastChangeTick,
			final int durationTicks,
			final long completedAtMillis,
			final List<ItemChange> changes)
		{
			this.startedTick = startedTick;
			this.lastChangeTick = lastChangeTick;
			this.durationTicks = durationTicks;
			this.completedAtMillis = completedAtMillis;
			// Copied, so clearing pendingChanges afterwards cannot alter a stored result.
			this.changes = Collections.unmodifiableList(new ArrayList<>(changes));
		}

		public int getStartedTick()
		{
			return startedTick;
		}

		public int getLastChangeTick()
		{
			return lastChangeTick;
		}

		public int getDurationTicks()
		{
			return durationTicks;
		}

		public long getCompletedAtMillis()
		{
			return completedAtMillis;
		}

		public List<ItemChange> getChanges()
		{
			return changes;
		}
	}
}
