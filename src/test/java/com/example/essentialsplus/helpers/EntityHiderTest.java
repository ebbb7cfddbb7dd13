/*
 * Checks which renderables the entity hider helper lets the client draw, by asking Hooks.draw,
 * which returns false as soon as any registered listener objects. Each actor stands on a 1x1 tile
 * east of the local player at (3200, 3200), so its x offset is its distance in tiles. The tests
 * turn helper options on and off through the plugin and then ask Hooks.draw about each renderable.
 * The second test also places a scene tile, a graphic and two projectiles, and checks that
 * stopping the host lets everything be drawn again.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.TestHost;

import java.util.List;
import java.util.Map;

import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.Renderable;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.callback.Hooks;

import org.junit.Test;

public class EntityHiderTest {
	private final TestHost host;
	private final Hooks hooks;
	/**
	 * Field initializers run before the constructor body, so these actors exist when it adds them
	 * to the client's lists. The number is the actor's tile distance from the local player, and
	 * true marks the NPC as a follower.
	 */
	private final Player local = player("Me", 0);
	private final NPC near = npc(1, false);
	private final NPC middle = npc(3, false);
	private final NPC farther = npc(5, false);
	private final NPC outside = npc(10, false);
	private final NPC pet = npc(1, true);
	private final Player other = player("Other", 2);
	private final Player another = player("Another", 4);

	public EntityHiderTest() throws Exception {
		host = new TestHost();
		hooks = host.injector.getInstance(Hooks.class);
		host.client.gameState = GameState.LOGGED_IN;
		host.client.localPlayer = local;
		host.client.npcs.addAll(List.of(near, middle, farther, outside, pet));
		host.client.players.addAll(List.of(local, other, another));
		// The helper is on but no hide option is set yet, so the first assertion of each test
		// expects everything to be drawn.
		host.plugin.setHelperOption("entityHider", true);
	}

	@Test
	public void hidesActorsWithinTheDistanceAndKeepsTheNearestUpToTheLimits() throws Exception {
		assertDrawn(near, middle, farther, outside, pet, other, another, local);

		set("entityHiderHideNpcs", true);
		set("entityHiderHidePlayers", true);
		// The test makes no assertion about middle, at three tiles. The NPC at five tiles is
		// hidden while outside, at ten, stays drawn. The follower and the local player are spared
		// until entityHiderHidePets is set.
		assertHidden(near, farther, other, another);
		assertDrawn(outside, pet, local);

		set("entityHiderHidePets", true);
		assertHidden(pet);

		set("entityHiderHideNpcs", false);
		set("entityHiderHidePlayers", false);
		set("entityHiderMaxVisibleNpcs", 2);
		set("entityHiderMaxVisiblePlayers", 1);
		// With hiding off, the limits keep the nearest actors drawn. The NPCs at 1 and 3 tiles fit
		// the limit of 2 and the one at 5 does not. Of the players at 2 and 4 tiles, only the one
		// at 2 fits the limit of 1.
		assertDrawn(near, middle, other, outside);
		assertHidden(farther, another);

		set("entityHider", false);
		// Turning the helper off draws again what the limits and the pet option hid, even though
		// those options are still set.
		assertDrawn(farther, another, pet);
		host.stop();
	}

	@Test
	public void hidesGroundItemsAndEffectsNearbyUntilThePluginStops() throws Exception {
		TileItem item = TestHost.stub(TileItem.class, Map.of());
		Tile tile = TestHost.stub(Tile.class, Map.of("getGroundItems", List.of(item),
				"getWorldLocation", new WorldPoint(3202, 3200, 0)));
		// The scene holds one tile, at index [0][0][0], whose world location (3202, 3200) is two
		// tiles east of the local player.
		host.client.scene = TestHost.stub(Scene.class, Map.of("getTiles", new Tile[][][]{{{tile}}}));
		// With base (3200, 3150), WorldPoint.fromLocal maps the graphic's local point (3*128,
		// 50*128) to world (3203, 3200), three tiles away. It maps the projectiles' (2*128,
		// 50*128) to (3202, 3200), two tiles away.
		host.client.baseX = 3200;
		host.client.baseY = 3150;
		GraphicsObject graphic = TestHost.stub(GraphicsObject.class,
				Map.of("getLocation", new LocalPoint(3 * 128, 50 * 128), "getLevel", 0));
		Projectile fromOther = projectile(other);
		Projectile fromMe = projectile(local);

		set("entityHiderHideOtherPlayerEffects", true);
		// This option hides only the projectile whose source actor is another player. The local
		// player's own projectile, the graphic and the ground item stay drawn.
		assertHidden(fromOther);
		assertDrawn(fromMe, graphic, item);

		set("entityHiderHideEffects", true);
		set("entityHiderHideGroundItems", true);
		assertHidden(fromMe, graphic, item);

		host.stop();
		// After the host stops, everything is drawn again, so the helper's listener no longer
		// objects once the plugin is shut down.
		assertDrawn(fromOther, fromMe, graphic, item);
	}

	private void set(String key, Object value) {
		host.plugin.setHelperOption(key, value);
	}

	/**
	 * Passes drawingUI as false for each renderable and fails on the first one that any listener
	 * refuses.
	 */
	private void assertDrawn(Renderable... renderables) {
		for (Renderable renderable : renderables) {
			assertTrue(hooks.draw(renderable, false));
		}
	}

	private void assertHidden(Renderable... renderables) {
		for (Renderable renderable : renderables) {
			assertFalse(hooks.draw(renderable, false));
		}
	}

	/**
	 * Returns a 1x1 area on plane 0 at (3200 + distance, 3200). Measured from the local player's
	 * area, distanceTo gives exactly the distance: for at(5), dx = 3205 - 3200 = 5 and dy = 0.
	 */
	private static WorldArea at(int distance) {
		return new WorldArea(3200 + distance, 3200, 1, 1, 0);
	}

	private static Player player(String name, int distance) {
		return TestHost.stub(Player.class, Map.of("getName", name, "getWorldArea", at(distance)));
	}

	private static NPC npc(int distance, boolean follower) {
		NPCComposition composition = TestHost.stub(NPCComposition.class, Map.of("isFollower", follower));
		return TestHost.stub(NPC.class, Map.of("getWorldArea", at(distance), "getComposition", composition));
	}

	/**
	 * Projectile coordinates are local units, 128 to a tile, given as doubles, on floor 0. The
	 * source actor is what separates the local player's projectiles from other players'.
	 */
	private static Projectile projectile(Player source) {
		return TestHost.stub(Projectile.class, Map.of("getSourceActor", source,
				"getX", 2 * 128.0, "getY", 50 * 128.0, "getFloor", 0));
	}
}
