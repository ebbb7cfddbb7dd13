/* Stand-in for RuneLite's GameTick: only the members that Essentials Plus and its host call. */
package net.runelite.api.events;

public final class GameTick
{
}
