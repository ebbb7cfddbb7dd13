/* Stand-in for RuneLite's RuneLiteModule: binds the host's parts that plugins inject. */
package net.runelite.client;

import com.google.gson.Gson;
import com.google.inject.AbstractModule;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import net.runelite.api.Client;

public class RuneLiteModule extends AbstractModule
{
	private final Client client;

	public RuneLiteModule(Client client)
	{
		this.client = client;
	}

	@Override
	protected void configure()
	{
		bind(Client.class).toInstance(client);
		// This is a plain Gson, without the type adapters that RuneLite's own instance registers.
		bind(Gson.class).toInstance(new Gson());
		bind(ScheduledExecutorService.class).toInstance(Executors.newSingleThreadScheduledExecutor(runnable ->
		{
			Thread thread = new Thread(runnable, "client-executor");
			thread.setDaemon(true);
			return thread;
		}));
	}
}
