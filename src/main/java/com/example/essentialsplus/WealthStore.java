package com.example.essentialsplus;

import java.io.File;

import net.runelite.client.RuneLite;

/** Where the plugin keeps its files. */
public final class WealthStore
{
	public static final File DIR = new File(RuneLite.RUNELITE_DIR, "essentials-plus");

	private WealthStore()
	{
	}
}
