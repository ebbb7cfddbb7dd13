/* Stand-in for RuneLite's MenuOptionClicked: only the members that Essentials Plus and its host call. */
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public final class MenuOptionClicked
{
	private final MenuEntry menuEntry;

	public MenuOptionClicked(MenuEntry menuEntry)
	{
		this.menuEntry = menuEntry;
	}

	public MenuEntry getMenuEntry()
	{
		return menuEntry;
	}
}
