package com.dalrano.mahjong;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
