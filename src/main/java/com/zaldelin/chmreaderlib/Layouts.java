package com.zaldelin.chmreaderlib;

/**
 * The layouts of the dialogs and their rows.
 */
public interface Layouts {
	int bookmark_dialog = R.layout.bookmark_dialog, bookmark_item = R.layout.bookmark_item,
		search_dialog = R.layout.search_dialog, search_item = R.layout.search_item;
}
