/* Stand-in for RuneLite's RuneScapeProfileType: only the members that Essentials Plus and its host call. */
package net.runelite.client.config;

import net.runelite.api.Client;
import net.runelite.api.WorldType;

/** Which kind of game a profile's data belongs to, from the current world's types. */
public enum RuneScapeProfileType
{
	STANDARD(null),
	BETA(WorldType.BETA_WORLD),
	DEADMAN(WorldType.DEADMAN),
	SEASONAL(WorldType.SEASONAL);

	private final WorldType worldType;

	RuneScapeProfileType(WorldType worldType)
	{
		this.worldType = worldType;
	}

	public static RuneScapeProfileType getCurrent(Client client)
	{
		for (RuneScapeProfileType type : values())
		{
			if (type.worldType != null && client.getWorldType().contains(type.worldType))
			{
				return type;
			}
		}
		return STANDARD;
	}
}
