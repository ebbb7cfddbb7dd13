package com.example.essentialsplus.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Predicts where along a world route Baba Yaga's stock is good again, from the
 * trend of shop reads. A poor read starts a sample a few worlds ahead; a rising
 * trend is checked once by a probe, then a target is predicted where every
 * tracked rune is within its threshold of 250. A miss discards the skipped
 * worlds and samples one world past the miss.
 */
public final class BabaYagaPrediction
{
	static final int FULL_STOCK = 250;
	static final int MODEL_VERSION = 4;
	// Assumed shop restock speed, used to compare reads taken at different times
	static final long RESTOCK_MS_PER_RUNE = 6_000L;
	static final String SAMPLE = "sample";
	static final String PROBE = "probe";
	static final String TARGET = "target";
	private static final int SAMPLE_STEPS = 2;
	private static final int PROBE_FACTOR = 3;

	private Plan plan;
	private long nextId = 1;

	/**
	 * Feeds the first shop read after arriving on a world. {@code mayStart}
	 * allows a poor read to start a new prediction when none is outstanding.
	 */
	public Result observe(int world, int soul, int astral, long now, List<Integer> route,
		Rules rules, boolean mayStart)
	{
		Observation seen = new Observation(world, soul, astral, now);
		boolean good = rules.good(soul, astral);
		if (plan == null || plan.world != world)
		{
			String reason = plan != null ? "not_prediction_target" : good ? "good_stock" : "no_prediction";
			if (plan == null && !good && mayStart)
			{
				plan = create(SAMPLE, List.of(seen), 0, SAMPLE_STEPS, route, rules, now, 0, 0);
				reason = plan == null ? "world_not_in_route" : "prediction_started";
			}
			return new Result(true, reason, plan, null, good, 0, 0);
		}

		Plan checked = plan;
		int soulError = checked.numerical()
			? soul - restocked(checked.predictedSoul, now - checked.createdAt) : 0;
		int astralError = checked.numerical()
			? astral - restocked(checked.predictedAstral, now - checked.createdAt) : 0;
		boolean matched = close(soulError, rules.soul, rules.soulThreshold)
			&& close(astralError, rules.astral, rules.astralThreshold);
		String reason;
		if (good)
		{
			reason = "prediction_good_stock";
			plan = null;
		}
		else if (!matched || TARGET.equals(checked.stage))
		{
			reason = matched ? "prediction_mismatch_quality_mismatch" : "prediction_mismatch_count_mismatch";
			// The trend broke somewhere in the skipped worlds: forget them and
			// learn the local trend from the next world on.
			plan = create(SAMPLE, List.of(seen), 0, 1, route, rules, now, 0, 0);
		}
		else
		{
			reason = "prediction_matched";
			plan = follow(checked, seen, route, rules, now);
		}
		return new Result(matched, reason, plan, checked, good, soulError, astralError);
	}

	/** A world of the current plan that is revisited to recover skipped worlds. */
	public boolean isRecoveryTarget(int world)
	{
		return plan != null && plan.recoveryRemaining > 0 && plan.uncheckedWorlds.contains(world);
	}

	Plan plan()
	{
		return plan;
	}

	void reset()
	{
		plan = null;
	}

	/** Moves the outstanding plan count worlds further and turns it into a sample. */
	Plan skip(int count, List<Integer> route, Rules rules, long now)
	{
		if (plan != null && count > 0)
		{
			plan = create(SAMPLE, plan.samples, plan.span, plan.steps + count, route, rules, now, 0, 0);
		}
		return plan;
	}

	static int restocked(int stock, long elapsedMs)
	{
		if (stock >= FULL_STOCK || elapsedMs <= 0)
		{
			return stock;
		}
		return (int) Math.min(FULL_STOCK, stock + elapsedMs / RESTOCK_MS_PER_RUNE);
	}

	private Plan follow(Plan checked, Observation seen, List<Integer> route, Rules rules, long now)
	{
		List<Observation> samples = new ArrayList<>(checked.samples);
		samples.add(seen);
		int span = checked.span + checked.steps;
		Observation first = samples.get(0);
		double soulRate = rate(first.soul, seen.soul, seen.at - first.at, span);
		double astralRate = rate(first.astral, seen.astral, seen.at - first.at, span);
		int toGood = stepsUntil(seen, soulRate, astralRate, rules, false);
		if (toGood == 0)
		{
			// No rising trend towards good stock: sample further on.
			return create(SAMPLE, List.of(seen), 0, SAMPLE_STEPS, route, rules, now, 0, 0);
		}
		int probe = PROBE_FACTOR * checked.steps;
		boolean target = toGood < route.size() && (toGood <= probe || PROBE.equals(checked.stage));
		return create(target ? TARGET : PROBE, samples, span, target ? toGood : probe,
			route, rules, now, soulRate, astralRate);
	}

	private Plan create(String stage, List<Observation> samples, int span, int steps,
		List<Integer> route, Rules rules, long now, double soulRate, double astralRate)
	{
		Observation origin = samples.get(samples.size() - 1);
		int index = route.indexOf(origin.world);
		steps = Math.min(steps, route.size() - 1);
		if (index < 0 || steps < 1)
		{
			return null;
		}
		int direction = rules.reverse ? -1 : 1;
		List<Integer> unchecked = new ArrayList<>();
		for (int i = 1; i < steps; i++)
		{
			unchecked.add(route.get(Math.floorMod(index + direction * i, route.size())));
		}
		int world = route.get(Math.floorMod(index + direction * steps, route.size()));
		boolean numerical = !SAMPLE.equals(stage);
		return new Plan(nextId++, stage, origin, world, direction, steps, unchecked, samples, span,
			numerical ? predict(origin.soul, soulRate, steps) : -1,
			numerical ? predict(origin.astral, astralRate, steps) : -1,
			soulRate, astralRate,
			numerical ? stepsUntil(origin, soulRate, astralRate, rules, true) : 0, now);
	}

	// First step at which every tracked rune is predicted good (or full), 0 if never.
	private static int stepsUntil(Observation from, double soulRate, double astralRate, Rules rules, boolean full)
	{
		for (int k = 1; k <= FULL_STOCK; k++)
		{
			int soul = predict(from.soul, soulRate, k);
			int astral = predict(from.astral, astralRate, k);
			boolean reached = full
				? (!rules.soul || soul >= FULL_STOCK) && (!rules.astral || astral >= FULL_STOCK)
				: rules.good(soul, astral);
			if (reached)
			{
				return k;
			}
		}
		return 0;
	}

	private static int predict(int stock, double rate, int steps)
	{
		return (int) Math.max(0, Math.min(FULL_STOCK, Math.round(stock + rate * steps)));
	}

	// Stock change per world step, with the older read brought forward by its restock since.
	private static double rate(int first, int last, long elapsedMs, int span)
	{
		double firstNow = first >= FULL_STOCK ? first
			: Math.min(FULL_STOCK, first + Math.max(0, elapsedMs) / (double) RESTOCK_MS_PER_RUNE);
		return (last - firstNow) / span;
	}

	// A count is close enough when it is off by at most half the user's threshold.
	private static boolean close(int error, boolean tracked, int threshold)
	{
		return !tracked || Math.abs(error) <= Math.max(1, threshold / 2);
	}

	public static final class Rules
	{
		final boolean reverse;
		final boolean soul;
		final boolean astral;
		final int soulThreshold;
		final int astralThreshold;

		public Rules(boolean reverse, boolean trackSoul, boolean trackAstral, int soulThreshold, int astralThreshold)
		{
			this.reverse = reverse;
			this.soul = trackSoul;
			this.astral = trackAstral;
			this.soulThreshold = soulThreshold;
			this.astralThreshold = astralThreshold;
		}

		// Good: every tracked rune misses less than its threshold (missing the threshold starts predicting).
		boolean good(int soulStock, int astralStock)
		{
			return (!soul || FULL_STOCK - soulStock < soulThreshold)
				&& (!astral || FULL_STOCK - astralStock < astralThreshold);
		}
	}

	public static final class Observation
	{
		public final int world;
		public final int soul;
		public final int astral;
		public final long at;

		Observation(int world, int soul, int astral, long at)
		{
			this.world = world;
			this.soul = soul;
			this.astral = astral;
			this.at = at;
		}
	}

	public static final class Plan
	{
		public final long id;
		public final String stage;
		public final Observation origin;
		public final int world;
		public final int direction;
		public final int steps;
		// Worlds between origin and world that this plan passes without a read
		public final List<Integer> uncheckedWorlds;
		// Skipped worlds are never revisited, so these stay 0 (kept in the log format)
		public final int recoveryRemaining = 0;
		public final long recoveryCauseId = 0;
		public final int predictedSoul;
		public final int predictedAstral;
		public final double soulRate;
		public final double astralRate;
		// Steps from origin until the trend reaches full stock
		public final int hopBudget;
		public final long createdAt;
		final List<Observation> samples;
		final int span;

		private Plan(long id, String stage, Observation origin, int world, int direction, int steps,
			List<Integer> uncheckedWorlds, List<Observation> samples, int span, int predictedSoul,
			int predictedAstral, double soulRate, double astralRate, int hopBudget, long createdAt)
		{
			this.id = id;
			this.stage = stage;
			this.origin = origin;
			this.world = world;
			this.direction = direction;
			this.steps = steps;
			this.uncheckedWorlds = List.copyOf(uncheckedWorlds);
			this.samples = List.copyOf(samples);
			this.span = span;
			this.predictedSoul = predictedSoul;
			this.predictedAstral = predictedAstral;
			this.soulRate = soulRate;
			this.astralRate = astralRate;
			this.hopBudget = hopBudget;
			this.createdAt = createdAt;
		}

		public boolean numerical()
		{
			return !SAMPLE.equals(stage);
		}

		public int sampleCount()
		{
			return samples.size();
		}
	}

	public static final class Result
	{
		public final boolean matched;
		public final String reason;
		public final Plan plan;
		public final Plan checked;
		public final boolean goodStock;
		public final int soulError;
		public final int astralError;

		private Result(boolean matched, String reason, Plan plan, Plan checked, boolean goodStock,
			int soulError, int astralError)
		{
			this.matched = matched;
			this.reason = reason;
			this.plan = plan;
			this.checked = checked;
			this.goodStock = goodStock;
			this.soulError = soulError;
			this.astralError = astralError;
		}
	}
}
