/* Stand-in for RuneLite's NPCComposition: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface NPCComposition
{
	boolean isFollower();
}
