/* Stand-in for RuneLite's FontManager: only the members that Essentials Plus and its host call. */
package net.runelite.client.ui;

import java.awt.Font;

/** The stand-in has no RuneScape fonts: it uses the platform's dialog font at their sizes. */
public final class FontManager
{
	private static final Font RUNESCAPE_SMALL = new Font(Font.DIALOG, Font.PLAIN, 11);
	private static final Font RUNESCAPE_BOLD = new Font(Font.DIALOG, Font.BOLD, 12);

	private FontManager()
	{
	}

	public static Font getRunescapeSmallFont()
	{
		return RUNESCAPE_SMALL;
	}

	public static Font getRunescapeBoldFont()
	{
		return RUNESCAPE_BOLD;
	}
}
