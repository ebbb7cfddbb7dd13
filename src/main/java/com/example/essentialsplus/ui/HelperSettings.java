/*
 * Builds each helper's settings page as HTML and carries out the actions its links encode. The
 * helper's config items are found by reflection over the config interface, by key prefix, and each
 * row links to an action string such as "step:key:1", which activateHelperSettingsAction splits
 * and applies through the plugin. A hotkey action only records the item key; the next key press
 * stores the keybind, and losing focus cancels the wait. The Baba Yaga page also shows the
 * tracker's recommended world, with hop and skip links, and its per-world stock table.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusConfig;
import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.helpers.BabaYagaPrediction;
import com.example.essentialsplus.helpers.BabaYagaStockTracker;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Keybind;
import net.runelite.client.config.Range;
import net.runelite.client.config.Units;

/** Each helper's settings page: its own config items, with a link for each action on them. */
public final class HelperSettings
{
	private static final String BABA_YAGA_HELPER = "babaYagaStockTracker";
	// Helpers whose items are not named after their own key
	private static final Map<String, List<String>> PREFIXES = Map.of(
		"attackTimer", List.of("attackTimer"),
		"treeCooldowns", List.of("treeCooldown"),
		"chatHelper", List.of("chat"),
		"worldHopTracker", List.of("worldHop"),
		"knownTileMemory", List.of("knownTile", "distantGielinor"),
		"playerHoverStats", List.of("playerHover"),
		"npcHoverStats", List.of("npcHover"),
		BABA_YAGA_HELPER, List.of("babaYaga"));

	private final EssentialsPlusPlugin plugin;
	// Key name of the hotkey item that waits for the next key press
	private volatile String pendingHotkey;

	public HelperSettings(EssentialsPlusPlugin plugin)
	{
		this.plugin = plugin;
	}

	public String helperSettingsTitle(String helperKey)
	{
		// Falls back to the key itself when no config item has that key.
		Method helper = EssentialsPlusPlugin.configItem(helperKey);
		return helper == null ? helperKey : helper.getAnnotation(ConfigItem.class).name();
	}

	public String helperSettingsHtml(String helperKey)
	{
		StringBuilder html = new StringBuilder("<html><body style='font-family:sans-serif;font-size:10px'>");
		html.append("<h3>").append(escape(helperSettingsTitle(helperKey))).append("</h3>");
		if (BABA_YAGA_HELPER.equals(helperKey))
		{
			appendBabaYagaStock(html);
		}

		List<Method> items = items(helperKey);
		if (items.isEmpty())
		{
			html.append("<p>This helper has no settings of its own.</p>");
		}
		else
		{
			html.append("<table>");
			for (Method method : items)
			{
				ConfigItem item = method.getAnnotation(ConfigItem.class);
				String key = item.keyName();
				// Read as Object so display and links can choose by the value's runtime type.
				Object value = plugin.getHelperValue(key, Object.class, null);
				html.append("<tr><td>").append(escape(item.name())).append("</td><td><b>")
					.append(escape(display(key, method, value))).append("</b></td><td>")
					.append(links(key, value)).append("</td></tr>");
			}
			html.append("</table>");
		}
		return html.append("</body></html>").toString();
	}

	public void activateHelperSettingsAction(String helperKey, String action)
	{
		// The limit of 3 keeps any ':' inside the value in parts[2]; "text:key:a:b" sets the text
		// "a:b".
		String[] parts = action.split(":", 3);
		String key = parts.length > 1 ? parts[1] : null;
		switch (parts[0])
		{
			case "toggle":
				plugin.setHelperOption(key, !plugin.isHelperOption(key));
				break;
			case "step":
				Range range = EssentialsPlusPlugin.configItem(key).getAnnotation(Range.class);
				int min = range == null ? 0 : range.min();
				int max = range == null ? Integer.MAX_VALUE : range.max();
				// The sum is taken as a long before clamping, so stepping past the int range does
				// not wrap; the result is clamped to the item's Range, or to 0 up to
				// Integer.MAX_VALUE. With 5 and a range of 1 to 5, "+" gives 6, clamped to 5.
				long stepped = (long) plugin.getHelperValue(key, Integer.class, 0) + Integer.parseInt(parts[2]);
				plugin.setHelperOption(key, (int) Math.max(min, Math.min(max, stepped)));
				break;
			case "cycle":
				Enum<?> current = plugin.getHelperValue(key, Enum.class, null);
				Object[] constants = current.getDeclaringClass().getEnumConstants();
				// Wraps from the last constant back to the first: for TimerTextSize, SMALL goes to
				// NORMAL and NORMAL to SMALL.
				plugin.setHelperOption(key, constants[(current.ordinal() + 1) % constants.length]);
				break;
			case "color":
				// A hex value in the action sets the color directly; otherwise a chooser opens,
				// and cancelling returns null, which leaves the setting unchanged.
				Color color = parts.length > 2
					? new Color(Integer.parseInt(parts[2], 16))
					: JColorChooser.showDialog(null, helperSettingsTitle(key), plugin.getHelperValue(key, Color.class, null));
				if (color != null)
				{
					plugin.setHelperOption(key, color);
				}
				break;
			case "text":
				String text = parts.length > 2
					? parts[2]
					: JOptionPane.showInputDialog(null, helperSettingsTitle(key), plugin.getHelperValue(key, String.class, ""));
				if (text != null)
				{
					plugin.setHelperOption(key, text);
				}
				break;
			case "hotkey":
				// Only marks the item; keyPressed stores the keybind and the page shows "Press a
				// key..." meanwhile.
				pendingHotkey = key;
				break;
			case "hop":
				plugin.hopToWorld(Integer.parseInt(key));
				break;
			case "skip":
				plugin.getBabaYagaStockTracker().skipWorlds(1, System.currentTimeMillis());
				break;
			default:
				break;
		}
	}

	public void keyPressed(KeyEvent e)
	{
		String key = pendingHotkey;
		// The press is consumed only while a hotkey is awaited, so other key presses pass through.
		if (key != null)
		{
			plugin.setHelperOption(key, new Keybind(e));
			pendingHotkey = null;
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void focusLost()
	{
		pendingHotkey = null;
	}

	private void appendBabaYagaStock(StringBuilder html)
	{
		BabaYagaStockTracker tracker = plugin.getBabaYagaStockTracker();
		long now = System.currentTimeMillis();
		BabaYagaStockTracker.NextWorldRecommendation next = tracker.getNextBestWorld(now);
		html.append("<p>");
		if (next != null)
		{
			html.append("<a href='hop:").append(next.world).append("'>").append(escape(next.buttonLabel()))
				.append("</a> &middot; <a href='skip'>Skip world</a>");
		}
		else
		{
			html.append("No world recommended yet.");
		}
		html.append("</p><table><tr><th>World</th><th>Soul</th><th>Astral</th><th>Seen</th></tr>");
		for (BabaYagaPrediction.Observation stock : tracker.getWorldStocks())
		{
			html.append("<tr><td>").append(stock.world).append("</td><td>").append(stock.soul)
				.append("</td><td>").append(stock.astral).append("</td><td>")
				.append(Math.max(0, now - stock.at) / 60_000L).append(" min ago</td></tr>");
		}
		html.append("</table><hr>");
	}

	private String display(String key, Method method, Object value)
	{
		if (key.equals(pendingHotkey))
		{
			return "Press a key...";
		}
		if (value instanceof Boolean)
		{
			return (Boolean) value ? "On" : "Off";
		}
		if (value instanceof Color)
		{
			// Alpha is masked off, so colors show as six hex digits, e.g. #FF0000.
			return String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF);
		}
		Units units = method.getAnnotation(Units.class);
		return value + (units == null ? "" : units.value());
	}

	private static String links(String key, Object value)
	{
		// Link choice follows the value's type; anything unmatched, including null, gets a text
		// edit link.
		if (value instanceof Boolean)
		{
			return link("toggle:" + key, "Toggle");
		}
		if (value instanceof Integer)
		{
			return link("step:" + key + ":-1", "-") + " " + link("step:" + key + ":1", "+");
		}
		if (value instanceof Enum)
		{
			return link("cycle:" + key, "Next");
		}
		if (value instanceof Color)
		{
			return link("color:" + key, "Pick");
		}
		if (value instanceof Keybind)
		{
			return link("hotkey:" + key, "Set");
		}
		return link("text:" + key, "Edit");
	}

	private static String link(String action, String text)
	{
		// Only the action is escaped; callers pass fixed link text.
		return "<a href='" + escape(action) + "'>" + text + "</a>";
	}

	private static List<Method> items(String helperKey)
	{
		// A method counts when its key starts with one of the helper's prefixes (the key itself by
		// default) and is not the helper's own key; "treeCooldowns" gathers keys starting with
		// "treeCooldown" but not "treeCooldowns" itself. Ties in position are ordered by key name.
		List<String> prefixes = PREFIXES.getOrDefault(helperKey, List.of(helperKey));
		List<Method> items = new ArrayList<>();
		for (Method method : EssentialsPlusConfig.class.getMethods())
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item != null && !item.keyName().equals(helperKey)
				&& prefixes.stream().anyMatch(item.keyName()::startsWith))
			{
				items.add(method);
			}
		}
		items.sort(Comparator.comparingInt((Method method) -> method.getAnnotation(ConfigItem.class).position())
			.thenComparing(method -> method.getAnnotation(ConfigItem.class).keyName()));
		return items;
	}

	private static String escape(String text)
	{
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; the apostrophe is escaped because the generated attributes are
		// single-quoted.
		return text.replace("&", "&amp;")
			.replace("<", "&lt;")
			.replace(">", "&gt;")
			.replace("'", "&#39;");
	}
}
