/*
 * Shows a paged list of "tips" posts in a RecyclerView, loaded 21 at a time either as the popular
 * feed or, once the user submits search text, as a keyword search. onCreateView sets up the
 * adapter, the swipe refresh and the scroll listener, and asks for the first page through
 * refreshData. getDeal builds the request map from apiString and keyword, turns the JSON reply
 * into PostDetail rows with a 1 inserted between them, and then either replaces the adapter
 * contents (first page) or appends to them (next page). currentPages, isLoading, isLastPage and
 * TOTAL_PAGES are shared by getDeal, pageFailed and the scroll listener, and together they decide
 * when another page is asked for. The adapter's toggle callbacks go through addlist, which flips
 * the row's hiplist flag once the server accepts the change.
 */
package com.elrodex.android.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.elrodex.android.bean.PostDetail;
import com.elrodex.android.mainactivity.MainActivity;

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

public class PopularFragment extends Fragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.img_back_btn)
    ImageView drawer;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.s_layout)
    RelativeLayout s_layout;
    DummyAdapter madapter;
    KetoAdapter ketoAdapter;
    SharedPrefUtil sharedPrefUtil;
    /**
     * keyword holds the search text sent as "keyword"; it is blank whenever the plain list is
     * shown.
     */
    String cookie, keyword;
    /**
     * Read from shared preferences when the view is created and handed to the adapter together
     * with the auth token.
     */
    private boolean login;
    MainActivity mainActivity;

    LinearLayoutManager layoutManager;
    ApiInterface api;
    /**
     * Rebuilt from scratch for every successful reply, so it only ever holds the rows and markers
     * of the latest page.
     */
    List<Object> list;
    /**
     * The most recent list request, kept so that a new first page and onDestroyView can cancel it.
     */
    Call<ResponseBody> getdeal;
    @BindView(R.id.no_list_layout)
    LinearLayout no_list_layout;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    /**
     * First value sent as current_page; refreshData and a submitted search both reset currentPages
     * to it.
     */
    private static final int PAGE_START = 1;

    /**
     * Read by the scroll listener: isLoading blocks a second request while one page is in flight,
     * and isLastPage stops paging once the last page has arrived.
     */
    private boolean isLoading, isLastPage;

    // max pages
    int TOTAL_PAGES;

    /**
     * Page number of the request most recently started; loadMoreItems moves it forward and
     * pageFailed moves it back.
     */
    private int currentPages;
    /**
     * Overwritten by every parsed row that has a non-zero ID, then copied into that row's
     * PostDetail.
     */
    int id;
    /**
     * Either "getdeal" or "getsearch"; getDeal uses it to choose which request map it sends.
     */
    String apiString = "getdeal";
    private boolean isvisited = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // The request calls in this class build their own client with the cookie through
        // Apiclient.apiInteface(cookie), not through this field.
        api = Apiclient.apiInteface("");
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.drawerOpen();
            }
        });
        currentPages = PAGE_START;
        isLastPage = false;
        isLoading = false;
        sharedPrefUtil = SharedPrefUtil.getInstance();
        cookie = sharedPrefUtil.getString("authToken");
        login = sharedPrefUtil.getBoolean("login");
        // Runs before the adapter below is created. This works because Retrofit's enqueue delivers
        // the reply on the main thread after onCreateView has returned, and the no-network path
        // touches no adapter.
        refreshData();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Both toggle callbacks show the progress dialog and hand the row's id, new status and
        // adapter position to addlist, which hides the dialog again.
        ketoAdapter = new KetoAdapter(getContext(), cookie, login, "tips", "") {
            @Override
            protected void udatedeal(int id, int status, int pos) {
                CommonMethod.showProgress(getActivity());
                addlist("hiplist_toggle", id, status, pos);
            }

            @Override
            protected void updatecook(int id, int status, int pos) {
                CommonMethod.showProgress(getActivity());
                addlist("cookbook_toggle", id, status, pos);

            }
        };
        // The spinner is stopped after a fixed 2000 ms whether or not the reply has arrived by
        // then.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        recyclerView.setAdapter(ketoAdapter);
        // The four overrides only read or change the shared paging fields, so the listener's view
        // of the paging state is whatever getDeal and pageFailed last left there.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number moves on, so further scroll events do
                // not start a second request for the same page; a failed page clears it again.
                isLoading = true;
                currentPages += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // Stays 0 until the first successful reply sets it from max_num_pages.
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
        // onFailure sees isCanceled on this call and returns early, so a destroyed view gets no
        // toast.
        if (getdeal != null) getdeal.cancel();
    }

    @OnClick(R.id.img_search)
    public void search() {
        // Shows the search bar in place of the search icon and forces the soft keyboard open. No
        // request is sent until a search is submitted through the listener set up by searchList.
        s_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edt_search.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edt_search.setTextIsSelectable(true);
        edt_search.setCursorVisible(true);
    }

    @OnClick(R.id.edt_search)
    public void edit_click() {
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // A new editor listener is set on each tap, and it replaces the previous one.
        searchList();
    }

    @OnClick(R.id.cancel)
    public void Cancel() {
        CommonMethod.hideSoftKeyboard(edt_search, getContext());
        // The text has to be cleared before refreshData runs. Its empty-text check then reloads
        // the popular feed instead of only setting up the search listener again.
        edt_search.setText("");
        no_list_layout.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);
        s_layout.setVisibility(View.GONE);
        refreshData();
    }

    public void searchList() {
        // Only sets up the listener; the request is sent later, when the keyboard's search, done
        // or Enter action fires.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from an IME action rather than a key, and it is accepted as a
                // submit. Because event == null is tested before getKeyCode, a null event never
                // reaches that call.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || event == null
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || (actionId == EditorInfo.IME_ACTION_DONE && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        CommonMethod.hideSoftKeyboard(edt_search, getContext());
                        keyword = edt_search.getText().toString();

                        isLastPage = false;
                        isLoading = false;
                        apiString = "getsearch";
                        // The adapter is emptied at once so old rows disappear before the search
                        // reply arrives. The popular path instead clears it only once its reply
                        // comes in.
                        ketoAdapter.clearList();
                        currentPages = PAGE_START;
                        CommonMethod.showProgress(getActivity());
                        getDeal(currentPages, cookie, "firstPage");
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public void refreshData() {
        // With empty text, this resets paging and loads page 1 of the popular feed. With text
        // present it sends nothing and only sets up the search listener again, so a swipe refresh
        // during a search does not reload.
        if (edt_search.getText().length() == 0) {
            isLastPage = false;
            isLoading = false;
            apiString = "getdeal";
            keyword = "";
            currentPages = PAGE_START;
            CommonMethod.showProgress(getActivity());
            getDeal(currentPages, cookie, "firstPage");
        } else {
            searchList();
        }
    }

    /**
     * pagelevel is "firstPage" or "nextPage"; it decides whether the reply replaces or extends the
     * list and whether a failure rolls the page number back.
     */
    public void getDeal(int pagenumber, String cookie, String pagelevel) {
        // No request is made. For a next page, pageFailed steps currentPages back so the same page
        // is tried on the next scroll.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            pageFailed(pagelevel);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Both maps ask for 21 posts of deal_type "tips" at the given page. Search adds
            // keyword with option deal_search, while the feed uses option get_posts with popular
            // set to active.
            if (apiString.equalsIgnoreCase("getsearch")) {
                map.put("keyword", keyword);
                map.put("option", "deal_search");
                map.put("posts_per_page", String.valueOf(21));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("deal_type", "tips");
                map.put("", cookie);
            } else {
                map.put("option", "get_posts");
                map.put("posts_per_page", String.valueOf(21));
                map.put("current_page", String.valueOf(pagenumber));
                map.put("deal_type", "tips");
                map.put("", cookie);
                map.put("popular", "active");
            }

            // Only a first page cancels the call still in flight, so a new search or refresh drops
            // the reply of an older one. Next pages never cancel.
            if (pagelevel.equalsIgnoreCase("firstPage") && getdeal != null) getdeal.cancel();
            getdeal = Apiclient.apiInteface(cookie).getDealList(map);
            getdeal.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Hidden first, for every reply that reaches onResponse, before the body is
                    // checked.
                    CommonMethod.hideProgress();
                    if (response.isSuccessful()) {
                        String responseBody = null;
                        try {
                            // Reads the whole body as a string. A read error counts as a failed
                            // page.
                            responseBody = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            pageFailed(pagelevel);
                            return;
                        }
                        try {
                            JSONObject object = CommonMethod.getjsonObject(responseBody);
                            String status = object.getString("status");

                            // The status text itself is shown in the toast, and the page counts as
                            // failed.
                            if (status.equalsIgnoreCase("error")) {
                                Toast.makeText(getContext(), " " + status, Toast.LENGTH_SHORT).show();
                                pageFailed(pagelevel);
                            } else {
                                String message = object.getString("message");
                                // This message replaces the list and swipe layout with the empty
                                // view. The else branch shows them again on a later reply that has
                                // posts.
                                if (message.equalsIgnoreCase("post not found!")) {
                                    no_list_layout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    swipeLayout.setVisibility(View.GONE);
                                } else {
                                    no_list_layout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    swipeLayout.setVisibility(View.VISIBLE);
                                    // Read on every successful page, so the scroll listener's
                                    // total follows the most recent reply.
                                    TOTAL_PAGES = object.getJSONObject("result").getJSONObject("page_detail").getInt("max_num_pages");

                                    // A missing result or items key throws JSONException, which is
                                    // caught below and counted as a failed page.
                                    int itemCount = (object.getJSONObject("result").getJSONArray("items").length());

                                    // When there are no items, the adapter is left as it was; an
                                    // empty next page is asked for again on the next scroll.
                                    if (itemCount == 0) {
                                        Toast.makeText(getContext(), " No Record Found ", Toast.LENGTH_SHORT).show();
                                        pageFailed(pagelevel);
                                    } else {
                                        list = new ArrayList<>();
                                        for (int i = 0; i < itemCount; i++) {
                                            JSONObject jsonObject = object.getJSONObject("result").getJSONArray("items").getJSONObject(i);
                                            PostDetail detail = new PostDetail();
                                            String post_title = jsonObject.getString("post_title");

                                            String link = "", date, comment_count, content, post_flag_url, post_flag, wishlist_type;
                                            Boolean wishlist_value = false;
                                            String thumbnail_image = "";


                                            // opt gives null only when a key is missing, so each
                                            // missing optional field ends up as an empty string or
                                            // false. A missing ID or rating_data, in contrast,
                                            // throws and fails the whole page.
                                            if (jsonObject.opt("link") != null) {
                                                link = jsonObject.getString("link");
                                                Log.e("@#@", "main link" + link);
                                            }

                                            if (jsonObject.opt("post_date") != null)
                                                date = jsonObject.getString("post_date");
                                            else date = "";
                                            if (jsonObject.opt("comment_count") != null) {
                                                comment_count = jsonObject.getString("comment_count");
                                            } else {
                                                comment_count = "";
                                            }
                                            if (jsonObject.opt("post_content") != null) {
                                                content = jsonObject.getString("post_content");
                                            } else {
                                                content = "";
                                            }
                                            // getInt throws when ID is absent, which aborts the
                                            // whole reply rather than skipping the row.
                                            if (jsonObject.getInt("ID") != 0) {
                                                id = jsonObject.getInt("ID");
                                            }

                                            if (jsonObject.opt("post_flag_url") != null) {
                                                post_flag_url = jsonObject.getString("post_flag_url");
                                            } else {
                                                post_flag_url = "";
                                            }
                                            // Only non-empty URLs are passed to the rewrite; a
                                            // missing flag URL stays empty.
                                            if (!TextUtils.isEmpty(post_flag_url)) {
                                                post_flag_url = CommonMethod.rewriteflagPreviewUrl(post_flag_url);
                                            }
                                            if (jsonObject.opt("post_flag") != null) {
                                                post_flag = jsonObject.getString("post_flag");
                                            } else {
                                                post_flag = "";
                                            }
                                            if (jsonObject.opt("wishlist_type") != null) {
                                                wishlist_type = jsonObject.getString("wishlist_type");
                                            } else {
                                                wishlist_type = "";
                                            }
                                            if (jsonObject.opt("wishlist_value") != null) {
                                                wishlist_value = jsonObject.getBoolean("wishlist_value");
                                            }
                                            if (jsonObject.opt("thumbnail_image") != null) {
                                                thumbnail_image = jsonObject.getString("thumbnail_image");
                                            }
                                            if (!TextUtils.isEmpty(thumbnail_image)) {
                                                thumbnail_image = CommonMethod.rewriteImagePreviewUrl(thumbnail_image);
                                            }

                                            // Html.fromHtml with FROM_HTML_MODE_LEGACY is only
                                            // available from Android N, and older versions use the
                                            // one-argument form. String.valueOf of the result
                                            // drops tags and decodes entities, so a title "Tea
                                            // &amp; Toast" is stored as "Tea & Toast".
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                detail.setTitle(String.valueOf(Html.fromHtml(post_title, Html.FROM_HTML_MODE_LEGACY)));
                                            } else {
                                                detail.setTitle(String.valueOf(Html.fromHtml(post_title)));
                                            }

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                detail.setLink(String.valueOf(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY)));
                                            } else {
                                                detail.setLink(String.valueOf(Html.fromHtml(link)));
                                            }
                                            // rating_data.average is required; the double is
                                            // narrowed to float for the row.
                                            float average_value = (float) jsonObject.getJSONObject("rating_data").getDouble("average");
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                                            try {
                                                formatter.parse(date);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            date = CommonMethod.getLocalDate(date);
                                            detail.setDate(date);
                                            detail.setThumbnail_image(thumbnail_image);
                                            detail.setContent(content);
                                            // The rewritten flag URL is stored through
                                            // setPost_flag, while the raw post_flag text goes
                                            // through setFlag.
                                            detail.setPost_flag(post_flag_url);
                                            detail.setAverage(average_value);
                                            detail.setId(id);
                                            detail.setComment_count(comment_count);
                                            detail.setIs_popular(0);
                                            detail.setFlag(post_flag);
                                            detail.setHiplist(wishlist_value);
                                            detail.setWishlist_type(wishlist_type);
                                            list.add(detail);
                                        }

                                        if (pagelevel.equalsIgnoreCase("firstPage")) {

                                            // insert a placeholder row after every fifth entry
                                            for (int i = 1; i < list.size(); i++) {
                                                if (i % 5 == 0) {
                                                    list.add(i, 1);
                                                }
                                            }

                                            // The rows are put in only while currentPages is still
                                            // the first page, replacing whatever the adapter held.
                                            if (currentPages == PAGE_START) {
                                                ketoAdapter.clearList();
                                                ketoAdapter.addAll(list);
                                            }
                                            // Example: with TOTAL_PAGES 3, page 1 adds the loading
                                            // footer. With TOTAL_PAGES 1, it removes the footer
                                            // and marks the last page, so the scroll listener asks
                                            // for nothing more.
                                            if (currentPages < TOTAL_PAGES) ketoAdapter.addLoadingFooter();
                                            else {
                                                isLastPage = true;
                                                ketoAdapter.removeLoadingFooter();
                                            }
                                        } else {
                                            // Markers are placed by position within this page
                                            // alone, starting again from its own index 0.
                                            for (int i = 1; i < list.size(); i++) {
                                                if (i % 5 == 0) {
                                                    list.add(i, 1);
                                                }
                                            }

                                            // The footer is removed before the rows are appended,
                                            // so the new rows follow the earlier ones. It is added
                                            // again below if more pages remain.
                                            ketoAdapter.removeLoadingFooter();
                                            ketoAdapter.addAll(list);

                                            // Cleared only once the rows are in the adapter, so
                                            // the scroll listener cannot ask for the next page
                                            // before this one is shown.
                                            isLoading = false;
                                            // Example: with TOTAL_PAGES 4, pages 2 and 3 add the
                                            // footer again, and page 4 sets isLastPage with no
                                            // footer.
                                            if (currentPages != TOTAL_PAGES)
                                                ketoAdapter.addLoadingFooter();
                                            else isLastPage = true;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pageFailed(pagelevel);
                        }
                    } else {
                        Toast.makeText(getContext(), "Server Error", Toast.LENGTH_SHORT).show();
                        pageFailed(pagelevel);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A call cancelled by a newer first page or by onDestroyView returns here,
                    // with no toast and no change to the paging state.
                    if (call.isCanceled()) return;
                    Toast.makeText(getContext(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();
                    CommonMethod.hideProgress();
                    pageFailed(pagelevel);
                }
            });
        }
    }

    /**
     * status is the target state sent to the server; success is detected from the reply's status
     * field, not from the HTTP code alone.
     */
    public void addlist(String option, int id, int status, int pos) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
        } else {
            // option selects the action ("hiplist_toggle" or "cookbook_toggle"); a successful reply
            // to either one updates the hiplist flag below.
            Call<ResponseBody> addlist = Apiclient.apiInteface(cookie).addRemoveHiplist(option, id, status);
            addlist.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        CommonMethod.hideProgress();
                        String responseBody = null;
                        try {
                            responseBody = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            CommonMethod.hideProgress();
                            return;
                        }
                        try {
                            // The body is parsed a second time to read the server's message, which
                            // is shown as the toast.
                            if (CommonMethod.getjsonObject(responseBody).getString("status").equals("error")) {
                                String message = CommonMethod.getjsonObject(responseBody).getString("message");
                                CommonMethod.hideProgress();
                                CommonMethod.showToast(message);
                            } else {
                                // pos must point to a PostDetail row, because the cast would fail
                                // on a placeholder entry. status 1 marks the row as added and any
                                // other value marks it as removed.
                                if (status == 1) {
                                    ((PostDetail) ketoAdapter.items.get(pos)).setHiplist(true);
                                    ketoAdapter.notifyDataSetChanged();
                                } else {
                                    ((PostDetail) ketoAdapter.items.get(pos)).setHiplist(false);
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
                    // A network failure only hides the progress dialog; the row keeps its old flag
                    // and no message is shown.
                    CommonMethod.hideProgress();
                }

            });
        }
    }
    /**
     * currentPages has already been moved forward by loadMoreItems, so this asks for the new page.
     */
    private void loadNextPage() {
        getDeal(currentPages, cookie, "nextPage");
    }

    /**
     * A next page that ended without adding its rows: clears isLoading and steps the page back, so
     * the next scroll asks for the same page again. A first page changes nothing here.
     */
    private void pageFailed(String pagelevel) {
        if (!pagelevel.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            // Example: a scroll moved currentPages from 2 to 3 and page 3 failed, so it goes back
            // to 2. The next loadMoreItems moves it to 3 again.
            currentPages -= 1;
        }
    }
}
