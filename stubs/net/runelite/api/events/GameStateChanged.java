/* Stand-in for RuneLite's GameStateChanged: only the members that Essentials Plus and its host call. */
package net.runelite.api.events;

import net.runelite.api.GameState;

public final class GameStateChanged
{
	private GameState gameState;

	public GameState getGameState()
	{
		return gameState;
	}

	public void setGameState(GameState gameState)
	{
		this.gameState = gameState;
	}
}
