/* Stand-in for RuneLite's Plugin: only the members that Essentials Plus and its host call. */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

/** A plugin is also the Guice module of its own injector, so its {@code @Provides} methods serve it. */
public abstract class Plugin implements Module
{
	@Override
	public void configure(Binder binder)
	{
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}
}
