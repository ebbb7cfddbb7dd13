/* Stand-in for RuneLite's PluginPanel: only the members that Essentials Plus and its host call. */
package net.runelite.client.ui;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** A plugin's side panel, shown in the sidebar when its navigation button is selected. */
public class PluginPanel extends JPanel
{
	public static final int PANEL_WIDTH = 225;

	public PluginPanel()
	{
		super(new BorderLayout());
		setBorder(new EmptyBorder(10, 10, 10, 10));
	}
}
