/*
 * Builds a Swing section for setting up and running gear-switch training: a session length, three
 * tick-threshold and points pairs, two cue toggles, a start/stop button and live status labels.
 * Each user edit is written straight to the plugin's helper-option store. refresh() loads the
 * stored values back, clamped to each spinner's range, while the refreshing flag keeps the save
 * listeners quiet. refreshStatus() formats elapsed time, switches, points and speed from a
 * GearSwitchTrainingSession snapshot, and a 500 ms timer calls it while setActive(true) is in
 * effect. Starting and stopping the session itself goes through the plugin.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.helpers.GearSwitchTrainingSession;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import net.runelite.client.ui.FontManager;

public final class GearSwitchTrainingPanel extends JPanel
{
	private final EssentialsPlusPlugin plugin;
	private final GearSwitchTrainingSession session;
	/**
	 * These defaults and ranges repeat the fallback and bounds used for the same keys in
	 * refresh(), and SpinnerNumberModel rejects values outside its bounds, so the clamp there
	 * relies on both staying in step.
	 */
	private final JSpinner duration = spinner(10, 1, 60);
	private final JSpinner threshold1 = spinner(1, 1, 20);
	private final JSpinner points1 = spinner(100, 0, 1000);
	private final JSpinner threshold2 = spinner(2, 1, 20);
	private final JSpinner points2 = spinner(50, 0, 1000);
	private final JSpinner threshold3 = spinner(3, 1, 20);
	private final JSpinner points3 = spinner(25, 0, 1000);
	private final JCheckBox goCue = new JCheckBox("GO cue");
	private final JCheckBox stopCue = new JCheckBox("STOP cue");
	private final JButton sessionButton = new JButton();
	private final JLabel status = new JLabel();
	private final JLabel results = new JLabel();
	private final JLabel speed = new JLabel();
	private final Timer refreshTimer;
	// Set while loading stored values into the controls so those changes are not saved back
	private boolean refreshing;

	public GearSwitchTrainingPanel(EssentialsPlusPlugin plugin, GearSwitchTrainingSession session)
	{
		this.plugin = plugin;
		this.session = session;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentX(LEFT_ALIGNMENT);
		setBorder(new EmptyBorder(0, 20, 4, 4));

		JLabel heading = new JLabel("Gear switch training");
		heading.setFont(FontManager.getRunescapeBoldFont());
		heading.setForeground(Ui.TEXT);
		heading.setAlignmentX(LEFT_ALIGNMENT);
		add(heading);
		add(Box.createVerticalStrut(4));

		add(settingRow("Session", duration, "min"));
		add(Box.createVerticalStrut(3));
		JLabel scoringHeading = new JLabel("Speed thresholds and points");
		scoringHeading.setFont(FontManager.getRunescapeBoldFont());
		scoringHeading.setForeground(Ui.TEXT);
		scoringHeading.setAlignmentX(LEFT_ALIGNMENT);
		add(scoringHeading);
		add(scoreRow("Perfect", threshold1, points1));
		add(scoreRow("Fast", threshold2, points2));
		add(scoreRow("Good", threshold3, points3));

		JPanel cues = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
		cues.setOpaque(false);
		cues.setAlignmentX(LEFT_ALIGNMENT);
		for (JCheckBox cue : new JCheckBox[]{goCue, stopCue})
		{
			cue.setFont(FontManager.getRunescapeSmallFont());
			cue.setForeground(Ui.TEXT);
			cue.setOpaque(false);
			cue.setFocusPainted(false);
			cues.add(cue);
		}
		// Each user click on a cue box is saved under its own key.
		goCue.addActionListener(event -> save("gearSwitchGoCue", goCue.isSelected()));
		stopCue.addActionListener(event -> save("gearSwitchStopCue", stopCue.isSelected()));
		add(cues);

		status.setFont(FontManager.getRunescapeBoldFont());
		status.setForeground(Ui.GOLD);
		status.setAlignmentX(LEFT_ALIGNMENT);
		results.setFont(FontManager.getRunescapeSmallFont());
		results.setForeground(Ui.MUTED);
		results.setAlignmentX(LEFT_ALIGNMENT);
		speed.setFont(FontManager.getRunescapeSmallFont());
		speed.setForeground(Ui.MUTED);
		speed.setAlignmentX(LEFT_ALIGNMENT);
		add(status);
		add(results);
		add(speed);

		JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 4));
		actions.setOpaque(false);
		actions.setAlignmentX(LEFT_ALIGNMENT);
		// The button toggles according to the snapshot, stopping an active session and otherwise
		// starting one, and the refresh that follows updates the button label at once instead of
		// waiting for a timer tick.
		sessionButton.addActionListener(event ->
		{
			if (session.getSnapshot().isActive())
			{
				plugin.stopGearSwitchTrainingSession();
			}
			else
			{
				plugin.startGearSwitchTrainingSession();
			}
			refresh();
		});
		actions.add(sessionButton);
		add(actions);

		// Listeners are attached after the controls are built and are keyed by the same option
		// names that refresh() reads.
		bind(duration, "gearSwitchSessionMinutes");
		bind(threshold1, "gearSwitchThreshold1Ticks");
		bind(points1, "gearSwitchPoints1");
		bind(threshold2, "gearSwitchThreshold2Ticks");
		bind(points2, "gearSwitchPoints2");
		bind(threshold3, "gearSwitchThreshold3Ticks");
		bind(points3, "gearSwitchPoints3");
		// The timer refreshes only the status labels, never the input controls, so a tick cannot
		// overwrite a value the user is editing.
		refreshTimer = new Timer(500, event -> refreshStatus());
		refreshTimer.setCoalesce(true);
		refresh();
	}

	public void refresh()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(this::refresh);
			return;
		}
		// While the flag is set, the change events fired by the setValue calls below are not
		// written back to the plugin.
		refreshing = true;
		setValue(duration, "gearSwitchSessionMinutes", 10, 1, 60);
		setValue(threshold1, "gearSwitchThreshold1Ticks", 1, 1, 20);
		setValue(points1, "gearSwitchPoints1", 100, 0, 1000);
		setValue(threshold2, "gearSwitchThreshold2Ticks", 2, 1, 20);
		setValue(points2, "gearSwitchPoints2", 50, 0, 1000);
		setValue(threshold3, "gearSwitchThreshold3Ticks", 3, 1, 20);
		setValue(points3, "gearSwitchPoints3", 25, 0, 1000);
		goCue.setSelected(plugin.getHelperValue("gearSwitchGoCue", Boolean.class, false));
		stopCue.setSelected(plugin.getHelperValue("gearSwitchStopCue", Boolean.class, false));
		refreshing = false;
		// refreshStatus does no thread check of its own, and it is reached either here after the
		// check above or from the Swing timer, which fires on the event thread.
		refreshStatus();
	}

	private void refreshStatus()
	{
		GearSwitchTrainingSession.Snapshot snapshot = session.getSnapshot();
		if (snapshot.isActive())
		{
			// The session length is elapsed time plus remaining time. For example, 90000 ms
			// elapsed and 510000 ms remaining shows "Training · 01:30 / 10:00".
			long sessionLength = snapshot.getElapsedMillis() + snapshot.getRemainingMillis();
			status.setText("Training \u00b7 " + formatTime(snapshot.getElapsedMillis()) + " / " + formatTime(sessionLength));
			sessionButton.setText("Stop training");
		}
		else if (snapshot.getElapsedMillis() > 0)
		{
			// This branch covers a session that is not active but has positive elapsed time, while
			// zero elapsed time falls through to Ready.
			status.setText("Stopped \u00b7 " + formatTime(snapshot.getElapsedMillis()) + " trained");
			sessionButton.setText("Start training");
		}
		else
		{
			status.setText("Ready");
			sessionButton.setText("Start training");
		}
		results.setText("Switches: " + snapshot.getCompletedSwitches() + "  \u00b7  Points: " + snapshot.getTotalPoints());
		// Speed is switches × 60000 / elapsed ms, so 12 switches in 90000 ms gives 8.0
		// switches/min, and the guard returns 0 when no time has passed so nothing is divided by
		// zero.
		double switchesPerMinute = snapshot.getElapsedMillis() <= 0
			? 0d
			: snapshot.getCompletedSwitches() * 60_000d / snapshot.getElapsedMillis();
		// A negative tick count means no switch has been recorded yet, which is shown as a dash.
		String lastSwitch = snapshot.getLastSwitchTicks() < 0
			? "Last: \u2014"
			: "Last: " + snapshot.getLastSwitchTicks() + " ticks / " + snapshot.getLastSwitchPoints() + " pts";
		// Locale.ROOT keeps a dot as the decimal separator whatever the user's locale is.
		speed.setText(String.format(Locale.ROOT, "Speed: %.1f switches/min  \u00b7  %s", switchesPerMinute, lastSwitch));
		revalidate();
		repaint();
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

	public void dispose()
	{
		refreshTimer.stop();
	}

	private void bind(JSpinner spinner, String key)
	{
		// JSpinner fires change events for setValue calls made in code as well as for user edits,
		// and the flag is what tells the two apart.
		spinner.addChangeListener(event ->
		{
			if (!refreshing)
			{
				save(key, spinner.getValue());
			}
		});
	}

	private void save(String key, Object value)
	{
		// This check also covers callers that do not go through bind, such as the cue box
		// listeners.
		if (!refreshing)
		{
			plugin.setHelperOption(key, value);
		}
	}

	private void setValue(JSpinner spinner, String key, int fallback, int min, int max)
	{
		// The stored value is clamped into [min, max]. For example, 75 stored for minutes with a
		// range of 1 to 60 shows 60, and that clamped value is not saved back because only
		// refresh() calls this, and it does so with refreshing set.
		int value = plugin.getHelperValue(key, Integer.class, fallback);
		spinner.setValue(Math.max(min, Math.min(max, value)));
	}

	/**
	 * Lays out a label, the spinner and a muted unit suffix left to right.
	 */
	private static JPanel settingRow(String label, JSpinner spinner, String suffix)
	{
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		JLabel text = new JLabel(label);
		text.setFont(FontManager.getRunescapeSmallFont());
		text.setForeground(Ui.TEXT);
		row.add(text);
		row.add(spinner);
		JLabel unit = new JLabel(suffix);
		unit.setFont(FontManager.getRunescapeSmallFont());
		unit.setForeground(Ui.MUTED);
		row.add(unit);
		return row;
	}

	/**
	 * The row reads as "title ≤ [threshold] ticks → [points] pts".
	 */
	private static JPanel scoreRow(String title, JSpinner threshold, JSpinner points)
	{
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		JLabel label = new JLabel(title + " \u2264");
		label.setFont(FontManager.getRunescapeSmallFont());
		label.setForeground(Ui.TEXT);
		row.add(label);
		row.add(threshold);
		JLabel ticks = new JLabel("ticks \u2192");
		ticks.setFont(FontManager.getRunescapeSmallFont());
		ticks.setForeground(Ui.MUTED);
		row.add(ticks);
		row.add(points);
		JLabel score = new JLabel("pts");
		score.setFont(FontManager.getRunescapeSmallFont());
		score.setForeground(Ui.MUTED);
		row.add(score);
		return row;
	}

	private static JSpinner spinner(int value, int min, int max)
	{
		// Step size 1, and the preferred size keeps each spinner compact inside its FlowLayout
		// row.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
		spinner.setPreferredSize(new Dimension(58, 22));
		spinner.setToolTipText("Changes apply to this helper's scoring settings.");
		return spinner;
	}

	private static String formatTime(long millis)
	{
		// Milliseconds are truncated to whole seconds and negatives clamp to zero, so 605500 ms
		// shows "10:05", and minutes are not capped, so 3700000 ms shows "61:40".
		long seconds = Math.max(0L, millis / 1000L);
		return String.format(Locale.ROOT, "%02d:%02d", seconds / 60L, seconds % 60L);
	}
}
