/* Stand-in for RuneLite's TileItem: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface TileItem extends Renderable
{
}
