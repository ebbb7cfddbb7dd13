/* Stand-in for RuneLite's ClientThread: only the members that Essentials Plus and its host call. */
package net.runelite.client.callback;

import javax.inject.Singleton;

/** The stand-in client has no game loop of its own, so its client thread is the caller's. */
@Singleton
public class ClientThread
{
	public void invokeLater(Runnable runnable)
	{
		runnable.run();
	}
}
