/* Stand-in for RuneLite's GraphicsObject: only the members that Essentials Plus and its host call. */
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface GraphicsObject extends Renderable
{
	LocalPoint getLocation();

	int getLevel();
}
