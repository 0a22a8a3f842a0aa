/*
 * Searches the open CHM book for text and lists the matching pages in a dialog, or hands the query
 * to the viewer for an in-page find. startSearch reads the query and checkboxes, fills the shared
 * searchOptions, and starts SearchTask, which searches lastBook on a background thread. The task
 * posts its results to the adapter and shows the count in the title. Clicking a result closes the
 * dialog and opens that page in the viewer with the query.
 */
package com.zaldelin.chmreaderlib;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import chm.ChmBook;
import chm.SearchOptions;
import chm.SearchResult;

import java.util.Collections;
import java.util.List;

public class SearchDialog extends Dialog {
	/**
	 * Shared by the UI thread and SearchTask; it is filled just before each task starts.
	 */
	final SearchOptions searchOptions = new SearchOptions();
	ItemListAdapter<SearchResult> resultAdapter;
	TextView queryField;
	ListView resultList;
	CheckBox matchCaseBox;
	CheckBox currentFileBox;
	/**
	 * Set by show() and is the book SearchTask searches.
	 */
	ChmBook lastBook;
	CHMViewer viewer;
	
	public SearchDialog(CHMViewer viewer) {
		super(viewer);
		setTitle(R.string.search);
		this.viewer = viewer;
		resultAdapter = new ItemListAdapter<SearchResult>(viewer,
			R.layout.search_item,
			new ItemListAdapter.ItemBinder<SearchResult>() {
				@Override
				public void bindView(SearchResult item, View view) {
					TextView nameView = view.findViewById(R.id.result_title);
					TextView pathView = view.findViewById(R.id.result_path);
					nameView.setText(item.title);
					pathView.setText(item.path);
				}
			});
	}
	
	private void showResultCount(int count) {
		setTitle(getContext().getString(R.string.search) + ": " + count + " found");
	}
	
	public void startSearch(View view) {
		// With "current file" checked, the viewer does the search and no result list is built.
		if(currentFileBox.isChecked()) {
			viewer.findInPage(queryField.getText().toString());
			this.dismiss();
		} else {
			// A placeholder row stays visible until the task replaces it.
			resultAdapter.setItem(new SearchResult(getContext().getString(R.string.searching)));
			String query = queryField.getText().toString();
			// The length check is on the untrimmed text; queries under three characters, or with
			// no open book, clear the list and report 0.
			if(query.length() < 3 || CHMApp.currentBook == null) {
				resultAdapter.clearItems();
				showResultCount(0);
			} else {
				searchOptions.matchCase = matchCaseBox.isChecked();
				searchOptions.query = query.trim();
				// Each click starts a new task; results are applied in the order the tasks finish.
				new SearchTask().execute();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dialog);
		
		queryField = findViewById(R.id.search_text);
		resultList = findViewById(R.id.search_results);
		matchCaseBox = findViewById(R.id.match_case);
		currentFileBox = findViewById(R.id.current_file);
		
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				final SearchResult result = (SearchResult)resultList.getItemAtPosition(position);
				// Closes before navigating; result.path plus the stored query tell the viewer what
				// to open.
				SearchDialog.this.dismiss();
				viewer.openSearchResult(CHMApp.getCurrentDocument().fileName, result.path, searchOptions.query);
			}
        });
		
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch(v);
			}
		});
		queryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Enter on a hardware keyboard arrives as IME_NULL with a down and an up event;
				// acting only on ACTION_DOWN runs one search per key press.
				if(actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
					startSearch(v);
					return true;
				} else {
					return false;
				}
			}
		});
		
		findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				queryField.setText("");
				// The title keeps the last count after the list is cleared.
				resultAdapter.clearItems();
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
		// Clears results belonging to a different book; the first show never clears.
		if(lastBook != null && lastBook != CHMApp.currentBook) resultAdapter.clearItems();
		lastBook = CHMApp.currentBook;
	}
	
	
	class SearchTask extends AsyncTask<Void, Integer, List<SearchResult>> {
		
		@Override
		protected List<SearchResult> doInBackground(Void... args) {
			try {
				return lastBook.search(searchOptions);
			} catch(Exception e) {
				Log.e("SearchDialog", "search", e);
				// A failed search ends up as "0 found" instead of an error.
				return Collections.emptyList();
			}
		}
		
		@Override
		protected void onPostExecute(final List<SearchResult> result) {
			// Runs on the UI thread, replacing the placeholder row with the results.
			showResultCount(result.size());
			resultAdapter.setItems(result);
			resultList.invalidate();
		}
	}
}
