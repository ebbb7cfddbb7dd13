/*
 * Exercises the helpers card built by TestHost: its checkboxes and search field, each helper's
 * settings page given as HTML, the actions behind that page's links, and hotkey capture through
 * keyPressed and focusLost. An action is a string made of a kind and a key with an optional
 * argument, such as step:key:-1 or color:key:FF0000. It is passed to activateHelperSettingsAction
 * along with the helper it belongs to. Each test checks the stored value through the plugin and,
 * in places, the page text. JUnit creates a new instance for each test, so every test gets a fresh
 * host, which stop() shuts down afterwards.
 */
package com.example.essentialsplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.TestHost;
import com.example.essentialsplus.helpers.TimerTextSize;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.runelite.client.config.Keybind;

import org.junit.After;
import org.junit.Test;

public class HelpersCardTest {
	private final TestHost host;
	private final EssentialsPlusPlugin plugin;
	private final HelpersCard card;

	public HelpersCardTest() throws Exception {
		host = new TestHost();
		plugin = host.plugin;
		card = host.card();
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	@Test
	public void tickingAHelperStoresItsOptionAndSearchHidesWhatDoesNotMatch() {
		JCheckBox attackTimer = box("Attack timer");
		assertFalse(attackTimer.isSelected());
		attackTimer.doClick();
		assertTrue(plugin.isHelperOption("attackTimer"));
		// The click stores the option at once, and the box shows as checked after the next
		// refresh.
		card.refresh();
		assertTrue(attackTimer.isSelected());

		// The first text field on the card is the search box. Searching "respawn" hides the attack
		// timer box and the Combat and Utility sections, while Skilling, which holds a match,
		// stays visible. Each section's visibility is read from its heading label's parent.
		TestHost.find(card, JTextField.class).get(0).setText("respawn");
		assertTrue(box("Tree cooldowns").isVisible());
		assertFalse(attackTimer.isVisible());
		assertTrue(heading("Skilling").getParent().isVisible());
		assertFalse(heading("Combat").getParent().isVisible());
		assertFalse(heading("Utility").getParent().isVisible());

		// Clearing the search shows the hidden helper and its section again.
		TestHost.find(card, JTextField.class).get(0).setText("");
		assertTrue(attackTimer.isVisible());
		assertTrue(heading("Combat").getParent().isVisible());
	}

	@Test
	public void settingsPageListsTheHelpersOwnItemsAndCarriesOutItsActions() {
		String page = card.helperSettingsHtml("attackTimer");
		assertEquals("Attack Timer", card.helperSettingsTitle("attackTimer"));
		assertTrue(page.contains("Attack Timer: Tick bar"));
		// An item from another helper whose label begins with the same words is kept off this
		// page.
		assertFalse("Other helpers' items stay on their own pages", page.contains("Enemy Attack Timer"));
		assertTrue(page.contains("href='toggle:attackTimerBar'"));

		card.activateHelperSettingsAction("attackTimer", "toggle:attackTimerBar");
		assertTrue(plugin.isHelperOption("attackTimerBar"));
		// The page shows the new state of the option, here a toggled option as <b>On</b>.
		assertTrue(card.helperSettingsHtml("attackTimer").contains("<b>On</b>"));

		// Cycling steps through TimerTextSize: the first action gives SMALL and the second gives
		// NORMAL again.
		card.activateHelperSettingsAction("attackTimer", "cycle:attackTimerSize");
		assertEquals(TimerTextSize.SMALL, plugin.getHelperValue("attackTimerSize", TimerTextSize.class, null));
		card.activateHelperSettingsAction("attackTimer", "cycle:attackTimerSize");
		assertEquals(TimerTextSize.NORMAL, plugin.getHelperValue("attackTimerSize", TimerTextSize.class, null));

		// The color argument is six hex digits. FF0000 is stored as Color.RED and shown on the
		// page as #FF0000.
		card.activateHelperSettingsAction("attackTimer", "color:attackTimerColor:FF0000");
		assertEquals(Color.RED, plugin.getHelperValue("attackTimerColor", Color.class, null));
		assertTrue(card.helperSettingsHtml("attackTimer").contains("#FF0000"));

		// A text action stores its argument as given, commas included.
		card.activateHelperSettingsAction("gemstoneCrab", "text:gemstoneCrabThresholds:10,2");
		assertEquals("10,2", plugin.getHelperValue("gemstoneCrabThresholds", String.class, null));
	}

	@Test
	public void stepsStopAtTheEndsOfTheRange() {
		// A step of -1 leaves the value at 5, so 5 is the bottom of the range. A step of +1 then
		// gives 6, which the page shows as 6s.
		card.activateHelperSettingsAction("idleNotifier", "step:idleNotifierMinActionSeconds:-1");
		assertEquals(5, (int) plugin.getHelperValue("idleNotifierMinActionSeconds", Integer.class, 0));
		card.activateHelperSettingsAction("idleNotifier", "step:idleNotifierMinActionSeconds:1");
		assertEquals(6, (int) plugin.getHelperValue("idleNotifierMinActionSeconds", Integer.class, 0));
		assertTrue(card.helperSettingsHtml("idleNotifier").contains("<b>6s</b>"));

		plugin.setHelperOption("idleNotifierMinActionSeconds", 120);
		// At 120, a step of +1 changes nothing, so 120 is the top of the range.
		card.activateHelperSettingsAction("idleNotifier", "step:idleNotifierMinActionSeconds:1");
		assertEquals(120, (int) plugin.getHelperValue("idleNotifierMinActionSeconds", Integer.class, 0));
	}

	@Test
	public void hotkeyTakesTheNextKeyPressUnlessFocusIsLostFirst() {
		// Arming a hotkey makes the page ask for a key. The next key press is then stored with its
		// modifiers, here none.
		card.activateHelperSettingsAction("playerHoverStats", "hotkey:playerHoverKey");
		assertTrue(card.helperSettingsHtml("playerHoverStats").contains("Press a key"));
		card.keyPressed(key(KeyEvent.VK_F5));
		assertEquals(new Keybind(KeyEvent.VK_F5, 0), plugin.getHelperValue("playerHoverKey", Keybind.class, null));

		// Once a key has been taken, further presses are ignored, so F6 does not replace F5.
		card.keyPressed(key(KeyEvent.VK_F6));
		card.activateHelperSettingsAction("npcHoverStats", "hotkey:npcHoverKey");
		// Losing focus cancels the armed capture, so F7 is ignored and npcHoverKey keeps
		// Keybind.ALT.
		card.focusLost();
		card.keyPressed(key(KeyEvent.VK_F7));
		assertEquals(Keybind.ALT, plugin.getHelperValue("npcHoverKey", Keybind.class, null));
		assertEquals(new Keybind(KeyEvent.VK_F5, 0), plugin.getHelperValue("playerHoverKey", Keybind.class, null));
	}

	@Test
	public void pagesGatherItemsUnderOtherPrefixesOrSayThereAreNone() {
		// A page can list items whose keys start with a different prefix from the helper's name,
		// and a helper with no items says so.
		String distant = card.helperSettingsHtml("knownTileMemory");
		assertTrue(distant.contains("Near detail distance"));
		assertTrue(distant.contains("Fog strength"));
		assertTrue(card.helperSettingsHtml("chatHelper").contains("Chat: Highlight color"));
		assertTrue(card.helperSettingsHtml("attackDistance").contains("no settings of its own"));
	}

	/**
	 * Returns the first checkbox whose text equals the label exactly. If none matches, get()
	 * throws and the test fails.
	 */
	private JCheckBox box(String text) {
		return TestHost.find(card, JCheckBox.class).stream()
				.filter(box -> box.getText().equals(text)).findFirst().get();
	}

	/**
	 * Returns the heading label itself; the tests check its parent, the section container.
	 */
	private Component heading(String text) {
		List<JLabel> labels = TestHost.find(card, JLabel.class);
		return labels.stream().filter(label -> label.getText().equals(text)).findFirst().get();
	}

	private KeyEvent key(int code) {
		// Builds a KEY_PRESSED event from the card with time 0, no modifiers and no character.
		return new KeyEvent(card, KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
	}
}
