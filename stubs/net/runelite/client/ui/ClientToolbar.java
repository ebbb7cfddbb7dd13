/* Stand-in for RuneLite's ClientToolbar: only the members that Essentials Plus and its host call. */
package net.runelite.client.ui;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.IdentityHashMap;
import java.util.Map;
import javax.inject.Singleton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/** The toolbar of navigation buttons beside the sidebar, which shows the panel of the selected button. */
@Singleton
public class ClientToolbar
{
	private final JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
	private final CardLayout sidebarLayout = new CardLayout();
	private final JPanel sidebar = new JPanel(sidebarLayout);
	private final Map<NavigationButton, JButton> buttons = new IdentityHashMap<>();

	public ClientToolbar()
	{
		toolbar.setFloatable(false);
		sidebar.setPreferredSize(new Dimension(PluginPanel.PANEL_WIDTH + 17, 0));
	}

	public void addNavigation(NavigationButton navigation)
	{
		String card = navigation.getTooltip();
		JScrollPane scroll = new JScrollPane(navigation.getPanel(),
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sidebar.add(scroll, card);
		JButton button = new JButton(new ImageIcon(navigation.getIcon()));
		button.setToolTipText(navigation.getTooltip());
		button.addActionListener(e -> sidebarLayout.show(sidebar, card));
		buttons.put(navigation, button);
		// Buttons are appended in the order they are added, whereas RuneLite sorts the toolbar by
		// each button's priority.
		toolbar.add(button);
		sidebarLayout.show(sidebar, card);
		toolbar.revalidate();
	}

	public void removeNavigation(NavigationButton navigation)
	{
		JButton button = buttons.remove(navigation);
		if (button != null)
		{
			toolbar.remove(button);
			sidebar.remove(navigation.getPanel().getParent().getParent());
			toolbar.revalidate();
			sidebar.revalidate();
		}
	}

	public JToolBar getToolbar()
	{
		return toolbar;
	}

	public JPanel getSidebar()
	{
		return sidebar;
	}
}
