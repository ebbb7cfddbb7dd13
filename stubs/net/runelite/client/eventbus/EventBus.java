/* Stand-in for RuneLite's EventBus: only the members that Essentials Plus and its host call. */
package net.runelite.client.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Calls the one-argument {@link Subscribe} methods of registered objects with each posted event of their type. */
@Singleton
public class EventBus
{
	private static final Logger log = LoggerFactory.getLogger(EventBus.class);

	private static final class Subscriber
	{
		private final Object target;
		private final Method method;

		private Subscriber(Object target, Method method)
		{
			this.target = target;
			this.method = method;
		}
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object target)
	{
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(target, method));
				}
			}
		}
	}

	public void unregister(Object target)
	{
		subscribers.removeIf(subscriber -> subscriber.target == target);
	}

	public void post(Object event)
	{
		// Subscribers run in the order they registered, with no ordering by the priority that
		// RuneLite's bus sorts them by.
		for (Subscriber subscriber : subscribers)
		{
			if (subscriber.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					subscriber.method.invoke(subscriber.target, event);
				}
				catch (Exception e)
				{
					log.warn("Exception in event subscriber {}", subscriber.method, e);
				}
			}
		}
	}
}
