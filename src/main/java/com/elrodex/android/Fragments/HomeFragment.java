/*
 * Shows a paged feed of deal posts under a banner slider, with keyword search, pull-to-refresh and
 * per-post wishlist toggles. onCreateView reads the saved auth token and login flag, binds the
 * views, starts the first page and the banner request, and attaches a scroll listener that asks
 * for further pages. getDeal serves both the default feed and search, picked by apiString. Its
 * response handler, the scroll listener and pageFailed share the paging fields currentPages,
 * isLoading, isLastPage and TOTAL_PAGES. Wishlist taps from KetoAdapter go through addlist, which
 * flips the flag on the PostDetail at the tapped adapter position.
 */
package com.elrodex.android.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elrodex.android.adapter.ViewPagerAdapter;
import com.elrodex.android.bean.DealBanner;
import com.elrodex.android.bean.PostDetail;
import com.elrodex.android.mainactivity.MainActivity;
import com.kobakei.ratethisapp.RateThisApp;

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
 * The bound view fields are set by ButterKnife.bind in onCreateView, so every method that touches
 * them assumes onCreateView has already run.
 */
public class HomeFragment extends Fragment {
    LinearLayoutManager layoutManager;
    ApiInterface api;
    /**
     * Banner items from the last banner response; a new list is built for each response and handed
     * to a new ViewPagerAdapter.
     */
    List<DealBanner> bannerlist;
    /**
     * Rows of the most recently parsed page, mixing PostDetail objects with Integer 1 markers
     * placed every fifth position, hence the Object element type.
     */
    List<Object> list;
    /**
     * Scratch values for the banner item being parsed; each loop pass overwrites them.
     */
    String bannerText, bannerImg;
    private ImageView[] dots;
    private int dotscount;
    /**
     * Page numbers start at 1 and are sent as current_page.
     */
    private static final int PAGE_START = 1;
    /**
     * True while a next-page request is in flight; the scroll listener reads it to avoid asking
     * twice.
     */
    private boolean isLoading = false;
    /**
     * Set once the loaded page reaches TOTAL_PAGES, which stops the scroll listener from
     * requesting more.
     */
    private boolean isLastPage=false;
    /**
     * cookie is the saved auth token sent with listing and wishlist calls; apiString selects the
     * request kind, "getdeal" for the feed or "getsearch" for keyword search.
     */
    String cookie,apiString="getdeal";
    private static int NUM_PAGES=0;
    private static int currentPage=0;
    KetoAdapter ketoAdapter;
    /**
     * ID of the last parsed post whose ID was non-zero; a post with ID 0 is given the previous
     * post's value.
     */
    int id;
    /**
     * Search text saved when a search starts, so later next-page requests send the same keyword.
     */
    String keyword;
    /**
     * Copied from page_detail.max_num_pages on each successful listing response; it is 0 until the
     * first one arrives.
     */
    int TOTAL_PAGES;
    private boolean login;
    MainActivity mainActivity;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Runnable Update;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_list_layout)
    LinearLayout no_list_layout;
    @BindView(R.id.img_back_btn)
    ImageView drawer;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.s_layout)
    RelativeLayout s_layout;
    @BindView(R.id.cancel)
    TextView cancel;
    /**
     * The most recent listing call, kept so a new first-page request or onDestroyView can cancel
     * it.
     */
    Call<ResponseBody> getdeal;
    SharedPrefUtil sharedPrefUtil;
    DummyAdapter madapter;
    /**
     * One-based index of the listing page last requested; loadMoreItems raises it before the
     * request and pageFailed lowers it again when a next page fails.
     */
    private int currentPages;
    private boolean isvisited = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The steps run in a fixed order: bind views, read the saved session, start the network calls,
     * then build the adapter and scroll listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The cast assumes the host activity is a MainActivity; the drawer button relies on it.
        mainActivity=(MainActivity) getActivity();
        // An interface built with an empty token, used here only for the banner request; getDeal
        // and addlist build their own with the cookie.
        api = Apiclient.apiInteface("");
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.drawerOpen();
            }
        });
        // Paging state is reset because a fragment instance can outlive its view, for example on
        // the back stack, and keep old values.
        currentPages = PAGE_START;
        isLastPage = false;
        isLoading = false;
        sharedPrefUtil = SharedPrefUtil.getInstance();
        cookie = sharedPrefUtil.getString("authToken");
        login = sharedPrefUtil.getBoolean("login");

        CommonMethod.showProgress(getContext());
        // refreshData starts a request before ketoAdapter exists. This works because Retrofit
        // delivers enqueue callbacks on the main thread after onCreateView has returned and the
        // adapter has been assigned.
        refreshData();
        getbanner();
        ShowRating();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The anonymous subclass passes each toggle's item id, new status and adapter position to
        // addlist with the endpoint name, so the reply can update that same row.
        ketoAdapter = new KetoAdapter(getActivity(), cookie, login,"home","") {
            @Override
            protected void udatedeal(int itemid, int status, int position) {

                   CommonMethod.showProgress(HomeFragment.this.getActivity());
                   // "hiplist_toggle" and "cookbook_toggle" travel as the url argument of
                   // addRemoveHiplist and pick which list the item is added to or removed from.
                   HomeFragment.this.addlist("hiplist_toggle",itemid, status, position);
            }

            @Override
            protected void updatecook(int itemid, int status, int position) {
                CommonMethod.showProgress(HomeFragment.this.getActivity());
                HomeFragment.this.addlist("cookbook_toggle",itemid, status, position);

            }
        };

        // A pull re-runs refreshData. The spinner is cleared by a fixed 2000 ms timer, not by the
        // response.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshData();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });

        recyclerView.setAdapter(ketoAdapter);


        // The overrides expose the shared paging fields to PaginationScrollListener, which decides
        // from them whether loadMoreItems should run.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page index moves, so further scroll events are
                // ignored until the next-page call ends and clears it.
                isLoading = true;
                //Increment page index to load the next one
                currentPages += 1;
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

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getdeal != null) getdeal.cancel();
    }

    @OnClick(R.id.img_search)
    public void search() {
        s_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edt_search.setRawInputType(InputType.TYPE_CLASS_TEXT);


        edt_search.setTextIsSelectable(true);
        edt_search.setCursorVisible(true);

    }

    @OnClick(R.id.edit_click)
    public void edit_click() {
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        searchList();
    }

    @OnClick(R.id.cancel)
    public void Cancel() {
        CommonMethod.hideSoftKeyboard(edt_search, getContext());
        edt_search.setText("");
        img_search.setVisibility(View.VISIBLE);
        s_layout.setVisibility(View.GONE);
        no_list_layout.setVisibility(View.GONE);
        refreshData();

    }



    /**
     * Sets the editor action listener and nothing else; the search request is sent only when the
     * keyboard action or Enter fires.
     */
    public void searchList() {
        edt_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A hardware Enter sends ACTION_DOWN and then ACTION_UP. Everything except DOWN is
                // refused here, so one press starts one search. A null event, as for an IME action
                // with no key event, passes to the next test.
                if ((event != null && (event.getAction() != KeyEvent.ACTION_DOWN))) {
                    return false;
                }else  if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        ||(event == null)
                        ||(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || ((actionId==EditorInfo.IME_ACTION_DONE)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER))) {
                    CommonMethod.hideSoftKeyboard(edt_search, getContext());
                    // Search state mirrors the feed reset in refreshData: page 1, flags cleared,
                    // apiString switched so getDeal builds the search form.
                    keyword = edt_search.getText().toString();
                    isLastPage = false;
                    isLoading = false;
                    apiString = "getsearch";
                    // Old rows are cleared at once, so they vanish before the results arrive.
                    ketoAdapter.clearList();
                    currentPages = PAGE_START;

                    CommonMethod.showProgress(getActivity());
                    getDeal(currentPages, cookie, "firstPage");
                    return true;

                }else {
                    return false;
                }
            }
        });

    }

    /**
     * With an empty field this resets paging to page 1 and reloads the default feed. With text in
     * the field it only reinstalls the search listener and sends no request.
     */
    public void refreshData() {
        if (edt_search.getText().length() == 0) {
            isLastPage = false;
            isLoading = false;
            apiString = "getdeal";
            keyword = "";
            currentPages = PAGE_START;
            CommonMethod.showProgress(getActivity());
            getDeal(currentPages, cookie, "firstPage");
        }
        else {
            searchList();
        }

    }

    /**
     * Records a launch with RateThisApp, sets its config and callback, then shows the rating
     * dialog when the library decides it is due.
     */
    public void ShowRating()
    {  //check and set rating if it exceeds set condition time

        // RateThisApp.onCreate records this launch. It runs before showRateDialogIfNeeded so the
        // library's launch count includes the current start.
        RateThisApp.onCreate(getActivity());
        // The two values are the library's dialog criteria; the dialog is shown only once both are
        // met.
        RateThisApp.Config config = new RateThisApp.Config(122, 1);
        config.setUrl("http://play.google.com/store/apps/details?id=com.elrodex.android");
        RateThisApp.init(config);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {}

            @Override
            public void onNoClicked() {}

            @Override
            public void onCancelClicked() {
                // Cancel calls stopRateDialog, which tells the library to stop showing the dialog
                // on later launches.
                RateThisApp.stopRateDialog(getActivity());
            }
        });
        config.setCancelable(false);
        RateThisApp.showRateDialogIfNeeded(getActivity(), R.style.MyAlertDialogStyle2);
    }

    final String appPackageName = "com.elrodex.android";

    /**
     * pageNumber is the one-based page to fetch, tocken is the auth token, and page is "firstPage"
     * or another value ("nextPage") meaning an appended page. It builds a form map for the mode in
     * apiString, sends it, and in the callback parses the items into PostDetail rows for
     * ketoAdapter. A first page replaces the adapter contents; a next page appends to them.
     */
    public void getDeal(final int pageNumber, final String tocken, final String page) {

        // With no network nothing is sent; pageFailed rolls back a next-page index so the same
        // page can be asked for again.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            pageFailed(page);
            return;
        }
        HashMap<String,String>map=new HashMap<>();
        // Both modes send 21 posts per page, the page number, the token and popular=active; search
        // also sends the keyword and the deal_search option instead of get_posts.
        if (apiString.equalsIgnoreCase("getsearch")) {
            map.put("keyword", keyword);
            map.put("option", "deal_search");
            map.put("posts_per_page", String.valueOf(21));
            map.put("current_page", String.valueOf(pageNumber));
            map.put("popular", "active");
            map.put("", tocken);

        } else {
            map.put("option", "get_posts");
            map.put("posts_per_page", String.valueOf(21));
            map.put("current_page", String.valueOf(pageNumber));
            map.put("", tocken);
            map.put("popular", "active");


        }
        // Only a first-page request cancels the previous call. A new feed or search load therefore
        // stops an older response from writing over it, while a next page never cancels the first
        // page it follows.
        if (page.equalsIgnoreCase("firstPage") && getdeal != null) getdeal.cancel();
        // A fresh interface is built with the token on every call.
        getdeal = Apiclient.apiInteface(tocken).getDealList(map);
        getdeal.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String responseBody = null;
                    try {
                        // The body can be read only once, so it is read into a string before any
                        // parsing.
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                        pageFailed(page);
                        return;
                    }
                    try {
                        // The progress dialog is hidden before parsing, so the JSON error path
                        // below only needs to roll back the page.
                        CommonMethod.hideProgress();
                        JSONObject responseobj = CommonMethod.getjsonObject(responseBody);

                        String Status = responseobj.getString("status");
                        // A status of "error" shows the status text and rolls back a next-page
                        // index.
                        if (Status.equalsIgnoreCase("error")) {
                            Toast.makeText(getContext(), " " + Status, Toast.LENGTH_SHORT).show();
                            pageFailed(page);
                        }
                       else if (responseobj.getString("message").equalsIgnoreCase("post not found!")) {
                            // This exact message is treated as an empty result: the empty-state
                            // layout is shown and the list and swipe layout are hidden.
                            no_list_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            swipeLayout.setVisibility(View.GONE);
                        } else {
                            // Any other reply shows the list again, undoing an earlier empty-state
                            // screen.
                            no_list_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.VISIBLE);

                            // Refreshed from every response, including next pages, so the
                            // last-page checks below use the server's current count.
                            TOTAL_PAGES = responseobj.getJSONObject("result").getJSONObject("page_detail").getInt("max_num_pages");


                            int length = responseobj.getJSONObject("result").getJSONArray("items").length();

                            // An empty items array only shows a toast and leaves the adapter as
                            // it was; an empty next page is asked for again on the next scroll.
                            if (length == 0) {
                            Toast.makeText(getContext(), " No Record Found ", Toast.LENGTH_SHORT).show();
                            pageFailed(page);
                             }


                            else {
                                // A new list per response means the adapter gets only this page's
                                // rows.
                                list = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = responseobj.getJSONObject("result").getJSONArray("items").getJSONObject(i);

                                    PostDetail postDetail = new PostDetail();
                                    String title = object.getString("post_title");
                                    String link = "";
                                    // opt returns null only for an absent key, so each optional
                                    // field falls back to "" or false when it is missing.
                                    if (object.opt("link") != null) {
                                        link = object.getString("link");
                                        Log.e("@#@", "main link" + link);

                                    }
                                    String date = "";
                                    if (object.opt("post_date") != null) {
                                        date = object.getString("post_date");

                                    }

                                    String comment_count = "";
                                    if (object.opt("comment_count") != null) {
                                        comment_count = object.getString("comment_count");

                                    }

                                    String content = "";
                                    if (object.opt("post_content") != null) {
                                        content = object.getString("post_content");

                                    }
                                    // getInt throws when ID is missing or not a number; the
                                    // JSONException handler then drops the whole page.
                                    if (object.getInt("ID") != 0) {
                                        id = object.getInt("ID");

                                    }

                                    String post_flag_url = "";
                                    if (object.opt("post_flag_url") != null) {
                                        post_flag_url = object.getString("post_flag_url");

                                    }
                                    // Only a non-empty flag URL is passed to the rewrite helper;
                                    // an empty one stays "".
                                    if (!TextUtils.isEmpty(post_flag_url)) {
                                        post_flag_url = CommonMethod.rewriteflagPreviewUrl(post_flag_url);

                                    }
                                    String post_flag="";
                                    if (object.opt("post_flag") != null) {
                                        post_flag = object.getString("post_flag");
                                    }

                                    String wishlist_type="";
                                    if (object.opt("wishlist_type") != null) {
                                        wishlist_type = object.getString("wishlist_type");
                                    }
                                    Boolean wishlist_value=false;
                                    if (object.opt("wishlist_value") != null) {
                                        wishlist_value = object.getBoolean("wishlist_value");
                                    }
                                    String thumbnail_image = "";
                                    if (object.opt("thumbnail_image") != null) {
                                         thumbnail_image = object.getString("thumbnail_image");
                                    }
                                    // The thumbnail URL is rewritten only when present, like the
                                    // flag URL above.
                                    if (!TextUtils.isEmpty(thumbnail_image)) {
                                        thumbnail_image = CommonMethod.rewriteImagePreviewUrl(thumbnail_image);
                                    }


                                    // Title and link are turned from HTML into plain text, with
                                    // the mode-taking overload on Android N and later and the
                                    // one-argument form before it.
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


                                    // rating_data and its average are required; if either is
                                    // missing the JSONException handler drops the page.
                                    JSONObject jsonObject = object.getJSONObject("rating_data");
                                    float average = (float) jsonObject.getDouble("average");

                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    // A ParseException is only logged, and the raw date still goes
                                    // to getLocalDate.
                                    try {
                                        format.parse(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    date = CommonMethod.getLocalDate(date);
                                    postDetail.setDate(date);
                                    postDetail.setThumbnail_image(thumbnail_image);
                                    postDetail.setContent(content);
                                    postDetail.setPost_flag(post_flag_url);
                                    postDetail.setAverage(average);
                                    postDetail.setId(id);
                                    postDetail.setComment_count(comment_count);
                                    // Every post parsed here is marked not popular.
                                    postDetail.setIs_popular(0);
                                    postDetail.setFlag(post_flag);
                                    postDetail.setHiplist(wishlist_value);
                                    postDetail.setWishlist_type(wishlist_type);


                                    list.add(postDetail);

                                }
                                // A Integer 1 marker goes in at each index divisible by 5 while
                                // the list grows. With 21 posts, markers land at 5, 10, 15 and 20
                                // and the list reaches 25, giving five posts before the first
                                // marker and four between the others. Markers are counted per
                                // page.
                                if (page.equalsIgnoreCase("firstPage"))
                                {
                                   for(int i=1;i<list.size();i++)
                                   {
                                       if(i%5==0)
                                       {
                                           list.add(i, 1);

                                       }
                                   }

                                    // First-page requests always set currentPages to PAGE_START
                                    // before calling, so this replaces the adapter contents with
                                    // page 1.
                                    if (currentPages ==PAGE_START) {
                                        ketoAdapter.clearList();
                                        ketoAdapter.addAll(list);
                                    }

                                    // For example, with max_num_pages 3 and page 1 loaded, a
                                    // loading footer is added; with max_num_pages 1 the feed is
                                    // complete and the footer is removed.
                                    if (currentPages < TOTAL_PAGES) {
                                        ketoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                        ketoAdapter.removeLoadingFooter();
                                    }

                                }
                                   else {

                                    // Next pages get the same marker pattern counted from the
                                    // start of the page, not across the whole adapter list.
                                    for(int i=1;i<list.size();i++)
                                    {
                                        if(i%5==0)
                                        {
                                            list.add(i, 1);

                                        }
                                    }
                                    // The loading footer from the previous page comes off before
                                    // the new rows go on, so it stays last. Clearing isLoading
                                    // reopens the scroll listener for the next page.
                                    ketoAdapter.removeLoadingFooter();
                                    ketoAdapter.addAll(list);
                                    isLoading = false;
                                    // With TOTAL_PAGES 3, loading page 2 adds a footer again,
                                    // while page 3 sets isLastPage and leaves no footer.
                                    if (currentPages != TOTAL_PAGES)
                                        ketoAdapter.addLoadingFooter();
                                    else isLastPage = true;
                                }

                            }
                    }
                } catch(JSONException e){
                    // Parse errors roll back a next-page index; the progress dialog was already
                    // hidden above.
                    e.printStackTrace();
                    pageFailed(page);
                }
            } else {
                // A non-2xx reply shows a toast, hides the progress dialog and rolls back a
                // next-page index.
                Toast.makeText(getContext(), "Server Error", Toast.LENGTH_SHORT).show();
                CommonMethod.hideProgress();
                pageFailed(page);
            }
        }

        @Override
        public void onFailure (Call < ResponseBody > call, Throwable t){
            // Cancelled calls come from a newer first-page request or onDestroyView. A newer
            // request has already reset the paging fields itself, so no toast and no rollback
            // happen here.
            if (call.isCanceled()) return;
            Toast.makeText(getActivity(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();
            CommonMethod.hideProgress();
            pageFailed(page);


        }
    });
    }


    private void loadNextPage() {
        // currentPages was already raised by loadMoreItems, so this asks for the following page.
        getDeal(currentPages, cookie, "nextPage");

    }

    /**
     * A next page that ended without adding its rows: clears isLoading and steps the page back, so
     * the next scroll asks for the same page again. A first page changes nothing here.
     */
    private void pageFailed(String page) {
        if (!page.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            currentPages -= 1;
        }
    }
    /**
     * Sends the add/remove call to the endpoint named by url. On success it sets the hiplist flag
     * of the adapter item at position, true when status is 1 and false for any other value. The
     * item at position is cast to PostDetail, so position must point at a post row and not at an
     * Integer marker.
     */
    public void addlist( String url, final int itemid, final int status, final int position) {

        // Offline, only the toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            return;
        }
        Apiclient.apiInteface(cookie).addRemoveHiplist(url,itemid,status).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // On a successful HTTP reply the progress dialog opened by the adapter
                    // callback is hidden before the body is read.
                    CommonMethod.hideProgress();
                    String responses = null;
                    try {
                        responses = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                        return;
                    }
                    try {
                        // An "error" status shows the server's message and leaves the item's flag
                        // unchanged.
                        if (CommonMethod.getjsonObject(responses).getString("status").equals("error")) {
                            String error = CommonMethod.getjsonObject(responses).getString("message");
                            CommonMethod.hideProgress();
                            CommonMethod.showToast(error);
                        } else {
                            if(status==1) {
                                ((PostDetail) ketoAdapter.items.get(position)).setHiplist(true);
                                // The whole adapter is redrawn to show the changed flag.
                                ketoAdapter.notifyDataSetChanged();
                            }else
                            {
                                ((PostDetail) ketoAdapter.items.get(position)).setHiplist(false);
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
                // A failed call only hides the progress dialog; the flag stays as it was.
                CommonMethod.hideProgress();
            }
        });

    }


    /**
     * Requests "header_posts" and builds one DealBanner per entry in data. The reply's type field
     * chooses the key names: "four_columns", "hero_slider", or any other value for header-post
     * slides, whose image is a nested object with a url. The pager gets a new adapter only when
     * the whole reply parses.
     */
    public void getbanner() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            return;
        }

        // Reset before the call and again in the response, so a failed request leaves an empty
        // list and the pager keeps whatever adapter it had.
        bannerlist = new ArrayList<>();
        api.getBanner("header_posts").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String responses = null;
                    try {
                        // If the body cannot be read the method returns and the pager is left
                        // unchanged.
                        responses = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        bannerlist = new ArrayList<>();
                        JSONObject obj = CommonMethod.getjsonObject(responses);
                        String type = obj.getString("type");

                        if (type.equalsIgnoreCase("four_columns")) {
                            int length = obj.getJSONArray("data").length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = obj.getJSONArray("data").getJSONObject(i);
                                Log.e("@#@#", "get banner" + object);
                                DealBanner dealBanner = new DealBanner();

                                // The background image key is required; if it is missing the
                                // JSONException handler skips the pager update.
                                bannerImg = object.getString("h2s_column_background");
                                String link = "";
                                if (object.opt("h2s_column_link") != null) {
                                    link = object.getString("h2s_column_link");
                                }
                                bannerText = "";
                                if (object.opt("h2s_column_text") != null) {
                                    bannerText = object.getString("h2s_column_text");
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dealBanner.setBannerlink(String.valueOf(Html.fromHtml(link.toString(), Html.FROM_HTML_MODE_LEGACY)));
                                } else {
                                    dealBanner.setBannerlink(String.valueOf(Html.fromHtml(link.toString())));
                                }

                                dealBanner.setBannerImage(bannerImg);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dealBanner.setBannerText(String.valueOf(Html.fromHtml(bannerText, Html.FROM_HTML_MODE_LEGACY)));
                                } else {
                                    dealBanner.setBannerText(String.valueOf(Html.fromHtml(bannerText)));
                                }
                                dealBanner.setBannerlink(link);


                                bannerlist.add(dealBanner);

                            }

                        } else if (type.equalsIgnoreCase("hero_slider")) {
                            // Hero slides have no text key, so bannerText stays "" for each of
                            // them.
                            int length = obj.getJSONArray("data").length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = obj.getJSONArray("data").getJSONObject(i);
                                Log.e("@#@#", "get banner" + object);
                                DealBanner dealBanner = new DealBanner();

                                bannerImg = object.getString("h2s_home_hero_slider_image");
                                String link = "";
                                if (object.opt("h2s_home_hero_slider_link") != null) {
                                    link = object.getString("h2s_home_hero_slider_link");
                                }
                                bannerText = "";

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dealBanner.setBannerlink(String.valueOf(Html.fromHtml(link.toString(), Html.FROM_HTML_MODE_LEGACY)));
                                } else {
                                    dealBanner.setBannerlink(String.valueOf(Html.fromHtml(link.toString())));
                                }
                                dealBanner.setBannerImage(bannerImg);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dealBanner.setBannerText(String.valueOf(Html.fromHtml(bannerText, Html.FROM_HTML_MODE_LEGACY)));
                                } else {
                                    dealBanner.setBannerText(String.valueOf(Html.fromHtml(bannerText)));
                                }
                                dealBanner.setBannerlink(link);

                                bannerlist.add(dealBanner);

                            }

                        }
                        else {
                            int length = obj.getJSONArray("data").length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = obj.getJSONArray("data").getJSONObject(i);
                                Log.e("@#@#", "get banner" + object);
                                // In this layout the image is a nested object whose url field
                                // holds the picture address; a missing object aborts the parse.
                                JSONObject image = object.getJSONObject("h2s_home_header_posts_slider_image");
                                DealBanner dealBanner = new DealBanner();

                                bannerImg = image.getString("url");
                                String link = "";
                                if (object.opt("h2s_home_header_posts_slider_link") != null) {
                                    link = object.getString("h2s_home_header_posts_slider_link");

                                }
                                bannerText = "";
                                if (object.opt("h2s_home_header_posts_slider_text") != null) {
                                    bannerText = object.getString("h2s_home_header_posts_slider_text");
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dealBanner.setBannerlink(String.valueOf(Html.fromHtml(link.toString(), Html.FROM_HTML_MODE_LEGACY)));
                                } else {
                                    dealBanner.setBannerlink(String.valueOf(Html.fromHtml(link.toString())));
                                }
                                dealBanner.setBannerImage(bannerImg);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dealBanner.setBannerText(String.valueOf(Html.fromHtml(bannerText, Html.FROM_HTML_MODE_LEGACY)));
                                } else {
                                    dealBanner.setBannerText(String.valueOf(Html.fromHtml(bannerText)));
                                }
                                dealBanner.setBannerlink(link);

                                bannerlist.add(dealBanner);

                            }

                        }
                        // Replacing the adapter swaps the whole banner set at once after parsing
                        // succeeds.
                        viewPager.setAdapter(new ViewPagerAdapter(bannerlist, getContext()));

                            }
                     catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure shows a generic error and hides the progress dialog; the pager
                // keeps its previous adapter.
                CommonMethod.hideProgress();
                CommonMethod.showToast("Server Error");
            }
        });
    }

    public void setAdapter() {
        // Replaces the list's adapter with a DummyAdapter on a new LinearLayoutManager with the
        // default item animator.
        madapter = new DummyAdapter(getContext(), "home");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(madapter);

    }

    public void getPosts() {
    }
}
