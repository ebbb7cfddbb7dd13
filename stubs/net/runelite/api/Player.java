/* Stand-in for RuneLite's Player: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface Player extends Actor
{
}
