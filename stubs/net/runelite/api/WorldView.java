/* Stand-in for RuneLite's WorldView: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface WorldView
{
	Scene getScene();
}
