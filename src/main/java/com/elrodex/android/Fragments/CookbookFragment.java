/*
 * Lists the signed-in user's cookbook posts page by page and searches within them. onCreateView
 * shows a sign-in prompt when no auth token is stored, otherwise calls refreshData, which resets
 * paging and asks getDeal for the first page; scrolling near the end makes the
 * PaginationScrollListener call loadNextPage for the next one. getDeal builds the query from
 * apiString and keyword, parses each item into a PostDetail and hands the page to KetoAdapter,
 * while currentPages, TOTAL_PAGES, isLoading and isLastPage carry paging state between calls. The
 * row buttons go through addlist, which flags or removes the row in place.
 */
package com.elrodex.android.Fragments;

import android.content.Intent;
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
import android.widget.Button;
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
import com.elrodex.android.SignInActivity;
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

public class CookbookFragment extends Fragment {

    /**
     * ButterKnife fills these bound views in onCreateView, so they are null before
     * ButterKnife.bind runs.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.img_back_btn)
    ImageView drawer;

    @BindView(R.id.s_layout)
    RelativeLayout s_layout;

    @BindView(R.id.login_layout)
    RelativeLayout login_layout;

    @BindView(R.id.cookbook_layout)
    RelativeLayout cookbook_layout;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.no_list_layout)
    LinearLayout no_list_layout;

    @BindView(R.id.img_search)
    ImageView img_search;

    @BindView(R.id.signin)
    Button signin;

    /**
     * Holds the latest list call so a new first page or onDestroyView can cancel it; toggle calls
     * from addlist are not kept here.
     */
    Call<ResponseBody> getdeal;

    ApiInterface api;


    /**
     * Pages are numbered from 1, matching the current_page value sent to the server.
     */
    private static final int PAGE_START = 1;
    List<Object> list;
    MainActivity mainActivity;
    String keyword;
    String cookie;
    DummyAdapter madapter;
    KetoAdapter ketoAdapter;

    int id;
    /**
     * Set from the server's max_num_pages on each successful page and 0 until one arrives.
     */
    int TOTAL_PAGES;

    SharedPrefUtil sharedPrefUtil;

    private boolean isLoading;
    private boolean isLastPage;
    private int currentPages;
    private boolean isvisited = false;
    private boolean login;

    LinearLayoutManager layoutManager;
    @BindView(R.id.edt_search)
    EditText edt_search;


    /**
     * Picks the request kind: "getdeal" lists the whole cookbook, "getsearch" adds the typed
     * keyword; searchList and refreshData switch it.
     */
    String apiString = "getdeal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cookbook, container, false);
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity)getActivity();

        // This image opens the main drawer, which needs the host to be a MainActivity; any other
        // host makes the cast above throw ClassCastException.
        drawer.setVisibility(View.VISIBLE);


        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.drawerOpen();
            }
        });

        currentPages=PAGE_START;
        isLastPage = false;
        isLoading = false;
        sharedPrefUtil= SharedPrefUtil.getInstance();
        cookie=sharedPrefUtil.getString("authToken");
        login=sharedPrefUtil.getBoolean("login");

        // An empty stored auth token counts as signed out: the cookbook and search icon hide, the
        // sign-in prompt shows and no request is made.
        if (cookie.equalsIgnoreCase("")) {
            cookbook_layout.setVisibility(View.GONE);
            login_layout.setVisibility(View.VISIBLE);
            img_search.setVisibility(View.INVISIBLE);
        }
        else{

            cookbook_layout.setVisibility(View.VISIBLE);
            login_layout.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            // refreshData runs here before ketoAdapter is created below, so getDeal must never
            // touch the adapter synchronously; rows are filled only from the later callback.
            refreshData();
        }

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The spinner is cleared by a fixed 2000 ms timer, independent of when the
                // response arrives.
                refreshData();

                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });


        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the token and sign-in flag read above and "cookbook" as its mode; its
        // two hooks map the row buttons to the two server toggle actions, showing progress until
        // addlist's callback hides it.
        ketoAdapter = new KetoAdapter(getContext(),cookie,login,"cookbook","") {
            @Override
            protected void udatedeal(int postid, int likes, int pos) {
                CommonMethod.showProgress(getActivity());
                addlist("hiplist_toggle",postid,likes,pos);
            }

            @Override
            protected void updatecook(int postid, int likes, int pos) {
                CommonMethod.showProgress(getActivity());
                addlist("cookbook_toggle",postid,likes,pos);
            }
        };


        recyclerView.setAdapter(ketoAdapter);

        // The listener's answers come from this fragment's fields, so it sees the state that
        // getDeal and pageFailed update.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so that further scroll events do not ask for
                // the same page again. It is cleared when a next-page response with items arrives,
                // or by pageFailed when that page is not added.
                isLoading = true;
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
        // An answer arriving after the screen is gone would toast on a null context.
        if (getdeal != null) getdeal.cancel();
        super.onDestroyView();
    }


    /**
     * Opening search only shows the bar and keyboard; no request is sent until the editor listener
     * from searchList fires.
     */
    @OnClick(R.id.img_search)
    public void search() {

        s_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        edt_search.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);

        edt_search.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edt_search.setTextIsSelectable(true);
        edt_search.setCursorVisible(true);
    }

    /**
     * Tapping the field installs the editor listener; the search itself runs later, when the user
     * presses search or Enter.
     */
    @OnClick(R.id.edt_search)
    public void edit_click() {

        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        searchList();
    }


    /**
     * The text is cleared before refreshData so it takes its empty-text branch and reloads the
     * whole cookbook; the no-list layout is hidden in case a search found nothing.
     */
    @OnClick({R.id.cancel})
    public void Cancel() {
        CommonMethod.hideSoftKeyboard( edt_search,getContext());
        edt_search.setText("");
        img_search.setVisibility(View.VISIBLE);
        s_layout.setVisibility(View.GONE);
        no_list_layout.setVisibility(View.GONE);
        refreshData();
    }

    public void searchList(){

        // setOnEditorActionListener replaces any earlier listener, so repeated calls leave just
        // one.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event and hardware Enter with a KeyEvent; only
                // key-down is acted on, so one Enter press does not search on both down and up.
                // Since && binds tighter than ||, the inner test passes on a search action, a null
                // event or Enter, e.g. a keyboard search button (IME_ACTION_SEARCH, null event)
                // passes both tests.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        CommonMethod.hideSoftKeyboard( edt_search,getContext());
                        keyword=edt_search.getText().toString();
                        // A search restarts from page 1 with cleared rows and reset flags, so old
                        // cookbook pages never mix with results.
                        apiString="getsearch";
                        ketoAdapter.clearList();
                        isLastPage = false;
                        isLoading = false;
                        currentPages = PAGE_START;
                        CommonMethod.showProgress(getActivity());
                        getDeal(currentPages,cookie,"firstPage");
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

                return true;
            }
        });

    }
    /**
     * With search text present this does not fetch; it only re-installs the editor listener, so a
     * swipe refresh during a search leaves the shown results as they are.
     */
    public void refreshData(){
        if(edt_search.getText().length()==0) {
            isLastPage = false;
            isLoading = false;
            apiString="getdeal";
            keyword="";
            currentPages=PAGE_START;
            CommonMethod.showProgress(getActivity());
            getDeal(currentPages,cookie,"firstPage");}
            else{
            searchList();
        }


    }
    @OnClick(R.id.login_layout)
    public void loginclick() {
        Intent i = new Intent(getContext(), SignInActivity.class);
        i.putExtra("Value", "cookbook");
        startActivity(i);
    }

    /**
     * what is "firstPage" or "nextPage" and pageNumber is sent as current_page; results and errors
     * reach the view only through the callbacks below.
     */
    public void getDeal(int pageNumber,String cookie,String what) {
        // A new first page (refresh or search) drops the answer of a page still in flight.
        if (getdeal != null && what.equalsIgnoreCase("firstPage")) getdeal.cancel();
        // Offline, nothing is sent; for a next page pageFailed rolls the counter back so the same
        // page is asked for on the next scroll.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {

            CommonMethod.hideProgress();
            pageFailed(what);
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            return;
        }
        HashMap<String, String> map = new HashMap<>();

        // Both kinds ask the mycookbook option for 20 posts per page; a search also sends the
        // keyword.
        if(apiString.equalsIgnoreCase("getsearch")){
            map.put("keyword", keyword);
            map.put("option", "mycookbook");
            map.put("posts_per_page",String.valueOf(20));
            map.put("current_page", String.valueOf(pageNumber));
            map.put("",cookie);

        }
        else {

            map.put("option", "mycookbook");
            map.put("posts_per_page",String.valueOf(20));
            map.put("current_page", String.valueOf(pageNumber));
            map.put("",cookie);
        }

        // Assigned before enqueue so a later first page or onDestroyView can cancel this very
        // call.
        getdeal = Apiclient.apiInteface(cookie).getDealList(map);

        getdeal.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                CommonMethod.hideProgress();
                if (response.isSuccessful()) {
                    String jsonresponse = null;
                    try {
                        jsonresponse = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                        pageFailed(what);
                        return;
                    }
                    try {
                        JSONObject object = CommonMethod.getjsonObject(jsonresponse);

                        String status=object.getString("status");

                        // "error" and "not_found" add no rows; not_found, like an empty items
                        // array, hides the list and search icon and shows the no-list layout.
                        if(status.equalsIgnoreCase("error")){
                            Toast.makeText(getContext()," "+status, Toast.LENGTH_SHORT).show();
                            pageFailed(what);

                        }
                        else if(status.equalsIgnoreCase("not_found")){
                            pageFailed(what);

                            recyclerView.setVisibility(View.GONE);
                            no_list_layout.setVisibility(View.VISIBLE);
                            img_search.setVisibility(View.INVISIBLE);

                        }
                        else {

                            // TOTAL_PAGES follows the latest response, e.g. max_num_pages 3 lets
                            // pages 1 to 3 be fetched.
                            TOTAL_PAGES = object.getJSONObject("result").getJSONObject("page_detail").getInt("max_num_pages");
                            int size = object.getJSONObject("result").getJSONArray("items").length();

                        if (size == 0) {
                            pageFailed(what);

                            recyclerView.setVisibility(View.GONE);
                            no_list_layout.setVisibility(View.VISIBLE);
                            img_search.setVisibility(View.INVISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            no_list_layout.setVisibility(View.GONE);
                            img_search.setVisibility(View.VISIBLE);
                            list = new ArrayList<>();

                            for (int i = 0; i < size; i++) {

                                // post_title, ID and rating_data with its average are read without
                                // checks; if one is missing, JSONException goes to the outer catch
                                // and none of this page's items are added.
                                JSONObject postobj = object.getJSONObject("result").getJSONArray("items").getJSONObject(i);

                                PostDetail detail = new PostDetail();
                                String title = postobj.getString("post_title");

                                String date = "";
                                String image = "";
                                String link = "";

                                String content = "";


                                String flagimgUrl="";

                                String flag = "";


                                String hipTagname = "";


                                String commentCount = "";

                                if (postobj.get("link") != null) {
                                    link = postobj.getString("link");
                                    Log.e("@#@", "main link" + link);
                                }

                                if (postobj.get("post_date") != null) {
                                    date = postobj.getString("post_date");
                                }

                                if (postobj.get("comment_count") != null) {
                                    commentCount = postobj.getString("comment_count");
                                }

                                if (postobj.get("post_content") != null) {
                                    content = postobj.getString("post_content");
                                }


                                if (postobj.getInt("ID") != 0) {
                                    id = postobj.getInt("ID");
                                }

                                if (postobj.get("post_flag_url") != null) {
                                    flagimgUrl = postobj.getString("post_flag_url");

                                }


                                // Non-empty flag and thumbnail URLs are rewritten by CommonMethod
                                // helpers; empty ones stay empty.
                                if(!TextUtils.isEmpty(flagimgUrl) ){

                                    flagimgUrl= CommonMethod.rewriteflagPreviewUrl(flagimgUrl);


                                }

                                if (postobj.get("post_flag") != null) {
                                    flag = postobj.getString("post_flag");

                                }

                                if (postobj.get("wishlist_type") != null) {
                                    hipTagname = postobj.getString("wishlist_type");

                                }

                                Boolean hiplist=false;
                                if(postobj.get("wishlist_value")!=null){

                                   hiplist=( postobj.getBoolean("wishlist_value"));


                                }

                                if(postobj.get("thumbnail_image")!=null){

                                    image = postobj.getString("thumbnail_image");
                                }

                                if(!TextUtils.isEmpty(image)){
                                    image= CommonMethod.rewriteImagePreviewUrl(image);
                                }

                                // Html.fromHtml turns entities in the title and link into plain
                                // text; Android N and later take the mode flag, older releases
                                // only the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    detail.setTitle(String.valueOf(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)));

                                }

                                else {

                                    detail.setTitle(String.valueOf(Html.fromHtml(title)));

                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    detail.setLink(String.valueOf(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY)));

                                }

                                else {

                                    detail.setLink(String.valueOf(Html.fromHtml(link)));

                                }

                                JSONObject rating_data = postobj.getJSONObject("rating_data");

                                float rateavg = (float) rating_data.getDouble("average");

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                try {
                                    format.parse(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                detail.setDate(CommonMethod.getLocalDate(date));
                                detail.setThumbnail_image(image);
                                detail.setContent(content);
                                detail.setAverage(rateavg);

                                detail.setPost_flag(flagimgUrl);
                                detail.setId(id);
                                detail.setComment_count(commentCount);
                                // Rows built here always have is_popular 0.
                                detail.setIs_popular(0);
                                detail.setFlag(flag);
                                detail.setHiplist(hiplist);
                                detail.setWishlist_type(hipTagname);

                                list.add(detail);


                            }
                            // A first page replaces the rows only while currentPages is
                            // PAGE_START, which every first-page caller sets; then a footer shows
                            // if more pages exist. E.g. TOTAL_PAGES 3 leaves a footer after page
                            // 1, and TOTAL_PAGES 1 marks the last page at once.
                            if (what.equalsIgnoreCase("firstPage")) {
                                if (currentPages == PAGE_START) {
                                    ketoAdapter.clearList();
                                    ketoAdapter.addAll(list);
                            }
                                if (currentPages < TOTAL_PAGES) ketoAdapter.addLoadingFooter();
                                else {
                                    isLastPage = true;
                                    ketoAdapter.removeLoadingFooter();
                                }
                            } else {
                                // A next page swaps the footer for its items and clears isLoading
                                // so the listener may ask again. With TOTAL_PAGES 3, page 2 adds a
                                // new footer; page 3 equals TOTAL_PAGES, sets isLastPage and
                                // leaves no footer.
                                ketoAdapter.removeLoadingFooter();
                                ketoAdapter.addAll(list);

                                isLoading = false;

                                if (currentPages != TOTAL_PAGES) ketoAdapter.addLoadingFooter();
                                else isLastPage = true;


                            }
                        }

                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else {
                    // A non-2xx reply shows a toast and, for a next page, lets pageFailed roll the
                    // counter back.
                    Toast.makeText(getContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    pageFailed(what);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A canceled call returns at once: running pageFailed would decrement the
                // currentPages a newer first page just set to PAGE_START, and hiding progress
                // would end that new request's spinner.
                if (call.isCanceled()) return;
                CommonMethod.hideProgress();
                pageFailed(what);
                Toast.makeText(getContext(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();

            }
        });




    }


    /**
     * what is the server toggle action, pos the adapter index of the row; vallike 1 adds, any
     * other value removes. Offline, no request is sent and the row keeps its state.
     */
    public void addlist(String what, int postid, int vallike,int pos ) {

        if (!NetworkUtils.isNetworkAvailable(getContext())) {

            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            return;
        }

        Call<ResponseBody> toggleCall = Apiclient.apiInteface(cookie).addRemoveHiplist(what, postid, vallike);
        toggleCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    CommonMethod.hideProgress();
                    String response_res = null;
                    try {
                        response_res = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                    }
                    try {
                        String message = "";
                        // An "error" status shows the server's message and leaves the row
                        // unchanged.
                        if (CommonMethod.getjsonObject(response_res).getString("status").equals("error")) {

                            message = CommonMethod.getjsonObject(response_res).getString("message");
                            CommonMethod.hideProgress();
                            CommonMethod.showToast(message);

                        } else {
                            // On success, adding only flags the row, and so does a hiplist removal
                            // (the post stays in the cookbook). A cookbook removal removes the row
                            // at pos, so pos must still point to the same item when the response
                            // arrives.
                            if (vallike == 1 || what.equals("hiplist_toggle")) {

                                ((PostDetail) ketoAdapter.items.get(pos)).setHiplist(vallike == 1);
                                ketoAdapter.notifyDataSetChanged();


                            }
                            else {

                                ketoAdapter.items.remove(pos);
                                ketoAdapter.notifyDataSetChanged();
                                // Removing the last row shows the no-list layout, as an empty
                                // first page does.
                                if(ketoAdapter.items.size()==0){

                                    recyclerView.setVisibility(View.GONE);
                                    no_list_layout.setVisibility(View.VISIBLE);
                                }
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
                // A failed toggle only hides progress; the row keeps its state.
                CommonMethod.hideProgress();

            }
        });

    }

    /**
     * loadMoreItems has already advanced currentPages, so this asks for the new value.
     */
    private void loadNextPage() {
        getDeal(currentPages,cookie,"nextPage");
    }

    // A next page that is not added: the next scroll asks for the same page again.
    private void pageFailed(String what) {
        // First pages are skipped because their callers reset the counters anyway; e.g. a failed
        // page 3 sets currentPages back to 2 and clears isLoading, so the next scroll asks for
        // page 3 again.
        if (!what.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            currentPages -= 1;
        }
    }

}
