package com.zaldelin.chmreaderlib;

/**
 * The string resources that the dialogs read.
 */
public interface Strings {
	int bookmarks = R.string.bookmarks, search = R.string.search, searching = R.string.searching;
}
