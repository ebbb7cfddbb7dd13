/* Stand-in for RuneLite's Config: only the members that Essentials Plus and its host call. */
package net.runelite.client.config;

public interface Config
{
}
