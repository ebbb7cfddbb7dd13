/* Stand-in for RuneLite's NPC: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface NPC extends Actor
{
	NPCComposition getComposition();
}
