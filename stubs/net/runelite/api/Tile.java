/* Stand-in for RuneLite's Tile: only the members that Essentials Plus and its host call. */
package net.runelite.api;

import java.util.List;
import net.runelite.api.coords.WorldPoint;

public interface Tile
{
	List<TileItem> getGroundItems();

	WorldPoint getWorldLocation();
}
