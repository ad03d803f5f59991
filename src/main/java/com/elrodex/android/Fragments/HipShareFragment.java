/*
 * Shows a paged list of shared deals to a signed-in user, and a sign-in prompt otherwise.
 * onCreateView binds the views, picks one of the two layouts from the stored auth token and, when
 * there is a token, loads page 1. Swipe-to-refresh reloads page 1, and the scroll listener asks
 * for the following pages through loadNextPage. getDeal sends one page request, turns the JSON
 * items into HipShareDetail rows for HipshareAdapter, and updates the paging state shared by all
 * of these: currentPages, isLoading, isLastPage and TOTAL_PAGES. pageFailed rolls that state back
 * when a next page is not added.
 */
package com.elrodex.android.Fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.PaginationScrollListener;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.HipshareAdapter;
import com.elrodex.android.adapter.KetoAdapter;
import com.elrodex.android.bean.HipShareDetail;
import com.elrodex.android.bean.PostDetail;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.Share_a_deal;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HipShareFragment extends Fragment {
    /**
     * Per-item scratch fields: the parse loop in getDeal overwrites them for each item before
     * copying them into that item's HipShareDetail.
     */
    String cookie, cookie_id, apiString,link,user_id,user_name,user_image,slash_comments,title,content;
    List<Object> list;
    SharedPrefUtil sharedPrefUtil;
    HipshareAdapter madapter;
    ApiInterface api;
    int id;
    LinearLayoutManager layoutManager;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.img_search)
    ImageView search;
    MainActivity mainActivity;
    @BindView(R.id.img_back_btn)
    ImageView drawer;
    @BindView(R.id.loginAccessLayout)
    ConstraintLayout layout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;
    KetoAdapter ketoAdapter;
    private boolean login;
    private boolean isvisited=false;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    /**
     * The latest page request; a first-page load and onDestroyView cancel it, and onFailure
     * ignores a cancelled call.
     */
    Call<ResponseBody> getdeal;
    /**
     * Pages are counted from 1; currentPages returns to this value on creation and on each
     * refresh.
     */
    private static final int PAGE_START = 1;
    private boolean isLoading;
    private boolean isLastPage;
    /**
     * Set from result.page_detail.max_num_pages on every parsed answer, and 0 until the first one
     * arrives.
     */
    int TOTAL_PAGES;
    private int currentPages;
    List<String> store;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hip_share, container, false);
        // ButterKnife fills the @BindView fields and hooks the @OnClick methods on this view, so
        // every use of those fields must come after this call.
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the host is not a MainActivity; the drawer button
        // needs it to open the drawer.
        mainActivity=((MainActivity) getActivity());
        api= Apiclient.apiInteface("");
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.drawerOpen();
            }
        });
        currentPages=PAGE_START;
        isLastPage = false;
        isLoading=false;
        sharedPrefUtil= SharedPrefUtil.getInstance();
        cookie=sharedPrefUtil.getString("authToken");
        login=sharedPrefUtil.getBoolean("login");
        // With an empty stored token, the list area is hidden, the sign-in layout is shown, and no
        // request is made.
        if(cookie.equalsIgnoreCase("")){
            coordinator_layout.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            search.setVisibility(View.INVISIBLE);
        }
        else{
            coordinator_layout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            search.setVisibility(View.INVISIBLE);
            // The progress dialog is hidden by getDeal's offline path or by either callback of its
            // request.
            CommonMethod.showProgress(getContext());
            getDeal(currentPages,cookie,"firstPage");
        }

        // The first getDeal is enqueued before madapter exists, but Retrofit delivers its callback
        // later on the main thread, after onCreateView has returned, so the adapter is set by
        // then.
        madapter=new HipshareAdapter(getContext());
        layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts paging over from page 1; the footer and the last-page flag are
                // worked out again from the new answer.
                currentPages=PAGE_START;
                isLastPage=false;
                isLoading=false;
                getDeal(currentPages,cookie,"firstPage");
                // The spinner is stopped after a fixed 2000 ms, whatever the outcome of the
                // request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000L);
            }
        });
        recyclerView.setAdapter(madapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {

            @Override
            protected void loadMoreItems() {
                 // isLoading is set before the request so the scroll listener does not ask for
                 // another page while this one is in flight. getDeal clears it when the page is
                 // added or fails.
                 isLoading = true;
                // currentPages moves forward before the request is sent; pageFailed moves it back
                // if the page is not added.
                currentPages=currentPages+1;
               loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

      return   view;

    }

    @Override
    public void onDestroyView() {
        // An answer arriving after the screen is gone would toast on a null context.
        if (getdeal != null) getdeal.cancel();
        super.onDestroyView();
    }

    @OnClick(R.id.login)
    public void loginclick(){
        Intent intent=new Intent(getContext(), SignInActivity.class);
        intent.putExtra("Value","hipshare");
        startActivity(intent);
    }

    /**
     * Fetches one page. init "firstPage" or any other value decides how the loading footer is
     * handled afterwards. With no network, a toast is shown, progress hidden and a next page
     * given up (pageFailed).
     */
    public void getDeal(final int page, String cookie, final String init){
        // A new first page (refresh) drops the answer of a page still in flight.
        if (getdeal != null && init.equalsIgnoreCase("firstPage")) getdeal.cancel();
        boolean connection= NetworkUtils.isNetworkAvailable(getContext());
        if(!connection) {
            CommonMethod.hideProgress();
            pageFailed(init);
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
        }else{
        // The paging parameters travel as headers: 20 items per page, and current_page holds the
        // page number, for example "3" for the third page.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("option", "hip2share_posts");
        headerMap.put("posts_per_page", String.valueOf(20));
        headerMap.put("current_page", String.valueOf(page));
        headerMap.put("", cookie);
            // A new client is built with the token, and the call is kept in getdeal so a refresh
            // or onDestroyView can cancel it.
            getdeal = Apiclient.apiInteface(cookie).getDealList(headerMap);
        getdeal.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Progress is hidden on every delivered answer, whether it succeeded or not.
                CommonMethod.hideProgress();
                if (response.isSuccessful()) {
                    String responseBody = null;
                    try {
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = CommonMethod.getjsonObject(responseBody);
                        String status = jsonObject.getString("status");
                        // A status of "error" only shows a toast; the adapter and the paging state
                        // are left as they are.
                        if (status.equalsIgnoreCase("error")) {
                            Toast.makeText(getContext(), " " + status, Toast.LENGTH_SHORT).show();
                        } else {

                            // TOTAL_PAGES is updated before the item count is checked, so even an
                            // answer with no items refreshes it.
                            TOTAL_PAGES=jsonObject.getJSONObject("result").getJSONObject("page_detail").getInt("max_num_pages");
                            int count = jsonObject.getJSONObject("result").getJSONArray("items").length();
                            // An empty items array shows a toast and leaves the adapter untouched.
                            if (count == 0) {
                                Toast.makeText(getContext(), " No Record Found ", Toast.LENGTH_SHORT).show();
                            } else {

                                // A new list for each page; only this page's items are handed to
                                // the adapter below.
                                list = new ArrayList<>();
                                for (int i = 0; i < count; i++) {


                                    JSONObject item = jsonObject.getJSONObject("result").getJSONArray("items").getJSONObject(i);
                                    PostDetail pd = new PostDetail();
                                    HipShareDetail hipShareDetail = new HipShareDetail();
                                     // post_title, ID and the store array are read with getString,
                                     // getInt and getJSONArray. These throw JSONException when the
                                     // key is missing, which sends the whole page to the catch
                                     // block, so none of its items are shown.
                                     title = item.getString("post_title");
                                    link = "";
                                    // opt() gives null for an absent key, so an item without
                                    // one of these keys keeps its empty default.
                                    if (item.opt("link") != null) {
                                        link = item.getString("link");
                                    }
                                    String post_date = "";
                                    if (item.opt("post_date") != null) {
                                        post_date = item.getString("post_date");
                                    }

                                    slash_comments = "";

                                    if (item.opt("comment_count") != null) {
                                        slash_comments = item.getString("comment_count");

                                    }
                                    content = "";
                                    if (item.opt("post_content") != null) {
                                        content = item.getString("post_content");
                                    }
                                    if (item.getInt("ID") != 0) {
                                        id = item.getInt("ID");
                                    }
                                    user_id = "";
                                    if (item.opt("user_id") != null) {
                                        user_id = item.getString("user_id");
                                    }
                                    user_name = "";
                                    if (item.opt("user_name") != null) {
                                        user_name = item.getString("user_name");
                                    }

                                    user_image = "";
                                    if (item.opt("user_image") != null) {
                                        user_image = item.getString("user_image");
                                    }
                                     // Each store entry is HTML-decoded: API 24 (N) and later use
                                     // FROM_HTML_MODE_LEGACY, and older releases use the
                                     // one-argument fromHtml.
                                     store=new ArrayList<>();
                                    for (int j=0;j<item.getJSONArray("store").length();j++){
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                            store.add(String.valueOf(Html.fromHtml(item.getJSONArray("store").getString(j),Html.FROM_HTML_MODE_LEGACY)));
                                        } else {

                                            store.add(String.valueOf(Html.fromHtml(item.getJSONArray("store").getString(j))));

                                        }
                                    }
                                    String thumbnailImage = "";
                                    if (item.opt("thumbnail_image") != null) {
                                        thumbnailImage = item.getString("thumbnail_image");
                                    }
                                    // Only a non-empty thumbnail URL is passed to
                                    // rewriteImagePreviewUrl.
                                    if (!TextUtils.isEmpty(thumbnailImage)) {
                                        thumbnailImage = CommonMethod.rewriteImagePreviewUrl(thumbnailImage);
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        hipShareDetail.setPostTitle(String.valueOf(Html.fromHtml(title.toString(), Html.FROM_HTML_MODE_LEGACY)));
                                    } else {
                                        hipShareDetail.setPostTitle(String.valueOf(Html.fromHtml(title.toString())));
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // The link is HTML-decoded too, so entities such as &amp;
                                        // become plain characters.
                                        hipShareDetail.setLink(String.valueOf(Html.fromHtml(link.toString(), Html.FROM_HTML_MODE_LEGACY)));
                                    } else {
                                        hipShareDetail.setLink(String.valueOf(Html.fromHtml(link.toString())));
                                    }
                                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
                                    String date = CommonMethod.getLocalDate(post_date);
                                    hipShareDetail.setPostDate(date);
                                    hipShareDetail.setThumbnailImage(thumbnailImage);
                                    hipShareDetail.setPostContent(content);
                                    hipShareDetail.setID(id);
                                    hipShareDetail.setCommentCount(slash_comments);
                                    hipShareDetail.setUserId(user_id);
                                    hipShareDetail.setUserName(user_name);
                                    hipShareDetail.setUserImage(user_image);
                                    hipShareDetail.setStore(store);

                                    list.add(hipShareDetail);
                                }
                                // On a first page the old rows are cleared first, so a refresh
                                // replaces the list instead of adding to it.
                                if (init.equalsIgnoreCase("firstPage")) madapter.clearList();
                                madapter.addAll(list);
                                // Example with TOTAL_PAGES 3: page 1 adds a footer since 1 < 3.
                                // Page 2 swaps the old footer for a new one since 2 != 3. Page 3
                                // adds none and sets isLastPage. With TOTAL_PAGES 1, the first
                                // page sets isLastPage at once.
                                if (init.equalsIgnoreCase("firstPage")) {
                                    if (currentPages < TOTAL_PAGES) madapter.addLoadingFooter();
                                        else  isLastPage = true;
                                } else {
                                    // A next page removes the footer shown while it loaded and
                                    // clears isLoading, so scrolling can request the page after
                                    // it.
                                    madapter.removeLoadingFooter();
                                    isLoading = false;
                                        if (currentPages != TOTAL_PAGES){
                                            madapter.addLoadingFooter();}
                                        else isLastPage = true;
                                }

                                }
                            }


                    } catch (JSONException e) {
                        // A JSON parse error is only logged. No toast is shown and the adapter is
                        // not changed; a next page is given up.
                        e.printStackTrace();
                        pageFailed(init);
                    }
                } else {
                    // An unsuccessful HTTP status only shows a toast.
                    Toast.makeText(getContext(), "Server Error", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call is ignored entirely. After a refresh has reset currentPages to
                // 1, rolling back here would drop it to 0, and after onDestroyView there is no
                // context left to toast on.
                if (call.isCanceled()) return;
                CommonMethod.hideProgress();
                pageFailed(init);
                Toast.makeText(getContext(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();
            }
        });}



    }

    @OnClick(R.id.submit_share)
    public void submit_share() {
        Intent intent=new Intent(getContext(), Share_a_deal.class);
        startActivity(intent);

    }
    private void loadNextPage() {
        // loadMoreItems has already raised currentPages, so this asks for the new page.
        getDeal(currentPages,cookie,"nextPage");
    }

    // A next page that is not added: the next scroll asks for the same page again.
    private void pageFailed(String init) {
        // A failed first page changes nothing, since currentPages is still PAGE_START. Example:
        // page 3 fails, so currentPages goes back to 2 and isLoading is cleared; the next
        // loadMoreItems raises it to 3 and requests that page again.
        if (!init.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            currentPages -= 1;
        }
    }

}
