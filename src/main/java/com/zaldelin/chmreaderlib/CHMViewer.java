/*
 * Opens the book at the intent's path into CHMApp's shared state and shows its first page, and
 * bookmark and search picks both go through showPage. showPage stores the target scroll and query
 * in fields before it loads, and the WebView client reads them once the page finishes, so they
 * must be set before each load.
 */
package com.zaldelin.chmreaderlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import chm.ChmBook;

/**
 * Shows the book named by the intent's data; its menu opens the dialogs. A page, once loaded, is
 * scrolled to position/1000 of it, and query, if set, is found in it.
 */
public class CHMViewer extends Activity {
	WebView webView;
	BookmarkDialog bookmarkDialog;
	SearchDialog searchDialog;
	int position;
	String query;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// With a 1000-pixel page at scale 1, position 500 scrolls to y 500.
				webView.scrollTo(0, (int)(position / 1000.0 * webView.getContentHeight() * webView.getScale()));
				// showPage resets query to null, so loading a bookmark does not repeat an earlier
				// find.
				if(query != null) findInPage(query);
			}
		});
		setContentView(webView);
		bookmarkDialog = new BookmarkDialog(this);
		searchDialog = new SearchDialog(this);
		// The file name is stored before the book is opened from it; a second viewer's onCreate
		// replaces both statics.
		CHMApp.currentDocument.fileName = getIntent().getData().getPath();
		CHMApp.currentBook = new ChmBook(CHMApp.currentDocument.fileName);
		showPage(CHMApp.currentBook.getPages().get(0), 0, null);
	}
	
	void showPage(String path, int position, String query) {
		CHMApp.currentDocument.page = path;
		this.position = position;
		this.query = query;
		webView.loadDataWithBaseURL(null, CHMApp.currentBook.read(path), "text/html", "utf-8", null);
	}
	
	public float getScrollPosition() {
		// Gives a fraction, not thousandths: y 250 on a 1000-pixel page at scale 1 gives 0.25, and
		// a page of height 0 gives NaN or infinity.
		return webView.getScrollY() / (webView.getContentHeight() * webView.getScale());
	}
	
	public void openBookmark(String filePath, BookmarkManager.Bookmark bookmark) {
		showPage(bookmark.page, bookmark.position, null);
	}
	
	public void openSearchResult(String fileName, String path, String query) {
		showPage(path, 0, query);
	}
	
	public void findInPage(String query) {
		webView.findAllAsync(query);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.string.bookmarks, 0, R.string.bookmarks);
		menu.add(0, R.string.search, 0, R.string.search);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		(item.getItemId() == R.string.bookmarks ? bookmarkDialog : searchDialog).show();
		return true;
	}
}
