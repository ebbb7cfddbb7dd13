/*
 * Hides players, NPCs, pets, ground items and effects near the local player by registering a draw
 * listener whose verdict the client uses for each renderable, with true meaning draw. Everything
 * beyond the configured hide distance is drawn. Within it, config toggles decide what is hidden,
 * and per-type limits can keep only the closest players and NPCs visible. Two caches back the
 * listener: the sets of actors allowed to stay visible, rebuilt at most once per tick and settings
 * combination, and a map from ground item to world point, rebuilt per tick or scene. Nothing is
 * hidden until start registers the listener, and stop removes it.
 */
package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.Renderable;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.callback.Hooks;

@Singleton
public class EntityHider
{
	private final Client client;
	private final EssentialsPlusConfig config;
	private final Hooks hooks;

	/**
	 * Only projectiles are ever classified, so a graphics object is always UNKNOWN and can be
	 * hidden only by the hide-all-effects toggle.
	 */
	private enum EffectSource
	{LOCAL_PLAYER, OTHER_PLAYER, NPC, UNKNOWN}

	/**
	 * Kept as one field so the same listener object is passed to both register and unregister.
	 */
	private final Hooks.RenderableDrawListener drawListener = this::shouldDraw;
	/**
	 * Identity-keyed so lookups match the exact objects handed to the listener, whatever their
	 * equals does.
	 */
	private final Map<TileItem, WorldPoint> groundItemLocations = new IdentityHashMap<>();
	private final Set<NPC> visibleNpcs = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Set<Player> visiblePlayers = Collections.newSetFromMap(new IdentityHashMap<>());

	/**
	 * Scene and tick that groundItemLocations was built for; a change in either rebuilds the map.
	 */
	private Scene groundItemScene;
	private int groundItemCacheTick = Integer.MIN_VALUE;
	/**
	 * Inputs the visible actor sets were last built from; the sentinel start values make the first
	 * call rebuild in practice.
	 */
	private int visibleActorsCacheTick = Integer.MIN_VALUE;
	private Player visibleActorsLocalPlayer;
	private int visibleActorsHideDistance = -1;
	private int visibleActorsNpcLimit = -1;
	private int visibleActorsPlayerLimit = -1;

	/**
	 * Makes start and stop idempotent, so repeated calls never register the listener twice.
	 */
	private boolean registered;

	@Inject
	public EntityHider(final Client client, final EssentialsPlusConfig config, final Hooks hooks)
	{
		this.client = client;
		this.config = config;
		this.hooks = hooks;
	}

	public void start()
	{
		if (registered)
		{
			return;
		}

		hooks.registerRenderableDrawListener(drawListener);
		registered = true;
	}

	public void stop()
	{
		if (!registered)
		{
			return;
		}

		hooks.unregisterRenderableDrawListener(drawListener);
		registered = false;
	}

	private EffectSource classifyEffectSource(final Renderable renderable)
	{
		if (!(renderable instanceof Projectile))
		{
			return EffectSource.UNKNOWN;
		}

		final Actor source = ((Projectile) renderable).getSourceActor();
		final Player localPlayer = client.getLocalPlayer();
		if (source == null || localPlayer == null)
		{
			return EffectSource.UNKNOWN;
		}

		if (source == localPlayer)
		{
			return EffectSource.LOCAL_PLAYER;
		}

		if (source instanceof Player)
		{
			return EffectSource.OTHER_PLAYER;
		}

		if (source instanceof NPC)
		{
			return EffectSource.NPC;
		}

		return EffectSource.UNKNOWN;
	}

	/**
	 * Checks run in order: feature off or null means draw; out of range means draw. In range, a
	 * player or NPC is drawn only if its hide toggle is off and it is among the closest allowed.
	 * Example: distance 10, limit 3, NPCs at 1, 2, 4, 6 and 9 give only the first three drawn; one
	 * at exactly 10 is out of range and drawn.
	 */
	private boolean shouldDraw(final Renderable renderable, final boolean drawingUI)
	{
		if (!config.entityHider() || renderable == null)
		{
			return true;
		}

		if (renderable instanceof Player)
		{
			final Player player = (Player) renderable;
			// The local player and players with no name are always drawn and are also left out of
			// visiblePlayers.
			if (player == client.getLocalPlayer() || player.getName() == null)
			{
				return true;
			}

			if (!isWithinHideDistance(player.getWorldArea()))
			{
				return true;
			}

			refreshVisibleActorLimits();
			return !config.entityHiderHidePlayers() && visiblePlayers.contains(player);
		}
		else if (renderable instanceof NPC)
		{
			final NPC npc = (NPC) renderable;
			final NPCComposition composition = npc.getComposition();
			// Followers skip the NPC limit and are excluded from visibleNpcs, so pets never use up
			// NPC slots.
			if (composition != null && composition.isFollower())
			{
				return !config.entityHiderHidePets() || !isWithinHideDistance(npc.getWorldArea());
			}

			if (!isWithinHideDistance(npc.getWorldArea()))
			{
				return true;
			}

			refreshVisibleActorLimits();
			return !config.entityHiderHideNpcs() && visibleNpcs.contains(npc);
		}
		else if (renderable instanceof TileItem)
		{
			if (!config.entityHiderHideGroundItems())
			{
				return true;
			}

			// An item whose location is not found in the cache gets null, which counts as out of
			// range, so it is drawn.
			return !isWithinHideDistance(groundItemLocation((TileItem) renderable));
		}
		else if (renderable instanceof Projectile || renderable instanceof GraphicsObject)
		{
			return !shouldHideEffect(renderable);
		}

		return true;
	}

	/**
	 * Returns true to hide. Hide-all wins; otherwise only projectiles launched by another player
	 * are hidden, and effects outside the hide distance never are.
	 */
	private boolean shouldHideEffect(final Renderable renderable)
	{
		final boolean hideAllEffects = config.entityHiderHideEffects();
		final boolean hideOtherPlayerEffects = config.entityHiderHideOtherPlayerEffects();
		if (!hideAllEffects && !hideOtherPlayerEffects)
		{
			return false;
		}

		final WorldPoint location;
		if (renderable instanceof Projectile)
		{
			final Projectile projectile = (Projectile) renderable;
			// Non-finite coordinates cannot form a LocalPoint, so such a projectile is left
			// visible.
			if (!Double.isFinite(projectile.getX()) || !Double.isFinite(projectile.getY()))
			{
				return false;
			}

			// The double position is truncated to whole local units before conversion on the
			// projectile's floor.
			final LocalPoint localLocation = new LocalPoint((int) projectile.getX(), (int) projectile.getY());
			location = worldLocation(localLocation, projectile.getFloor());
		}
		else if (renderable instanceof GraphicsObject)
		{
			final GraphicsObject graphicsObject = (GraphicsObject) renderable;
			location = worldLocation(graphicsObject.getLocation(), graphicsObject.getLevel());
		}
		else
		{
			return false;
		}

		if (!isWithinHideDistance(location))
		{
			return false;
		}

		return hideAllEffects || (hideOtherPlayerEffects && classifyEffectSource(renderable) == EffectSource.OTHER_PLAYER);
	}

	/**
	 * Missing local player or area counts as out of range, so callers fall back to drawing.
	 */
	private boolean isWithinHideDistance(final WorldArea entityArea)
	{
		final Player localPlayer = client.getLocalPlayer();
		if (localPlayer == null || entityArea == null)
		{
			return false;
		}

		final WorldArea playerArea = localPlayer.getWorldArea();
		return playerArea != null && isWithinHideDistance(playerArea.distanceTo(entityArea));
	}

	private WorldPoint worldLocation(final LocalPoint localPoint, final int plane)
	{
		return localPoint == null ? null : WorldPoint.fromLocal(client, localPoint.getX(), localPoint.getY(), plane);
	}

	private boolean isWithinHideDistance(final WorldPoint entityLocation)
	{
		final Player localPlayer = client.getLocalPlayer();
		if (localPlayer == null || entityLocation == null)
		{
			return false;
		}

		final WorldArea playerArea = localPlayer.getWorldArea();
		return playerArea != null && isWithinHideDistance(playerArea.distanceTo(entityLocation));
	}

	/**
	 * In range means 0 <= distance < hide distance; a hide distance of 0 or less therefore hides
	 * nothing by distance.
	 */
	private boolean isWithinHideDistance(final int distance)
	{
		return distance >= 0 && distance < config.entityHiderHideDistance();
	}

	/**
	 * Called lazily from shouldDraw, so all draw calls in one tick share one build; changing the
	 * local player, hide distance or either limit mid-tick forces a rebuild.
	 */
	private void refreshVisibleActorLimits()
	{
		final Player localPlayer = client.getLocalPlayer();
		final int currentTick = client.getTickCount();
		final int hideDistance = config.entityHiderHideDistance();
		final int npcLimit = config.entityHiderMaxVisibleNpcs();
		final int playerLimit = config.entityHiderMaxVisiblePlayers();

		if (currentTick == visibleActorsCacheTick
			&& localPlayer == visibleActorsLocalPlayer
			&& hideDistance == visibleActorsHideDistance
			&& npcLimit == visibleActorsNpcLimit
			&& playerLimit == visibleActorsPlayerLimit)
		{
			return;
		}

		visibleActorsCacheTick = currentTick;
		visibleActorsLocalPlayer = localPlayer;
		visibleActorsHideDistance = hideDistance;
		visibleActorsNpcLimit = npcLimit;
		visibleActorsPlayerLimit = playerLimit;
		visibleNpcs.clear();
		visiblePlayers.clear();

		// Sets stay empty here, so every actor counts as not in the visible set.
		if (localPlayer == null)
		{
			return;
		}

		final List<NPC> npcs = new ArrayList<>();
		for (final NPC npc : client.getNpcs())
		{
			final NPCComposition composition = npc == null ? null : npc.getComposition();
			if (npc != null && (composition == null || !composition.isFollower()))
			{
				npcs.add(npc);
			}
		}

		addClosestActors(npcs, npcLimit, visibleNpcs);

		final List<Player> players = new ArrayList<>();
		for (final Player player : client.getPlayers())
		{
			if (player != null && player != localPlayer && player.getName() != null)
			{
				players.add(player);
			}
		}

		addClosestActors(players, playerLimit, visiblePlayers);
	}

	/**
	 * A limit of 0 or less means no cap and keeps every in-range actor visible. Otherwise the
	 * nearest ones are added first; List.sort is stable, so equal distances keep client order.
	 * Example: limit 2, distances 5, 1, 3 keeps the actors at 1 and 3.
	 */
	private <T extends Actor> void addClosestActors(final List<T> actors, final int limit, final Set<T> visible)
	{
		final List<T> inRange = new ArrayList<>();
		for (final T actor : actors)
		{
			if (isWithinHideDistance(actor.getWorldArea()))
			{
				inRange.add(actor);
			}
		}

		final Player localPlayer = client.getLocalPlayer();
		final WorldArea localArea = localPlayer == null ? null : localPlayer.getWorldArea();
		if (localArea == null)
		{
			return;
		}

		if (limit <= 0)
		{
			visible.addAll(inRange);
			return;
		}

		// Keep the closest actors first, up to the limit.
		inRange.sort(Comparator.comparingInt(actor -> localArea.distanceTo(actor.getWorldArea())));
		for (int i = 0; i < inRange.size() && i < limit; i++)
		{
			visible.add(inRange.get(i));
		}
	}

	private WorldPoint groundItemLocation(final TileItem item)
	{
		final WorldView worldView = client.getTopLevelWorldView();
		// Prefers the top-level world view's scene and falls back to the client scene when there
		// is no world view.
		final Scene scene = worldView == null ? client.getScene() : worldView.getScene();
		if (scene == null)
		{
			return null;
		}

		final int currentTick = client.getTickCount();
		if (scene != groundItemScene || currentTick != groundItemCacheTick)
		{
			groundItemScene = scene;
			groundItemCacheTick = currentTick;
			groundItemLocations.clear();
			// Extended tiles are scanned first; put overwrites, so an item also found in the
			// regular tiles keeps the regular tile's location.
			cacheGroundItems(scene.getExtendedTiles());
			cacheGroundItems(scene.getTiles());
		}

		return groundItemLocations.get(item);
	}

	/**
	 * Skips null planes, columns and tiles, empty item lists and tiles with no world location.
	 */
	private void cacheGroundItems(final Tile[][][] tiles)
	{
		if (tiles == null)
		{
			return;
		}

		for (final Tile[][] planeTiles : tiles)
		{
			if (planeTiles == null)
			{
				continue;
			}

			for (final Tile[] column : planeTiles)
			{
				if (column == null)
				{
					continue;
				}

				for (final Tile tile : column)
				{
					if (tile == null)
					{
						continue;
					}

					final List<TileItem> groundItems = tile.getGroundItems();
					if (groundItems == null || groundItems.isEmpty())
					{
						continue;
					}

					final WorldPoint location = tile.getWorldLocation();
					if (location == null)
					{
						continue;
					}

					for (final TileItem groundItem : groundItems)
					{
						groundItemLocations.put(groundItem, location);
					}
				}
			}
		}
	}
}
