/*
 * Shows a paged, searchable list of posts fetched from the server, whose kind is chosen by the
 * "type" string the starting intent carries. onCreate reads that type, sets the title and starts
 * the first load through refreshData. It then wires the adapter, pull-to-refresh and an
 * endless-scroll listener. refreshData, a search action and the scroll listener all go through
 * getDeal, which builds a form map from type, apiString, keyword and the page number. Its callback
 * parses the items into PostDetail rows mixed with Integer marker rows; a "firstPage" response
 * replaces the adapter contents, a "nextPage" response appends, and pageFailed rolls the page
 * counter back when a next page adds nothing. Row toggles from the adapter go to addlist, which
 * updates the clicked row once the server accepts them.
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

/**
 * Views are bound by ButterKnife.bind in onCreate, so none of the annotated fields may be touched
 * before that call.
 */
public class StoreExpand extends AppCompatActivity {
    @BindView(R.id.img_back_btn)
    ImageView back;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.img_search)
    ImageView img_search;

    @BindView(R.id.s_layout)
    RelativeLayout s_layout;

    @BindView(R.id.no_list_layout)
    LinearLayout no_list_layout;


    @BindView(R.id.edt_search)
    EditText edt_search;

    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Holds the ID of the item being parsed in getDeal; an item whose ID is 0 keeps whatever value
     * the field already had from an earlier item.
     */
    int id;
    /**
     * Rebuilt for each response that has items: PostDetail rows with Integer 1 marker rows
     * inserted, then handed to the adapter.
     */
    List<Object> list;
    /**
     * Search text sent as "keyword" while apiString is "getsearch"; refreshData resets it to
     * empty.
     */
    String keyword;
    SharedPrefUtil sharedPrefUtil;
    String cookie;
    ApiInterface api;
    private boolean login;

    /**
     * Set from the intent extra in onCreate; it picks the title, the adapter mode and which
     * request fields getDeal sends.
     */
    String type="";
    /**
     * Only read for "reciepes_expand", taken from the "storeid" extra, which gives 0 when the
     * extra is absent.
     */
    int cat_id;
    private static final int PAGE_START = 1;
    /**
     * isLoading and isLastPage are what the scroll listener reports when it decides whether to ask
     * for another page; refreshData and a search reset both.
     */
    private boolean isLoading;
    private boolean isLastPage;
    /**
     * Page count from the last parsed response's page_detail.max_num_pages; it stays 0 until a
     * response other than "post not found!" is parsed.
     */
    int TOTAL_PAGES;
    /**
     * The page last asked for: set to PAGE_START by each reload, raised by one per scroll load and
     * lowered again by pageFailed.
     */
    private int currentPages;
     DummyAdapter madapter;
    LinearLayoutManager layoutManager;
    MainActivity mainActivity;
    /**
     * The most recent list call, kept so a new first page or onDestroy can cancel it.
     */
    Call<ResponseBody> getdeal;
    /**
     * "getdeal" for the plain list and "getsearch" for a keyword search; getDeal only checks
     * whether it equals "getsearch".
     */
    String apiString = "getdeal";
    private boolean isvisited=false;
    /**
     * Created after refreshData has already sent the first request; the enqueued callback runs
     * later, so the first response finds this adapter set.
     */
    KetoAdapter ketoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_expand);
        ButterKnife.bind(this);
        api = Apiclient.apiInteface("");


        currentPages = PAGE_START;
        isLastPage = false;
        isLoading = false;

        sharedPrefUtil = SharedPrefUtil.getInstance();
        cookie = sharedPrefUtil.getString("authToken");
        login = sharedPrefUtil.getBoolean("login");
        CommonMethod.showProgress(getApplicationContext());


        Intent intent = getIntent();
        // Every comparison of type below and in getDeal uses equalsIgnoreCase, so the case of the
        // extra does not matter.
        type = intent.getStringExtra("type");

        // Only "reciepes_expand" takes its title from the intent; the other known types use fixed
        // titles and anything else is shown as Deals.
        if (type.equalsIgnoreCase("reciepes_expand")) {
            String title = intent.getStringExtra("title");
            cat_id = intent.getIntExtra("storeid", 0);
            txt_title.setText("" + title);

        } else if (type.equalsIgnoreCase("product-reviews")) {

            txt_title.setText("Product Reviews");

        } else if (type.equalsIgnoreCase("dining_guides")) {

            txt_title.setText("Dining Guides");

        } else {
            txt_title.setText("Deals");
        }


        // Only the network call is started here; the layout manager and adapter that its rows go
        // into are set up below.
        refreshData();

        layoutManager =new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);


// Only "deals" puts the adapter in its "deals" mode; every other type uses "stores". Both
// subclasses route the two row actions the same way.
if (type.equalsIgnoreCase("deals")){

    ketoAdapter = new KetoAdapter(this, cookie, login, "deals", "") {
        @Override
        protected void udatedeal(int id, int deal, int postion) {
            // The progress shown here is hidden by the callbacks of the call addlist sends.
            CommonMethod.showProgress(StoreExpand.this);
            // The row's ID, the new value and its adapter position are passed on; the position is
            // needed to update that row once the server accepts.
            addlist("hiplist_toggle", id, deal, postion);
        }

        @Override
        protected void updatecook(int id, int cook, int postion) {
            CommonMethod.showProgress(StoreExpand.this);
            // Cookbook toggles take the same addlist path with only the action name changed.
            addlist("cookbook_toggle", id, cook, postion);
        }
    };

}else {
    ketoAdapter= new KetoAdapter(this, cookie, login, "stores", "") {

        @Override
        protected void udatedeal(int id, int deal, int postion) {
            // Same routing as the "deals" adapter above.
            CommonMethod.showProgress(StoreExpand.this);
            addlist("hiplist_toggle", id, deal, postion);
        }

        @Override

        protected void updatecook(int id, int cook, int postion) {
            // Same as the "deals" cookbook handler.
            CommonMethod.showProgress(StoreExpand.this);
            addlist("cookbook_toggle", id, cook, postion);
        }
    };
}
        // Initialize swipe to refresh
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshData starts the reload, but the spinner below stops on a fixed 2000 ms
                // timer, not when the response arrives, so a slow response can finish after it
                // disappears.
                refreshData();
                // Keep the refresh animation for 2 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stop animation
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000); // Delay in millis
            }
        });


        // Adapter and scroll listener are attached only after the first request above has been
        // sent.
        recyclerView.setAdapter(ketoAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {

            @Override
            protected void loadMoreItems() {
                // isLoading is set first so the scroll listener stops asking for more. It is
                // cleared after a "nextPage" response adds rows, or by pageFailed when it does not.
                isLoading = true;
                // currentPages is raised before loadNextPage reads it, so with page 1 shown the
                // request is for page 2; pageFailed lowers it back if that page adds no rows.
                currentPages += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // Read from the field on each call, so it follows the latest parsed response.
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


    }


    @OnClick(R.id.img_search)
    public void search() {
        // Opens the search bar in place of the search icon and forces the soft keyboard up. The
        // editor listener is not set here; edit_click does that through searchList.
        s_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edt_search.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edt_search.setTextIsSelectable(true);
        edt_search.setCursorVisible(true);

    }


    @OnClick(R.id.edit_click)
    public void edit_click() {

        // Each click sets the editor listener again through searchList; setOnEditorActionListener
        // keeps a single listener, so the new one replaces the old.
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_search, InputMethodManager.SHOW_FORCED);

        searchList();

    }


    @OnClick(R.id.cancel)
    public void Cancel() {

        CommonMethod.hideSoftKeyboard(edt_search, getApplicationContext());
        // Text is cleared before refreshData so its empty-text check picks the plain list, setting
        // apiString back to "getdeal" and keyword to empty.
        edt_search.setText("");
        no_list_layout.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);
        s_layout.setVisibility(View.GONE);
        refreshData();

    }


    /**
     * Installs the listener only; no request is made until the keyboard sends a search or Enter
     * action.
     */
    public void searchList() {


        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A null event passes both checks whatever actionId is, as does any key-down event
                // with Enter; key-up events return false without searching.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || (actionId == EditorInfo.IME_ACTION_DONE && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                        CommonMethod.hideSoftKeyboard(edt_search, getApplicationContext());

                        // An empty box still runs a search with an empty keyword; only refreshData
                        // and Cancel switch back to the plain list.
                        keyword = edt_search.getText().toString();
                        // Resetting to PAGE_START makes the "firstPage" response replace the list.
                        // isLastPage and isLoading are reset as in refreshData.
                        apiString = "getsearch";
                        // Clearing now removes the old rows at once, before the first page of
                        // results arrives.
                        ketoAdapter.clearList();
                        isLastPage = false;
                        isLoading = false;
                        currentPages = PAGE_START;
                        CommonMethod.showProgress(StoreExpand.this);
                        getDeal(currentPages, cookie, "firstPage");
                        return true;
                    }
                }
                // Return true if you have consumed the event, false if you haven't.
                return false;
            }
        });

    }


    public void refreshData() {
        // With text in the search box, refresh only re-installs the search listener and sends no
        // request; the list is next loaded by a search action.
        if (edt_search.getText().length() == 0) {
            isLastPage = false;
            isLoading = false;
            // With apiString reset here, getDeal builds a get_posts request.
            apiString = "getdeal";
            keyword = "";
            currentPages = PAGE_START;
            CommonMethod.showProgress(this);
            getDeal(currentPages, cookie, "firstPage");
        } else {
            searchList();
        }
    }


    @OnClick(R.id.img_back_btn)
    public void back() {
        finish();
    }

    public void getDeal(int pagenumber, String cookie, String page) {

        // With no network nothing is sent; pageFailed undoes the page step of a next-page load so
        // scrolling can ask again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            pageFailed(page);
            return;
        }
        // Every branch sends posts_per_page 20 and current_page. A search adds option deal_search
        // with the keyword, a plain load sends get_posts. The filter differs: "recipes" and
        // "product-reviews" send the type as deal_type, "reciepes_expand" sends the intent's
        // category id, and the last two branches send fixed category ids.
        HashMap<String, String> map = new HashMap<>();

        if (type.equalsIgnoreCase("recipes")) {

            if (apiString.equalsIgnoreCase("getsearch")) {
                map.put("keyword", keyword);
                map.put("option", "deal_search");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("deal_type", type);
                map.put("", cookie);

            } else {

                map.put("option", "get_posts");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("deal_type", type);
                map.put("", cookie);
            }


        } else if (type.equalsIgnoreCase("reciepes_expand")) {
            if (apiString.equalsIgnoreCase("getsearch")) {
                map.put("keyword", keyword);
                map.put("option", "deal_search");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("category_id", String.valueOf(cat_id));
                map.put("", cookie);

            } else {

                map.put("option", "get_posts");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("category_id", String.valueOf(cat_id));
                map.put("", cookie);
            }


        } else if (type.equalsIgnoreCase("product-reviews")) {

            if (apiString.equalsIgnoreCase("getsearch")) {
                map.put("keyword", keyword);
                map.put("option", "deal_search");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("deal_type", type);
                map.put("", cookie);

            } else {

                map.put("option", "get_posts");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("deal_type", type);
                map.put("", cookie);
            }


        }

        else if (type.equalsIgnoreCase("dining_guides")) {

            // Same request as the branches above with a fixed category id in place of the intent
            // value.
            if (apiString.equalsIgnoreCase("getsearch")) {
                map.put("keyword", keyword);
                map.put("option", "deal_search");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("category_id","18718");
                map.put("", cookie);

            } else {

                map.put("option", "get_posts");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("category_id", "18718");
                map.put("", cookie);
            }


        }

        else {

            // Every type not matched above, "deals" included, falls here.
            if (apiString.equalsIgnoreCase("getsearch")) {
                map.put("keyword", keyword);
                map.put("option", "deal_search");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("category_id","1690");
                map.put("", cookie);

            } else {

                map.put("option", "get_posts");
                map.put("posts_per_page", String.valueOf(20));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("category_id", "1690");
                map.put("", cookie);
            }


        }

        // The client is built with the cookie for each call. The api field is not used here. A
        // first page cancels the call still in flight, so its page does not land in the new list.
        if (page.equalsIgnoreCase("firstPage") && getdeal != null) getdeal.cancel();
        getdeal = Apiclient.apiInteface(cookie).getDealList(map);
        // The callback captures page, so a response is handled as first or next page as it was
        // when sent, even if a newer request followed.
        getdeal.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Progress is hidden on any HTTP response, before the body is checked, and in
                // onFailure.
                CommonMethod.hideProgress();

                if (response.isSuccessful()) {
                    String status = null;
                    String sresponse = null;



                    try {
                        // If reading the body fails, sresponse stays null and is still passed to
                        // getjsonObject below.
                        sresponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    try {


                        JSONObject jsonObject = CommonMethod.getjsonObject(sresponse);
                        // org.json getString throws JSONException for a missing key, which skips
                        // everything below and ends in the catch at the bottom.
                        status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("error")) {
                            // The toast shows the status word itself.
                            Toast.makeText(getApplicationContext(), " " + status, Toast.LENGTH_SHORT).show();
                            pageFailed(page);


                        } else {


                            String responsemessage = jsonObject.getString("message");

                            // Compared case-insensitively with this exact text; on a match the
                            // empty view replaces the list and swipe layout, and they return only
                            // with a later response that lacks this message.
                            if (responsemessage.equalsIgnoreCase("post not found!")){

                                no_list_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                swipeLayout.setVisibility(View.GONE);

                            } else {

                                no_list_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                swipeLayout.setVisibility(View.VISIBLE);
                                // TOTAL_PAGES is updated before the item count is checked, so even
                                // an empty page changes it.
                                TOTAL_PAGES = jsonObject.getJSONObject("result").getJSONObject("page_detail").getInt("max_num_pages");
                                int length = jsonObject.getJSONObject("result").getJSONArray("items").length();


                                // An empty items array leaves the adapter contents unchanged; a
                                // next page is asked for again on the next scroll.
                                if (length == 0) {

                                    Toast.makeText(getApplicationContext(), " No Record Found ", Toast.LENGTH_SHORT).show();
                                    pageFailed(page);


                                } else {


                                    // A fresh list for each response; pages already in the adapter
                                    // are not touched.
                                    list = new ArrayList<>();

                                    for (int i = 0; i < length; i++) {

                                        JSONObject item = jsonObject.getJSONObject("result").getJSONArray("items").getJSONObject(i);

                                        PostDetail postDetail = new PostDetail();
                                        // post_title has no default: an item without it throws and
                                        // ends the whole page in the JSONException catch, so none
                                        // of its rows are added.
                                        String title = item.getString("post_title");
                                        String link = "";

                                        // org.json opt() gives null for a missing key, so the
                                        // default stays. A JSON null arrives as JSONObject.NULL
                                        // and passes this check.
                                        if (item.opt("link") != null) {
                                            link = item.getString("link");
                                            Log.e("@#@", "main link" + link);
                                        }


                                        String Date = "";
                                        if (item.opt("post_date") != null) {
                                            Date = item.getString("post_date");
                                        }

                                        String comment_count = "";
                                        if (item.opt("comment_count") != null) {
                                            comment_count = item.getString("comment_count");
                                        }


                                        // Like post_title, shipping_info and rating_data.average
                                        // are read with no default, so an item lacking them drops
                                        // the whole page.
                                        String shipping_info = item.getString("shipping_info");

                                        String content = "";
                                        if (item.opt("post_content") != null) {
                                            content = item.getString("post_content");
                                        }


                                        // getInt throws when ID is missing; an ID of 0 is not
                                        // stored, so that row gets the id field's earlier value.
                                        if (item.getInt("ID") != 0) {
                                            id = item.getInt("ID");
                                        }
                                        String post_flag = "";
                                        if (item.opt("post_flag_url") != null) {
                                            post_flag = item.getString("post_flag_url");
                                        }
                                        // Flag and image URLs go through the CommonMethod rewrite
                                        // only when present and non-empty.
                                        if (!TextUtils.isEmpty(post_flag)) {
                                            post_flag = CommonMethod.rewriteflagPreviewUrl(post_flag);
                                        }

                                        String flag = "";
                                        if (item.opt("post_flag") != null) {
                                            flag = item.getString("post_flag");
                                        }
                                        String wishlistType = "";
                                        Boolean hiplist_value = false;

                                        if (item.opt("wishlist_type") != null) {
                                            wishlistType = item.getString("wishlist_type");
                                        }


                                        if (item.opt("wishlist_value") != null) {
                                            // org.json getBoolean takes a JSON boolean or the
                                            // strings "true" or "false" in any case; any other
                                            // value throws.
                                            hiplist_value = item.getBoolean("wishlist_value");
                                        }
                                        String image = "";
                                        if (item.opt("thumbnail_image") != null) {
                                            image = item.getString("thumbnail_image");
                                        }
                                        if (!TextUtils.isEmpty(image)) {
                                            image = CommonMethod.rewriteImagePreviewUrl(image);
                                        }
                                        // Html.fromHtml with a flags argument exists from API 24
                                        // (N); older devices use the one-argument form.
                                        // String.valueOf of the Spanned keeps the text without
                                        // markup, so entities such as &amp; become plain
                                        // characters.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            postDetail.setTitle(String.valueOf(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)));
                                        } else {
                                            postDetail.setTitle(String.valueOf(Html.fromHtml(title)));
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                                            postDetail.setLink(String.valueOf(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY)));
                                        } else {
                                            postDetail.setLink(String.valueOf(Html.fromHtml(link)));

                                        }

                                        // The average is read as a double and narrowed to float
                                        // for the row.
                                        float rating_number = (float) item.getJSONObject("rating_data").getDouble("average");
                                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                                        try {
                                            myFormat.parse(Date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // getLocalDate is given the raw post_date string, which is
                                        // empty when the key was missing.
                                        String date = CommonMethod.getLocalDate(Date);

                                        postDetail.setDate(date);
                                        postDetail.setThumbnail_image(image);
                                        postDetail.setContent(content);
                                        postDetail.setPost_flag(post_flag);
                                        postDetail.setShipping_info(shipping_info);
                                        postDetail.setId(id);
                                        postDetail.setAverage(rating_number);
                                        postDetail.setComment_count(comment_count);
                                        // Every row from this screen is stored with is_popular 0.
                                        postDetail.setIs_popular(0);
                                        postDetail.setFlag(flag);
                                        postDetail.setHiplist(hiplist_value);
                                        postDetail.setWishlist_type(wishlistType);
                                        list.add(postDetail);
                                    }


                                    if (page.equalsIgnoreCase("firstPage")) {


                                        // Insert a placeholder row (Integer 1) at every fifth position
                                        for (int i = 1; i < list.size(); i++) {

                                            // The list grows as markers go in, so the loop bound
                                            // moves too; with 20 items the markers land at 5, 10,
                                            // 15 and 20 and the list ends with 24 rows.
                                            if (i % 5 == 0) {

                                                list.add(i, 1);
                                            }


                                        }

                                        // Rows replace the adapter contents only while the counter
                                        // is still PAGE_START, which refreshData and a search set
                                        // before sending.
                                        if (currentPages == PAGE_START) {
                                            ketoAdapter.clearList();
                                            ketoAdapter.addAll(list);

                                        }

                                        // A footer row is shown while more pages remain: with
                                        // TOTAL_PAGES 3 and page 1 loaded it is added, and with a
                                        // single page isLastPage is set and the footer removed.
                                        if (currentPages < TOTAL_PAGES) {
                                            ketoAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                            ketoAdapter.removeLoadingFooter();
                                        }

                                    } else {

                                        // Here the loop starts at 0, so each appended page opens
                                        // with a marker; 20 items get markers at 0, 5, 10, 15 and
                                        // 20, 25 rows in all.
                                        for (int i = 0; i < list.size(); i++) {

                                            if (i % 5 == 0) {

                                                list.add(i, 1);
                                            }

                                        }
                                        // The footer is removed before the rows are added, so they
                                        // follow the previous page directly; it is added again
                                        // below if more pages remain.
                                        ketoAdapter.removeLoadingFooter();
                                        ketoAdapter.addAll(list);
                                        isLoading = false;

                                        // Compares with != rather than the < above: with
                                        // TOTAL_PAGES 3, page 2 leaves a footer and page 3 sets
                                        // isLastPage.
                                        if (currentPages != TOTAL_PAGES) {
                                            ketoAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }


                                    }


                                }

                            }



                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // A non-2xx HTTP status counts as a failed page.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    pageFailed(page);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call was replaced by a newer first page or ended by onDestroy;
                // returning here keeps the newer request's progress showing and stops pageFailed
                // from changing a counter that has already been reset.
                if (call.isCanceled()) return;
                CommonMethod.hideProgress();
                Toast.makeText(getApplicationContext(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();
                pageFailed(page);

            }
        });

    }

    /**
     * action is the action name sent to the server, either "hiplist_toggle" or
     * "cookbook_toggle". deal 1 sets the item; any other value clears it. postion must index a
     * PostDetail row, not a marker or footer row, or the cast below throws.
     */
    public void addlist(final String action, int id, final int deal, final int postion) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, getResources().getString(R.string.internet_error));
            return;
        }
        // The server gets the action, item ID and new value; the row is changed only after a
        // success status, not before the call.
        Call<ResponseBody> hiplist = Apiclient.apiInteface(cookie).addRemoveHiplist(action, id, deal);
        hiplist.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    CommonMethod.hideProgress();

                    String sResponse = null;


                    try {
                        sResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                    }


                    try {


                        // status is compared case-sensitively here, unlike in getDeal.
                        String status = CommonMethod.getjsonObject(sResponse).getString("status");

                        if (status.equals("error")) {
                            // The server's message becomes the toast text.
                            String message = CommonMethod.getjsonObject(sResponse).getString("message");

                            CommonMethod.hideProgress();
                            CommonMethod.showToast(message);


                        } else {


                            // Both actions record the result through setHiplist on the row at
                            // postion, and notifyDataSetChanged redraws the whole list.
                            if (deal == 1) {

                                ((PostDetail) ketoAdapter.items.get(postion)).setHiplist(true);
                                ketoAdapter.notifyDataSetChanged();

                            } else {
                                ((PostDetail) ketoAdapter.items.get(postion)).setHiplist(false);
                                ketoAdapter.notifyDataSetChanged();
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                    }

                } else {

                    CommonMethod.hideProgress();
                    CommonMethod.showToast("  Server Error  ");

                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call failure only hides progress; the row keeps its old value and no message
                // is shown.
                CommonMethod.hideProgress();
            }
        });

    }


    private void loadNextPage() {
        // Reads currentPages after loadMoreItems has raised it.
        getDeal(currentPages, cookie, "nextPage");
    }

    /**
     * A next page that ended without adding its rows: paging goes back one page, so the next
     * scroll asks for the same page again. A first page changes nothing here.
     */
    private void pageFailed(String page) {
        if (!page.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            currentPages -= 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes onFailure return at its isCanceled check, so no toast or counter change
        // follows the activity's end.
        if (getdeal != null) getdeal.cancel();
    }
}
