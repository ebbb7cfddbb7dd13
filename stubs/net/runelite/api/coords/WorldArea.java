/* Stand-in for RuneLite's WorldArea: only the members that Essentials Plus and its host call. */
package net.runelite.api.coords;

public final class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	/** Tiles between the nearest edges of the two areas, or Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldArea other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(0, Math.max(other.x - (x + width - 1), x - (other.x + other.width - 1)));
		int dy = Math.max(0, Math.max(other.y - (y + height - 1), y - (other.y + other.height - 1)));
		return Math.max(dx, dy);
	}

	public int distanceTo(WorldPoint point)
	{
		return distanceTo(new WorldArea(point.getX(), point.getY(), 1, 1, point.getPlane()));
	}
}
