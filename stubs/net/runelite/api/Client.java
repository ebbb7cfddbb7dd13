/* Stand-in for RuneLite's game client interface: only the members that Essentials Plus and its host call. */
package net.runelite.api;

import java.util.EnumSet;
import java.util.List;

public interface Client
{
	GameState getGameState();

	Player getLocalPlayer();

	long getAccountHash();

	int getVarpValue(int varp);

	int getVarbitValue(int varbit);

	long getOverallExperience();

	int getTotalLevel();

	ItemContainer getItemContainer(int id);

	int getTickCount();

	List<NPC> getNpcs();

	List<Player> getPlayers();

	WorldView getTopLevelWorldView();

	Scene getScene();

	int getBaseX();

	int getBaseY();

	void playSoundEffect(int id);

	int getWorld();

	EnumSet<WorldType> getWorldType();

	World[] getWorldList();

	void hopToWorld(World world);

	void addChatMessage(ChatMessageType type, String name, String message, String sender);
}
