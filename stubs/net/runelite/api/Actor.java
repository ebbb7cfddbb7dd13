/* Stand-in for RuneLite's Actor: only the members that Essentials Plus and its host call. */
package net.runelite.api;

import net.runelite.api.coords.WorldArea;

public interface Actor extends Renderable
{
	String getName();

	WorldArea getWorldArea();
}
