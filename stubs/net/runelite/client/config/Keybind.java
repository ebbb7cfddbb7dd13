/* Stand-in for RuneLite's Keybind: only the members that Essentials Plus and its host call. */
package net.runelite.client.config;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Objects;

/** A key with its modifiers; a lone modifier key is stored as its modifier. */
public class Keybind
{
	public static final Keybind NOT_SET = new Keybind(KeyEvent.VK_UNDEFINED, 0);
	public static final Keybind ALT = new Keybind(KeyEvent.VK_UNDEFINED, InputEvent.ALT_DOWN_MASK);

	private final int keyCode;
	private final int modifiers;

	/**
	 * Modifiers are kept exactly as given, so mouse-button bits count in equals; RuneLite masks
	 * them to shift, ctrl, alt and meta.
	 */
	public Keybind(int keyCode, int modifiers)
	{
		this.keyCode = keyCode;
		this.modifiers = modifiers;
	}

	public Keybind(KeyEvent e)
	{
		this(isModifier(e.getKeyCode()) ? KeyEvent.VK_UNDEFINED : e.getKeyCode(), e.getModifiersEx());
	}

	private static boolean isModifier(int keyCode)
	{
		return keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_CONTROL
			|| keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_META;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Keybind && ((Keybind) o).keyCode == keyCode && ((Keybind) o).modifiers == modifiers;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(keyCode, modifiers);
	}

	@Override
	public String toString()
	{
		if (keyCode == KeyEvent.VK_UNDEFINED && modifiers == 0)
		{
			return "Not set";
		}
		String mod = InputEvent.getModifiersExText(modifiers);
		String key = keyCode == KeyEvent.VK_UNDEFINED ? "" : KeyEvent.getKeyText(keyCode);
		return mod.isEmpty() || key.isEmpty() ? mod + key : mod + "+" + key;
	}
}
