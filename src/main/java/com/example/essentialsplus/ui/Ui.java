package com.example.essentialsplus.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Colours and painting shared by the plugin's panels. */
public final class Ui
{
	public static final Color TEXT = new Color(0xC8C8C8);
	public static final Color MUTED = new Color(0x8C8C8C);
	public static final Color GRID = new Color(0x3C3C3C);
	public static final Color UP = new Color(0x5BD75B);
	public static final Color GOLD = new Color(0xFFC83D);
	public static final Color ACCENT = new Color(0xDC8A00);
	public static final Color CARD = new Color(0x282828);

	private Ui()
	{
	}

	/** A copy of the graphics with anti-aliasing on; the caller disposes it. */
	public static Graphics2D prepare(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	/** Outlines the rounded edge of a card. */
	public static void paintDragOutline(Graphics2D g, Component component)
	{
		g.setColor(GRID);
		g.drawRoundRect(0, 0, component.getWidth() - 1, component.getHeight() - 1, 8, 8);
	}
}
