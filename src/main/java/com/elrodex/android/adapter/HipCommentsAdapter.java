/*
 * Shows comment rows and gives comments flagged by isAuthorMrsHip the author highlight color, with
 * a white background for all others. Apart from that it reuses the parent's row inflation, AQuery
 * recycling and item binding.
 */
package com.elrodex.android.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.elrodex.android.Fragments.HipFragment;
import com.elrodex.android.R;
import com.elrodex.android.bean.CommentItem;
import com.elrodex.android.mainactivity.HipActivity;

public class HipCommentsAdapter extends HipAdapter {

	private Resources mResources;

	public HipCommentsAdapter(HipActivity parent, HipFragment fragment) {
		super(parent, fragment);
		// Needs the fragment attached to an activity when the adapter is created, because the
		// colors come from that activity's resources.
		mResources = fragment.getActivity().getResources();
	};
	
	public HipCommentsAdapter(HipActivity activity, HipFragment fragment,
			int typeCount, boolean allEnabled) {
		super(activity, fragment, typeCount, allEnabled);
		mResources = fragment.getActivity().getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every item in this adapter must be a CommentItem, or this cast throws.
		final CommentItem item = (CommentItem) itemList.get(position);
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = inflater.inflate(item.getLayoutId(), parent, false);
		}
		// The background is set on every bind because a reused row keeps the color of the comment
		// it showed before.
		if (item.isAuthorMrsHip())
			highlightComment(v);
		else
			normalComment(v);

		listAq.recycle(v);

		item.getView(v, activity, fragment, listAq);
		return v;
	}

	private void highlightComment(View v) {
		ViewGroup commentContainer = v
				.findViewById(R.id.comment_container);
		commentContainer.setBackgroundColor(mResources
				.getColor(R.color.author_highlight));
	}

	private void normalComment(View v) {
		ViewGroup commentContainer = v
				.findViewById (R.id.comment_container);
		commentContainer.setBackgroundColor(Color.WHITE);
	}
}
