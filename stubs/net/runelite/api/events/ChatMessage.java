/* Stand-in for RuneLite's ChatMessage: only the members that Essentials Plus and its host call. */
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;

public final class ChatMessage
{
	private final ChatMessageType type;
	private final String message;

	public ChatMessage(ChatMessageType type, String message)
	{
		this.type = type;
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
