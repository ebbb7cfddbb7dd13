/* Stand-in for RuneLite's ItemContainerChanged: only the members that Essentials Plus and its host call. */
package net.runelite.api.events;

import net.runelite.api.ItemContainer;

public final class ItemContainerChanged
{
	private final int containerId;
	private final ItemContainer itemContainer;

	public ItemContainerChanged(int containerId, ItemContainer itemContainer)
	{
		this.containerId = containerId;
		this.itemContainer = itemContainer;
	}

	public int getContainerId()
	{
		return containerId;
	}

	public ItemContainer getItemContainer()
	{
		return itemContainer;
	}
}
