/*
 * Shows a paged list of popular posts that can be switched to a keyword search, and lets the user
 * toggle a post's hiplist or cookbook state. refreshData and searchList set the shared paging
 * state (apiString, keyword, currentPages, isLastPage, isLoading) and call getDeal for page 1. The
 * scroll listener raises currentPages and calls getDeal again for each further page. getDeal
 * builds the request from apiString and parses the JSON items into PostDetail objects, with
 * Integer 1 entries between groups of posts. It then either replaces the adapter contents (first
 * page) or appends to them (next page), and failed next pages roll the page counter back through
 * pageFailed. The adapter's toggle callbacks go through addlist, which updates the tapped item in
 * place.
 */
package com.elrodex.android.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.PaginationScrollListener;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.DummyAdapter;
import com.elrodex.android.adapter.KetoAdapter;
import com.elrodex.android.bean.PostDetail;

import java.io.IOException;
import java.text.ParseException;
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

public class PopularPosts extends AppCompatActivity {
    LinearLayoutManager layoutManager;
    KetoAdapter ketoAdapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * One page of parsed items, rebuilt by each successful response before it is handed to
     * ketoAdapter; it holds both PostDetail posts and Integer 1 entries, hence the Object element
     * type.
     */
    List<Object> list;
    @BindView(R.id.img_back_btn)
    ImageView back;
    ApiInterface api;
    /**
     * The latest list request; getDeal replaces it on each call and onDestroy cancels it.
     */
    Call<ResponseBody> getdeal;
    /**
     * Auth token read from shared preferences; getDeal and addlist build their API client with it
     * for every request.
     */
    String cookie;
    SharedPrefUtil sharedPrefUtil;
    String type = "";
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.s_layout)
    RelativeLayout s_layout;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_list_layout)
    LinearLayout no_list_layout;
    DummyAdapter madapter;
    private static final int PAGE_START = 1;
    /**
     * True while a next page is in flight; loadMoreItems sets it, and it is cleared when that page
     * succeeds or in pageFailed.
     */
    private boolean isLoading;
    /**
     * Set once the last page has arrived; the reset steps in refreshData and searchList clear it
     * for a new list.
     */
    private boolean isLastPage;
    MainActivity mainActivity;
    /**
     * One-based number of the page last requested; loadMoreItems raises it before asking, and
     * pageFailed lowers it again if that page fails.
     */
    private int currentPages;
    /**
     * Page count from the latest response's page_detail.max_num_pages, compared with currentPages
     * to decide whether a loading footer follows.
     */
    int TOTAL_PAGES;
    /**
     * Either "getdeal" (popular posts) or "getsearch" (keyword search). It decides which
     * parameters getDeal sends; keyword holds the search text.
     */
    String apiString = "getdeal";
    /**
     * Search text captured when the search action fires; refreshData resets it to an empty string
     * for popular posts.
     */
    String keyword;
    private boolean login;
    int id;
    int cat_id;
    private boolean isvisited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_posts);
        // Binding has to happen before refreshData, which reads edt_search.
        ButterKnife.bind(this);
        api = Apiclient.apiInteface("");
        currentPages = PAGE_START;
        isLastPage = false;
        isLoading = false;
        sharedPrefUtil = SharedPrefUtil.getInstance();
        cookie = sharedPrefUtil.getString("authToken");
        login = sharedPrefUtil.getBoolean("login");
        // refreshData runs before ketoAdapter exists; this works because the Retrofit callback is
        // delivered on the main thread only after onCreate returns, so the adapter is set by the
        // time the response is handled.
        refreshData();
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports hiplist and cookbook taps with the post id, the new value and the
        // adapter position; both show progress and go through addlist, differing only in the meta
        // key.
        ketoAdapter = new KetoAdapter(this,cookie,login,"popular_posts","") {
            @Override
            protected void udatedeal(int id, int value, int pos) {
                CommonMethod.showProgress(PopularPosts.this);
                PopularPosts.this.addlist("hiplist_toggle", id, value,pos);
            }

            @Override
            protected void updatecook(int id, int value, int pos) {
                CommonMethod.showProgress(PopularPosts.this);
                PopularPosts.this.addlist("cookbook_toggle", id, value,pos);
            }
        };
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The spinner is hidden after a fixed 2000 ms, whether or not the request has
                // finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeLayout.setRefreshing(false);
                    } }, 2000);
            }
        });
        recyclerView.setAdapter(ketoAdapter);
        // The listener asks for more through loadMoreItems and reads the activity's paging state
        // through the three getters below.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set and the page raised before the request goes out; for example
                // after page 1, currentPages becomes 2 and getDeal asks for page 2.
                PopularPosts.this.isLoading = true;
                PopularPosts.this.currentPages += 1;
                loadNextPage();
            }
            @Override
            public int getTotalPageCount() {
                return PopularPosts.this.TOTAL_PAGES;
            }
            @Override
            public boolean isLastPage() {
                return PopularPosts.this.isLastPage;
            }
            @Override
            public boolean isLoading() {
                return PopularPosts.this.isLoading;
            }
        });
    }

    @OnClick(R.id.img_search)
    public void search(){
        s_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edt_search.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edt_search.setTextIsSelectable(true);
        edt_search.setCursorVisible(true);
    }

    @OnClick(R.id.edt_search)
    public void edit_click(){
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Tapping the field (re)installs the search listener, so submitting from the keyboard
        // afterwards starts a search.
        searchList();
    }

    @OnClick(R.id.cancel)
    public void Cancel(){
        CommonMethod.hideSoftKeyboard(edt_search,getApplicationContext());
        // The text is cleared before refreshData so that it takes the popular-posts branch instead
        // of the search one.
        edt_search.setText("");
        img_search.setVisibility(View.VISIBLE);
        s_layout.setVisibility(View.GONE);
        // Only the empty-state view is hidden here; recyclerView and swipeLayout become visible
        // again when a later response carries posts.
        no_list_layout.setVisibility(View.GONE);
        refreshData();
    }

        /**
         * Only installs the listener and sends nothing itself; each call replaces the previous
         * listener on edt_search.
         */
        public void searchList(){
            edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Key events other than key-down are ignored, so one hardware Enter press
                    // (down plus up) triggers a single search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Because && binds tighter than ||, this accepts the search action, any IME
                    // action delivered without a key event, or an Enter key-down.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || event == null
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || actionId == EditorInfo.IME_ACTION_DONE
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        CommonMethod.hideSoftKeyboard(edt_search,getApplicationContext());
                        // The text is taken as typed; an empty field still sends a search with an
                        // empty keyword.
                        keyword = edt_search.getText().toString();
                        isLastPage = false;
                        isLoading = false;
                        apiString="getsearch";
                        // The adapter is emptied before the request, so the old posts are gone
                        // even if the search fails; page 1 of the results then fills it.
                        ketoAdapter.clearList();
                        // Resetting to page 1 makes the response take the branch that refills the
                        // adapter.
                        currentPages = PAGE_START;
                        CommonMethod.showProgress(PopularPosts.this);
                        getDeal(currentPages,cookie,"firstPage");
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * With the search field empty this reloads page 1 of popular posts; with text present it
         * only reinstalls the search listener and sends no request, so the current results stay
         * until the user submits again.
         */
        public void refreshData(){
            if(edt_search.getText().length()==0){
                isLastPage = false;
                isLoading = false;
                apiString="getdeal";
                keyword="";
                currentPages = PAGE_START;
                CommonMethod.showProgress(PopularPosts.this);
                getDeal(currentPages,cookie,"firstPage");
            }else{
                searchList();
            }
        }

    @OnClick(R.id.img_back_btn)
    public void back() {
        Intent i = new Intent(PopularPosts.this,MainActivity.class);
        i.putExtra("from","home");
        startActivity(i);
    }

    /**
     * page is "firstPage" or "nextPage"; it decides whether the response replaces or extends the
     * adapter, whether the previous call is cancelled, and whether a failure rolls back
     * currentPages.
     */
    public void getDeal(int current_page,String cookie,String page){
        HashMap<String,String> params = new HashMap<>();
        // Both modes ask for 20 posts per page; search also sends the keyword and deal_type
        // popular_posts.
        if(apiString.equalsIgnoreCase("getsearch")){
            params.put("keyword",keyword);
            params.put("option", "deal_search");
            params.put("posts_per_page", String.valueOf(20));
            params.put("current_page", String.valueOf(current_page));
            params.put("deal_type", "popular_posts");
            params.put("", cookie);
        }else {
            params.put("option", "get_popular_posts");
            params.put("posts_per_page", String.valueOf(20));
            params.put("current_page", String.valueOf(current_page));
            params.put("", cookie);
        }
        // Each call replaces the previous Call in getdeal. A first page cancels the one still in
        // flight, so a page asked for before a search or refresh is not appended to its list.
        if (getdeal != null && page.equalsIgnoreCase("firstPage")) getdeal.cancel();
        getdeal = Apiclient.apiInteface(cookie).getDealList(params);
        getdeal.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Progress is hidden for every delivered response, successful or not.
                CommonMethod.hideProgress();
                if(response.isSuccessful()){
                    String responseString=null;
                    try {
                        responseString = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        PostDetail rDetail = null;
                        JSONObject obj = CommonMethod.getjsonObject(responseString);
                        String status = obj.getString("status");
                        // A status of error shows a toast and leaves the list and paging state as
                        // they are.
                        if(status.equalsIgnoreCase("error")) {
                            Toast.makeText(getApplicationContext(), " " + status, Toast.LENGTH_SHORT).show();
                        }else{
                            // The server reports an empty result through this message; the
                            // empty-state view then replaces both the list and the swipe layout.
                            if(obj.getString("message").equalsIgnoreCase("post not found!")){
                                no_list_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                swipeLayout.setVisibility(View.GONE);
                            }else{
                                no_list_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                swipeLayout.setVisibility(View.VISIBLE);
                                // Read on every page, so the latest server page count is what
                                // currentPages is compared against.
                                TOTAL_PAGES = obj.getJSONObject("result").getJSONObject("page_detail").getInt("max_num_pages");
                                int lenght = obj.getJSONObject("result").getJSONArray("items").length();
                                // An empty items array only shows a toast; the adapter and its
                                // footer are left untouched.
                                if(lenght == 0){
                                    Toast.makeText(getApplicationContext(), " No Record Found ", Toast.LENGTH_SHORT).show();
                                }else {
                                    list = new ArrayList<>();

                                    for (int i = 0; i<lenght; i++) {
                                         String link = "";
                                        JSONObject resObj = obj.getJSONObject("result").getJSONArray("items").getJSONObject(i);
                                        rDetail = new PostDetail();
                                        String title = resObj.getString("post_title");
                                        // opt gives null for a missing key, so an absent optional
                                        // field keeps its default.
                                        if(resObj.opt("link")!= null){
                                             link = resObj.getString("link");
                                            Log.e("@#@","main link"+link);
                                        }
                                        String date="";
                                        if(resObj.opt("post_date")!= null){
                                             date = resObj.getString("post_date");
                                        }

                                        String comment_count = "";
                                        if(resObj.opt("comment_count")!= null){
                                            comment_count = resObj.getString("comment_count");
                                        }
                                        // shipping_info and rating_data are read with no check, so
                                        // a missing one aborts the whole page.
                                        String shipping_info = resObj.getString("shipping_info");

                                        String content= "";
                                        if (resObj.opt("post_content")!= null){
                                             content = resObj.getString("post_content");
                                        }
                                        if (resObj.getInt("ID") != 0) {
                                             id = resObj.getInt("ID");
                                        }

                                        String post_flag_url="";
                                        if (resObj.opt("post_flag_url")!= null){
                                           post_flag_url = resObj.getString("post_flag_url");
                                        }

                                        // Flag and thumbnail URLs go through the CommonMethod
                                        // rewrite only when non-empty, so missing ones stay empty
                                        // strings.
                                        if(!TextUtils.isEmpty(post_flag_url))
                                            post_flag_url = CommonMethod.rewriteflagPreviewUrl(post_flag_url);

                                        String post_flag="";
                                        if (resObj.opt("post_flag")!= null){
                                           post_flag = resObj.getString("post_flag");
                                        }

                                        String wishlist_type="";
                                        if (resObj.opt("wishlist_type")!= null){
                                            wishlist_type = resObj.getString("wishlist_type");
                                        }

                                        Boolean wishlist_value=false;
                                        if (resObj.opt("wishlist_value")!= null){
                                            wishlist_value = resObj.getBoolean("wishlist_value");
                                        }

                                        String postimage="";
                                        if (resObj.opt("thumbnail_image")!= null){
                                            postimage = resObj.getString("thumbnail_image");
                                        }

                                        if(!TextUtils.isEmpty(postimage))
                                            postimage = CommonMethod.rewriteImagePreviewUrl(postimage);

                                        // Html.fromHtml turns entities and tags in the title and
                                        // link into plain text; the overload with flags exists
                                        // only from API 24, hence the version branch.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            rDetail.setTitle(String.valueOf(Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY)));
                                        } else {
                                            rDetail.setTitle(String.valueOf(Html.fromHtml(title)));
                                        }
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                          rDetail.setLink(String.valueOf(Html.fromHtml(link,Html.FROM_HTML_MODE_LEGACY)));
                                        } else {
                                            rDetail.setLink(String.valueOf(Html.fromHtml(link)));
                                        }

                                        JSONObject ratinf_data = resObj.getJSONObject("rating_data");
                                        double avreage = ratinf_data.getDouble("average");
                                        // The rating average is narrowed to float for PostDetail.
                                        float av = (float) avreage;

                                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                        try {
                                            input.parse(date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String localDate = CommonMethod.getLocalDate(date);
                                        rDetail.setDate(localDate);
                                        rDetail.setThumbnail_image(postimage);
                                        rDetail.setContent(content);
                                        rDetail.setPost_flag(post_flag_url);
                                        rDetail.setShipping_info(shipping_info);
                                        rDetail.setId(id);
                                        rDetail.setAverage(av);
                                        rDetail.setComment_count(comment_count);
                                        rDetail.setIs_popular(0);
                                        rDetail.setFlag(post_flag);
                                        rDetail.setHiplist(wishlist_value);
                                        rDetail.setWishlist_type(wishlist_type);
                                        list.add(rDetail);
                                    }
                                    if(page.equalsIgnoreCase("firstPage")) {
                                        // insert a placeholder item at every fifth position
                                        for (int i = 1; i < list.size(); i++) {
                                            // For 20 posts the loop inserts at i = 5, 10, 15 and
                                            // 20 while the list grows, ending with 24 entries:
                                            // posts at 0 to 4, then an Integer 1 at 5, 10, 15 and
                                            // 20 with four posts between each.
                                            if (i % 5 == 0) {
                                                list.add(i, 1);
                                            }
                                        }
                                        // The adapter is refilled only while the page counter is
                                        // at page 1, which both reset paths guarantee before
                                        // sending.
                                        if (currentPages == PAGE_START) {
                                            ketoAdapter.clearList();
                                            ketoAdapter.addAll(list);
                                        }
                                        // Example: with max_num_pages 3 a footer follows page 1;
                                        // with max_num_pages 1, isLastPage is set and any footer
                                        // is removed.
                                        if (currentPages < TOTAL_PAGES)
                                            ketoAdapter.addLoadingFooter();
                                        else {
                                            isLastPage = true;
                                            ketoAdapter.removeLoadingFooter();
                                        }
                                    }else{
                                        // Here the loop starts at 0, so for 20 posts it inserts at
                                        // 0, 5, 10, 15 and 20, giving 25 entries whose block
                                        // starts with an Integer 1 right after the previous page's
                                        // last post.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (i % 5 == 0) {
                                                list.add(i, 1);
                                            }
                                        }
                                        // The old footer comes off before the new posts are
                                        // appended, and a new one goes after them if more pages
                                        // remain.
                                        ketoAdapter.removeLoadingFooter();
                                        ketoAdapter.addAll(list);
                                        // A next page that fails clears isLoading in pageFailed.
                                        isLoading = false;
                                        // Example: after page 2 of 3 a footer is added; after page
                                        // 3, isLastPage is set instead.
                                        if (currentPages != TOTAL_PAGES) {
                                            ketoAdapter.addLoadingFooter();
                                        } else isLastPage = true;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A missing required key or a malformed body lands here; a failed next
                        // page is rolled back.
                        e.printStackTrace();
                        pageFailed(page);
                    }
                }else{
                    // Non-2xx responses leave the list unchanged.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    pageFailed(page);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancelled calls end here when a first page replaces them or the activity is
                // destroyed; returning early leaves progress, toasts and paging state untouched.
                if (call.isCanceled()) return;
                CommonMethod.hideProgress();
                Toast.makeText(getApplicationContext(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();
                pageFailed(page);
            }
        });
    }

    /**
     * meta_key picks the toggle and meta_value is the new state; on success the item at pos gets
     * setHiplist(meta_value == 1) for either key and the adapter is redrawn. pos must index a
     * PostDetail in ketoAdapter.items, not an Integer 1 entry, or the cast fails.
     */
    public void addlist(String meta_key,int post_id,int meta_value,int pos) {
        // Without a connection only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(PopularPosts.this)) {
            CommonMethod. showToast(this, getResources().getString(R.string.internet_error));
            return;
        }else {
            Apiclient.apiInteface(cookie).addRemoveHiplist(meta_key, post_id, meta_value).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        CommonMethod.hideProgress();
                        String rspansebody = null;
                        try {
                            rspansebody = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            CommonMethod.hideProgress();
                        }
                        try {
                            JSONObject obj = CommonMethod.getjsonObject(rspansebody);
                            String status = obj.getString("status");

                            // Matched case-sensitively, so only the lowercase status error takes
                            // this branch.
                            if (status.equals("error")) {
                                String errormessage = obj.getString("message");
                                CommonMethod.hideProgress();
                                CommonMethod.showToast(errormessage);
                            }else{
                                if(meta_value == 1){
                                    ((PostDetail) ketoAdapter.items.get(pos)).setHiplist(true);
                                    ketoAdapter.notifyDataSetChanged();
                                }else{
                                    ((PostDetail) ketoAdapter.items.get(pos)).setHiplist(false);
                                    ketoAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonMethod.hideProgress();
                        }
                    }else{
                        CommonMethod.hideProgress();
                        CommonMethod.showToast("  Server Error  ");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonMethod.hideProgress();
                }
            });
        }
    }

    /**
     * Sends currentPages, already raised by loadMoreItems, as a next page.
     */
    private void loadNextPage() {
        getDeal(currentPages,cookie,"nextPage");
    }

    /**
     * A next page that ended without its posts: paging is free again and the next scroll asks for
     * the same page.
     */
    private void pageFailed(String page) {
        // First pages reset currentPages and isLoading themselves before sending, so only next
        // pages need rolling back; e.g. a failed page 3 sets currentPages back to 2, and the next
        // scroll raises it to 3 again.
        if (!page.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            currentPages -= 1;
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled call's callback returns at the isCanceled check, so no toast or paging
        // change follows the end of the activity.
        if (getdeal != null) getdeal.cancel();
        super.onDestroy();
    }
}
