/* Stand-in for RuneLite's Renderable: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface Renderable
{
}
