/*
 * Keeps the open book and the shown page in static fields shared by the whole package; they stay
 * unset until CHMViewer.onCreate fills them.
 */
package com.zaldelin.chmreaderlib;

import chm.ChmBook;

/**
 * The app's state: the open book and the document shown from it.
 */
public class CHMApp {
	static ChmBook currentBook;
	static Document currentDocument = new Document();
	
	/** The open book's path and the path of the page shown. */
	static class Document {
		String fileName;
		String page;
	}
	
	public static Document getCurrentDocument() {
		return currentDocument;
	}
}
