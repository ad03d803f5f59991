/*
 * Backs a ListView with a list of HipItem objects that describe and bind themselves: each item
 * supplies its layout id, view type, stable id and enabled state, and fills its row through
 * getView with the activity, fragment and a shared AQuery. Row clicks go to the item's own
 * onClick. The add, clear and replace methods change the list and notify the ListView.
 */
package com.elrodex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.elrodex.android.Fragments.HipFragment;
import com.elrodex.android.Utils.HipItem;
import com.elrodex.android.mainactivity.HipActivity;

import java.util.ArrayList;
import java.util.List;

public class HipAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	protected LayoutInflater inflater;
	protected HipActivity activity;
	protected HipFragment fragment;
	protected ArrayList<HipItem> itemList;
	protected AQuery listAq;
	protected final int typeCount;
	protected final boolean allEnabled;
	
	/**
	 * typeCount must exceed every item's getItemType, since ListView only accepts view types from
	 * 0 to getViewTypeCount minus 1.
	 */
	public HipAdapter(HipActivity activity, HipFragment fragment,
			int typeCount, boolean allEnabled) {
		itemList = new ArrayList<HipItem>();
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.fragment = fragment;
		listAq = new AQuery(activity);
		
		this.typeCount = typeCount;
		this.allEnabled = allEnabled;
	}
	
	/**
	 * One view type with every item enabled.
	 */
	public HipAdapter(HipActivity activity, HipFragment fragment) {
		this(activity, fragment, 1, true);
	}
	
	public void addItems(List<? extends HipItem> newItems) {
		itemList.addAll(newItems);
		notifyDataSetChanged();
	}
	
	public void addItems(HipItem[] newHipItems) {
		for (HipItem item : newHipItems) {
			itemList.add(item);
		}
		notifyDataSetChanged();
	}
	
	public void clearItems() {
		itemList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Clearing first and then adding notifies the ListView only once, through addItems.
	 */
	public void replaceItems(HipItem[] newHipItems) {
		itemList.clear();
		addItems(newHipItems);
	}
	
	public void replaceItems(List<? extends HipItem> newItems) {
		itemList.clear();
		addItems(newItems);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public HipItem getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return itemList.get(position).getItemId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HipItem item = itemList.get(position);
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = inflater.inflate(item.getLayoutId(), parent, false);
		}
		// Points the shared AQuery at this row, so the item's bindings act on the right views even
		// when the row is reused.
		listAq.recycle(v);
		
		item.getView(v, activity, fragment, listAq);
		return v;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return allEnabled;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return itemList.get(position).isEnabled();
	}
	
	@Override
	public int getItemViewType(int position) {
		return itemList.get(position).getItemType();
	}
	
	@Override
	public int getViewTypeCount() {
		return typeCount;
	}
	
	@Override
	public boolean hasStableIds() {
		// Stable ids tell ListView that getItemId, which comes from each HipItem, keeps naming the
		// same item across data changes.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are forwarded to the HipItem at the clicked position.
		getItem(position).onClick(activity, fragment);
	}

}
