/*
 * Runs the viewer under Robolectric with a WebView shadow that fixes the page size and records
 * find queries. It drives the search and bookmark dialogs through menu clicks and checks the page,
 * scroll, titles and lists that result. restart builds a new viewer, so checks made after it show
 * what outlives the old one.
 */
package com.zaldelin.chmreaderlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

/**
 * Runs each job of the dialogs through the viewer, on Maven's copy of a book with one bookmark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CHMViewerTest.FindingWebView.class)
public class CHMViewerTest {
	String book = "target/test-classes/book.chm";
	CHMViewer viewer;
	
	/** Records the WebView's find; pages are 1000 pixels high. */
	@Implements(WebView.class)
	public static class FindingWebView extends ShadowWebView {
		static String found;
		
		@Implementation
		protected void findAllAsync(String query) {
			found = query;
		}
		
		@Implementation
		protected int getContentHeight() {
			// A fixed 1000-pixel page at scale 1 makes scroll y equal the position in thousandths:
			// 500 gives 500.
			return 1000;
		}
		
		@Implementation
		protected float getScale() {
			return 1;
		}
	}
	
	@Before
	public void start() throws Exception {
		// Rewrites the store before every test so added or deleted bookmarks do not carry over;
		// its one line is position 500 on /usage.htm, named Use.
		Files.write(Paths.get(book + ".bookmarks"), "500\t/usage.htm\tUse\n".getBytes());
		FindingWebView.found = null;
		restart();
	}
	
	void restart() {
		viewer = StartViewer.start(book);
		// Fires the client's page-load callbacks, which the viewer's onPageFinished needs in order
		// to scroll and find.
		shadowOf(viewer.webView).performSuccessfulPageLoadClientCallbacks();
	}
	
	void enter(TextView field) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}
	
	// A task queued on AsyncTask's serial executor ends after the search task.
	void awaitSearch() {
		CompletableFuture.runAsync(new Runnable() {
			@Override
			public void run() {
			}
		}, AsyncTask.SERIAL_EXECUTOR).join();
		ShadowLooper.idleMainLooper();
	}
	
	SearchDialog search(boolean currentPage) {
		shadowOf(viewer).clickMenuItem(R.string.search);
		SearchDialog dialog = viewer.searchDialog;
		// Checked, as in findsInCurrentPageOnly, the search is expected to find in the shown page
		// and leave the result list empty.
		dialog.currentFileBox.setChecked(currentPage);
		dialog.queryField.setText("reader");
		dialog.findViewById(R.id.search_button).performClick();
		awaitSearch();
		return dialog;
	}
	
	BookmarkDialog bookmarks() {
		shadowOf(viewer).clickMenuItem(R.string.bookmarks);
		return viewer.bookmarkDialog;
	}
	
	@Test
	public void opensBookOnFirstPage() {
		assertEquals("/index.htm", CHMApp.getCurrentDocument().page);
		assertTrue(shadowOf(viewer.webView).getLastLoadDataWithBaseURL().data.contains("Welcome to"));
	}
	
	@Test
	public void searchesWholeBook() {
		SearchDialog dialog = search(false);
		// Expects two pages of the test book to contain "reader" when case is ignored, the second
		// being /setup.htm, titled Setup.
		assertEquals("Search: 2 found", shadowOf(dialog).getTitle());
		assertEquals("Setup /setup.htm", dialog.resultAdapter.getItem(1).title + " " + dialog.resultAdapter.getItem(1).path);
		dialog.matchCaseBox.setChecked(true);
		enter(dialog.queryField);
		awaitSearch();
		// Matching case is expected to leave one of the two.
		assertEquals("Search: 1 found", shadowOf(dialog).getTitle());
		dialog.queryField.setText("re");
		enter(dialog.queryField);
		// There is no awaitSearch here, so the title must already read 0 right after Enter.
		assertEquals("Search: 0 found", shadowOf(dialog).getTitle());
	}
	
	@Test
	public void opensSearchResult() {
		SearchDialog dialog = search(false);
		// Row 1 is the Setup result, so the viewer should show /setup.htm and find the query in
		// it.
		dialog.resultList.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("/setup.htm reader", CHMApp.getCurrentDocument().page + " " + FindingWebView.found);
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void findsInCurrentPageOnly() {
		SearchDialog dialog = search(true);
		assertEquals("reader", FindingWebView.found);
		assertFalse(dialog.isShowing());
		assertEquals(0, dialog.resultList.getCount());
	}
	
	@Test
	public void clearsFieldAndList() {
		SearchDialog dialog = search(false);
		dialog.findViewById(R.id.clear_button).performClick();
		assertEquals(0, dialog.queryField.length());
		assertEquals(0, dialog.resultList.getCount());
	}
	
	@Test
	public void addsBookmarks() {
		BookmarkDialog dialog = bookmarks();
		viewer.webView.scrollTo(0, 250);
		dialog.findViewById(R.id.add_bookmark).performClick();
		enter(dialog.nameField);
		// A scroll of 250 on the 1000-pixel page is expected to show as 25% in row 2.
		TextView position = dialog.adapter.getView(2, null, null).findViewById(R.id.bookmark_position);
		assertEquals("/index.htm, 25%", position.getText());
		restart();
		// Three rows in the rebuilt viewer show that the additions were stored, not just held by
		// the old dialog.
		assertEquals(3, bookmarks().bookmarkList.getCount());
	}
	
	@Test
	public void opensBookmark() {
		BookmarkDialog dialog = bookmarks();
		dialog.bookmarkList.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("/usage.htm", CHMApp.getCurrentDocument().page);
		// Position 500 on the 1000-pixel page at scale 1 is scroll y 500.
		assertEquals(500, viewer.webView.getScrollY());
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void deletesBookmark() {
		BookmarkDialog dialog = bookmarks();
		dialog.adapter.getView(0, null, null).findViewById(R.id.delete_bookmark).performClick();
		assertEquals(0, dialog.bookmarkList.getCount());
		restart();
		// The deletion must also reach the stored bookmarks for the rebuilt viewer.
		assertEquals(0, bookmarks().bookmarkList.getCount());
	}
}
