/*
 * Declares the plugin's settings as a RuneLite config interface: each default method names a
 * stored key through @ConfigItem and returns the value used while the user has saved nothing for
 * that key. RuneLite's config manager builds the implementation and the settings panel from these
 * annotations. Values are stored under the GROUP string plus each keyName, so together they
 * identify saved user data. position sorts items in the panel, hidden keeps an item out of the
 * panel while its key still works, @Range bounds numeric input, @Units adds a display suffix, and
 * section places items inside the Fog / Atmosphere section declared at the end.
 */
package com.example.essentialsplus;

import com.example.essentialsplus.helpers.TimerTextSize;

import java.awt.Color;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigSection;
import net.runelite.client.config.Keybind;
import net.runelite.client.config.Range;
import net.runelite.client.config.Units;

/**
 * The annotation takes the GROUP constant rather than a literal, so other code can use the same
 * constant when it reads or writes keys of this group; if the two ever differed, lookups would go
 * to a different group.
 */
@ConfigGroup(EssentialsPlusConfig.GROUP)
public interface EssentialsPlusConfig extends Config {
	/**
	 * Interface fields are implicitly public static final, which makes this a compile-time
	 * constant that can appear inside an annotation. Changing the string moves every key to a new
	 * group: values saved under the old group would no longer be found, and every default would
	 * apply again.
	 */
	String GROUP = "essentialsplus";

	/**
	 * The panel limits input to 10 through 3600. The "s" unit is only a display suffix, so callers
	 * receive a plain count of seconds; the default of 60 is one minute.
	 */
	@ConfigItem(
		keyName = "snapshotSeconds",
		name = "Minimum snapshot interval",
		description = "Minimum time between stored snapshots. Unchanged values are never stored twice.",
		position = 1
	)
	@Units("s")
	@Range(min = 10, max = 3600)
	default int snapshotSeconds()
	{
		return 60;
	}

	/**
	 * rawDays and hourlyDays have separate ranges, and nothing here requires hourly retention to
	 * be longer than raw retention. A user can store rawDays 30 with hourlyDays 7, so any code
	 * combining them has to tolerate that order. The leading space in " d" makes the panel show "7
	 * d".
	 */
	@ConfigItem(
		keyName = "rawDays",
		name = "Keep every change (days)",
		description = "How long to retain individual snapshots before aggregating them hourly (open, close, minimum, maximum, average).",
		position = 2
	)
	@Units(" d")
	@Range(min = 1, max = 90)
	default int rawDays()
	{
		return 7;
	}

	@ConfigItem(
		keyName = "hourlyDays",
		name = "Keep hourly values (days)",
		description = "How long to retain hourly values before aggregating them daily (open, close, minimum, maximum, average).",
		position = 3
	)
	@Units(" d")
	@Range(min = 1, max = 3650)
	default int hourlyDays()
	{
		return 90;
	}

	/**
	 * Only a boolean is stored. Which offers count as active is decided outside this interface.
	 */
	@ConfigItem(
		keyName = "includeGe",
		name = "Include GE offers",
		description = "Include coins and items in active Grand Exchange offers.",
		position = 4
	)
	default boolean includeGe()
	{
		return true;
	}

	/**
	 * Only the on/off choice is configurable. The hourly cadence named in the description is not a
	 * setting here.
	 */
	@ConfigItem(
		keyName = "revalueOffline",
		name = "Revalue offline characters",
		description = "Revalue offline characters hourly using current GE prices to track market changes.",
		position = 5
	)
	default boolean revalueOffline()
	{
		return true;
	}

	/**
	 * Positions only sort items and do not need to be consecutive. No item in this interface uses
	 * 6, so this one directly follows revalueOffline at 5.
	 */
	@ConfigItem(
		keyName = "showGeBuyLimits",
		name = "GE buy limits (4h)",
		description = "Show the four-hour buy limit, amount purchased, and remaining allowance in the Grand Exchange.",
		position = 7
	)
	default boolean showGeBuyLimits()
	{
		return true;
	}

	/**
	 * Master switch for the XP HUD, off by default. The options at positions 9 to 15 that follow
	 * only shape what it shows.
	 */
	@ConfigItem(
		keyName = "showSkillsHud",
		name = "In-game XP HUD",
		description = "Show XP gained per skill during the selected period (1H, 1D, etc.).",
		position = 8
	)
	default boolean showSkillsHud()
	{
		return false;
	}

	/**
	 * Limited to 1 through 24 in the panel. With the default of 8, the HUD lists at most the eight
	 * skills with the largest gain, ordered by XP gained as the description states.
	 */
	@ConfigItem(
		keyName = "skillsHudMax",
		name = "XP HUD: Maximum skills",
		description = "Maximum number of skills in the XP HUD, ordered by XP gained.",
		position = 9
	)
	@Range(min = 1, max = 24)
	default int skillsHudMax()
	{
		return 8;
	}

	/**
	 * The HUD option toggles from here to position 15 are independent booleans. Any combination
	 * can be stored, including all of them off.
	 */
	@ConfigItem(
		keyName = "skillsHudLevel",
		name = "XP HUD: Level",
		description = "Show the current level of each skill in the XP HUD.",
		position = 10
	)
	default boolean skillsHudLevel()
	{
		return true;
	}

	@ConfigItem(
		keyName = "skillsHudPercent",
		name = "XP HUD: Progress %",
		description = "Show progress through the current level as a percentage.",
		position = 11
	)
	default boolean skillsHudPercent()
	{
		return true;
	}

	@ConfigItem(
		keyName = "skillsHudXpLeft",
		name = "XP HUD: XP to level",
		description = "Show the XP remaining until the next level.",
		position = 12
	)
	default boolean skillsHudXpLeft()
	{
		return false;
	}

	/**
	 * Both this estimate and the XP/h option depend on the period selected in the HUD. That period
	 * is not stored as a setting in this interface.
	 */
	@ConfigItem(
		keyName = "skillsHudTimeToLevel",
		name = "XP HUD: Time to level",
		description = "Estimate time to the next level using XP per hour in the selected period.",
		position = 13
	)
	default boolean skillsHudTimeToLevel()
	{
		return false;
	}

	@ConfigItem(
		keyName = "skillsHudXpHour",
		name = "XP HUD: XP/h",
		description = "Show XP per hour of active training in the selected period.",
		position = 14
	)
	default boolean skillsHudXpHour()
	{
		return false;
	}

	@ConfigItem(
		keyName = "skillsHudProgressBar",
		name = "XP HUD: Progress bar",
		description = "Show a progress bar toward the next level.",
		position = 15
	)
	default boolean skillsHudProgressBar()
	{
		return false;
	}

	/**
	 * A single toggle with no related sub-options in this interface.
	 */
	@ConfigItem(
		keyName = "wikiMenuOption",
		name = "Right-click Wiki option",
		description = "Add a Wiki option to NPC, object, and item menus to open the page in game.",
		position = 20
	)
	default boolean wikiMenuOption()
	{
		return true;
	}

	/**
	 * Off by default. The description limits the outline to bows and crossbows, and no setting
	 * here changes that.
	 */
	@ConfigItem(
		keyName = "attackDistance",
		name = "Attack Distance",
		description = "Outline the attack range based on the active style while a bow or crossbow is equipped.",
		position = 29
	)
	default boolean attackDistance()
	{
		return false;
	}

	/**
	 * Only the on/off switch sits at position 30. Its tick bar, size, colors and height are the
	 * compact one-line items at positions 40 to 44, so in the sorted panel they appear after the
	 * Blast Furnace toggle rather than directly under this one.
	 */
	@ConfigItem(
		keyName = "attackTimer",
		name = "Attack Timer",
		description = "Show ticks until your next attack above your head (0 = attack).",
		position = 30
	)
	default boolean attackTimer()
	{
		return false;
	}

	/**
	 * The learned attack speed and the 4-tick fallback in the description are not settings here.
	 * The display options for this timer sit at positions 50 to 54.
	 */
	@ConfigItem(
		keyName = "enemyAttackTimer",
		name = "Enemy Attack Timer",
		description = "Show ticks until the next attack above attacking NPCs. Attack speed is learned from their attacks (default: 4 ticks).",
		position = 31
	)
	default boolean enemyAttackTimer()
	{
		return false;
	}

	/**
	 * The toggle is at 32, but its options are at 60 to 65. The panel therefore shows them after
	 * the enemy attack timer options, not beside this switch.
	 */
	@ConfigItem(
		keyName = "enemyAttackStyle",
		name = "Enemy Attack Style",
		description = "Color nearby NPC tiles by their main attack style. Out-of-combat display, range, fill, and colors are configurable.",
		position = 32
	)
	default boolean enemyAttackStyle()
	{
		return false;
	}

	/**
	 * Off by default, so markers appear only for NPCs attacking the player unless the user enables
	 * this.
	 */
	@ConfigItem(
		keyName = "enemyAttackStyleOutOfCombat",
		name = "Enemy Attack Style: Out of combat",
		description = "Show nearby NPC attack styles even when they are not attacking you.",
		position = 60
	)
	default boolean enemyAttackStyleOutOfCombat()
	{
		return false;
	}

	/**
	 * Bounded to 1 through 30 tiles in the panel; the default of 10 tiles matches the Entity
	 * Hider's hidden default distance.
	 */
	@ConfigItem(
		keyName = "enemyAttackStyleDistance",
		name = "Enemy Attack Style: Distance",
		description = "Maximum distance in tiles for attack style markers.",
		position = 61
	)
	@Range(min = 1, max = 30)
	default int enemyAttackStyleDistance()
	{
		return 10;
	}

	/**
	 * When false, only the tile outline is drawn, as the name and description indicate.
	 */
	@ConfigItem(
		keyName = "enemyAttackStyleFill",
		name = "Enemy Attack Style: Fill tiles",
		description = "Fill each marked tile instead of drawing only its outline.",
		position = 62
	)
	default boolean enemyAttackStyleFill()
	{
		return false;
	}

	@ConfigItem(
		keyName = "enemyAttackStyleMeleeColor",
		name = "Enemy Attack Style: Melee color",
		description = "Color for NPCs whose main attack style is melee.",
		position = 63
	)
	default Color enemyAttackStyleMeleeColor()
	{
		return new Color(0xE05050);
	}

	@ConfigItem(
		keyName = "enemyAttackStyleRangedColor",
		name = "Enemy Attack Style: Ranged color",
		description = "Color for NPCs whose main attack style is ranged.",
		position = 64
	)
	default Color enemyAttackStyleRangedColor()
	{
		return new Color(0x6BD66B);
	}

	@ConfigItem(
		keyName = "enemyAttackStyleMagicColor",
		name = "Enemy Attack Style: Magic color",
		description = "Color for NPCs whose main attack style is magic.",
		position = 65
	)
	default Color enemyAttackStyleMagicColor()
	{
		return new Color(0x5AA9FF);
	}

	/**
	 * Master switch for item information, off by default. Tooltip options follow at 34 to 37, and
	 * charge display options at 80 to 89.
	 */
	@ConfigItem(
		keyName = "itemInformation",
		name = "Item information",
		description = "Shows item prices, banked quantities and charge information. Right-click for options.",
		position = 33
	)
	default boolean itemInformation()
	{
		return false;
	}

	/**
	 * The tooltip toggles at 34, 35 and 36 default to on. Enabling the master switch therefore
	 * shows the GE price, high alchemy value and banked quantity straight away.
	 */
	@ConfigItem(
		keyName = "itemInformationGe",
		name = "Item info: GE price",
		description = "Show the GE price in the hover tooltip.",
		position = 34
	)
	default boolean itemInformationGe()
	{
		return true;
	}

	@ConfigItem(
		keyName = "itemInformationHa",
		name = "Item info: High alch",
		description = "Show the high alchemy value in the hover tooltip.",
		position = 35
	)
	default boolean itemInformationHa()
	{
		return true;
	}

	@ConfigItem(
		keyName = "itemInformationBanked",
		name = "Item info: Banked quantity",
		description = "Show the banked quantity in the hover tooltip.",
		position = 36
	)
	default boolean itemInformationBanked()
	{
		return true;
	}

	/**
	 * This covers charge display on item icons. The finer charge toggles and the colors are the
	 * compact items at 80 to 89.
	 */
	@ConfigItem(
		keyName = "itemInformationCharges",
		name = "Item info: Item charges",
		description = "Show charges and fill levels on item icons.",
		position = 37
	)
	default boolean itemInformationCharges()
	{
		return true;
	}

	/**
	 * Off by default. Its respawn, chop, bar, size, color and height options are the one-line
	 * items at positions 70 to 76.
	 */
	@ConfigItem(
		keyName = "treeCooldowns",
		name = "Tree Cooldowns",
		description = "Show respawn countdowns on felled trees and remaining chopping time on longer-lasting trees.",
		position = 38
	)
	default boolean treeCooldowns()
	{
		return false;
	}

	/**
	 * Only a single toggle is declared here for this helper; no other key in this interface
	 * belongs to it.
	 */
	@ConfigItem(
		keyName = "blastFurnace",
		name = "Blast Furnace helper",
		description = "Highlights conveyor belt, bar dispenser, and bank chest, and shows coal in furnace, coffer time, and craftable bars from bank ores. Right-click the toggle for options.",
		position = 38
	)
	default boolean blastFurnace()
	{
		return false;
	}

	/**
	 * The compact one-line form is the same declaration as the multi-line items above. Only
	 * keyName, name, description and position are set.
	 */
	@ConfigItem(keyName = "attackTimerBar", name = "Attack Timer: Tick bar", description = "Show a bar below the number with one box per tick.", position = 40)
	default boolean attackTimerBar() { return false; }
	/**
	 * TimerTextSize comes from the helpers package. Because the return type is an enum, the panel
	 * offers its constants as a choice and stores the constant's name under the key.
	 */
	@ConfigItem(keyName = "attackTimerSize", name = "Attack Timer: Text size", description = "Size of the number.", position = 41)
	default TimerTextSize attackTimerSize() { return TimerTextSize.NORMAL; }
	/**
	 * Color.WHITE applies to both the number and the bar. The separate color below replaces it
	 * only when the count reaches 0.
	 */
	@ConfigItem(keyName = "attackTimerColor", name = "Attack Timer: Color", description = "Color of the number and bar.", position = 42)
	default Color attackTimerColor() { return Color.WHITE; }
	@ConfigItem(keyName = "attackTimerReadyColor", name = "Attack Timer: Color at 0", description = "Color when the attack is ready (0).", position = 43)
	default Color attackTimerReadyColor() { return new Color(0x66FF66); }
	/**
	 * The range allows negative values down to -100, which places the number below the default
	 * height of 30 rather than above the head.
	 */
	@ConfigItem(keyName = "attackTimerOffset", name = "Attack Timer: Height", description = "Height above the head.", position = 44)
	@Range(min = -100, max = 200)
	default int attackTimerOffset() { return 30; }

	/**
	 * This block mirrors the player Attack Timer options at 40 to 44. It uses separate keys, so
	 * the two timers can be styled independently.
	 */
	@ConfigItem(keyName = "enemyAttackTimerBar", name = "Enemy Attack Timer: Tick bar", description = "Show a bar below the number with one box per tick.", position = 50)
	default boolean enemyAttackTimerBar() { return false; }
	@ConfigItem(keyName = "enemyAttackTimerSize", name = "Enemy Attack Timer: Text size", description = "Size of the number.", position = 51)
	default TimerTextSize enemyAttackTimerSize() { return TimerTextSize.NORMAL; }
	/**
	 * The default differs from the player timer's white so the two timers can be told apart, while
	 * both use the same ready color at 0.
	 */
	@ConfigItem(keyName = "enemyAttackTimerColor", name = "Enemy Attack Timer: Color", description = "Color of the number and bar.", position = 52)
	default Color enemyAttackTimerColor() { return new Color(0xFF7043); }
	@ConfigItem(keyName = "enemyAttackTimerReadyColor", name = "Enemy Attack Timer: Color at 0", description = "Color when the attack is ready (0).", position = 53)
	default Color enemyAttackTimerReadyColor() { return new Color(0x66FF66); }
	@ConfigItem(keyName = "enemyAttackTimerOffset", name = "Enemy Attack Timer: Height", description = "Height above the head.", position = 54)
	@Range(min = -100, max = 200)
	default int enemyAttackTimerOffset() { return 30; }

	/**
	 * Respawn and chopping displays are separate booleans, both on by default. Either can be shown
	 * without the other once the master toggle is on.
	 */
	@ConfigItem(keyName = "treeCooldownRespawn", name = "Tree Cooldowns: Respawn", description = "Show respawn countdowns above tree stumps.", position = 70)
	default boolean treeCooldownRespawn() { return true; }
	@ConfigItem(keyName = "treeCooldownChop", name = "Tree Cooldowns: Chopping time", description = "Show remaining chopping time above trees while chopping.", position = 71)
	default boolean treeCooldownChop() { return true; }
	/**
	 * The bar is off by default, so only the seconds remaining are drawn.
	 */
	@ConfigItem(keyName = "treeCooldownBar", name = "Tree Cooldowns: Progress bar", description = "Show a small progress bar below the seconds remaining.", position = 72)
	default boolean treeCooldownBar() { return false; }
	@ConfigItem(keyName = "treeCooldownSize", name = "Tree Cooldowns: Text size", description = "Size of the number.", position = 73)
	default TimerTextSize treeCooldownSize() { return TimerTextSize.NORMAL; }
	@ConfigItem(keyName = "treeCooldownColor", name = "Tree Cooldowns: Color", description = "Color of the number.", position = 74)
	default Color treeCooldownColor() { return new Color(0x8FBF3F); }
	/**
	 * The description says this applies shortly before or at respawn. How short that window is is
	 * not configurable here.
	 */
	@ConfigItem(keyName = "treeCooldownReadyColor", name = "Tree Cooldowns: Ready color", description = "Color shortly before or at respawn.", position = 75)
	default Color treeCooldownReadyColor() { return new Color(0x66FF66); }
	/**
	 * The default height of 50 is higher than the attack timers' 30. The range of -100 to 200
	 * matches theirs.
	 */
	@ConfigItem(keyName = "treeCooldownOffset", name = "Tree Cooldowns: Height", description = "Height above the stump or base of the tree.", position = 76)
	@Range(min = -100, max = 200)
	default int treeCooldownOffset() { return 50; }

	/**
	 * Weapons and armor, bags, bank and equipment charges each have their own key, all on by
	 * default.
	 */
	@ConfigItem(keyName = "itemInformationChargesWeapons", name = "Item info: Weapons & armor", description = "Show charges on weapons and armor.", position = 80)
	default boolean itemInformationChargesWeapons() { return true; }
	@ConfigItem(keyName = "itemInformationChargesBags", name = "Item info: Bags & containers", description = "Show the value of the looting bag and container fill levels.", position = 81)
	default boolean itemInformationChargesBags() { return true; }
	/**
	 * Unlike itemInformationChargesBank below, this controls the hover tooltip on bank items, not
	 * the charge numbers drawn on them.
	 */
	@ConfigItem(keyName = "itemInformationBank", name = "Item info: Show in bank", description = "Show hover information tooltip on items in the bank.", position = 82)
	default boolean itemInformationBank() { return true; }
	@ConfigItem(keyName = "itemInformationEquipment", name = "Item info: Equipment charges", description = "Show charges on worn equipment.", position = 83)
	default boolean itemInformationEquipment() { return true; }
	@ConfigItem(keyName = "itemInformationChargesBank", name = "Item info: Charges in bank", description = "Also show charges on bank items.", position = 84)
	default boolean itemInformationChargesBank() { return true; }
	/**
	 * Uses the same TimerTextSize enum as the timers, but defaults to SMALL instead of NORMAL.
	 */
	@ConfigItem(keyName = "itemInformationSize", name = "Item info: Text size", description = "Font size of the charge display.", position = 85)
	default TimerTextSize itemInformationSize() { return TimerTextSize.SMALL; }
	@ConfigItem(keyName = "itemInformationColor", name = "Item info: Primary color", description = "Color of the primary charge count.", position = 86)
	default Color itemInformationColor() { return Color.WHITE; }
	@ConfigItem(keyName = "itemInformationSecondaryColor", name = "Item info: Secondary color", description = "Color of secondary charge values.", position = 87)
	default Color itemInformationSecondaryColor() { return new Color(0xC0C0C0); }
	@ConfigItem(keyName = "itemInformationLowColor", name = "Item info: Warning color", description = "Color when charges are low.", position = 88)
	default Color itemInformationLowColor() { return new Color(0xFF3333); }
	/**
	 * 0 is inside the allowed range of 0 to 10000, so the disabled state described for 0 can be
	 * chosen in the panel. The default of 0 means no warning color until a threshold is set.
	 */
	@ConfigItem(keyName = "itemInformationLowAt", name = "Item info: Low charge threshold", description = "Threshold for low charges (0 = disabled).", position = 89)
	@Range(min = 0, max = 10000)
	default int itemInformationLowAt() { return 0; }

	/**
	 * Master switch for the chat helper, off by default. Its options occupy positions 91 to 102.
	 */
	@ConfigItem(keyName = "chatHelper", name = "Chat helper", description = "Clear old messages after one minute, collapse duplicates, filter spam, highlight your name, and copy messages.", position = 90)
	default boolean chatHelper() { return false; }

	@ConfigItem(keyName = "chatAutoClear", name = "Chat: Auto-clear", description = "Automatically remove old messages after the selected time.", position = 91)
	default boolean chatAutoClear() { return true; }

	/**
	 * Two settings can turn auto-clear off: the chatAutoClear boolean and, according to its
	 * description, a value of 0 here. The panel accepts 0 to 600 seconds, and the default of 60 is
	 * the one minute named in the master toggle's description.
	 */
	@ConfigItem(keyName = "chatAutoClearTime", name = "Chat: Auto-clear delay", description = "Time in seconds before messages disappear automatically (0 = disabled).", position = 92)
	@Range(min = 0, max = 600)
	@Units("s")
	default int chatAutoClearTime() { return 60; }

	@ConfigItem(keyName = "chatClearGame", name = "Chat: Clear game messages", description = "Automatically clear game, system, and examine messages.", position = 93)
	default boolean chatClearGame() { return true; }

	@ConfigItem(keyName = "chatClearPublic", name = "Chat: Clear public chat", description = "Automatically clear public player messages.", position = 94)
	default boolean chatClearPublic() { return true; }

	/**
	 * Private, clan and friends messages default to not cleared, while game and public messages
	 * default to cleared.
	 */
	@ConfigItem(keyName = "chatClearPrivate", name = "Chat: Clear private messages", description = "Also clear private messages (off by default to preserve conversations).", position = 95)
	default boolean chatClearPrivate() { return false; }

	@ConfigItem(keyName = "chatClearClan", name = "Chat: Clear clan & friends chat", description = "Also clear clan and friends chat messages (off by default).", position = 96)
	default boolean chatClearClan() { return false; }

	/**
	 * The description describes the count format as x2, x3 and so on. The format itself is not
	 * configurable here.
	 */
	@ConfigItem(keyName = "chatCollapseDuplicates", name = "Chat: Collapse duplicates", description = "Combine consecutive identical messages into a count (x2, x3, etc.).", position = 97)
	default boolean chatCollapseDuplicates() { return true; }

	@ConfigItem(keyName = "chatFilterSpam", name = "Chat: Filter spam & game noise", description = "Filter repetitive system messages such as 'Nothing interesting happens' and public spam.", position = 98)
	default boolean chatFilterSpam() { return true; }

	@ConfigItem(keyName = "chatHighlightName", name = "Chat: Highlight your name", description = "Highlight your player name in player messages.", position = 99)
	default boolean chatHighlightName() { return true; }

	@ConfigItem(keyName = "chatHighlightColor", name = "Chat: Highlight color", description = "Color used to highlight your name.", position = 100)
	default Color chatHighlightColor() { return new Color(0xFFD700); }

	/**
	 * Declared before the copy option but placed at 102. Since the panel sorts by position,
	 * Right-click copy at 101 appears above this color.
	 */
	@ConfigItem(keyName = "chatClanMessageColor", name = "Chat: Clan message color", description = "Color used for text in clan, guest clan, and Group Ironman chat.", position = 102)
	default Color chatClanMessageColor() { return new Color(0x66FFFF); }

	@ConfigItem(keyName = "chatCopyToClipboard", name = "Chat: Right-click copy", description = "Add Copy message when right-clicking chat messages, including game messages in transparent chat.", position = 101)
	default boolean chatCopyToClipboard() { return true; }

	/**
	 * The tracker's hotkeys and its dangerous-world option are declared further down at positions
	 * 104 to 106.
	 */
	@ConfigItem(keyName = "worldHopTracker", name = "World hop tracker", description = "Show world-hop attempts in the past hour and today in chat.", position = 103)
	default boolean worldHopTracker() { return true; }

	/**
	 * Items with hidden = true do not appear in the panel. Their keys can still be read and
	 * written in the group, and since they default to true, the activity timers are on unless
	 * something else stores false.
	 */
	@ConfigItem(keyName = "activityTimers", name = "Activity timers", description = "Show upcoming routine activities in Helpers.", position = 150, hidden = true)
	default boolean activityTimers() { return true; }
	@ConfigItem(keyName = "activityTimerNightmareZone", name = "Activity timers: Nightmare Zone", description = "Track Nightmare Zone points and coffer.", position = 151, hidden = true)
	default boolean activityTimerNightmareZone() { return true; }
	@ConfigItem(keyName = "activityTimerMiscellania", name = "Activity timers: Miscellania", description = "Track kingdom approval, coffer, and daily update.", position = 152, hidden = true)
	default boolean activityTimerMiscellania() { return true; }
	@ConfigItem(keyName = "activityTimerTearsOfGuthix", name = "Activity timers: Tears of Guthix", description = "Track Tears of Guthix availability.", position = 153, hidden = true)
	default boolean activityTimerTearsOfGuthix() { return true; }

	/**
	 * All the gear switch settings are hidden. Like the activity timers, they keep their defaults
	 * unless changed outside the settings panel.
	 */
	@ConfigItem(keyName = "gearSwitchTraining", name = "Gear switch training", description = "Train equipment switches in timed sessions.", position = 154, hidden = true)
	default boolean gearSwitchTraining() { return true; }
	/**
	 * Accepts 1 to 60. The " min" suffix is display only, so callers get whole minutes; the
	 * default is 10.
	 */
	@ConfigItem(keyName = "gearSwitchSessionMinutes", name = "Gear switch: session duration", description = "Training session length in minutes.", position = 155, hidden = true)
	@Range(min = 1, max = 60)
	@Units(" min")
	default int gearSwitchSessionMinutes() { return 10; }
	/**
	 * Each tier's tick threshold is bounded to 1 through 20 on its own, and nothing here keeps the
	 * perfect threshold at or below the fast or good ones. The defaults form the tiers 1, 2 and 3
	 * ticks, worth 100, 50 and 25 points.
	 */
	@ConfigItem(keyName = "gearSwitchThreshold1Ticks", name = "Gear switch: perfect threshold", description = "Maximum ticks for the perfect score tier.", position = 156, hidden = true)
	@Range(min = 1, max = 20)
	default int gearSwitchThreshold1Ticks() { return 1; }
	/**
	 * Points range from 0 to 1000, so a tier can be set to award nothing.
	 */
	@ConfigItem(keyName = "gearSwitchPoints1", name = "Gear switch: perfect points", description = "Points awarded at the perfect score tier.", position = 157, hidden = true)
	@Range(min = 0, max = 1000)
	default int gearSwitchPoints1() { return 100; }
	@ConfigItem(keyName = "gearSwitchThreshold2Ticks", name = "Gear switch: fast threshold", description = "Maximum ticks for the fast score tier.", position = 158, hidden = true)
	@Range(min = 1, max = 20)
	default int gearSwitchThreshold2Ticks() { return 2; }
	@ConfigItem(keyName = "gearSwitchPoints2", name = "Gear switch: fast points", description = "Points awarded at the fast score tier.", position = 159, hidden = true)
	@Range(min = 0, max = 1000)
	default int gearSwitchPoints2() { return 50; }
	@ConfigItem(keyName = "gearSwitchThreshold3Ticks", name = "Gear switch: good threshold", description = "Maximum ticks for the good score tier.", position = 160, hidden = true)
	@Range(min = 1, max = 20)
	default int gearSwitchThreshold3Ticks() { return 3; }
	@ConfigItem(keyName = "gearSwitchPoints3", name = "Gear switch: good points", description = "Points awarded at the good score tier.", position = 161, hidden = true)
	@Range(min = 0, max = 1000)
	default int gearSwitchPoints3() { return 25; }
	/**
	 * Both cues default to off, so sessions start and end silently unless enabled.
	 */
	@ConfigItem(keyName = "gearSwitchGoCue", name = "Gear switch: GO cue", description = "Play a cue when a training session starts.", position = 162, hidden = true)
	default boolean gearSwitchGoCue() { return false; }
	@ConfigItem(keyName = "gearSwitchStopCue", name = "Gear switch: STOP cue", description = "Play a cue when a training session ends.", position = 163, hidden = true)
	default boolean gearSwitchStopCue() { return false; }

	/**
	 * Master switch for remembering distant terrain, off by default. The related options run from
	 * position 106 to 119, plus the separate fog section.
	 */
	@ConfigItem(keyName = "knownTileMemory", name = "Distant Gielinor", description = "Remember terrain and structures beyond the loaded scene.", position = 106)
	default boolean knownTileMemory() { return false; }

	@ConfigItem(keyName = "distantGielinorObjects", name = "Distant Gielinor: Show objects", description = "Show remembered objects and structures beyond the loaded scene.", position = 106)
	default boolean distantGielinorObjects() { return true; }

	@Range(min = 0, max = 20000)
	@ConfigItem(keyName = "knownTileNearDistance", name = "Distant Gielinor: Near detail distance", description = "Maximum distance for rendering remembered tiles individually.", position = 107)
	default int knownTileNearDistance() { return 128; }

	/**
	 * The panel accepts 0 to 2000, with a default of 256. The description places full structure
	 * geometry within this distance and simpler solid shapes beyond it.
	 */
	@Range(min = 0, max = 2000)
	@ConfigItem(keyName = "knownTileObjectDetailDistance", name = "Distant Gielinor: Structure detail distance", description = "Show complete structure geometry nearby and simpler solid structures farther away.", position = 108)
	default int knownTileObjectDetailDistance() { return 256; }

	/**
	 * Unlike the near distance, this one has a minimum of 500. The default of 2000 falls within
	 * the range of 500 to 6000.
	 */
	@Range(min = 500, max = 6000)
	@ConfigItem(keyName = "knownTileMediumDistance", name = "Distant Gielinor: Medium detail distance", description = "Maximum distance for rendering remembered terrain as 16 by 16 tile chunks.", position = 109)
	default int knownTileMediumDistance() { return 2000; }

	/**
	 * A rate of loaded files per second: at the default of 200, the description implies about 200
	 * cache files per second, and about 1000 at the maximum.
	 */
	@Range(min = 25, max = 1000)
	@ConfigItem(keyName = "knownTileLoadSpeed", name = "Distant Gielinor: Cache load speed", description = "Number of remembered cache files loaded per second.", position = 110)
	default int knownTileLoadSpeed() { return 200; }

	/**
	 * According to the description, 0 is a special value that loads all saved areas regardless of
	 * distance, and the range starts at 0 so it can be chosen. The default is 1024.
	 */
	@Range(min = 0, max = 6000)
	@ConfigItem(keyName = "knownTileLoadRadius", name = "Distant Gielinor: Load radius", description = "Load remembered cache data within this distance of the player; zero loads all saved areas.", position = 111)
	default int knownTileLoadRadius() { return 1024; }

	@ConfigItem(keyName = "knownTileReleaseFarMemory", name = "Distant Gielinor: Release distant memory", description = "Remove distant remembered chunks from RAM and reload them when returning.", position = 112)
	default boolean knownTileReleaseFarMemory() { return true; }

	@ConfigItem(keyName = "distantGielinorTownNames", name = "Distant Gielinor: Town names", description = "Show floating town labels at their world locations.", position = 113)
	default boolean distantGielinorTownNames() { return false; }

	/**
	 * The default of 12000 equals the range maximum, so town names appear at the longest distance
	 * allowed.
	 */
	@Range(min = 1000, max = 12000)
	@ConfigItem(keyName = "distantGielinorTownNameDistance", name = "Distant Gielinor: Town name distance", description = "Maximum distance for showing remembered town names.", position = 114)
	default int distantGielinorTownNameDistance() { return 12000; }

	@ConfigItem(keyName = "knownTileFeedbackOverlay", name = "Distant Gielinor: LOD and save markers", description = "Show the detail-distance guide and briefly flash newly saved tiles and structures.", position = 115)
	default boolean knownTileFeedbackOverlay() { return true; }

	/**
	 * On by default, so the boundary wall is visible until the user turns it off.
	 */
	@ConfigItem(keyName = "distantGielinorRenderBoundary", name = "Distant Gielinor: GPU render boundary", description = "Show a translucent white wall at the exact edge of the area rendered by the GPU plugin.", position = 116)
	default boolean distantGielinorRenderBoundary() { return true; }

	@Range(min = 0, max = 64)
	@ConfigItem(keyName = "distantGielinorAnimationBlockSize", name = "Distant Gielinor: Spawn block size", description = "Grid block size that spawns together during the fly-in animation (64, 32, 16, 8, 4, 2, 1, or 0 for off). Smaller blocks animate faster and smoother.", position = 117)
	default int distantGielinorAnimationBlockSize() { return 8; }

	/**
	 * The ocean plane is on by default, while fog of war below defaults to off.
	 */
	@ConfigItem(keyName = "distantGielinorOcean", name = "Distant Gielinor: Ocean plane", description = "Renders an animated ocean water plane at sea level seamlessly surrounding islands and unexplored sea.", position = 118)
	default boolean distantGielinorOcean() { return true; }

	@ConfigItem(keyName = "distantGielinorFogOfWar", name = "Distant Gielinor: Fog of war", description = "Light floating mist marks unexplored mainland and islands. Open sea remains visible.", position = 119)
	default boolean distantGielinorFogOfWar() { return false; }

	/**
	 * section = fogSection refers to the constant declared at the end of the interface. That
	 * forward reference compiles because interface fields are static constants. Positions 1 to 5
	 * in this block order the items within the section, separate from the top-level numbering.
	 */
	@ConfigItem(
		keyName = "distantGielinorFog",
		name = "Enable fog",
		description = "Atmospheric depth fog that softly hazes distant terrain while preserving horizon visibility.",
		section = fogSection,
		position = 1
	)
	default boolean distantGielinorFog() { return true; }

	/**
	 * Percent from 20 to 95 with a "%" suffix, so fog can never be fully removed or fully opaque
	 * through this setting. The default is 68.
	 */
	@Range(min = 20, max = 95)
	@Units("%")
	@ConfigItem(
		keyName = "distantGielinorFogMaxDensity",
		name = "Fog strength",
		description = "Maximum fog opacity percentage across visible terrain.",
		section = fogSection,
		position = 2
	)
	default int distantGielinorFogMaxDensity() { return 68; }

	/**
	 * The panel accepts 0 to 128 tiles, with a default of 28; at 0 the description implies fog
	 * begins at the player.
	 */
	@Range(min = 0, max = 128)
	@Units(" tiles")
	@ConfigItem(
		keyName = "distantGielinorFogStartDistance",
		name = "Start distance",
		description = "Distance in tiles from the player where fog begins to appear.",
		section = fogSection,
		position = 3
	)
	default int distantGielinorFogStartDistance() { return 28; }

	/**
	 * Returned as a String rather than an enum, so the panel shows a free text field and any text
	 * can be stored. The default "warm" is one of the styles named in the description.
	 */
	@ConfigItem(
		keyName = "distantGielinorFogColorMode",
		name = "Color style",
		description = "Color style used for atmospheric fog and sky (warm, blue, mist, black, skybox).",
		section = fogSection,
		position = 4
	)
	default String distantGielinorFogColorMode() { return "warm"; }

	/**
	 * Also a free-text String. Nothing here limits which words can be stored; the default is
	 * "soft".
	 */
	@ConfigItem(
		keyName = "distantGielinorFogHorizonSoftness",
		name = "Horizon softness",
		description = "Smoothly blends the far horizon into the sky so there is no hard geometric edge.",
		section = fogSection,
		position = 5
	)
	default String distantGielinorFogHorizonSoftness() { return "soft"; }

	/**
	 * Keybind.NOT_SET means no key is bound until the user records one. Both world hop hotkeys
	 * start unbound.
	 */
	@ConfigItem(
		keyName = "worldHopNextKey",
		name = "World hop: Next world hotkey",
		description = "Key used by the World hop tracker to select the next eligible world.",
		position = 104
	)
	default Keybind worldHopNextKey() { return Keybind.NOT_SET; }

	@ConfigItem(
		keyName = "worldHopRandomKey",
		name = "World hop: Random world hotkey",
		description = "Key used by the World hop tracker to select a random eligible world.",
		position = 105
	)
	default Keybind worldHopRandomKey() { return Keybind.NOT_SET; }

	/**
	 * On by default, so PvP and high-risk worlds are skipped unless the user opts in; bounty
	 * worlds are always skipped according to the description.
	 */
	@ConfigItem(
		keyName = "worldHopAvoidDangerous",
		name = "World hop: Avoid PvP and high-risk",
		description = "Skip PvP and high-risk worlds. Bounty worlds are always skipped.",
		position = 106
	)
	default boolean worldHopAvoidDangerous() { return true; }

	/**
	 * Off by default. The five-second figures in the description match the defaults of the two
	 * timing settings that follow.
	 */
	@ConfigItem(
		keyName = "idleNotifier",
		name = "Idle Notifier",
		description = "Flash the screen after at least 5 seconds of activity followed by 5 seconds without activity.",
		position = 107
	)
	default boolean idleNotifier() { return false; }

	/**
	 * The minimum action time cannot go below 5 seconds, while the idle delay below can go down to
	 * 1. Both are capped at 120.
	 */
	@Units("s")
	@Range(min = 5, max = 120)
	@ConfigItem(
		keyName = "idleNotifierMinActionSeconds",
		name = "Idle Notifier: Minimum action",
		description = "How long an activity must continue before it can trigger the idle notification.",
		position = 108
	)
	default int idleNotifierMinActionSeconds() { return 5; }

	@Units("s")
	@Range(min = 1, max = 120)
	@ConfigItem(
		keyName = "idleNotifierIdleSeconds",
		name = "Idle Notifier: Idle delay",
		description = "How long to wait without activity before showing the notification.",
		position = 109
	)
	default int idleNotifierIdleSeconds() { return 5; }

	/**
	 * Flash duration and blink interval together set the number of blinks: at the defaults, 1500
	 * ms divided by 250 ms gives six blink state changes. The ranges are 500 to 10000 ms and 100
	 * to 1000 ms.
	 */
	@Units(" ms")
	@Range(min = 500, max = 10000)
	@ConfigItem(
		keyName = "idleNotifierFlashDurationMs",
		name = "Idle Notifier: Blink duration",
		description = "How long the screen blinks, in milliseconds.",
		position = 110
	)
	default int idleNotifierFlashDurationMs() { return 1500; }

	@Units(" ms")
	@Range(min = 100, max = 1000)
	@ConfigItem(
		keyName = "idleNotifierBlinkIntervalMs",
		name = "Idle Notifier: Blink interval",
		description = "Time between blink state changes, in milliseconds.",
		position = 111
	)
	default int idleNotifierBlinkIntervalMs() { return 250; }

	/**
	 * On by default. The effect id and volume follow at 113 and 114.
	 */
	@ConfigItem(
		keyName = "idleNotifierSound",
		name = "Idle Notifier: Sound",
		description = "Play a sound when the idle notification starts.",
		position = 112
	)
	default boolean idleNotifierSound() { return true; }

	@ConfigItem(
		keyName = "idleNotifierSoundId",
		name = "Idle Notifier: Sound effect",
		description = "Sound effect used by the idle notification.",
		position = 113
	)
	default int idleNotifierSoundId() { return 3925; }

	/**
	 * Volume is limited to 0 through 127; the default of 64 is about half of the maximum.
	 */
	@Range(min = 0, max = 127)
	@ConfigItem(
		keyName = "idleNotifierSoundVolume",
		name = "Idle Notifier: Sound volume",
		description = "Volume used for the idle notification sound, from 0 to 127.",
		position = 114
	)
	default int idleNotifierSoundVolume() { return 64; }

	/**
	 * Repeats are off by default. The interval and duration below only matter once this is
	 * enabled.
	 */
	@ConfigItem(
		keyName = "idleNotifierRepeat",
		name = "Idle Notifier: Repeat notifications",
		description = "Repeat the notification while you remain idle.",
		position = 115
	)
	default boolean idleNotifierRepeat() { return false; }

	/**
	 * With the default interval of 5 seconds and duration of 15 seconds, the repeat window spans
	 * three intervals. Nothing here requires the duration to be at least the interval, so a
	 * 60-second interval with a 1-second duration can be stored.
	 */
	@Units("s")
	@Range(min = 1, max = 60)
	@ConfigItem(
		keyName = "idleNotifierRepeatIntervalSeconds",
		name = "Idle Notifier: Repeat interval",
		description = "Time between repeated notifications.",
		position = 116
	)
	default int idleNotifierRepeatIntervalSeconds() { return 5; }

	@Units("s")
	@Range(min = 1, max = 300)
	@ConfigItem(
		keyName = "idleNotifierRepeatDurationSeconds",
		name = "Idle Notifier: Repeat duration",
		description = "How long to repeat notifications after the first notification.",
		position = 117
	)
	default int idleNotifierRepeatDurationSeconds() { return 15; }

	/**
	 * Player and NPC hover both default to Keybind.ALT. With the defaults, the same held key
	 * serves both, and which one shows depends on what is under the cursor.
	 */
	@ConfigItem(
		keyName = "playerHoverStats",
		name = "Player hover stats",
		description = "Show player stats while holding the configured hotkey over another player.",
		position = 118
	)
	default boolean playerHoverStats() { return true; }

	@ConfigItem(
		keyName = "playerHoverKey",
		name = "Player hover: Hotkey",
		description = "Hold this key or key combination over a player to show their stats.",
		position = 119
	)
	default Keybind playerHoverKey() { return Keybind.ALT; }

	/**
	 * On by default; the description lists combat stats, attack styles and max hits as what is
	 * shown.
	 */
	@ConfigItem(
		keyName = "npcHoverStats",
		name = "NPC hover stats",
		description = "Show an NPC's combat stats, attack styles and max hits while holding the configured hotkey over it.",
		position = 120
	)
	default boolean npcHoverStats() { return true; }

	@ConfigItem(
		keyName = "npcHoverKey",
		name = "NPC hover: Hotkey",
		description = "Hold this key or key combination over an NPC to show its combat stats.",
		position = 121
	)
	default Keybind npcHoverKey() { return Keybind.ALT; }

	/**
	 * Off by default. Its thresholds and notification options follow at 123 to 130.
	 */
	@ConfigItem(
		keyName = "gemstoneCrab",
		name = "Gemstone Crab",
		description = "Notify when the Gemstone Crab you are fighting reaches a configured health threshold.",
		position = 122
	)
	default boolean gemstoneCrab() { return false; }

	/**
	 * Stored as free text with no validation here. The default lists two percentages, 5 and 1, and
	 * the 1 to 100 bound lives only in the description.
	 */
	@ConfigItem(
		keyName = "gemstoneCrabThresholds",
		name = "Gemstone Crab: HP thresholds",
		description = "Comma-separated health percentages, from 1 to 100. For example: 5,1.",
		position = 123
	)
	default String gemstoneCrabThresholds() { return "5,1"; }

	/**
	 * Desktop notification, screen flash and sound are separate booleans, all on by default, so
	 * each threshold can trigger any combination of them.
	 */
	@ConfigItem(
		keyName = "gemstoneCrabDesktopNotification",
		name = "Gemstone Crab: Desktop notification",
		description = "Send a desktop notification at each configured health threshold.",
		position = 124
	)
	default boolean gemstoneCrabDesktopNotification() { return true; }

	@ConfigItem(
		keyName = "gemstoneCrabInGameNotification",
		name = "Gemstone Crab: In-game flash",
		description = "Flash the screen border at each configured health threshold.",
		position = 125
	)
	default boolean gemstoneCrabInGameNotification() { return true; }

	@ConfigItem(
		keyName = "gemstoneCrabSound",
		name = "Gemstone Crab: Sound",
		description = "Play a sound at each configured health threshold.",
		position = 126
	)
	default boolean gemstoneCrabSound() { return true; }

	@ConfigItem(
		keyName = "gemstoneCrabSoundId",
		name = "Gemstone Crab: Sound effect",
		description = "Sound effect played at each health threshold.",
		position = 127
	)
	default int gemstoneCrabSoundId() { return 3925; }

	@Range(min = 0, max = 127)
	@ConfigItem(
		keyName = "gemstoneCrabSoundVolume",
		name = "Gemstone Crab: Sound volume",
		description = "Sound effect volume from 0 to 127.",
		position = 128
	)
	default int gemstoneCrabSoundVolume() { return 64; }

	/**
	 * Flash duration and blink interval use the same ranges and defaults as the idle notifier,
	 * 1500 ms and 250 ms. That is again six blink state changes per flash.
	 */
	@Units(" ms")
	@Range(min = 500, max = 10000)
	@ConfigItem(
		keyName = "gemstoneCrabFlashDurationMs",
		name = "Gemstone Crab: Flash duration",
		description = "How long the in-game border flashes, in milliseconds.",
		position = 129
	)
	default int gemstoneCrabFlashDurationMs() { return 1500; }

	@Units(" ms")
	@Range(min = 100, max = 1000)
	@ConfigItem(
		keyName = "gemstoneCrabBlinkIntervalMs",
		name = "Gemstone Crab: Blink interval",
		description = "Time between border blink state changes, in milliseconds.",
		position = 130
	)
	default int gemstoneCrabBlinkIntervalMs() { return 250; }

	/**
	 * On by default. The per-rune tracking toggles and prediction options follow at 132 to 139.
	 */
	@ConfigItem(
		keyName = "babaYagaStockTracker",
		name = "Baba Yaga stock tracker",
		description = "Track Astral and Soul rune stock by world and estimate restocks.",
		position = 131
	)
	default boolean babaYagaStockTracker() { return true; }

	@ConfigItem(
		keyName = "babaYagaTrackAstral",
		name = "Baba Yaga: Track Astral runes",
		description = "Track Astral rune stock in Baba Yaga's shop.",
		position = 132
	)
	default boolean babaYagaTrackAstral() { return true; }

	@ConfigItem(
		keyName = "babaYagaTrackSoul",
		name = "Baba Yaga: Track Soul runes",
		description = "Track Soul rune stock in Baba Yaga's shop.",
		position = 133
	)
	default boolean babaYagaTrackSoul() { return true; }

	/**
	 * Only the visible name speaks of prediction; the key name differs. Stored values are tied to
	 * the key name, so renaming the key would drop users' saved choice.
	 */
	@ConfigItem(
		keyName = "babaYagaCompetitorDetection",
		name = "Baba Yaga: Predict stock across worlds",
		description = "Verify recent stock trends and adapt hop distance to consistency, your stock thresholds and depleted boundaries.",
		position = 134
	)
	default boolean babaYagaCompetitorDetection() { return true; }

	/**
	 * Astral and Soul thresholds are set separately, each from 1 to 250 runes. Following the
	 * description's wording with the default of 15, stock of 235 or less (250 minus 15) is short
	 * enough to start predicting.
	 */
	@Range(min = 1, max = 250)
	@Units(" runes")
	@ConfigItem(
		keyName = "babaYagaCompetitorAstralThreshold",
		name = "Baba Yaga: Missing Astral rune threshold",
		description = "Astral shortfall needed to start predicting; stop when stock is within this threshold of 250.",
		position = 135
	)
	default int babaYagaCompetitorAstralThreshold() { return 15; }

	@Range(min = 1, max = 250)
	@Units(" runes")
	@ConfigItem(
		keyName = "babaYagaCompetitorSoulThreshold",
		name = "Baba Yaga: Missing Soul rune threshold",
		description = "Soul shortfall needed to start predicting; stop when stock is within this threshold of 250.",
		position = 136
	)
	default int babaYagaCompetitorSoulThreshold() { return 15; }

	/**
	 * Hidden, like the auto-open option below, so these two Baba Yaga options are not in the panel
	 * and default to false.
	 */
	@ConfigItem(
		keyName = "babaYagaReverseWorldOrder",
		name = "Baba Yaga: Reverse world order",
		description = "Visit recorded worlds from highest to lowest instead of lowest to highest.",
		position = 138,
		hidden = true
	)
	default boolean babaYagaReverseWorldOrder() { return false; }

	@ConfigItem(
		keyName = "babaYagaAutoOpenStockWindow",
		name = "Baba Yaga: Auto-open stock list",
		description = "Open the stock world list when Baba Yaga's shop opens, if the list is not already open.",
		position = 139,
		hidden = true
	)
	default boolean babaYagaAutoOpenStockWindow() { return false; }

	/**
	 * Only this master switch is visible in the panel. Every Entity Hider category and limit below
	 * is hidden, with NPCs, players, pets, ground items and effects all defaulting to not hidden.
	 */
	@ConfigItem(
		keyName = "entityHider",
		name = "Entity Hider",
		description = "Hide selected NPCs, other players, pets, ground items, and effects. Right-click the helper to choose categories.",
		position = 140
	)
	default boolean entityHider() { return false; }

	@ConfigItem(
		keyName = "entityHiderHideNpcs",
		name = "Entity Hider: Hide NPCs",
		description = "Hide NPCs, excluding followers controlled by the separate pet option.",
		position = 141,
		hidden = true
	)
	default boolean entityHiderHideNpcs() { return false; }

	@ConfigItem(
		keyName = "entityHiderHidePlayers",
		name = "Entity Hider: Hide other players",
		description = "Hide players other than your local character.",
		position = 142,
		hidden = true
	)
	default boolean entityHiderHidePlayers() { return false; }

	@ConfigItem(
		keyName = "entityHiderHidePets",
		name = "Entity Hider: Hide pets",
		description = "Hide follower NPCs, independently of the NPC option.",
		position = 143,
		hidden = true
	)
	default boolean entityHiderHidePets() { return false; }

	@ConfigItem(
		keyName = "entityHiderHideGroundItems",
		name = "Entity Hider: Hide ground items",
		description = "Hide ground items from view.",
		position = 144,
		hidden = true
	)
	default boolean entityHiderHideGroundItems() { return false; }

	@ConfigItem(
		keyName = "entityHiderHideEffects",
		name = "Entity Hider: Hide effects",
		description = "Hide projectiles and standalone graphic effects.",
		position = 145,
		hidden = true
	)
	default boolean entityHiderHideEffects() { return false; }

	@ConfigItem(
		keyName = "entityHiderHideDistance",
		name = "Entity Hider: Hide distance",
		description = "Maximum distance in tiles at which enabled entity filters can hide entities.",
		position = 146,
		hidden = true
	)
	default int entityHiderHideDistance() { return 10; }

	/**
	 * 0 is the unlimited case according to the description. The default caps regular NPCs at 10
	 * within the hide distance, and the player cap below uses the same default and meaning.
	 */
	@ConfigItem(
		keyName = "entityHiderMaxVisibleNpcs",
		name = "Entity Hider: Maximum visible NPCs",
		description = "Maximum number of regular NPCs shown within the hide-distance range; 0 means unlimited.",
		position = 147,
		hidden = true
	)
	default int entityHiderMaxVisibleNpcs() { return 10; }

	@ConfigItem(
		keyName = "entityHiderMaxVisiblePlayers",
		name = "Entity Hider: Maximum visible players",
		description = "Maximum number of other players shown within the hide-distance range; 0 means unlimited.",
		position = 148,
		hidden = true
	)
	default int entityHiderMaxVisiblePlayers() { return 10; }

	@ConfigItem(
		keyName = "entityHiderHideOtherPlayerEffects",
		name = "Entity Hider: Hide effects from other players",
		description = "Hide projectiles and graphic effects that can be attributed to other players.",
		position = 149,
		hidden = true
	)
	default boolean entityHiderHideOtherPlayerEffects() { return false; }

	/**
	 * The section annotation sits on a String constant whose value is the section id that items
	 * reference with section = fogSection. Its position of 120 sorts the whole section among the
	 * top-level items, and changing the string would separate the five fog items from the section.
	 */
	@ConfigSection(
		name = "Fog / Atmosphere",
		description = "Atmospheric depth fog and horizon smoothing settings",
		position = 120
	)
	String fogSection = "fogSection";
}
