/*
 * Connects the plugin's helpers to the RuneLite client. startUp builds the gear switch session and
 * its equipment tracker, builds the Baba Yaga stock tracker, starts the entity hider, registers
 * the event-driven helpers and adds a sidebar panel that holds the helpers card; shutDown takes
 * all of these down again. Helper options are read and written by config key name, and
 * getHelperValue finds the matching config method by reflection. A single settings dialog shows
 * the card's HTML for whichever helper was opened last, and it re-renders after each link or key
 * press.
 */
package com.example.essentialsplus;

import com.example.essentialsplus.helpers.ActivityTimers;
import com.example.essentialsplus.helpers.BabaYagaStockTracker;
import com.example.essentialsplus.helpers.EntityHider;
import com.example.essentialsplus.helpers.GearSwitchEquipmentTracker;
import com.example.essentialsplus.helpers.GearSwitchTrainingSession;
import com.example.essentialsplus.ui.HelpersCard;
import com.google.gson.Gson;
import com.google.inject.Provides;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.config.RuneScapeProfileType;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.PluginPanel;

@PluginDescriptor(
	name = "Essentials Plus",
	description = "Helpers: activity timers, gear switch training, an entity hider, a Baba Yaga rune stock tracker and more"
)
public class EssentialsPlusPlugin extends Plugin
{
	/**
	 * Helper key of the Baba Yaga page; comparing it with helperSettingsKey tells whether that
	 * page is the one in the dialog.
	 */
	private static final String BABA_YAGA_HELPER = "babaYagaStockTracker";

	@Inject
	private Client client;

	@Inject
	private ClientThread clientThread;

	@Inject
	private ScheduledExecutorService executor;

	@Inject
	private EssentialsPlusConfig config;

	@Inject
	private ConfigManager configManager;

	@Inject
	private EventBus eventBus;

	@Inject
	private ClientToolbar clientToolbar;

	@Inject
	private KeyManager keyManager;

	@Inject
	private Gson gson;

	@Inject
	private ActivityTimers activityTimers;

	@Inject
	private EntityHider entityHider;

	/**
	 * Created in startUp from the injected collaborators and released in shutDown, so they are
	 * null before the first start.
	 */
	private GearSwitchTrainingSession gearSwitchTrainingSession;
	private GearSwitchEquipmentTracker gearSwitchEquipmentTracker;
	private BabaYagaStockTracker babaYagaStockTracker;
	private HelpersCard helpersCard;
	private NavigationButton navigationButton;
	/**
	 * Created on first open and reused for every helper. Whenever helperSettingsKey is non-null
	 * the dialog exists too: openHelperSettings builds the dialog before it sets the key, and
	 * shutDown clears both together.
	 */
	private JDialog helperSettingsDialog;
	private String helperSettingsKey;

	/**
	 * Lets Guice inject EssentialsPlusConfig as the ConfigManager's implementation, whose getters
	 * return stored values or the declared defaults.
	 */
	@Provides
	EssentialsPlusConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(EssentialsPlusConfig.class);
	}

	@Override
	protected void startUp()
	{
		eventBus.register(activityTimers);

		// The scorer reads the thresholds and point values from config each time a switch is
		// scored, so changed settings apply to the next switch without a restart.
		gearSwitchTrainingSession = new GearSwitchTrainingSession(client, clientThread, executor,
			ticks -> GearSwitchTrainingSession.scoreSwitch(ticks,
				config.gearSwitchThreshold1Ticks(), config.gearSwitchPoints1(),
				config.gearSwitchThreshold2Ticks(), config.gearSwitchPoints2(),
				config.gearSwitchThreshold3Ticks(), config.gearSwitchPoints3()));
		gearSwitchEquipmentTracker = new GearSwitchEquipmentTracker(client, gearSwitchTrainingSession);
		eventBus.register(gearSwitchEquipmentTracker);

		babaYagaStockTracker = new BabaYagaStockTracker(client, config, gson, WealthStore.DIR.toPath(), System::currentTimeMillis);
		// Both suppliers rescan client.getWorldList() each time the tracker calls them, so they
		// follow the current world list and total level.
		babaYagaStockTracker.setEligibleWorldsSupplier(this::babaYagaEligibleWorlds);
		babaYagaStockTracker.setWorldsMissingSkillTotalSupplier(this::worldsMissingSkillTotal);
		// The chat line is queued with clientThread.invokeLater, so it is added on the client
		// thread whatever thread the tracker notifies from.
		babaYagaStockTracker.setPredictionListener((next, message) ->
			clientThread.invokeLater(() -> client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", message, null)));
		// Registered only after its suppliers and listener are set, so no event reaches it without
		// them.
		eventBus.register(babaYagaStockTracker);

		entityHider.start();

		helpersCard = new HelpersCard(this);
		PluginPanel panel = new PluginPanel();
		panel.add(helpersCard, BorderLayout.NORTH);
		navigationButton = NavigationButton.builder()
			.tooltip("Essentials Plus")
			.icon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
			.panel(panel)
			.build();
		clientToolbar.addNavigation(navigationButton);
		keyManager.registerKeyListener(helpersCard);
	}

	@Override
	protected void shutDown()
	{
		// Teardown runs roughly in reverse of startUp, and each tracker that gets disposed is
		// first unregistered so that no event arrives after disposal.
		keyManager.unregisterKeyListener(helpersCard);
		clientToolbar.removeNavigation(navigationButton);
		// The key is cleared along with the dialog so that a non-null key always implies a dialog;
		// the next open builds a fresh one.
		if (helperSettingsDialog != null)
		{
			helperSettingsDialog.dispose();
			helperSettingsDialog = null;
			helperSettingsKey = null;
		}
		helpersCard.dispose();

		entityHider.stop();

		eventBus.unregister(babaYagaStockTracker);

		eventBus.unregister(gearSwitchEquipmentTracker);
		gearSwitchEquipmentTracker.dispose();
		gearSwitchTrainingSession.dispose();

		eventBus.unregister(activityTimers);
		activityTimers.shutdown();
	}

	/**
	 * Unsigned, so a negative hash gets no minus sign: STANDARD with hash -1 gives
	 * standard-18446744073709551615.
	 */
	public static String accountKey(long accountHash, RuneScapeProfileType type)
	{
		return type.name().toLowerCase(Locale.ROOT) + "-" + Long.toUnsignedString(accountHash);
	}

	/**
	 * Writes straight into the config group, so config getters, and therefore getHelperValue, see
	 * the new value at once.
	 */
	public void setHelperOption(String key, Object value)
	{
		configManager.setConfiguration(EssentialsPlusConfig.GROUP, key, value);
	}

	public boolean isHelperOption(String key)
	{
		return getHelperValue(key, Boolean.class, false);
	}

	/** The current value of the config item with this key name, its default while unset. */
	public <T> T getHelperValue(String key, Class<T> type, T fallback)
	{
		// A null method means no item has this key and gives the fallback. Pass a wrapper such as
		// Boolean.class: invoke boxes primitive returns, so boolean.class never matches.
		Method method = configItem(key);
		try
		{
			Object value = method == null ? null : method.invoke(config);
			return type.isInstance(value) ? type.cast(value) : fallback;
		}
		catch (ReflectiveOperationException e)
		{
			return fallback;
		}
	}

	/** The config interface's method of the item with this key name, or null. */
	public static Method configItem(String key)
	{
		for (Method method : EssentialsPlusConfig.class.getMethods())
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item != null && item.keyName().equals(key))
			{
				return method;
			}
		}
		return null;
	}

	public ActivityTimers getActivityTimers()
	{
		return activityTimers;
	}

	public GearSwitchTrainingSession getGearSwitchTrainingSession()
	{
		return gearSwitchTrainingSession;
	}

	public void startGearSwitchTrainingSession()
	{
		gearSwitchTrainingSession.start(config.gearSwitchSessionMinutes(), config.gearSwitchGoCue(), config.gearSwitchStopCue());
		gearSwitchEquipmentTracker.beginSession();
	}

	public void stopGearSwitchTrainingSession()
	{
		gearSwitchTrainingSession.stop();
		gearSwitchEquipmentTracker.endSession();
	}

	public BabaYagaStockTracker getBabaYagaStockTracker()
	{
		return babaYagaStockTracker;
	}

	/** Hops to a world of the client's world list, for the Baba Yaga stock list. */
	public void hopToWorld(int worldId)
	{
		for (World world : client.getWorldList())
		{
			if (world.getId() == worldId)
			{
				babaYagaStockTracker.recordHopRequest(worldId, "stock_list");
				clientThread.invokeLater(() -> client.hopToWorld(world));
				return;
			}
		}
	}

	/** Shows a helper's settings page; each link carries out its action and shows the page again. */
	public void openHelperSettings(String helperKey)
	{
		if (helperSettingsDialog == null)
		{
			JEditorPane page = new JEditorPane("text/html", "");
			page.setEditable(false);
			// The link's href text, such as hop:308 or skip, runs as an action of the helper shown
			// now, and the page is then rebuilt to show the outcome.
			page.addHyperlinkListener(e ->
			{
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					helpersCard.activateHelperSettingsAction(helperSettingsKey, e.getDescription());
					openHelperSettings(helperSettingsKey);
				}
			});
			// A hotkey action waits for the next key pressed on the page
			page.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Each key press is forwarded first, so the rebuilt page already reflects it.
					helpersCard.keyPressed(e);
					openHelperSettings(helperSettingsKey);
				}
			});
			page.addFocusListener(new FocusAdapter()
			{
				@Override
				public void focusLost(FocusEvent e)
				{
					helpersCard.focusLost();
				}
			});
			helperSettingsDialog = new JDialog(SwingUtilities.getWindowAncestor(helpersCard));
			helperSettingsDialog.add(new JScrollPane(page));
			helperSettingsDialog.setSize(420, 480);
			helperSettingsDialog.setLocationRelativeTo(helpersCard);
		}
		// Set before rendering, so the title, the HTML and later link and key callbacks all refer
		// to this helper.
		helperSettingsKey = helperKey;
		// Reaches the page through the layout built above: the content pane's first component is
		// the scroll pane, whose view is the page.
		JEditorPane page = (JEditorPane) ((JScrollPane) helperSettingsDialog.getContentPane().getComponent(0)).getViewport().getView();
		helperSettingsDialog.setTitle(helpersCard.helperSettingsTitle(helperKey));
		page.setText(helpersCard.helperSettingsHtml(helperKey));
		helpersCard.refresh();
		helperSettingsDialog.setVisible(true);
	}

	@Subscribe
	public void onItemContainerChanged(ItemContainerChanged event)
	{
		// 418 is Baba Yaga's shop: open its stock list, or show the new stock on the open list
		if (event.getContainerId() == 418 && config.babaYagaStockTracker()
			&& (config.babaYagaAutoOpenStockWindow() || BABA_YAGA_HELPER.equals(helperSettingsKey) && helperSettingsDialog.isVisible()))
		{
			SwingUtilities.invokeLater(() -> openHelperSettings(BABA_YAGA_HELPER));
		}
	}

	/**
	 * A world qualifies when it is members and has no type other than MEMBERS and SKILL_TOTAL; in
	 * BabaYagaPluginTest 301, 303, 306, 308, 309 and 310 pass, while 302, 304, 305 and 307 fail.
	 */
	private List<Integer> babaYagaEligibleWorlds()
	{
		// The ordinary members game only: skill total worlds stay, their requirement is checked separately
		EnumSet<WorldType> allowed = EnumSet.of(WorldType.MEMBERS, WorldType.SKILL_TOTAL);
		List<Integer> worlds = new ArrayList<>();
		for (World world : client.getWorldList())
		{
			if (world.getTypes().contains(WorldType.MEMBERS) && allowed.containsAll(world.getTypes()))
			{
				worlds.add(world.getId());
			}
		}
		return worlds;
	}

	private Set<Integer> worldsMissingSkillTotal()
	{
		Set<Integer> worlds = new HashSet<>();
		for (World world : client.getWorldList())
		{
			// Keeps only the leading digits: 2000 skill total gives 2000, while - or a null
			// activity gives an empty string and the world is skipped. At total level 1500 a 2000
			// world is added and a 1250 world is not.
			String activity = world.getActivity() == null ? "" : world.getActivity().replaceAll("[^0-9].*", "");
			if (world.getTypes().contains(WorldType.SKILL_TOTAL) && !activity.isEmpty()
				&& Integer.parseInt(activity) > client.getTotalLevel())
			{
				worlds.add(world.getId());
			}
		}
		return worlds;
	}
}
