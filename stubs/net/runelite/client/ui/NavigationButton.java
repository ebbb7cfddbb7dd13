/* Stand-in for RuneLite's NavigationButton: only the members that Essentials Plus and its host call. */
package net.runelite.client.ui;

import java.awt.image.BufferedImage;

public final class NavigationButton
{
	private final String tooltip;
	private final BufferedImage icon;
	private final PluginPanel panel;

	private NavigationButton(Builder builder)
	{
		tooltip = builder.tooltip;
		icon = builder.icon;
		panel = builder.panel;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public BufferedImage getIcon()
	{
		return icon;
	}

	public PluginPanel getPanel()
	{
		return panel;
	}

	public static final class Builder
	{
		private String tooltip;
		private BufferedImage icon;
		private PluginPanel panel;

		public Builder tooltip(String tooltip)
		{
			this.tooltip = tooltip;
			return this;
		}

		public Builder icon(BufferedImage icon)
		{
			this.icon = icon;
			return this;
		}

		public Builder panel(PluginPanel panel)
		{
			this.panel = panel;
			return this;
		}

		/**
		 * Builds with a null icon if none was set, whereas RuneLite's builder throws
		 * NullPointerException.
		 */
		public NavigationButton build()
		{
			return new NavigationButton(this);
		}
	}
}
