/* Stand-in for RuneLite's KeyManager: only the members that Essentials Plus and its host call. */
package net.runelite.client.input;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

/** Hands the game area's key events to the registered listeners. */
@Singleton
public class KeyManager
{
	private final List<KeyListener> keyListeners = new CopyOnWriteArrayList<>();

	public void registerKeyListener(KeyListener keyListener)
	{
		keyListeners.add(keyListener);
	}

	public void unregisterKeyListener(KeyListener keyListener)
	{
		keyListeners.remove(keyListener);
	}

	public void processKeyPressed(KeyEvent event)
	{
		keyListeners.forEach(listener -> listener.keyPressed(event));
	}

	public void processKeyReleased(KeyEvent event)
	{
		keyListeners.forEach(listener -> listener.keyReleased(event));
	}

	public void processKeyTyped(KeyEvent event)
	{
		keyListeners.forEach(listener -> listener.keyTyped(event));
	}

	public void processFocusLost()
	{
		keyListeners.forEach(KeyListener::focusLost);
	}
}
