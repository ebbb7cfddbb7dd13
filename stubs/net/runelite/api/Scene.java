/* Stand-in for RuneLite's Scene: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface Scene
{
	Tile[][][] getTiles();

	Tile[][][] getExtendedTiles();
}
