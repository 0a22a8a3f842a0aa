/*
 * Backs a list view with a list of items, building every row from one layout and letting the
 * supplied ItemBinder fill it. setItems and its two shortcuts swap the whole list and tell
 * attached views to redraw.
 */
package com.zaldelin.chmreaderlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list of items, each in a row inflated from one layout and filled by a binder.
 */
public class ItemListAdapter<T> extends BaseAdapter {
	Context context;
	int layout;
	ItemBinder<T> binder;
	List<T> items = new ArrayList<T>();
	
	/** Fills a row's views from its item. */
	public interface ItemBinder<T> {
		void bindView(T item, View view);
	}
	
	public ItemListAdapter(Context context, int layout, ItemBinder<T> binder) {
		this.context = context;
		this.layout = layout;
		this.binder = binder;
	}
	
	public void setItems(List<T> items) {
		// Keeps the caller's list itself, so later changes to it show at the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void setItem(T item) {
		// The singleton list cannot be changed, so only another setItems replaces it.
		setItems(Collections.<T>singletonList(item));
	}
	
	public void clearItems() {
		setItems(new ArrayList<T>());
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public T getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, layout, null);
		binder.bindView(items.get(position), view);
		return view;
	}
}
