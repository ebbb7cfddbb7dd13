/*
 * Runs a timed gear-switch session: start arms a deadline on the scheduled executor, recordSwitch
 * counts switches and adds points from the injected scoring function, and getSnapshot returns an
 * immutable view of the counters. Every stop increments sessionId, so an end task scheduled for an
 * earlier session does nothing. The deadline is also checked lazily in recordSwitch and
 * getSnapshot. Sound cues are posted to the client thread, and all state is guarded by the
 * instance lock.
 */
package com.example.essentialsplus.helpers;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.IntUnaryOperator;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;

public final class GearSwitchTrainingSession
{
	private final Client client;
	private final ClientThread clientThread;
	private final ScheduledExecutorService executor;
	private final IntUnaryOperator pointsForSwitch;

	private ScheduledFuture<?> endTask;
	private boolean active;
	private boolean stopCueEnabled;
	private long sessionId;
	private long startedAtMillis;
	private long endedAtMillis;
	private long endAtMillis;
	private int completedSwitches;
	private int lastSwitchTicks = -1;
	private int lastSwitchPoints;
	private int totalPoints;

	public GearSwitchTrainingSession(final Client client, final ClientThread clientThread,
		final ScheduledExecutorService executor, final IntUnaryOperator pointsForSwitch)
	{
		this.client = client;
		this.clientThread = clientThread;
		this.executor = executor;
		this.pointsForSwitch = pointsForSwitch;
	}

	public synchronized void start(final int durationMinutes, final boolean goCueEnabled, final boolean stopCueEnabled)
	{
		// Stops silently first, which cancels any old end task and bumps sessionId before the new
		// id is captured.
		stopInternal(false);

		// Clamped to 1..60 minutes; for example, 0 becomes 1 and 90 becomes 60.
		final int duration = Math.max(1, Math.min(60, durationMinutes));
		final long now = System.currentTimeMillis();
		startedAtMillis = now;
		endedAtMillis = 0L;
		endAtMillis = now + TimeUnit.MINUTES.toMillis(duration);
		completedSwitches = 0;
		lastSwitchTicks = -1;
		lastSwitchPoints = 0;
		totalPoints = 0;
		this.stopCueEnabled = stopCueEnabled;
		active = true;

		final long currentSession = sessionId;
		endTask = executor.schedule(() -> stopAtDeadline(currentSession), duration, TimeUnit.MINUTES);
		if (goCueEnabled)
		{
			playCue(3925);
		}
	}

	public synchronized void stop()
	{
		stopInternal(true);
	}

	public synchronized void dispose()
	{
		stopInternal(false);
	}

	public synchronized void recordSwitch(final int ticks)
	{
		if (!active)
		{
			return;
		}

		// A switch reported at or after the deadline ends the session, playing the stop cue if
		// enabled, and is not counted.
		if (System.currentTimeMillis() >= endAtMillis)
		{
			stopInternal(true);
			return;
		}

		completedSwitches++;
		lastSwitchTicks = Math.max(0, ticks);
		lastSwitchPoints = Math.max(0, pointsForSwitch.applyAsInt(lastSwitchTicks));
		totalPoints += lastSwitchPoints;
	}

	/**
	 * Tiers are tested in order, and ticks and thresholds are floored at 1. Example: thresholds 1,
	 * 2 and 4 with points 10, 5 and 2 give 1 tick 10 points, 3 ticks 2 points, and 5 ticks 0.
	 */
	public static int scoreSwitch(final int ticks, final int perfectThreshold, final int perfectPoints,
		final int fastThreshold, final int fastPoints, final int goodThreshold, final int goodPoints)
	{
		final int duration = Math.max(1, ticks);
		if (duration <= Math.max(1, perfectThreshold))
		{
			return Math.max(0, perfectPoints);
		}

		if (duration <= Math.max(1, fastThreshold))
		{
			return Math.max(0, fastPoints);
		}

		if (duration <= Math.max(1, goodThreshold))
		{
			return Math.max(0, goodPoints);
		}

		return 0;
	}

	/**
	 * Reading can end an expired session, so a snapshot after the deadline reports inactive and
	 * may trigger the stop cue.
	 */
	public synchronized Snapshot getSnapshot()
	{
		long now = System.currentTimeMillis();
		if (active && now >= endAtMillis)
		{
			stopInternal(true);
			now = System.currentTimeMillis();
		}

		// Zero before any start; after a stop, elapsed is frozen at endedAtMillis minus
		// startedAtMillis.
		final long elapsed = startedAtMillis == 0L ? 0L : (active ? now : endedAtMillis) - startedAtMillis;
		final long remaining = active ? Math.max(0L, endAtMillis - now) : 0L;
		return new Snapshot(active, Math.max(0L, elapsed), remaining, completedSwitches, lastSwitchTicks,
			lastSwitchPoints, totalPoints);
	}

	/**
	 * Runs on the executor thread; the id check ignores tasks from a session that has already been
	 * stopped or restarted.
	 */
	private synchronized void stopAtDeadline(final long expectedSession)
	{
		if (active && sessionId == expectedSession)
		{
			stopInternal(true);
		}
	}

	private void stopInternal(final boolean playStopCue)
	{
		final boolean wasActive = active;
		active = false;
		sessionId++;

		if (wasActive)
		{
			// Only set on a real transition, so later stop calls keep the first end time.
			endedAtMillis = System.currentTimeMillis();
		}
		if (endTask != null)
		{
			// Does not interrupt, so a deadline task already running finishes and is filtered by
			// its session id.
			endTask.cancel(false);
			endTask = null;
		}

		if (wasActive && playStopCue && stopCueEnabled)
		{
			playCue(2266);
		}
	}

	private void playCue(final int soundId)
	{
		if (client == null || clientThread == null)
		{
			return;
		}

		// Deferred to the client thread rather than played on the caller's thread, which may be
		// the executor.
		clientThread.invokeLater(() -> client.playSoundEffect(soundId));
	}

	public static final class Snapshot
	{
		private final boolean active;
		private final long elapsedMillis;
		private final long remainingMillis;
		private final int completedSwitches;
		private final int lastSwitchTicks;
		private final int lastSwitchPoints;
		private final int totalPoints;

		private Snapshot(final boolean active, final long elapsedMillis, final long remainingMillis,
			final int completedSwitches, final int lastSwitchTicks, final int lastSwitchPoints,
			final int totalPoints)
		{
			this.active = active;
			this.elapsedMillis = elapsedMillis;
			this.remainingMillis = remainingMillis;
			this.completedSwitches = completedSwitches;
			this.lastSwitchTicks = lastSwitchTicks;
			this.lastSwitchPoints = lastSwitchPoints;
			this.totalPoints = totalPoints;
		}

		public boolean isActive()
		{
			return active;
		}

		public long getElapsedMillis()
		{
			return elapsedMillis;
		}

		public long getRemainingMillis()
		{
			return remainingMillis;
		}

		public int getCompletedSwitches()
		{
			return completedSwitches;
		}

		/**
		 * -1 until a switch is recorded in the current session.
		 */
		public int getLastSwitchTicks()
		{
			return lastSwitchTicks;
		}

		public int getLastSwitchPoints()
		{
			return lastSwitchPoints;
		}

		public int getTotalPoints()
		{
			return totalPoints;
		}
	}
}
