/*
 * Keeps timer state for three repeat activities per account and profile, saved as one JSON file
 * per account key. Game-state events reset the in-memory session fields. Each game tick resolves
 * the account key, loads that key's saved State when the key changes, waits ten ticks, then polls
 * game values into State and saves if anything changed. Chat and stat events write Miscellania
 * collections and confirmed Tears of Guthix runs into the same State, and getActivities turns
 * State plus live progress into sorted ActivityStatus rows. Every public method is synchronized on
 * the instance, so callers never see State half-updated.
 */
package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusConfig;
import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.WealthStore;
import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.RuneScapeProfileType;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.util.Text;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Tracks when account-specific repeat activities become useful again. */
@Singleton
public class ActivityTimers
{
    private static final Logger log = LoggerFactory.getLogger(ActivityTimers.class);
    /**
     * Each account key gets its own file inside this folder, which sits under WealthStore.DIR.
     */
    private static final File DIR = new File(WealthStore.DIR, "activity-timers");
    private static final long TEARS_COOLDOWN_MS = TimeUnit.DAYS.toMillis(7);
    /**
     * A rise in the tears value only counts as a finished run if an overall XP gain follows within
     * this many milliseconds.
     */
    private static final long TEARS_SESSION_WINDOW_MS = TimeUnit.MINUTES.toMillis(5);
    private static final long XP_REQUIRED_FOR_TEARS = 100_000L;
    /**
     * Matched with contains on the chat text after tags are removed, so the message only has to
     * include this phrase.
     */
    private static final String MISCELLANIA_COLLECTION_CONFIRMATION =
        "I shall tell your subjects to deliver your resources to your storage right away";

    /**
     * The three reward prices are used only to show how many of each reward the current points
     * buy; the minimum reward cost alone decides whether Nightmare Zone counts as available.
     */
    private static final int NMZ_HERB_BOX_COST = 9_500;
    private static final int NMZ_ABSORPTION_DOSE_COST = 1_000;
    private static final int NMZ_OVERLOAD_DOSE_COST = 1_500;
    private static final int NMZ_MINIMUM_REWARD_COST = 25;

    private final Client client;
    private final EssentialsPlusConfig config;
    private final Gson gson;

    /**
     * Null until the first logged-in tick with a known account hash; saveState does nothing while
     * it is null.
     */
    private String accountKey;
    private State state = new State();
    /**
     * Counts ticks since the key was resolved; polling waits until it has passed 10.
     */
    private int loginTicks;
    private int tearsValue;
    /**
     * When false, the next poll only seeds tearsValue, so a value already present at login is not
     * taken as a rise.
     */
    private boolean tearsValueSynced;
    /**
     * Time of the last rise in the tears value that is still waiting for an XP gain; 0 means none
     * is pending.
     */
    private long tearsSessionObservedAt;

    /**
     * Snapshot from the latest poll, used by onStatChanged and tearsStatus; currentProgressKnown
     * stays false until the first poll after login or a key change.
     */
    private long currentOverallXp;
    private int currentQuestPoints;
    private boolean currentProgressKnown;

    /**
     * Holds a collection time seen in chat before accountKey is known; the next key resolution
     * copies it into the loaded State.
     */
    private long pendingMiscellaniaCollectionAt;

    @Inject
    public ActivityTimers(Client client, EssentialsPlusConfig config, Gson gson)
    {
        this.client = client;
        this.config = config;
        // Uses a derived Gson with HTML escaping turned off, so characters such as < and = are
        // written as they are in the state files.
        this.gson = gson.newBuilder().disableHtmlEscaping().create();
    }

    @Subscribe
    public synchronized void onGameStateChanged(GameStateChanged event)
    {
        if (event.getGameState() == GameState.LOGGING_IN)
        {
            // Clears the account key, so the next logged-in tick reloads State from disk; a
            // pending Miscellania time is dropped here as well.
            accountKey = null;
            state = new State();
            loginTicks = 0;
            tearsValueSynced = false;
            tearsSessionObservedAt = 0;
            currentProgressKnown = false;
            pendingMiscellaniaCollectionAt = 0;
        }
        else if (event.getGameState() == GameState.LOGIN_SCREEN
            || event.getGameState() == GameState.LOGIN_SCREEN_AUTHENTICATOR)
        {
            // Saves but keeps accountKey and state, so the saved timers still show while logged
            // out; with currentProgressKnown false, Tears of Guthix reports that a login is
            // needed.
            saveState();
            loginTicks = 0;
            tearsValueSynced = false;
            tearsSessionObservedAt = 0;
            currentProgressKnown = false;
        }
    }

    @Subscribe
    public synchronized void onGameTick(GameTick event)
    {
        if (!config.activityTimers() || client.getGameState() != GameState.LOGGED_IN)
        {
            return;
        }

        Player player = client.getLocalPlayer();
        long accountHash = client.getAccountHash();
        // getAccountHash returns -1 while the account is not yet known, so nothing can be keyed
        // yet.
        if (player == null || player.getName() == null || accountHash == -1L)
        {
            return;
        }

        // The key combines the account hash with the current profile type, so each profile type of
        // one account keeps its own file.
        String key = EssentialsPlusPlugin.accountKey(accountHash, RuneScapeProfileType.getCurrent(client));
        if (!key.equals(accountKey))
        {
            // Saves the previous account's state before switching; on the first tick after
            // LOGGING_IN, accountKey is null and this save does nothing.
            saveState();
            accountKey = key;
            state = loadState(key);
            // A collection seen before the key was known replaces the loaded time and is saved at
            // once.
            if (pendingMiscellaniaCollectionAt > 0)
            {
                state.miscellaniaLastCollectedAt = pendingMiscellaniaCollectionAt;
                pendingMiscellaniaCollectionAt = 0;
                saveState();
            }
            loginTicks = 0;
            tearsValueSynced = false;
            tearsSessionObservedAt = 0;
            currentProgressKnown = false;
            return;
        }

        // Post-increment: ticks with counts 0 to 9 return, so polling starts on the eleventh tick
        // after the key was resolved.
        if (loginTicks++ < 10)
        {
            return;
        }

        long now = System.currentTimeMillis();
        // Uses |= so every enabled reader runs and a single save covers all of them.
        boolean changed = false;
        if (config.activityTimerNightmareZone())
        {
            changed |= readNightmareZone(now);
        }
        if (config.activityTimerMiscellania())
        {
            changed |= readMiscellania(now);
        }
        if (config.activityTimerTearsOfGuthix())
        {
            changed |= readTearsOfGuthix(now);
        }
        if (changed)
        {
            saveState();
        }
    }

    @Subscribe
    public synchronized void onChatMessage(ChatMessage event)
    {
        if (!config.activityTimers() || !config.activityTimerMiscellania())
        {
            return;
        }

        String message = Text.removeTags(event.getMessage());
        if (!message.contains(MISCELLANIA_COLLECTION_CONFIRMATION))
        {
            return;
        }

        long now = System.currentTimeMillis();
        // Only the latest message seen before the key is resolved is kept.
        if (accountKey == null)
        {
            pendingMiscellaniaCollectionAt = now;
            return;
        }

        state.miscellaniaLastCollectedAt = now;
        saveState();
    }

    @Subscribe
    public synchronized void onStatChanged(StatChanged event)
    {
        // Needs a pending rise, a polled snapshot, and overall XP above the last polled total
        // before a run can be recorded.
        if (!config.activityTimers()
            || !config.activityTimerTearsOfGuthix()
            || accountKey == null
            || !currentProgressKnown
            || tearsSessionObservedAt == 0
            || client.getOverallExperience() <= currentOverallXp)
        {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: a rise at 12:00 followed by an XP gain at 12:06 falls outside the window, so
        // the rise is dropped and no run is recorded.
        if (now - tearsSessionObservedAt > TEARS_SESSION_WINDOW_MS)
        {
            tearsSessionObservedAt = 0;
            return;
        }

        // Records the run and resets tearsRequirementsMetAt, so progress is measured from this
        // run's XP and quest-point value; the current snapshot is moved to match, and the pending
        // rise is cleared.
        state.tearsLastCompletedAt = now;
        state.tearsTotalXpAtCompletion = client.getOverallExperience();
        // Varp 101 is the value this class treats as the quest-point total.
        state.tearsQuestPointsAtCompletion = client.getVarpValue(101);
        state.tearsRequirementsMetAt = 0;
        currentOverallXp = state.tearsTotalXpAtCompletion;
        currentQuestPoints = state.tearsQuestPointsAtCompletion;
        tearsSessionObservedAt = 0;
        saveState();
    }

    private boolean readNightmareZone(long now)
    {
        // Negative values are clamped to 0.
        long points = Math.max(0, client.getVarpValue(1060));
        long coffer = Math.max(0, client.getVarbitValue(3948));

        // Returns false when nothing changed, so ObservedAt only moves when a value changes.
        if (state.nightmareZoneKnown
            && state.nightmareZonePoints == points
            && state.nightmareZoneCoffer == coffer)
        {
            return false;
        }

        state.nightmareZoneKnown = true;
        state.nightmareZonePoints = points;
        state.nightmareZoneCoffer = coffer;
        state.nightmareZoneObservedAt = now;
        return true;
    }

    private boolean readMiscellania(long now)
    {
        // Approval is clamped to 0..127 because miscellaniaStatus treats 127 as 100%.
        int approval = Math.max(0, Math.min(127, client.getVarbitValue(72)));
        long coffer = Math.max(0, client.getVarbitValue(74));

        if (state.miscellaniaKnown
            && state.miscellaniaApproval == approval
            && state.miscellaniaCoffer == coffer)
        {
            return false;
        }

        state.miscellaniaKnown = true;
        state.miscellaniaApproval = approval;
        state.miscellaniaCoffer = coffer;
        state.miscellaniaObservedAt = now;
        return true;
    }

    private boolean readTearsOfGuthix(long now)
    {
        currentOverallXp = client.getOverallExperience();
        currentQuestPoints = client.getVarpValue(101);
        currentProgressKnown = true;

        int currentTears = client.getVarbitValue(455);
        // The first read after login or a key change only sets the baseline.
        if (!tearsValueSynced)
        {
            tearsValue = currentTears;
            tearsValueSynced = true;
        }
        else if (currentTears > tearsValue && currentTears > 0)
        {
            // A rise marks a possible run; the next XP gain within the window confirms it.
            tearsSessionObservedAt = now;
        }
        tearsValue = currentTears;

        // Polling also expires a stale rise, even if no stat event arrives to do it.
        if (tearsSessionObservedAt > 0 && now - tearsSessionObservedAt > TEARS_SESSION_WINDOW_MS)
        {
            tearsSessionObservedAt = 0;
        }

        // Stamps the first poll where progress is met after a recorded run; the stamp stays until
        // the next run resets it.
        if (state.tearsLastCompletedAt > 0
            && state.tearsRequirementsMetAt == 0
            && tearsProgressRequirementMet(currentOverallXp, currentQuestPoints, state))
        {
            state.tearsRequirementsMetAt = now;
            return true;
        }
        return false;
    }

    /**
     * Returns an empty immutable list when the main switch is off.
     */
    public synchronized List<ActivityStatus> getActivities()
    {
        if (!config.activityTimers())
        {
            return List.of();
        }

        long now = System.currentTimeMillis();
        List<ActivityStatus> activities = new ArrayList<>(3);
        if (config.activityTimerNightmareZone())
        {
            activities.add(nightmareZoneStatus(now));
        }
        if (config.activityTimerMiscellania())
        {
            activities.add(miscellaniaStatus(now));
        }
        if (config.activityTimerTearsOfGuthix())
        {
            activities.add(tearsStatus(now));
        }
        // reversed() applies only to the isAvailable comparator, putting available rows first.
        // Among available rows, the later availableAt comes first; among the rest, the soonest
        // comes first; ties fall back to the name.
        activities.sort(Comparator
            .comparing(ActivityStatus::isAvailable).reversed()
            .thenComparing((a, b) -> a.isAvailable()
                ? Long.compare(b.getAvailableAt(), a.getAvailableAt())
                : Long.compare(a.getAvailableAt(), b.getAvailableAt()))
            .thenComparing(ActivityStatus::getName));
        return activities;
    }

    private ActivityStatus nightmareZoneStatus(long now)
    {
        if (!state.nightmareZoneKnown)
        {
            return new ActivityStatus("nightmareZone", "Nightmare Zone", "Waiting for game data",
                "Points and Dominic's coffer will appear after the account values are read.",
                false, true, Long.MAX_VALUE);
        }

        long points = state.nightmareZonePoints;
        // Available once the points reach the 25-point minimum.
        boolean available = points >= NMZ_MINIMUM_REWARD_COST;
        String headline = available ? "Available now" : "No reward affordable yet";
        // Example: 20,000 points shows 2 herb boxes, 20 absorption doses and 13 overload doses.
        String detail = "Points: " + number(points)
            + " · Herb boxes: " + number(points / NMZ_HERB_BOX_COST)
            + " · Absorption doses: " + number(points / NMZ_ABSORPTION_DOSE_COST)
            + " · Overload doses: " + number(points / NMZ_OVERLOAD_DOSE_COST)
            + " · Coffer: " + number(state.nightmareZoneCoffer) + " GP";
        // Long.MAX_VALUE means there is no known time, which sorts unavailable rows last.
        long availableAt = available ? Math.max(state.nightmareZoneObservedAt, now) : Long.MAX_VALUE;
        return new ActivityStatus("nightmareZone", "Nightmare Zone", headline, detail, available, false, availableAt);
    }

    private ActivityStatus miscellaniaStatus(long now)
    {
        if (!state.miscellaniaKnown)
        {
            return new ActivityStatus("miscellania", "Miscellania", "Waiting for game data",
                "Approval and coffer values will appear after the account values are read.",
                false, true, Long.MAX_VALUE);
        }

        // Maps 0..127 to a percentage; for example, 64 becomes round(50.39) = 50.
        int approvalPercent = Math.round(state.miscellaniaApproval * 100f / 127f);
        // With no recorded collection, the next midnight from now is shown, but the row never
        // counts as available.
        long nextUpdate = state.miscellaniaLastCollectedAt > 0
            ? nextUtcMidnight(state.miscellaniaLastCollectedAt)
            : nextUtcMidnight(now);
        // Example: a collection at 23:30 UTC makes nextUpdate the following 00:00, so the row is
        // ready 30 minutes later.
        boolean available = state.miscellaniaLastCollectedAt > 0 && now >= nextUpdate;
        String headline = state.miscellaniaLastCollectedAt == 0
            ? "Collection time unknown"
            : available
            ? "Ready to collect"
            : "Next daily update in " + formatDuration(nextUpdate - now);
        String lastCollected = state.miscellaniaLastCollectedAt == 0
            ? "Collection not yet observed"
            : "Last collected " + formatDuration(now - state.miscellaniaLastCollectedAt) + " ago";
        String detail = "Approval: " + approvalPercent + "% · Coffer: "
            + number(state.miscellaniaCoffer) + " GP · " + lastCollected + " · Update at 00:00 UTC";
        return new ActivityStatus("miscellania", "Miscellania", headline, detail,
            available, state.miscellaniaLastCollectedAt == 0, nextUpdate);
    }

    private ActivityStatus tearsStatus(long now)
    {
        if (state.tearsLastCompletedAt == 0)
        {
            return new ActivityStatus("tearsOfGuthix", "Tears of Guthix", "Availability unknown",
                "The last completed run has not been observed by this helper yet.",
                false, true, Long.MAX_VALUE);
        }

        // After LOGIN_SCREEN, no live XP is available to compare against the saved run.
        if (!currentProgressKnown)
        {
            return new ActivityStatus("tearsOfGuthix", "Tears of Guthix", "Log in to check eligibility",
                "The last run is saved; XP and quest-point progress are checked while logged in.",
                false, true, Long.MAX_VALUE);
        }

        long xpGained = Math.max(0, currentOverallXp - state.tearsTotalXpAtCompletion);
        boolean xpRequirementMet = xpGained >= XP_REQUIRED_FOR_TEARS;
        // The quest-point value must be strictly greater than at the last run.
        boolean questPointRequirementMet = currentQuestPoints > state.tearsQuestPointsAtCompletion;
        boolean progressMet = xpRequirementMet || questPointRequirementMet;

        long weeklyAt = state.tearsLastCompletedAt + TEARS_COOLDOWN_MS;
        // When progress is met, the row is available at the later of cooldown end and the time
        // progress was met, or now if that is not stamped yet. Otherwise it is the cooldown end
        // while still cooling, then Long.MAX_VALUE. Example: run on day 0 and progress met on day
        // 3 gives day 7.
        long availableAt = progressMet
            ? Math.max(weeklyAt, state.tearsRequirementsMetAt == 0 ? now : state.tearsRequirementsMetAt)
            : (now < weeklyAt ? weeklyAt : Long.MAX_VALUE);
        boolean available = progressMet && now >= weeklyAt;

        String headline;
        if (available)
        {
            headline = "Available now";
        }
        else if (now < weeklyAt)
        {
            headline = "Cooldown: " + formatDuration(weeklyAt - now);
        }
        else
        {
            // Example: 40,000 XP gained gives "Need 60,000 XP or 1 quest point".
            long xpRemaining = Math.max(0, XP_REQUIRED_FOR_TEARS - xpGained);
            headline = "Need " + number(xpRemaining) + " XP or 1 quest point";
        }

        String progress = questPointRequirementMet
            ? "Quest point gained"
            : number(xpGained) + " / 100,000 XP";
        String detail = progress + " since last run · Last run "
            + formatDuration(now - state.tearsLastCompletedAt) + " ago";
        return new ActivityStatus("tearsOfGuthix", "Tears of Guthix", headline, detail,
            available, false, availableAt);
    }

    private boolean tearsProgressRequirementMet(long totalXp, int questPoints, State current)
    {
        // Clamps a lower total to 0 gained, so a drop in XP never counts as progress.
        return Math.max(0, totalXp - current.tearsTotalXpAtCompletion) >= XP_REQUIRED_FOR_TEARS
            || questPoints > current.tearsQuestPointsAtCompletion;
    }

    private static long nextUtcMidnight(long now)
    {
        // Takes the UTC date of the timestamp plus one day at its start; for example, 23:59 UTC
        // gives the next 00:00, and exactly 00:00 gives the following day's 00:00.
        return Instant.ofEpochMilli(now)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
            .plusDays(1)
            .atStartOfDay(ZoneOffset.UTC)
            .toInstant()
            .toEpochMilli();
    }

    private static String number(long value)
    {
        // Locale.US keeps comma grouping whatever the system locale is.
        return String.format(Locale.US, "%,d", value);
    }

    private static String formatDuration(long millis)
    {
        // Truncates to whole minutes and treats negative values as 0; for example, 90,061,000 ms
        // is 1,501 minutes, which shows as "1d 1h".
        long totalMinutes = Math.max(0, millis) / TimeUnit.MINUTES.toMillis(1);
        long days = totalMinutes / (24 * 60);
        long hours = (totalMinutes / 60) % 24;
        long minutes = totalMinutes % 60;
        if (days > 0)
        {
            return days + "d " + hours + "h";
        }
        if (hours > 0)
        {
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }

    private State loadState(String key)
    {
        File file = stateFile(key);
        // A missing file gives a fresh State.
        if (!file.isFile())
        {
            return new State();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            State loaded = gson.fromJson(reader, State.class);
            // Gson returns null for an empty file, which also gives a fresh State.
            return loaded == null ? new State() : loaded;
        }
        catch (Exception e)
        {
            // Any read or parse error is logged and the timers start fresh, and the next save
            // overwrites the file.
            log.warn("Activity timers: could not read {}", file, e);
            return new State();
        }
    }

    private void saveState()
    {
        if (accountKey == null)
        {
            return;
        }
        File target = stateFile(accountKey);
        // Writes a temporary file and then moves it over the target, so an interrupted write
        // leaves the previous file intact. If the atomic move fails, the failure is logged like
        // any other.
        File temporary = new File(DIR, target.getName() + ".tmp");
        try
        {
            // The directory is created on every save, so removing it while the client runs is
            // recovered from.
            Files.createDirectories(DIR.toPath());
            try (Writer writer = Files.newBufferedWriter(temporary.toPath(), StandardCharsets.UTF_8))
            {
                gson.toJson(state, writer);
            }
            Files.move(
                temporary.toPath(),
                target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING);
        }
        catch (Exception e)
        {
            log.warn("Activity timers: could not save {}", target, e);
        }
    }

    private static File stateFile(String key)
    {
        // Replaces every character outside letters, digits, underscore and hyphen with an
        // underscore, so the key becomes a single file name inside DIR.
        String safeKey = key.replaceAll("[^A-Za-z0-9_-]", "_");
        return new File(DIR, safeKey + ".json");
    }

    /**
     * Saves the current account's state; does nothing if no key was ever resolved.
     */
    public synchronized void shutdown()
    {
        saveState();
    }

    /**
     * Immutable row for display. unknown marks data not yet observed, and availableAt drives the
     * sort order in getActivities, with Long.MAX_VALUE meaning no known time.
     */
    public static final class ActivityStatus
    {
        private final String id;
        private final String name;
        private final String headline;
        private final String detail;
        private final boolean available;
        private final boolean unknown;
        private final long availableAt;

        /**
         * Private, so only ActivityTimers creates rows.
         */
        private ActivityStatus(
            String id,
            String name,
            String headline,
            String detail,
            boolean available,
            boolean unknown,
            long availableAt)
        {
            this.id = id;
            this.name = name;
            this.headline = headline;
            this.detail = detail;
            this.available = available;
            this.unknown = unknown;
            this.availableAt = availableAt;
        }

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public String getHeadline()
        {
            return headline;
        }

        public String getDetail()
        {
            return detail;
        }

        public boolean isAvailable()
        {
            return available;
        }

        public boolean isUnknown()
        {
            return unknown;
        }

        public long getAvailableAt()
        {
            return availableAt;
        }
    }

    /**
     * Saved by Gson under its field names, so renaming a field stops existing files from filling
     * it. Timestamps are epoch milliseconds, and 0 means never.
     */
    private static final class State
    {
        private boolean nightmareZoneKnown;
        private long nightmareZonePoints;
        private long nightmareZoneCoffer;
        /**
         * Updated only when points or the coffer change.
         */
        private long nightmareZoneObservedAt;

        private boolean miscellaniaKnown;
        private int miscellaniaApproval;
        private long miscellaniaCoffer;
        private long miscellaniaObservedAt;
        /**
         * Set only from the chat confirmation, never from polling.
         */
        private long miscellaniaLastCollectedAt;

        private long tearsLastCompletedAt;
        private long tearsTotalXpAtCompletion;
        private int tearsQuestPointsAtCompletion;
        /**
         * 0 until progress is met after the latest recorded run.
         */
        private long tearsRequirementsMetAt;
    }
}
