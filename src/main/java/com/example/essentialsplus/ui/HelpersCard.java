/*
 * Builds the Helpers side card, a titled list of helper checkboxes grouped into category sections,
 * with a search field that filters them as the user types. Each checkbox writes its state to the
 * plugin through setHelperOption under a string key, and refresh reads the same keys back through
 * isHelperOption to resync the boxes. A right-click on a box opens either the plugin's settings
 * view for that key or, for activity timers and gear switch training, an embedded popup panel. Key
 * events, focus loss and settings text or actions are all passed on to a HelperSettings instance
 * built from the same plugin.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.runelite.client.input.KeyListener;
import net.runelite.client.ui.FontManager;

public class HelpersCard extends JPanel implements KeyListener {
    private final EssentialsPlusPlugin plugin;
    private final HelperSettings helperSettings;
    /**
     * Category name to its whole section (heading plus rows panel); insertion order fixes the
     * on-screen order of sections, which is the order of the first addHelper call per category:
     * Combat, Items, Skilling, Utility.
     */
    private final Map<String, JPanel> categorySections = new LinkedHashMap<>();
    /**
     * Category name to the inner panel holding only the helper rows, so filtering can walk rows
     * without touching the heading.
     */
    private final Map<String, JPanel> categoryRows = new LinkedHashMap<>();
    /**
     * Search text per row, keyed by component identity so two rows are never merged by equals; the
     * text is the category, label and tooltip joined by spaces.
     */
    private final Map<Component, String> searchableText = new IdentityHashMap<>();
    private final JTextField searchField = new JTextField();
    /**
     * Each box's tooltip text is also part of what the search matches.
     */
    private final JCheckBox attackDistance = box("Attack Distance", "Outlines bow and crossbow range based on the active style. Right-click for options.");
    private final JCheckBox attackTimer = box("Attack timer", "Ticks until your next attack, above your head. Right-click for options");
    private final JCheckBox gearSwitchTraining = box("Gear switch training",
            "Train equipment switches in timed sessions. Right-click for duration, scoring, and cue settings.");
    private final JCheckBox enemyAttackStyle = box("Enemy attack style",
            "Color NPC tiles by their main attack style. Right-click to set distance, combat filtering, fill, and colors.");
    private final JCheckBox enemyAttackTimer = box("Enemy attack timer", "Ticks until attacking NPCs hit next, above their heads. Right-click for options");
    private final JCheckBox gemstoneCrab = box("Gemstone Crab", "Alerts at selected health thresholds while you are fighting the Gemstone Crab. Right-click for notification options.");
    private final JCheckBox itemInformation = box("Item information", "Shows item prices, banked quantities and charge information. Right-click for options.");
    private final JCheckBox treeCooldowns = box("Tree cooldowns", "Respawn countdown on felled trees and remaining chopping time. Right-click for options");
    private final JCheckBox blastFurnace = box("Blast Furnace", "Highlights conveyor belt, bar dispenser & bank chest, shows coal in furnace, coffer time, and bars craftable from bank ores. Right-click for options");
    private final JCheckBox chatHelper = box("Chat helper",
            "Auto-clear after one minute, duplicate collapsing, spam filtering, name highlighting, and copying. Right-click for options");
    private final JCheckBox worldHopTracker = box("World hop tracker", "Show world-hop attempts per hour and today in chat. Right-click for hop hotkeys and filters.");
    private final JCheckBox knownTileMemory = box("Distant Gielinor",
            "Remember terrain and structures beyond the loaded scene. Right-click for rendering, cache, and floating town-name options.");
    private final JCheckBox playerHoverStats = box("Player hover stats", "Hold a hotkey over another player to show stats. Right-click to set the hotkey.");
    private final JCheckBox npcHoverStats = box("NPC hover stats", "Hold a hotkey over an NPC to show combat stats. Right-click to set the hotkey.");
    private final JCheckBox idleNotifier = box("Idle Notifier", "Blink and play a sound after a sustained activity ends. Right-click for timing, sound, and repeat options.");
    private final JCheckBox babaYagaStockTracker = box("Baba Yaga stock", "Track Astral and Soul rune stock by world. Right-click to open the list and settings.");
    private final JCheckBox entityHider = box("Entity Hider", "Hide NPCs, other players, pets, ground items, and effects. Right-click for categories, range, display limits, and effect sources.");
    private final JCheckBox activityTimers = box("Activity timers",
            "Track Nightmare Zone, Miscellania, and Tears of Guthix. Right-click for the schedule and options.");
    /**
     * Popup panels are created in the constructor after the plugin is stored, because they need
     * the plugin's timer and training session objects.
     */
    private final ActivityTimersPanel activityTimersPanel;
    private final JPopupMenu activityTimersMenu = new JPopupMenu();
    private final GearSwitchTrainingPanel gearSwitchTrainingPanel;
    private final JPopupMenu gearSwitchTrainingMenu = new JPopupMenu();

    /**
     * Rows appear in the order of addHelper calls below, not field order, so playerHoverStats and
     * npcHoverStats land at the end of Combat even though they are wired after the Utility
     * helpers.
     */
    public HelpersCard(EssentialsPlusPlugin plugin) {
        this.plugin = plugin;
        this.helperSettings = new HelperSettings(plugin);

        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(6, 10, 8, 10));

        JLabel title = new JLabel("Helpers");
        title.setFont(FontManager.getRunescapeBoldFont());
        title.setForeground(Ui.ACCENT);
        title.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        add(title);

        searchField.setToolTipText("Search helper names and descriptions");
        searchField.setAlignmentX(Component.LEFT_ALIGNMENT);
        searchField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 26));
        // Every document change, including a deletion that empties the field, reruns the filter,
        // so results track each keystroke.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filterHelpers();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filterHelpers();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filterHelpers();
            }
        });
        add(searchField);

        // Each checkbox follows the same pattern: an action listener that stores its selected
        // state under its key, a right-click handler, and a category placement; the key string
        // must match the one read in refresh.
        attackDistance.addActionListener(e -> plugin.setHelperOption("attackDistance", attackDistance.isSelected()));
        settingsOnRightClick(attackDistance, "attackDistance");
        addHelper("Combat", attackDistance);
        attackTimer.addActionListener(e -> plugin.setHelperOption("attackTimer", attackTimer.isSelected()));
        enemyAttackTimer.addActionListener(e -> plugin.setHelperOption("enemyAttackTimer", enemyAttackTimer.isSelected()));
        gearSwitchTraining.addActionListener(e -> plugin.setHelperOption("gearSwitchTraining", gearSwitchTraining.isSelected()));
        // Attack timer and enemy attack timer get their right-click handler through optionsMenu,
        // which ends in the same settingsOnRightClick route as the other plain helpers.
        optionsMenu(attackTimer, "attackTimer", "Attack timer", Color.WHITE, "attackTimer");
        optionsMenu(enemyAttackTimer, "enemyAttackTimer", "Enemy attack timer", new Color(0xFF7043), "enemyAttackTimer");
        addHelper("Combat", attackTimer);
        gearSwitchTrainingPanel = new GearSwitchTrainingPanel(plugin, plugin.getGearSwitchTrainingSession());
        gearSwitchTrainingMenu.add(gearSwitchTrainingPanel);
        // The training panel is marked active only while its popup is showing; both hide paths,
        // normal close and cancel, switch it back off so it is not left active after an escape.
        gearSwitchTrainingMenu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                gearSwitchTrainingPanel.setActive(true);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                gearSwitchTrainingPanel.setActive(false);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                gearSwitchTrainingPanel.setActive(false);
            }
        });
        addHelper("Combat", gearSwitchTraining);
        // Registered after addHelper, so the row is already in its section; before the popup
        // shows, the panel is refreshed so it reflects the current session.
        contextMenuOnRightClick(gearSwitchTraining, gearSwitchTrainingMenu, gearSwitchTrainingPanel::refresh);
        addHelper("Combat", enemyAttackTimer);
        enemyAttackStyle.addActionListener(e -> plugin.setHelperOption("enemyAttackStyle", enemyAttackStyle.isSelected()));
        settingsOnRightClick(enemyAttackStyle, "enemyAttackStyle");
        addHelper("Combat", enemyAttackStyle);

        gemstoneCrab.addActionListener(e -> plugin.setHelperOption("gemstoneCrab", gemstoneCrab.isSelected()));
        settingsOnRightClick(gemstoneCrab, "gemstoneCrab");
        addHelper("Combat", gemstoneCrab);
        itemInformation.addActionListener(e -> plugin.setHelperOption("itemInformation", itemInformation.isSelected()));
        settingsOnRightClick(itemInformation, "itemInformation");
        addHelper("Items", itemInformation);

        treeCooldowns.addActionListener(e -> plugin.setHelperOption("treeCooldowns", treeCooldowns.isSelected()));
        settingsOnRightClick(treeCooldowns, "treeCooldowns");
        addHelper("Skilling", treeCooldowns);
        blastFurnace.addActionListener(e -> plugin.setHelperOption("blastFurnace", blastFurnace.isSelected()));
        settingsOnRightClick(blastFurnace, "blastFurnace");
        addHelper("Skilling", blastFurnace);

        chatHelper.addActionListener(e -> plugin.setHelperOption("chatHelper", chatHelper.isSelected()));
        settingsOnRightClick(chatHelper, "chatHelper");
        addHelper("Utility", chatHelper);
        worldHopTracker.addActionListener(e -> plugin.setHelperOption("worldHopTracker", worldHopTracker.isSelected()));
        settingsOnRightClick(worldHopTracker, "worldHopTracker");
        addHelper("Utility", worldHopTracker);
        knownTileMemory.addActionListener(e -> plugin.setHelperOption("knownTileMemory", knownTileMemory.isSelected()));
        settingsOnRightClick(knownTileMemory, "knownTileMemory");
        addHelper("Utility", knownTileMemory);
        babaYagaStockTracker.addActionListener(e -> plugin.setHelperOption("babaYagaStockTracker", babaYagaStockTracker.isSelected()));
        settingsOnRightClick(babaYagaStockTracker, "babaYagaStockTracker");
        addHelper("Utility", babaYagaStockTracker);
        playerHoverStats.addActionListener(e -> plugin.setHelperOption("playerHoverStats", playerHoverStats.isSelected()));
        settingsOnRightClick(playerHoverStats, "playerHoverStats");
        addHelper("Combat", playerHoverStats);
        npcHoverStats.addActionListener(e -> plugin.setHelperOption("npcHoverStats", npcHoverStats.isSelected()));
        settingsOnRightClick(npcHoverStats, "npcHoverStats");
        addHelper("Combat", npcHoverStats);
        idleNotifier.addActionListener(e -> plugin.setHelperOption("idleNotifier", idleNotifier.isSelected()));
        settingsOnRightClick(idleNotifier, "idleNotifier");
        addHelper("Utility", idleNotifier);
        entityHider.addActionListener(e -> plugin.setHelperOption("entityHider", entityHider.isSelected()));
        settingsOnRightClick(entityHider, "entityHider");
        addHelper("Utility", entityHider);

        activityTimersPanel = new ActivityTimersPanel(plugin, plugin.getActivityTimers());
        // Toggling activity timers also refreshes the embedded panel at once, since the panel's
        // content depends on whether the helper is on.
        activityTimers.addActionListener(e ->
        {
            plugin.setHelperOption("activityTimers", activityTimers.isSelected());
            activityTimersPanel.refresh();
        });
        activityTimersMenu.add(activityTimersPanel);
        // Mirrors the training popup: active on show, inactive on either kind of hide.
        activityTimersMenu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                activityTimersPanel.setActive(true);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                activityTimersPanel.setActive(false);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                activityTimersPanel.setActive(false);
            }
        });
        addHelper("Utility", activityTimers);
        contextMenuOnRightClick(activityTimers, activityTimersMenu, activityTimersPanel::refresh);

        // Must run last: it reads every box and calls refresh on both popup panels, which are only
        // assigned above.
        refresh();
    }

    /**
     * Opens the plugin's settings for helperKey on a right-click or platform popup trigger; the
     * flag prevents a second open on release when the press already opened it.
     */
    private void settingsOnRightClick(JCheckBox box, String helperKey) {
        box.addMouseListener(new MouseAdapter() {
            private boolean openedOnPress;

            @Override
            public void mousePressed(MouseEvent e) {
                // Because isPopup also accepts any right-button event, a right press sets this
                // flag and opens here; on platforms where only the release is the popup trigger, a
                // non-right-button press leaves it false and the release branch opens instead.
                openedOnPress = isPopup(e);
                if (openedOnPress) {
                    plugin.openHelperSettings(helperKey);
                    e.consume();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // A release that qualifies is always consumed, even when the press already opened
                // settings and nothing more is done.
                if (isPopup(e)) {
                    if (!openedOnPress) {
                        plugin.openHelperSettings(helperKey);
                    }
                    e.consume();
                }
            }

            private boolean isPopup(MouseEvent e) {
                return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
            }
        });
    }

    /**
     * Same press-or-release logic as settingsOnRightClick, but shows the given popup menu at the
     * click point, running beforeShow first each time.
     */
    private void contextMenuOnRightClick(JCheckBox box, JPopupMenu menu, Runnable beforeShow) {
        box.addMouseListener(new MouseAdapter() {
            // Per-box state: each call creates its own adapter, so boxes never share this flag.
            private boolean openedOnPress;

            @Override
            public void mousePressed(MouseEvent e) {
                openedOnPress = isPopup(e);
                if (openedOnPress) {
                    showContextMenu(box, menu, beforeShow, e);
                    e.consume();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (isPopup(e)) {
                    if (!openedOnPress) {
                        showContextMenu(box, menu, beforeShow, e);
                    }
                    e.consume();
                }
            }

            private boolean isPopup(MouseEvent e) {
                return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
            }
        });
    }

    /**
     * beforeShow runs before show so the menu's contents are current when it is laid out; the x
     * and y are relative to the box, which show uses as its invoker.
     */
    private void showContextMenu(JCheckBox box, JPopupMenu menu, Runnable beforeShow, MouseEvent e) {
        beforeShow.run();
        menu.show(box, e.getX(), e.getY());
    }

    /**
     * Creates the section and rows panel lazily on the first helper of a category, then appends
     * the row; the search text is captured now, so later label or tooltip changes do not affect
     * filtering.
     */
    private void addHelper(String category, JCheckBox helper) {
        JPanel section = categorySections.get(category);
        if (section == null) {
            section = new JPanel();
            section.setOpaque(false);
            section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
            section.setAlignmentX(Component.LEFT_ALIGNMENT);
            JLabel heading = new JLabel(category);
            heading.setFont(FontManager.getRunescapeBoldFont());
            heading.setForeground(Ui.ACCENT);
            heading.setBorder(BorderFactory.createEmptyBorder(8, 0, 2, 0));
            heading.setAlignmentX(Component.LEFT_ALIGNMENT);
            section.add(heading);
            JPanel rows = new JPanel();
            rows.setOpaque(false);
            rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
            rows.setAlignmentX(Component.LEFT_ALIGNMENT);
            section.add(rows);
            // Both maps get the same key together, so categorySections.get in filterHelpers never
            // returns null for a key from categoryRows.
            categorySections.put(category, section);
            categoryRows.put(category, rows);
            // The section is appended to this card at creation, so a new category always appears
            // below all existing ones.
            add(section);
        }
        helper.setAlignmentX(Component.LEFT_ALIGNMENT);
        categoryRows.get(category).add(helper);
        // A box with no tooltip contributes the text null here, which is then searchable like any
        // other word.
        searchableText.put(helper, category + " " + helper.getText() + " " + helper.getToolTipText());
    }

    /**
     * Precondition: the category must already exist through addHelper, otherwise categoryRows.get
     * returns null and add throws.
     */
    private void addHelperDetails(String category, JComponent component, String searchText) {
        component.setAlignmentX(Component.LEFT_ALIGNMENT);
        categoryRows.get(category).add(component);
        searchableText.put(component, category + " " + searchText);
    }

    /**
     * Shows each row whose stored text contains the trimmed, lower-cased query, and hides a whole
     * section when none of its rows match; an empty query shows everything.
     */
    private void filterHelpers() {
        String query = searchField.getText().trim().toLowerCase(Locale.ROOT);
        for (Map.Entry<String, JPanel> category : categoryRows.entrySet()) {
            boolean hasMatches = false;
            for (Component component : category.getValue().getComponents()) {
                // Rows with no stored text fall back to just the category name, so they match only
                // queries found in that name. Example: query "timer" matches "Combat Attack timer
                // Ticks until..." but not "Items Item information ...".
                String componentText = searchableText.getOrDefault(component, category.getKey()).toLowerCase(Locale.ROOT);
                // Both sides use Locale.ROOT so matching does not depend on the user's default
                // locale.
                boolean matches = query.isEmpty() || componentText.contains(query);
                component.setVisible(matches);
                hasMatches |= matches;
            }
            // The heading lives in the section, not the rows panel, so hiding the section is the
            // only way it disappears when no rows match.
            categorySections.get(category.getKey()).setVisible(hasMatches);
        }
        // Visibility changes alter the BoxLayout sizes, so the card is revalidated and repainted
        // to close the gaps.
        revalidate();
        repaint();
    }

    /**
     * The next three methods pass straight to HelperSettings, which owns the settings view for
     * each helper key.
     */
    public String helperSettingsTitle(String helperKey) {
        return helperSettings.helperSettingsTitle(helperKey);
    }

    public String helperSettingsHtml(String helperKey) {
        return helperSettings.helperSettingsHtml(helperKey);
    }

    public void activateHelperSettingsAction(String helperKey, String action) {
        helperSettings.activateHelperSettingsAction(helperKey, action);
    }

    /**
     * Key and focus events reach this card through the client's KeyListener and are forwarded
     * unchanged to HelperSettings.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        helperSettings.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        helperSettings.keyReleased(e);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        helperSettings.keyTyped(e);
    }

    @Override
    public void focusLost() {
        helperSettings.focusLost();
    }

    /**
     * setSelected does not fire action events, so this resync never writes the values back through
     * setHelperOption.
     */
    public void refresh() {
        attackDistance.setSelected(plugin.isHelperOption("attackDistance"));
        attackTimer.setSelected(plugin.isHelperOption("attackTimer"));
        enemyAttackTimer.setSelected(plugin.isHelperOption("enemyAttackTimer"));
        enemyAttackStyle.setSelected(plugin.isHelperOption("enemyAttackStyle"));
        gemstoneCrab.setSelected(plugin.isHelperOption("gemstoneCrab"));
        itemInformation.setSelected(plugin.isHelperOption("itemInformation"));
        treeCooldowns.setSelected(plugin.isHelperOption("treeCooldowns"));
        blastFurnace.setSelected(plugin.isHelperOption("blastFurnace"));
        chatHelper.setSelected(plugin.isHelperOption("chatHelper"));
        worldHopTracker.setSelected(plugin.isHelperOption("worldHopTracker"));
        knownTileMemory.setSelected(plugin.isHelperOption("knownTileMemory"));
        babaYagaStockTracker.setSelected(plugin.isHelperOption("babaYagaStockTracker"));
        playerHoverStats.setSelected(plugin.isHelperOption("playerHoverStats"));
        npcHoverStats.setSelected(plugin.isHelperOption("npcHoverStats"));
        idleNotifier.setSelected(plugin.isHelperOption("idleNotifier"));
        entityHider.setSelected(plugin.isHelperOption("entityHider"));
        activityTimers.setSelected(plugin.isHelperOption("activityTimers"));
        // Each embedded panel is refreshed right after its box, so both views agree with the
        // stored option.
        activityTimersPanel.refresh();
        gearSwitchTraining.setSelected(plugin.isHelperOption("gearSwitchTraining"));
        gearSwitchTrainingPanel.refresh();
    }

    /**
     * Only the two popup panels are disposed; the card itself keeps no other resources to release
     * here.
     */
    public void dispose() {
        activityTimersPanel.dispose();
        gearSwitchTrainingPanel.dispose();
    }

    /**
     * Currently only registers the settings handler for helperKey; prefix, name and defColor are
     * passed in but not read in this method.
     */
    private void optionsMenu(JCheckBox box, String prefix,
                             String name, Color defColor, String helperKey) {
        settingsOnRightClick(box, helperKey);
    }

    /**
     * Shared styling for every helper row; the tooltip set here is the same text addHelper adds to
     * the search index.
     */
    private static JCheckBox box(String text, String tooltip) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.setFont(FontManager.getRunescapeSmallFont());
        checkBox.setForeground(Ui.TEXT);
        checkBox.setOpaque(false);
        checkBox.setFocusPainted(false);
        checkBox.setToolTipText(tooltip);
        return checkBox;
    }

    /**
     * Fixed width of 209 with the height BoxLayout computes, so long tooltips or labels cannot
     * widen the card.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(209, super.getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        final Graphics2D g = Ui.prepare(graphics);
        g.setColor(Ui.CARD);
        g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
        Ui.paintDragOutline(g, this);
        g.dispose();
    }
}
