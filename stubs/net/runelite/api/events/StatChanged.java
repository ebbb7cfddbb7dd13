/* Stand-in for RuneLite's StatChanged: only the members that Essentials Plus and its host call. */
package net.runelite.api.events;

public final class StatChanged
{
}
