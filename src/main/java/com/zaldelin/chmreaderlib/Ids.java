package com.zaldelin.chmreaderlib;

/**
 * The ids of the views that the dialogs look up.
 */
public interface Ids {
	int bookmark_name = R.id.bookmark_name, bookmark_position = R.id.bookmark_position,
		delete_bookmark = R.id.delete_bookmark, add_bookmark = R.id.add_bookmark, bookmark_list = R.id.bookmark_list,
		search_text = R.id.search_text, match_case = R.id.match_case, current_file = R.id.current_file,
		search_button = R.id.search_button, clear_button = R.id.clear_button, search_results = R.id.search_results,
		result_title = R.id.result_title, result_path = R.id.result_path;
}
