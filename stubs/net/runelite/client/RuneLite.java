/* Stand-in for the RuneLite client's start: a window with a blank game area and the plugins' side panels. */
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import net.runelite.client.externalplugins.ExternalPluginManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.ClientToolbar;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuneLite
{
	private static final Logger log = LoggerFactory.getLogger(RuneLite.class);

	public static final File RUNELITE_DIR = new File(System.getProperty("user.home"), ".runelite");

	public static void main(String[] args) throws Exception
	{
		Injector injector = Guice.createInjector(new RuneLiteModule(new StandInClient()));
		PluginManager pluginManager = injector.getInstance(PluginManager.class);
		// The client's dark theme, behind the panels that plugins leave transparent
		UIManager.put("Panel.background", new Color(40, 40, 40));
		UIManager.put("PopupMenu.background", new Color(40, 40, 40));
		List<Plugin> plugins = new ArrayList<>();
		SwingUtilities.invokeAndWait(() ->
		{
			// Only the built-in external plugins are loaded here, not RuneLite's core plugins.
			// Each plugin that fails to load or start is logged and left out of the list, so it is
			// never stopped when the window closes.
			for (Class<? extends Plugin> type : ExternalPluginManager.getBuiltinExternals())
			{
				try
				{
					Plugin plugin = pluginManager.loadPlugin(type);
					pluginManager.startPlugin(plugin);
					plugins.add(plugin);
				}
				catch (Exception e)
				{
					log.error("Could not start {}", type.getSimpleName(), e);
				}
			}
			showWindow(injector, pluginManager, plugins);
		});
	}

	private static void showWindow(Injector injector, PluginManager pluginManager, List<Plugin> plugins)
	{
		KeyManager keyManager = injector.getInstance(KeyManager.class);
		ClientToolbar toolbar = injector.getInstance(ClientToolbar.class);

		JLabel gameArea = new JLabel("Logged out: the stand-in client has no game server", SwingConstants.CENTER);
		gameArea.setOpaque(true);
		gameArea.setBackground(Color.BLACK);
		gameArea.setForeground(Color.GRAY);
		gameArea.setPreferredSize(new Dimension(765, 503));
		// A focusable label takes the place of RuneLite's game canvas. It gets key focus only when
		// clicked, and only then do key events reach KeyManager.
		gameArea.setFocusable(true);
		gameArea.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				gameArea.requestFocusInWindow();
			}
		});
		gameArea.addKeyListener(new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				keyManager.processKeyPressed(e);
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
				keyManager.processKeyReleased(e);
			}

			@Override
			public void keyTyped(KeyEvent e)
			{
				keyManager.processKeyTyped(e);
			}
		});
		gameArea.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				keyManager.processFocusLost();
			}
		});

		JPanel side = new JPanel(new BorderLayout());
		side.add(toolbar.getSidebar(), BorderLayout.CENTER);
		side.add(toolbar.getToolbar(), BorderLayout.EAST);

		JFrame frame = new JFrame("RuneLite");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				for (Plugin plugin : plugins)
				{
					try
					{
						pluginManager.stopPlugin(plugin);
					}
					catch (Exception ex)
					{
						log.error("Could not stop {}", plugin.getClass().getSimpleName(), ex);
					}
				}
				System.exit(0);
			}
		});
		frame.add(gameArea, BorderLayout.CENTER);
		frame.add(side, BorderLayout.EAST);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
