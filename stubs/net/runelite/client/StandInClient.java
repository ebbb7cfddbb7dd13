/* Stand-in for the game client that RuneLite injects: logged out, with no game server. Its state is plain fields. */
package net.runelite.client;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Scene;
import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.WorldView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandInClient implements Client
{
	private static final Logger log = LoggerFactory.getLogger(StandInClient.class);

	public GameState gameState = GameState.LOGIN_SCREEN;
	public Player localPlayer;
	public long accountHash = -1L;
	public final Map<Integer, Integer> varps = new HashMap<>();
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public long overallExperience;
	public int totalLevel;
	public final Map<Integer, ItemContainer> itemContainers = new HashMap<>();
	public int tickCount;
	public final List<NPC> npcs = new ArrayList<>();
	public final List<Player> players = new ArrayList<>();
	public WorldView topLevelWorldView;
	public Scene scene;
	public int baseX;
	public int baseY;
	public int world = 301;
	public EnumSet<WorldType> worldType = EnumSet.of(WorldType.MEMBERS);
	public World[] worldList = new World[0];
	/** What the game would have played, hopped to or printed in the chat box. */
	public final List<Integer> soundEffects = new ArrayList<>();
	public World hopTarget;
	public final List<String> chatMessages = new ArrayList<>();

	@Override
	public GameState getGameState()
	{
		return gameState;
	}

	@Override
	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	@Override
	public long getAccountHash()
	{
		return accountHash;
	}

	@Override
	public int getVarpValue(int varp)
	{
		// A varp that was never set reads as 0.
		return varps.getOrDefault(varp, 0);
	}

	@Override
	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	@Override
	public long getOverallExperience()
	{
		return overallExperience;
	}

	@Override
	public int getTotalLevel()
	{
		return totalLevel;
	}

	@Override
	public ItemContainer getItemContainer(int id)
	{
		return itemContainers.get(id);
	}

	@Override
	public int getTickCount()
	{
		return tickCount;
	}

	@Override
	public List<NPC> getNpcs()
	{
		return npcs;
	}

	@Override
	public List<Player> getPlayers()
	{
		return players;
	}

	@Override
	public WorldView getTopLevelWorldView()
	{
		return topLevelWorldView;
	}

	@Override
	public Scene getScene()
	{
		return scene;
	}

	@Override
	public int getBaseX()
	{
		return baseX;
	}

	@Override
	public int getBaseY()
	{
		return baseY;
	}

	/**
	 * This only logs and records the id, and no sound plays.
	 */
	@Override
	public void playSoundEffect(int id)
	{
		log.info("Sound effect {}", id);
		soundEffects.add(id);
	}

	@Override
	public int getWorld()
	{
		return world;
	}

	@Override
	public EnumSet<WorldType> getWorldType()
	{
		return worldType;
	}

	@Override
	public World[] getWorldList()
	{
		return worldList;
	}

	/**
	 * This records and logs the target, but no hop happens, so getWorld keeps returning the same
	 * number.
	 */
	@Override
	public void hopToWorld(World world)
	{
		log.info("Hop to world {}", world.getId());
		hopTarget = world;
	}

	/**
	 * Only the message text is kept; the type, name and sender are dropped, and no chat box shows
	 * the message.
	 */
	@Override
	public void addChatMessage(ChatMessageType type, String name, String message, String sender)
	{
		log.info("Chat: {}", message);
		chatMessages.add(message);
	}
}
