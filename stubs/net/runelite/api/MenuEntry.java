/* Stand-in for RuneLite's MenuEntry: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface MenuEntry
{
	String getOption();

	int getItemId();

	int getParam1();
}
