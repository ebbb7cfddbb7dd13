/* Stand-in for RuneLite's Item: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public final class Item
{
	private final int id;
	private final int quantity;

	public Item(int id, int quantity)
	{
		this.id = id;
		this.quantity = quantity;
	}

	public int getId()
	{
		return id;
	}

	public int getQuantity()
	{
		return quantity;
	}
}
