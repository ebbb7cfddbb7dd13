/* Stand-in for RuneLite's ConfigManager: only the members that Essentials Plus and its host call. */
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.inject.Singleton;

/** Stores values per group and key and answers config interfaces with them, or with the items' defaults. */
@Singleton
public class ConfigManager
{
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	/**
	 * Values live only in this map, kept as given. RuneLite's manager stores them as strings,
	 * saves them and posts a ConfigChanged event, and none of that happens here.
	 */
	public void setConfiguration(String group, String key, Object value)
	{
		values.put(group + "." + key, value);
	}

	public Object getConfiguration(String group, String key)
	{
		return values.get(group + "." + key);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				return objectMethod(proxy, method, args);
			}
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			Object value = item == null ? null : getConfiguration(group, item.keyName());
			if (value != null)
			{
				return value;
			}
			return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
				.unreflectSpecial(method, type)
				.bindTo(proxy)
				.invokeWithArguments(args == null ? new Object[0] : args);
		});
	}

	private static Object objectMethod(Object proxy, Method method, Object[] args)
	{
		switch (method.getName())
		{
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "Config " + proxy.getClass().getInterfaces()[0].getSimpleName();
		}
	}
}
