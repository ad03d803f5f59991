/*
 * Base class for screens hosted by a HipActivity. Each subclass supplies a layout id, and
 * optionally a positive menu id or an initial title, and fills in viewCreated and refreshData.
 * onCreate turns the menu on, onCreateView inflates the layout, onViewCreated passes the view to
 * viewCreated, and onActivityCreated applies the stored title. Requests are built with this
 * fragment as their Volley error listener and queued on the activity. startRefresh shows progress
 * and calls refreshData, and an error ends the refresh through onRefreshCompleted. Every
 * HipActivity call goes through getHipActivity, which yields null when the host is not a
 * HipActivity.
 */
package com.elrodex.android.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elrodex.android.Api.HipRequest;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.mainactivity.HipActivity;

public abstract class HipFragment extends Fragment implements Response.ErrorListener {
    private int layoutId;
    protected int menuId;

    private ShareActionProvider shareProvider;
    private Intent shareIntent;

    private long lastRefreshMillis;
    private String initTitle;


    /**
     * menuId is set after delegating, so a menu fragment starts with no title; the other
     * constructors leave menuId at 0, which keeps the options menu off.
     */
    public HipFragment(int layoutId, int menuId) {
        this(layoutId, null);
        this.menuId = menuId;
    }

    /**
     * A null or empty title means onActivityCreated leaves the activity's title as it is.
     */
    public HipFragment(int layoutId, String initTitle) {
        this.layoutId = layoutId;
        this.initTitle = initTitle;
    }

    public HipFragment(int layoutId) {
        this(layoutId, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a positive menuId (given to the two-int constructor) turns on the options menu.
        setHasOptionsMenu(menuId > 0);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(initTitle)) {
            getHipActivity().setTitle(initTitle);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called with the freshly inflated view, after super.onViewCreated has run.
     */
    public abstract void viewCreated(View view);

    /**
     * Called by startRefresh between showing progress and recording the refresh time.
     */
    public abstract void refreshData();

    protected void setShareIntent(String subject, String shareText) {
        // The intent is kept even without a provider, and it is passed on only when a provider is
        // set.
        shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, shareText);
        if (shareProvider != null) {
            shareProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * The default answer is false; an override returns true to report the press as handled.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onTabSelected() {
    }

    public void onTabReselected() {
    }

    /**
     * instanceof is false for null, so this yields null both when the fragment is detached and
     * when the host is another activity type.
     */
    public HipActivity getHipActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HipActivity) {
            return (HipActivity) activity;
        } else {
            return null;
        }
    }

    public void queueRequest(HipRequest request, Object tag) {
        // This fragment is passed as the error listener, so any failure of the request reaches
        // onErrorResponse. Without a HipActivity the request is built but never queued.
        Request volleyRequest = request.build(this);
        if (tag != null) {
            volleyRequest.setTag(tag);
        }

        HipActivity activity = getHipActivity();
        if (activity != null) {
            activity.queueRequest(volleyRequest);
        }
    }

    public void queueRequest(HipRequest request) {
        queueRequest(request, null);
    }

    public void startRefresh() {
        CommonMethod.showProgress(getHipActivity());
        refreshData();
        // The time is taken after refreshData returns, so it marks when the refresh started, not
        // when its data arrived.
        lastRefreshMillis = System.currentTimeMillis();
    }

    public void onRefreshCompleted() {
        HipActivity activity = getHipActivity();
        if (activity != null) {
            activity.onRefreshCompleted();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onRefreshCompleted();
    }

    public void invalidateOptionMenu() {
        HipActivity activity = getHipActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    protected void setTitle(String title) {
        // The title is also stored, so onActivityCreated applies it again when that callback runs
        // later.
        this.initTitle = title;
        HipActivity hipActivity = getHipActivity();
        if (hipActivity != null) {
            hipActivity.setTitle(title);
        }
    }

    /**
     * Example: lastRefreshMillis starts at 0, so the first call always refreshes; after a refresh
     * at time t, a call at t+20 s skips, and one at t+31 s refreshes.
     */
    protected void startRefreshIfStale() {
        if (lastRefreshMillis < System.currentTimeMillis() - (30 * 1000)) {
            startRefresh();
        }
    }

    protected static void hideKeyboard(Activity activity, View currentFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // When nothing has focus, the activity's window (its decor view) supplies the token
        // instead.
        imm.hideSoftInputFromWindow(
                (currentFocus == null ? activity.getWindow().getDecorView() : currentFocus).getWindowToken(), 0);
    }
}
