/* Stand-in for RuneLite's Text: only the members that Essentials Plus and its host call. */
package net.runelite.client.util;

import java.util.regex.Pattern;

public final class Text
{
	private static final Pattern TAG = Pattern.compile("<[^>]*>");

	private Text()
	{
	}

	/** Strips the game's colour and image tags, such as {@code <col=ff0000>}. */
	public static String removeTags(String text)
	{
		return TAG.matcher(text).replaceAll("");
	}
}
