/*
 * Builds a Swing panel section with one status row per activity that ActivityTimers reports,
 * followed by checkboxes that turn per-activity plugin options on and off. refresh() is the single
 * sync point. It moves itself onto the event dispatch thread, copies the plugin's option states
 * into the checkboxes, and hides the status section when the "activityTimers" option is off.
 * Otherwise it updates or creates ActivityRow objects, keyed by activity id. A one-second Swing
 * timer calls refresh while setActive(true) is in effect, and setActive(false) or dispose() stops
 * it. Rows persist between refreshes, and the row container is rebuilt only when the id order
 * changes.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.helpers.ActivityTimers;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import net.runelite.client.ui.FontManager;

public final class ActivityTimersPanel extends JPanel
{
	/**
	 * Each entry pairs an option key sent to the plugin with its checkbox label, and this array
	 * order sets the order of the boxes.
	 */
	private static final String[][] OPTIONS =
	{
		{"activityTimerNightmareZone", "Nightmare Zone"},
		{"activityTimerMiscellania", "Miscellania"},
		{"activityTimerTearsOfGuthix", "Tears of Guthix"}
	};

	private final EssentialsPlusPlugin plugin;
	private final ActivityTimers timers;
	private final JPanel statusSection = new JPanel();
	private final JPanel rows = new JPanel();
	private final JLabel emptyMessage = new JLabel("No activities enabled.");
	/**
	 * Rows live here between refreshes so their labels are updated in place, and the map is
	 * trimmed to the ids in the latest status list.
	 */
	private final Map<String, ActivityRow> rowsById = new LinkedHashMap<>();
	private final Map<String, JCheckBox> optionBoxes = new LinkedHashMap<>();
	private final Timer refreshTimer;

	/**
	 * The id order last laid out in rows, compared with each new order to decide whether the
	 * container must be rebuilt.
	 */
	private List<String> displayedOrder = new ArrayList<>();

	public ActivityTimersPanel(EssentialsPlusPlugin plugin, ActivityTimers timers)
	{
		this.plugin = plugin;
		this.timers = timers;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentX(LEFT_ALIGNMENT);
		setBorder(new EmptyBorder(0, 20, 4, 4));

		statusSection.setOpaque(false);
		statusSection.setLayout(new BoxLayout(statusSection, BoxLayout.Y_AXIS));
		statusSection.setAlignmentX(LEFT_ALIGNMENT);
		JLabel heading = new JLabel("Activity schedule");
		heading.setFont(FontManager.getRunescapeBoldFont());
		heading.setForeground(Ui.TEXT);
		heading.setAlignmentX(LEFT_ALIGNMENT);
		statusSection.add(heading);
		statusSection.add(Box.createVerticalStrut(3));
		rows.setOpaque(false);
		rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
		rows.setAlignmentX(LEFT_ALIGNMENT);
		statusSection.add(rows);
		emptyMessage.setFont(FontManager.getRunescapeSmallFont());
		emptyMessage.setForeground(Ui.MUTED);
		emptyMessage.setAlignmentX(LEFT_ALIGNMENT);
		statusSection.add(emptyMessage);
		add(statusSection);

		JPanel options = new JPanel();
		options.setOpaque(false);
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		options.setAlignmentX(LEFT_ALIGNMENT);
		options.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 0, 0, 0, Ui.GRID),
			BorderFactory.createEmptyBorder(5, 0, 0, 0)
		));
		JLabel optionsHeading = new JLabel("Track separately");
		optionsHeading.setFont(FontManager.getRunescapeBoldFont());
		optionsHeading.setForeground(Ui.TEXT);
		optionsHeading.setAlignmentX(LEFT_ALIGNMENT);
		options.add(optionsHeading);

		for (String[] option : OPTIONS)
		{
			JCheckBox box = new JCheckBox(option[1]);
			box.setFont(FontManager.getRunescapeSmallFont());
			box.setForeground(Ui.TEXT);
			box.setOpaque(false);
			box.setFocusPainted(false);
			box.setAlignmentX(LEFT_ALIGNMENT);
			// Stores the new state in the plugin and then refreshes, so the boxes and the status
			// section show what the plugin now reports.
			box.addActionListener(event ->
			{
				plugin.setHelperOption(option[0], box.isSelected());
				refresh();
			});
			optionBoxes.put(option[0], box);
			options.add(box);
		}
		add(Box.createVerticalStrut(5));
		add(options);

		// The timer is created but not started here, because only setActive(true) starts it, and
		// coalescing merges ticks that queue up while the event thread is busy.
		refreshTimer = new Timer(1000, event -> refresh());
		refreshTimer.setCoalesce(true);
		// Fills the panel once so it shows current state before the timer ever fires.
		refresh();
	}

	public String searchableText()
	{
		// Returns a fixed keyword string that does not depend on which activities are enabled or
		// shown.
		return "Activity timers Nightmare Zone Miscellania Tears of Guthix countdown points coffer approval";
	}

	public void refresh()
	{
		// Swing components may only be touched on the event dispatch thread, so a call from any
		// other thread posts itself there and returns.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(this::refresh);
			return;
		}

		for (Map.Entry<String, JCheckBox> option : optionBoxes.entrySet())
		{
			option.getValue().setSelected(plugin.isHelperOption(option.getKey()));
		}
		// The master option hides only the status section, while the per-activity checkboxes above
		// are synced and stay visible either way.
		boolean enabled = plugin.isHelperOption("activityTimers");
		statusSection.setVisible(enabled);
		if (!enabled)
		{
			revalidate();
			repaint();
			return;
		}

		List<ActivityTimers.ActivityStatus> statuses = timers.getActivities();
		List<String> order = new ArrayList<>(statuses.size());
		for (ActivityTimers.ActivityStatus status : statuses)
		{
			order.add(status.getId());
			// Reuses an existing row for a known id and creates a new row only for an id not seen
			// before.
			ActivityRow row = rowsById.computeIfAbsent(status.getId(), id -> new ActivityRow());
			row.update(status);
		}
		// Drops cached rows whose ids were not reported this time. For example, cached a, b, c
		// with statuses a, c removes b, and a later return of b gets a fresh row.
		rowsById.keySet().retainAll(order);
		emptyMessage.setVisible(order.isEmpty());

		// Rebuild the row list only when the set or order of activities changed
		if (!displayedOrder.equals(order))
		{
			// For example, a displayed a, b against a new b, a is unequal, so every panel is
			// removed and re-added as b, a, while an unchanged order skips this and keeps only the
			// label updates above.
			rows.removeAll();
			for (String id : order)
			{
				rows.add(rowsById.get(id).panel);
			}
			displayedOrder = order;
			rows.revalidate();
		}

		// Runs on every refresh because new label text can change row sizes even when the order is
		// unchanged.
		revalidate();
		repaint();
	}

	public void dispose()
	{
		refreshTimer.stop();
	}

	public void setActive(boolean active)
	{
		if (active)
		{
			if (!refreshTimer.isRunning())
			{
				refreshTimer.start();
			}
			refresh();
		}
		else
		{
			refreshTimer.stop();
		}
	}

	/**
	 * Holds one activity's name, coloured headline and wrapped detail, reused across refreshes
	 * through rowsById.
	 */
	private static final class ActivityRow
	{
		private final JPanel panel = new JPanel();
		private final JLabel name = new JLabel();
		private final JLabel headline = new JLabel();
		private final JLabel detail = new JLabel();

		private ActivityRow()
		{
			panel.setOpaque(false);
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.setAlignmentX(LEFT_ALIGNMENT);
			panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, Ui.GRID),
				BorderFactory.createEmptyBorder(4, 0, 5, 0)
			));

			name.setFont(FontManager.getRunescapeBoldFont());
			name.setForeground(Ui.TEXT);
			headline.setFont(FontManager.getRunescapeSmallFont());
			headline.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(name);
			panel.add(headline);

			detail.setFont(FontManager.getRunescapeSmallFont());
			detail.setForeground(Ui.MUTED);
			detail.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(detail);
			// The unbounded maximum size lets the vertical BoxLayout of rows stretch each row to
			// the available width.
			panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		}

		private void update(ActivityTimers.ActivityStatus status)
		{
			name.setText(status.getName());
			headline.setText(status.getHeadline());
			// An available status takes precedence and uses Ui.UP, an unknown one uses Ui.MUTED,
			// and any other status uses Ui.GOLD.
			headline.setForeground(status.isAvailable()
				? Ui.UP
				: status.isUnknown() ? Ui.MUTED : Ui.GOLD);
			// The fixed body width makes long details wrap, and escaping makes characters such as
			// < show as text instead of markup, while the tooltip keeps the raw detail.
			detail.setText("<html><body style='width:210px'>" + escape(status.getDetail()) + "</body></html>");
			detail.setToolTipText(status.getDetail());
		}

		private static String escape(String text)
		{
			// The ampersand must be replaced first, because doing it later would turn the &lt; and
			// &gt; produced by the next steps into &amp;lt; and &amp;gt;.
			return text.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;");
		}
	}
}
