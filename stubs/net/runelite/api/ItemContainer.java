/* Stand-in for RuneLite's ItemContainer: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface ItemContainer
{
	Item[] getItems();
}
