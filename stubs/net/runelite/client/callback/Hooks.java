/* Stand-in for RuneLite's Hooks: only the members that Essentials Plus and its host call. */
package net.runelite.client.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;
import net.runelite.api.Renderable;

@Singleton
public class Hooks
{
	@FunctionalInterface
	public interface RenderableDrawListener
	{
		boolean draw(Renderable renderable, boolean drawingUI);
	}

	private final List<RenderableDrawListener> renderableDrawListeners = new CopyOnWriteArrayList<>();

	public void registerRenderableDrawListener(RenderableDrawListener listener)
	{
		renderableDrawListeners.add(listener);
	}

	public void unregisterRenderableDrawListener(RenderableDrawListener listener)
	{
		renderableDrawListeners.remove(listener);
	}

	/** Asked by the client before it draws a renderable: drawn only if no listener objects. */
	public boolean draw(Renderable renderable, boolean drawingUI)
	{
		for (RenderableDrawListener listener : renderableDrawListeners)
		{
			if (!listener.draw(renderable, drawingUI))
			{
				return false;
			}
		}
		return true;
	}
}
