package com.example.essentialsplus.helpers;

/** Text size of a timer's number. */
public enum TimerTextSize
{
	SMALL,
	NORMAL
}
