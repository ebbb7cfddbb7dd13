/* Stand-in for RuneLite's World: only the members that Essentials Plus and its host call. */
package net.runelite.api;

import java.util.EnumSet;

public interface World
{
	int getId();

	EnumSet<WorldType> getTypes();

	/** The world list's activity text, such as "2000 skill total". */
	String getActivity();
}
