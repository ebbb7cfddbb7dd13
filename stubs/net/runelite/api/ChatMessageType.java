/* Stand-in for RuneLite's ChatMessageType: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE
}
