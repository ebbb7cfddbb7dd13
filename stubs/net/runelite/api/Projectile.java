/* Stand-in for RuneLite's Projectile: only the members that Essentials Plus and its host call. */
package net.runelite.api;

public interface Projectile extends Renderable
{
	Actor getSourceActor();

	double getX();

	double getY();

	int getFloor();
}
