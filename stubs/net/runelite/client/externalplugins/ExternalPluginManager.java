/* Stand-in for RuneLite's ExternalPluginManager: only the members that Essentials Plus and its host call. */
package net.runelite.client.externalplugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.client.plugins.Plugin;

public class ExternalPluginManager
{
	private static final List<Class<? extends Plugin>> builtinExternals = new ArrayList<>();

	/** Loads plugins from the class path as if they came from the plugin hub, as the launcher example does. */
	@SafeVarargs
	public static void loadBuiltin(Class<? extends Plugin>... plugins)
	{
		builtinExternals.addAll(Arrays.asList(plugins));
	}

	public static List<Class<? extends Plugin>> getBuiltinExternals()
	{
		return builtinExternals;
	}
}
