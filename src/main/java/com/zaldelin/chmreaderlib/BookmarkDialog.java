/*
 * Shows and edits the bookmarks saved for the current CHM document in a dialog. The constructor
 * builds a list adapter whose rows carry per-row delete buttons, and onCreate wires the list, the
 * name field and the add button. Every change goes through the same cycle: edit the in-memory
 * bookmarkFile, save it through BookmarkManager, then reload it into the adapter. onCreate must
 * run before addBookmark or a delete, since those need nameField and the bookmarkFile loaded
 * there.
 */
package com.zaldelin.chmreaderlib;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import chm.ChmBook;
import chm.WrappedException;

import java.io.IOException;

public class BookmarkDialog extends Dialog {
	/**
	 * Rows come from bookmarkFile.bookmarks after each load.
	 */
	ItemListAdapter<BookmarkManager.Bookmark> adapter;
	TextView nameField;
	ListView bookmarkList;
	/**
	 * Book seen at the previous show(), used to spot a book change.
	 */
	ChmBook lastBook;
	CHMViewer viewer;
	BookmarkManager bookmarkManager = BookmarkManager.instance;
	BookmarkManager.BookmarkFile bookmarkFile;
	/**
	 * One listener shared by all rows; each delete button's tag says which bookmark it removes.
	 */
	DeleteClickListener deleteListener = new DeleteClickListener();
	
	public BookmarkDialog(CHMViewer viewer) {
		super(viewer);
		setTitle(getContext().getString(R.string.bookmarks));
		this.viewer = viewer;
		adapter = new ItemListAdapter<BookmarkManager.Bookmark>(viewer,
			R.layout.bookmark_item,
			new ItemListAdapter.ItemBinder<BookmarkManager.Bookmark>() {
				@Override
				public void bindView(BookmarkManager.Bookmark item, View view) {
					TextView nameView = view.findViewById(R.id.bookmark_name);
					TextView pageView = view.findViewById(R.id.bookmark_position);
					nameView.setText(item.name);
					// position is stored in tenths of a percent, so 473 shows as "47%".
					pageView.setText(item.page + ", " + (item.position / 10) + "%");
					
					Button deleteButton = view.findViewById(R.id.delete_bookmark);
					// The tag links the button back to this bookmark for DeleteClickListener.
					deleteButton.setTag(item);
					deleteButton.setOnClickListener(deleteListener);
				}
			});
	}
	
	public void addBookmark(View v) {
		BookmarkManager.Bookmark bookmark = new BookmarkManager.Bookmark();
		bookmark.name = nameField.getText().toString();
		bookmark.page = CHMApp.getCurrentDocument().page;
		// A scroll position of 0.473 becomes 473 here, keeping one decimal of the percentage as an
		// int.
		bookmark.position = (int)(viewer.getScrollPosition() * 1000.0);
		bookmarkFile.bookmarks.add(bookmark);
		saveBookmarks();
	}
	
	public void loadBookmarks() {
		try {
			// If loading fails, bookmarkFile keeps whatever it held before.
			bookmarkFile = bookmarkManager.loadFile(CHMApp.getCurrentDocument().fileName);
			adapter.setItems(bookmarkFile.bookmarks);
		} catch (IOException e) {
			Log.e("BookmarkDialog", "", e);
			Toast.makeText(viewer, "Error add bookmark:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void saveBookmarks() {
		try {
			bookmarkManager.saveFile(bookmarkFile);
			// Reloads after saving so the list shows the stored state, not just the in-memory
			// edit.
			loadBookmarks();
		} catch (IOException e) {
			Log.e("BookmarkDialog", "", e);
			Toast.makeText(viewer, "Error save bookmark:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_dialog);
		
		nameField = findViewById(R.id.bookmark_name);
		bookmarkList = findViewById(R.id.bookmark_list);
		bookmarkList.setAdapter(adapter);
		
		bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				try {
					viewer.openBookmark(bookmarkFile.filePath, bookmarkFile.bookmarks.get(position));
					dismiss();
				} catch (Exception e) {
					// The listener cannot throw checked exceptions, so they are rethrown
					// unchecked.
					throw new WrappedException(e);
				}
			}
		});
		
		loadBookmarks();
		
		findViewById(R.id.add_bookmark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addBookmark(v);
			}
		});
		nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Enter on a hardware keyboard arrives as IME_NULL; matching only ACTION_DOWN adds
				// one bookmark per key press.
				if(actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
					addBookmark(v);
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
		// Drops rows left over from a different book; the first show has no lastBook, so nothing
		// is cleared.
		if(lastBook != null && lastBook != CHMApp.currentBook) adapter.clearItems();
		lastBook = CHMApp.currentBook;
	}
	
	
	public class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			BookmarkManager.Bookmark bookmark = (BookmarkManager.Bookmark)v.getTag();
			// Removal matches the list entry by equals.
			bookmarkFile.bookmarks.remove(bookmark);
			saveBookmarks();
		}
	}
}
