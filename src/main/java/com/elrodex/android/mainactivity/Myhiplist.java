/*
 * Shows the signed-in user's saved deals as a paged list, with keyword search, pull-to-refresh and
 * per-row toggles. onCreate reads the auth token; without one it shows only the sign-in prompt,
 * otherwise refreshData loads page 1 through getDeal, and the scroll listener asks for later pages
 * through loadNextPage. getDeal parses each response into PostDetail rows for the KetoAdapter and
 * keeps the paging state (currentPages, TOTAL_PAGES, isLoading, isLastPage) in step, with
 * pageFailed stepping the counter back when a later page fails. apiString and keyword, set by
 * refreshData or the search box, decide whether a request carries a search term. Row toggles from
 * the adapter go through addlist, which marks or removes the row once the server accepts the
 * change.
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
import retrofit2.Response;

public class Myhiplist extends AppCompatActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.img_back_btn)
    ImageView back;
    @BindView(R.id.cookbook_layout)
    RelativeLayout cookbook_layout;
    @BindView(R.id.no_list_layout)
    LinearLayout no_list_layout;
    @BindView(R.id.login_layout)
    RelativeLayout login_layout;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.signin)Button signin;
    @BindView(R.id.s_layout)
    RelativeLayout s_layout;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    MainActivity mainActivity;
    /**
     * Page count from the last successful non-empty response (page_detail.max_num_pages). It is 0
     * until such a response arrives, and it is compared with currentPages to decide between adding
     * the loading footer and marking the last page.
     */
    int TOTAL_PAGES;
    /**
     * Page number of the most recent list request. It starts at PAGE_START, is reset to it by
     * refresh and search, is advanced by the scroll listener and is stepped back by pageFailed.
     */
    private int currentPages;
    int id;
    /**
     * Sent only while apiString is "getsearch"; taken from the search box when a search is
     * submitted and cleared by refreshData.
     */
    String keyword;
   String type ="";
   /**
    * Selects the request form in getDeal. "getdeal" loads the plain list; "getsearch" also sends
    * the keyword.
    */
   String apiString = "getdeal";
    private static final int PAGE_START = 1;
    /**
     * Read by the scroll listener through isLoading() and isLastPage() below; together they decide
     * whether another page may be requested.
     */
    private boolean isLoading;
    private boolean isLastPage;
    private boolean login;
    private boolean isvisited=false;
    DummyAdapter madapter;
    KetoAdapter ketoAdapter;

    SharedPrefUtil sharedPrefUtil;
    List<Object> list;
    /**
     * The most recent list request, kept so that a new first page can cancel it before sending its
     * own.
     */
    Call<ResponseBody> getdeal;
    LinearLayoutManager layoutManager;
    ApiInterface api;
    /**
     * Auth token from shared preferences. An empty value means no signed-in user; the same token
     * is handed to the adapter and used to build the client for every request.
     */
    String cookie;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhiplist);
        ButterKnife.bind(this);
        api = Apiclient.apiInteface("");
        currentPages=PAGE_START;
        isLastPage=false;
        isLoading=false;
        sharedPrefUtil=SharedPrefUtil.getInstance();
        // The token must be read before the branch below, which picks the screen layout from it.
        cookie=sharedPrefUtil.getString("authToken");
        login=sharedPrefUtil.getBoolean("login");
    // Without a token the list is hidden, the sign-in prompt is shown and no request is sent.
    if(cookie.equalsIgnoreCase("")){
        cookbook_layout.setVisibility(View.GONE);
        login_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
    }else{
        cookbook_layout.setVisibility(View.VISIBLE);
        login_layout.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);
        // refreshData runs before ketoAdapter is built a few lines below. This works because the
        // Retrofit callback is delivered later on the main thread, after onCreate has returned;
        // the no-network path returns without touching the adapter.
        refreshData();
    }
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

  // The adapter's two toggle callbacks differ only in the action string passed to addlist. The
  // progress indicator shown here is hidden by addlist on every path it takes.
  ketoAdapter = new KetoAdapter(this,cookie,login,"hiplist","") {
            @Override
            protected void udatedeal(int deal_id,int value, int position) {
                CommonMethod.showProgress(Myhiplist.this);
                Myhiplist.this.addlist("hiplist_toggle",deal_id,value, position);
            }
            @Override
            protected void updatecook(int deal_id, int value, int position) {
                CommonMethod.showProgress(Myhiplist.this);
                Myhiplist.this.addlist("cookbook_toggle",deal_id,value, position);
            }

        };

 // The spinner is hidden after a fixed 2000 ms, whether or not the request started by refreshData
 // has finished.
 swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load complete
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
      recyclerView.setAdapter(ketoAdapter);
        // Connects the scroll position to paging: each request for more rows advances the page and
        // calls loadNextPage, and the overrides below expose this activity's paging state to the
        // listener.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so the listener does not fire again while a
                // page is in flight. It is cleared in the "nextPage" branch of the response, or by
                // pageFailed when the page ends without its rows.
                // currentPages is advanced first, so the request asks for the new page.
                Myhiplist.this.isLoading = true;
                Myhiplist.this.currentPages += 1;
                Myhiplist.this.loadNextPage();
            }

            @Override
            public int getTotalPageCount() {

                return Myhiplist.this.TOTAL_PAGES;
            }
            @Override
            public boolean isLastPage() {
                return Myhiplist.this.isLastPage;
            }
            @Override
            public boolean isLoading() {
                return Myhiplist.this.isLoading;
            }
        });
    }

    /**
     * Opens the search bar in place of the search icon and forces the soft keyboard up so typing
     * can start at once.
     */
    @OnClick(R.id.img_search)
    public void search(){
        s_layout.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        edt_search.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edt_search.setTextIsSelectable(true);
        edt_search.setCursorVisible(true);
    }
    /**
     * Tapping the box only installs the editor-action listener through searchList; the search
     * itself runs when the keyboard's search or enter action arrives.
     */
    @OnClick(R.id.edt_search)
    public void edit_click(){
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_search,InputMethodManager.SHOW_FORCED);
        searchList();
    }

    /**
     * The text is cleared before refreshData, so refreshData takes its plain-list branch and
     * reloads page 1 without the keyword.
     */
    @OnClick(R.id.cancel)
    public void Cancel(){
        CommonMethod.hideSoftKeyboard(edt_search,getApplicationContext());
        edt_search.setText("");
        no_list_layout.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);
        s_layout.setVisibility(View.GONE);
        refreshData();
    }
    /**
     * Installs the listener only and sends nothing itself. Installing it again replaces the
     * previous listener, so repeated taps do not stack handlers.
     */
    public void searchList(){
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter press sends a down and an up event. Returning false for
                // everything except ACTION_DOWN keeps one press from starting two searches.
                if ((event != null && (event.getAction() != KeyEvent.ACTION_DOWN))) {
                    return false;
                } else if ((actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    CommonMethod.hideSoftKeyboard(edt_search, getApplicationContext());
                    keyword=edt_search.getText().toString();
                    apiString="getsearch";
                    // The rows are cleared and paging is reset to page 1 before the request, so
                    // the old rows are gone even if the search fails.
                    ketoAdapter.clearList();
                    isLastPage=false;
                    isLoading=false;
                    currentPages=PAGE_START;
                    CommonMethod.showProgress(Myhiplist.this);
                    getDeal(currentPages, cookie,"firstPage");
                    return true;
                }
                return false;
            }

        });

    }
    /**
     * With an empty search box this reloads page 1 of the plain list. With text in the box it only
     * reinstalls the search listener and sends no request, so the current search results stay on
     * screen.
     */
    public void refreshData(){
        if (edt_search.getText().length() == 0) {
            isLastPage=false;
            isLoading=false;
            apiString="getdeal";
            keyword="";
            currentPages=PAGE_START;
            CommonMethod.showProgress(this);
            getDeal(currentPages,cookie, "firstPage");
        } else {
            searchList();
        }
    }
    @OnClick(R.id.signin)
    public void loginclick(){
        Intent intent=new Intent(getApplicationContext(),SignInActivity.class);
        intent.putExtra("Value","activity");
        startActivity(intent);
    }
    @OnClick(R.id.img_back_btn)
    public void back(){
        finish();
    }

    /**
     * Requests one page of the list and applies the answer. page_type is "firstPage" for refresh
     * and search, which replaces the rows, and "nextPage" for scrolling, which appends them; every
     * failure path hands page_type to pageFailed so the page counter stays in step.
     */
    public void getDeal(int current_pages, String cookie, String page_type) {
        // A new first page (refresh or search) drops the answer of a page still in flight, whose
        // failure would otherwise step the page counter back from the new page 1.
        if (getdeal != null && page_type.equalsIgnoreCase("firstPage")) getdeal.cancel();
        // With no network nothing is sent; a next page is rolled back by pageFailed so the same
        // page can be asked for again.
        if (!NetworkUtils.isNetworkAvailable(Myhiplist.this)) {
            CommonMethod.showToast(Myhiplist.this,getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            pageFailed(page_type);
            return;
        }
      CommonMethod.showProgress(this);
        HashMap<String, String> map = new HashMap<>();
        // Both forms ask for 20 rows of the "myhiplist" option at current_pages; the search form
        // adds the keyword.
        if (apiString.equalsIgnoreCase("getsearch")) {
            map.put("keyword", keyword);
            map.put("option", "myhiplist");
            map.put("posts_per_page",String.valueOf(20));

            map.put("current_page",String.valueOf(current_pages));
            map.put("",cookie);
        } else {
            map.put("option", "myhiplist");
            map.put("posts_per_page",String.valueOf(20));
            map.put("current_page",String.valueOf(current_pages));
            map.put("",cookie);
        }
        // Each request builds a client with the current token and is stored in getdeal so that a
        // later first page can cancel it.
        getdeal = Apiclient.apiInteface(cookie).getDealList(map);
        getdeal.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonMethod.hideProgress();

                if (response.isSuccessful()) {
                    String jsonString = null;
                    try {

                        jsonString = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {

                       JSONObject jsonobject= CommonMethod.getjsonObject(jsonString);
                       String status=jsonobject.getString("status");
                        // The toast shows only the status word, not any message from the server.
                        if (status.equalsIgnoreCase("error")) {
                      Toast.makeText(getApplicationContext()," "+status,Toast.LENGTH_SHORT).show();
                            pageFailed(page_type);
                        }else if(status.equalsIgnoreCase("not_found")){
                            recyclerView.setVisibility(View.GONE);
                            no_list_layout.setVisibility(View.VISIBLE);
                            img_search.setVisibility(View.INVISIBLE);
                            pageFailed(page_type);

                        } else {
                            JSONObject pageDetail=jsonobject.getJSONObject("result").getJSONObject("page_detail");
                             // TOTAL_PAGES is refreshed from every successful page, so a list that
                             // shrinks or grows on the server changes the stopping point for later
                             // pages.
                             TOTAL_PAGES=pageDetail.getInt("max_num_pages");
                            int postsize = jsonobject.getJSONObject("result").getJSONArray("items").length();
                            if(postsize==0 && !page_type.equalsIgnoreCase("firstPage")){
                                // Rows removed since page 1 left nothing past it: the list ends
                                // here, with the rows it shows.
                                isLoading = false;
                                isLastPage = true;
                                ketoAdapter.removeLoadingFooter();
                            }else if(postsize==0){
                                recyclerView.setVisibility(View.GONE);
                                no_list_layout.setVisibility(View.VISIBLE);
                                img_search.setVisibility(View.INVISIBLE);
                            }else{
                                recyclerView.setVisibility(View.VISIBLE);
                                no_list_layout.setVisibility(View.GONE);
                                img_search.setVisibility(View.VISIBLE);
                                // A new list per response, so only this page's rows are passed to
                                // the adapter below.
                                list = new ArrayList<>();
                                for (int i = 0; i < postsize; i++) {
                                    // post_title, shipping_info, ID and rating_data are read
                                    // without a presence check. Any of them missing ends parsing
                                    // in the outer catch, and nothing from this page is added.
                                    JSONObject post = jsonobject.getJSONObject("result").getJSONArray("items")
                                            .getJSONObject(i);

                                    PostDetail post_details = new PostDetail();
                                    String title = post.getString("post_title");
                                    String link = null, post_date=null,comment_count=null,shipping_info=null,contents =null;
                                    String post_image = null, post_flag= null, wishlist_type = null;
                                    Boolean listadded = false;
                                    // opt returns null for an absent key, so each optional field
                                    // falls back to an empty string; wishlist_value keeps false
                                    // when absent.
                                    Object linkObject = post.opt("link");
                                    if (linkObject != null) {
                                        link = post.getString("link");
                                        Log.e("@#@","main link"+link);

                                    }else {
                                        link ="";
                                    }
                                    Object datetObject = post.opt("post_date");
                                    if (datetObject != null) {
                                        post_date = post.getString("post_date");
                                    }else{
                                        post_date="";
                                    }
                                    Object commentObject = post.opt("comment_count");
                                    if (commentObject != null) {
                                        comment_count= post.getString("comment_count");
                                    }else{
                                        comment_count="";
                                    }

                                    shipping_info = post.getString("shipping_info");
                                    Object contentObject = post.opt("post_content");
                                    if (contentObject != null) {
                                        contents = post.getString("post_content");
                                    }else{
                                        contents="";
                                    }
                                    if(post.getInt("ID")!=0){
                                        id=post.getInt("ID");
                                    }

                                    Object post_flagObject = post.opt("post_flag_url");
                                    if (post_flagObject != null){
                                        post_flag = post.getString("post_flag_url");
                                    }else{
                                        post_flag="";
                                    }
                                    // Only non-empty URLs are rewritten, so rows without a flag or
                                    // image keep an empty string.
                                    if(!TextUtils.isEmpty(post_flag)){
                                        post_flag=CommonMethod.rewriteflagPreviewUrl(post_flag);
                                    }
                                    Object flagObject = post.opt("post_flag");
                                    String flag;
                                    if (flagObject != null) {
                                        flag = post.getString("post_flag");
                                    } else {
                                        flag ="";
                                    }

                                    Object typeObject = post.opt("wishlist_type");
                                    if (typeObject != null) {
                                        wishlist_type = post.getString("wishlist_type");
                                    } else {
                                        wishlist_type = "";
                                    }

                                    Object hipObject = post.opt("wishlist_value");
                                    if (hipObject != null) {
                                        listadded = post.getBoolean("wishlist_value");
                                    }

                                    Object thumbnailObject = post.opt("thumbnail_image");
                                    if (thumbnailObject != null) {
                                        post_image = post.getString("thumbnail_image");
                                    }else{
                                        post_image="";
                                    }
                                    if(!TextUtils.isEmpty(post_image)){
                                        post_image=CommonMethod.rewriteImagePreviewUrl(post_image);
                                    }
                                    // Html.fromHtml turns HTML tags and entities in the title into
                                    // plain text. Android N and later take a mode argument; older
                                    // versions only have the one-argument form.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                        post_details.setTitle(String.valueOf(Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY)));
                                    } else {
                                        post_details.setTitle(String.valueOf(Html.fromHtml(title)));
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        post_details.setLink(String.valueOf(Html.fromHtml(link,Html.FROM_HTML_MODE_LEGACY)));
                                    } else {
                                        post_details.setLink(String.valueOf(Html.fromHtml(link)));
                                    }
                                    // rating_data and its average are required; a row without them
                                    // ends parsing of the whole page in the JSONException handler.
                                    JSONObject ratingdata = post.getJSONObject("rating_data");
                                    float average = (float) ratingdata.getDouble("average");

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    try {
                                        sdf.parse(post_date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    post_details.setDate(CommonMethod.getLocalDate(post_date));
                                    post_details.setThumbnail_image(post_image);
                                    post_details.setContent(contents);
                                    post_details.setPost_flag(post_flag);
                                    post_details.setShipping_info(shipping_info);
                                    post_details.setId(id);
                                    post_details.setAverage(average);
                                    post_details.setComment_count(comment_count);
                                    post_details.setIs_popular(0);
                                    post_details.setFlag(flag);
                                    post_details.setHiplist(listadded);
                                    post_details.setWishlist_type(wishlist_type);
                                    list.add(post_details);
                                }
                                // A first page puts its rows in only while currentPages is still
                                // PAGE_START. For example, with max_num_pages 3, page 1 adds its
                                // rows and the footer; scrolling asks for page 2, whose rows
                                // replace the footer and a new footer follows because 2 differs
                                // from 3; page 3 appends its rows and sets isLastPage.
                                if (page_type.equalsIgnoreCase("firstPage")) {
                                    if (currentPages == PAGE_START) {
                                        ketoAdapter.clearList();
                                        ketoAdapter.addAll(list);
                                    }
                                    // When page 1 is also the last page, the footer is removed and
                                    // isLastPage set, so scrolling never asks for page 2.
                                    if (currentPages < TOTAL_PAGES) {
                                        ketoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                        ketoAdapter.removeLoadingFooter();
                                    }
                                } else {
                                    // The footer is removed before the rows are appended so that
                                    // it ends up below the new rows when it is added back.
                                    ketoAdapter.removeLoadingFooter();
                                    ketoAdapter.addAll(list);
                                    isLoading = false;

                                    if (currentPages != TOTAL_PAGES)
                                        ketoAdapter.addLoadingFooter();
                                    else isLastPage = true;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing required field ends up here; for a next page
                        // the counter is rolled back.
                        e.printStackTrace();
                        pageFailed(page_type);
                    }

                }else{
                    // A non-2xx answer is treated like any other failure for the paging counter.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    pageFailed(page_type);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call cancelled by a newer first page returns without a toast, without hiding
                // the progress indicator the newer request shows, and without stepping the counter
                // back from its page 1.
                if (call.isCanceled()) return;
                CommonMethod.hideProgress();
                Toast.makeText(getApplicationContext(), "Something went wrong either Connection Problem or Server error ", Toast.LENGTH_SHORT).show();
                pageFailed(page_type);
            }
        });

    }


    /**
     * Sends a toggle for one deal and updates the row at position once the server accepts it. A
     * value of 1 marks the row as saved; any other value removes the row, and both actions share
     * this handling.
     */
    public void addlist(String api_action, int deal_id,int value, int position){
        // With no network the toggle is not sent and the row stays unchanged; only the progress
        // indicator shown by the adapter callback is hidden.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(Myhiplist.this, getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            return;
        }
        ApiInterface apiinterface= Apiclient.apiInteface(cookie);
        Call<ResponseBody> deal=apiinterface.addRemoveHiplist(api_action,deal_id,value);
        deal.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    CommonMethod.hideProgress();
                    String jsonString = null;
                    try {
                        jsonString = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                    }
                    try {

                        // On status "error" the server's message is shown and the row stays as it
                        // was.
                        if (CommonMethod.getjsonObject(jsonString).getString("status").equals("error")) {
                            String message = CommonMethod.getjsonObject(jsonString).getString("message");
                            CommonMethod.hideProgress();
                            CommonMethod.showToast(message);

                        } else {
                            if(value==1){
                            ((PostDetail) ketoAdapter.items.get(position)).setHiplist(true);
                            ketoAdapter.notifyDataSetChanged();
                            }else{
                                // Removing a row shifts every later row up by one. When the last
                                // row goes, the empty view replaces the list.
                                ketoAdapter.items.remove(position);
                                ketoAdapter.notifyDataSetChanged();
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
                // A failed toggle only hides the progress indicator; no message is shown and the
                // row stays unchanged.
                CommonMethod.hideProgress();

            }

        });
    }
    /**
     * currentPages has already been advanced by the scroll listener, so this asks for the new
     * page.
     */
    private void loadNextPage() {
        getDeal(currentPages,cookie, "nextPage");

    }

    /**
     * A next page that ended without adding its rows: paging goes back one page, so the next
     * scroll asks for the same page again. A first page changes nothing here.
     */
    private void pageFailed(String page_type) {
        // For example, if the request for page 3 fails, currentPages goes back to 2 and isLoading
        // is cleared, so the next scroll asks for page 3 again.
        if (!page_type.equalsIgnoreCase("firstPage")) {
            isLoading = false;
            currentPages -= 1;
        }
    }

}
