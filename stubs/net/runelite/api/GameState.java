/* Stand-in for RuneLite's GameState: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public enum GameState
{
	LOGIN_SCREEN,
	LOGIN_SCREEN_AUTHENTICATOR,
	LOGGING_IN,
	LOADING,
	LOGGED_IN,
	HOPPING
}
