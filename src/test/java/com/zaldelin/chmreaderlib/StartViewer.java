/*
 * Builds a CHMViewer under Robolectric from a view intent whose data is the book path.
 * CHMViewerTest uses it, and its own test prints the HTML last loaded into the WebView.
 */
package com.zaldelin.chmreaderlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the book given as -Dbook= in the viewer and prints the page that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartViewer {
	static CHMViewer start(String book) {
		// setup() runs the activity through create and resume, so onCreate has already loaded the
		// first page.
		return Robolectric.buildActivity(CHMViewer.class, new Intent(Intent.ACTION_VIEW, Uri.parse(book))).setup().get();
	}
	
	@Test
	public void start() {
		System.out.println(shadowOf(start(System.getProperty("book")).webView).getLastLoadDataWithBaseURL().data);
	}
}
