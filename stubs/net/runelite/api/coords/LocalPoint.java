/* Stand-in for RuneLite's LocalPoint: only the members that Essentials Plus and its host call. */
package net.runelite.api.coords;

/** A point in the loaded scene, 128 units to a tile. */
public final class LocalPoint
{
	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
