/*
 * Runs the plugin as RuneLite would, through PluginManager's loadPlugin and startPlugin under a
 * Guice injector built around a StandInClient. Tests set that client's public fields directly and
 * post events on the injector's EventBus. find walks a Swing tree depth-first, card uses it to
 * reach the HelpersCard, and stub builds proxies of client API interfaces.
 */
package com.example.essentialsplus;

import com.example.essentialsplus.ui.HelpersCard;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.runelite.client.RuneLiteModule;
import net.runelite.client.StandInClient;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.ClientToolbar;

/** Starts the plugin the way the host does, with the stand-in game client. */
public final class TestHost {
	public final StandInClient client = new StandInClient();
	public final Injector injector = Guice.createInjector(new RuneLiteModule(client));
	public final EventBus eventBus = injector.getInstance(EventBus.class);
	public final EssentialsPlusPlugin plugin;
	private final PluginManager pluginManager = injector.getInstance(PluginManager.class);

	/**
	 * Each host has its own injector and plugin instances, so two hosts share only the files under
	 * WealthStore.DIR.
	 */
	public TestHost() throws Exception {
		plugin = pluginManager.loadPlugin(EssentialsPlusPlugin.class);
		pluginManager.startPlugin(plugin);
	}

	public void stop() throws Exception {
		pluginManager.stopPlugin(plugin);
	}

	/**
	 * The first HelpersCard under the toolbar's sidebar; fails with IndexOutOfBoundsException when
	 * there is none.
	 */
	public HelpersCard card() {
		return find(injector.getInstance(ClientToolbar.class).getSidebar(), HelpersCard.class).get(0);
	}

	/**
	 * Includes root itself when it matches, then its children in order.
	 */
	public static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** A game object of the host's API answering the named methods, and defaults otherwise. */
	public static <T> T stub(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
				(proxy, method, args) -> {
					if (answers.containsKey(method.getName())) {
						return answers.get(method.getName());
					}
					if ("equals".equals(method.getName())) {
						return proxy == args[0];
					}
					if ("hashCode".equals(method.getName())) {
						return System.identityHashCode(proxy);
					}
					return method.getReturnType() == boolean.class ? (Object) false
							: method.getReturnType() == int.class ? (Object) 0 : null;
				}));
	}
}
