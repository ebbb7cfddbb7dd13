/* Stand-in for RuneLite's WorldType: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public enum WorldType
{
	MEMBERS,
	PVP,
	HIGH_RISK,
	DEADMAN,
	SEASONAL,
	SKILL_TOTAL,
	BOUNTY,
	BETA_WORLD,
	QUEST_SPEEDRUNNING,
	FRESH_START_WORLD,
	PVP_ARENA,
	NOSAVE_MODE,
	TOURNAMENT,
	LAST_MAN_STANDING
}
