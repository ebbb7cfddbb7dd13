/* Stand-in for RuneLite's KeyListener: only the members that Essentials Plus and its host call. */
package net.runelite.client.input;

public interface KeyListener extends java.awt.event.KeyListener
{
	default void focusLost()
	{
	}
}
