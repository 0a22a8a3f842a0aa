/*
 * Stores each book's bookmarks in a text file at the book's path plus ".bookmarks". loadFile reads
 * every line into a BookmarkFile that remembers the book path, and saveFile writes that whole list
 * back to the same file.
 */
package com.zaldelin.chmreaderlib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each book's bookmarks in a text file beside it, a line each: position, page and name,
 * separated by tabs.
 */
public class BookmarkManager {
	static final BookmarkManager instance = new BookmarkManager();
	
	/** A named place in a page; position is the scroll fraction times 1000. */
	public static class Bookmark {
		String name;
		String page;
		int position;
	}
	
	/** The bookmarks of the book at filePath. */
	public static class BookmarkFile {
		String filePath;
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	}
	
	public BookmarkFile loadFile(String bookPath) throws IOException {
		BookmarkFile file = new BookmarkFile();
		file.filePath = bookPath;
		File store = new File(bookPath + ".bookmarks");
		// With no store yet, the list is empty, and no file is made until saveFile runs.
		if(!store.exists()) return file;
		for(String line : Files.readAllLines(store.toPath())) {
			// The limit of 3 keeps any further tabs inside the name: "500\t/usage.htm\tUse" gives
			// 500, "/usage.htm" and "Use".
			String[] fields = line.split("\t", 3);
			Bookmark bookmark = new Bookmark();
			bookmark.position = Integer.parseInt(fields[0]);
			bookmark.page = fields[1];
			bookmark.name = fields[2];
			file.bookmarks.add(bookmark);
		}
		return file;
	}
	
	public void saveFile(BookmarkFile file) throws IOException {
		List<String> lines = new ArrayList<String>();
		for(Bookmark bookmark : file.bookmarks) {
			lines.add(bookmark.position + "\t" + bookmark.page + "\t" + bookmark.name);
		}
		// Overwrites the whole file, so deletions persist and an empty list leaves an empty file.
		Files.write(new File(file.filePath + ".bookmarks").toPath(), lines);
	}
}
