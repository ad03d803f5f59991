/*
 * Shows a list of categories fetched from the server in a RecyclerView. onCreate binds the views,
 * creates an ApiInterface, reads the stored authToken and login flag, hides the search icon, shows
 * a progress indicator and then calls getStore. getStore enqueues the category_list request. Its
 * callback runs after onCreate has returned, turns the JSON "result" array into categoryItem
 * objects and installs a StoreAdapter over them. Every path, including offline, HTTP error,
 * network failure and parse errors, hides the progress indicator.
 */
package com.elrodex.android.mainactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.StoreAdapter;
import com.elrodex.android.bean.categoryItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Category extends AppCompatActivity {


    ApiInterface api;


    @BindView(R.id.img_search)
    ImageView img_search;






    String cookie;
    SharedPrefUtil sharedPrefUtil;
    Boolean login;



    StoreAdapter storeAdapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Stays null until the first list arrives, and is replaced by a fresh list on each successful
     * response.
     */
    List<categoryItem>categoryItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);


        ButterKnife.bind(this);


        // Created with an empty string rather than the authToken read below, whereas
        // ChangePassword passes its stored token to the same factory.
        api = Apiclient.apiInteface("");



        sharedPrefUtil = SharedPrefUtil.getInstance();
        cookie = sharedPrefUtil.getString("authToken");
        login = sharedPrefUtil.getBoolean("login");






        img_search.setVisibility(View.INVISIBLE);

        // Shown here and hidden again by whichever branch of getStore or its callback runs.
        CommonMethod.showProgress(getApplicationContext());


        getStore();








    }

    @OnClick(R.id.img_back_btn)
    public void back() {
        // Opens MainActivity with from=home; this method does not call finish(), so Category is
        // not closed by it.
        Intent i=new Intent(this,MainActivity.class);
        i.putExtra("from","home");
        startActivity(i);



    }



    /**
     * Requests category_list and builds one categoryItem per entry of "result". Offline, it shows
     * only a toast, hides the progress and sends no request.
     */
    public void getStore() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
        } else {
            Call<ResponseBody> call = null;
            call = api.getcategory("category_list");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String json = null;
                        // Hidden before the body is read, so the parsing and list setup below run
                        // with no progress shown; the catch blocks hide it again.
                        CommonMethod.hideProgress();
                        try {
                            json = response.body().string();

                        } catch (IOException e) {
                            e.printStackTrace();
                            CommonMethod.hideProgress();
                            return;
                        }
                        try {
                            // Any non-empty status is treated as a usable result, while an empty
                            // status shows nothing at all; a missing status or result key throws
                            // JSONException and ends in the catch below.
                            if (!CommonMethod.getjsonObject(json).getString("status").equals("")) {
                                int count = CommonMethod.getjsonObject(json).getJSONArray("result").length();

                                if (count == 0) {
                                    CommonMethod.showToast("  Oops There is no item! ");
                                } else {
                                    categoryItems = new ArrayList<>();
                                    for (int i = 0; i < count; i++) {

                                        JSONObject childObject = CommonMethod.getjsonObject(json).getJSONArray("result").getJSONObject(i);
                                        categoryItem item = new categoryItem();

                                        String storeTitle;
                                        // getInt throws if cat_id is missing or not numeric, which
                                        // aborts the whole loop; because the adapter is set only
                                        // after the loop, no partial list is shown.
                                        Integer storeId = childObject.getInt("cat_id");
                                        // opt returns null for an absent key, so a category
                                        // without cat_title gets an empty title instead of a
                                        // JSONException.
                                        if(childObject.opt("cat_title")!=null) {
                                            storeTitle = childObject.getString("cat_title");
                                        }
                                        else {
                                            storeTitle ="";
                                        }


                                        // Html.fromHtml turns tags and entities into plain text,
                                        // e.g. "Soups &amp; Stews" becomes "Soups & Stews"; API 24
                                        // and later take the mode flag, older versions use the
                                        // one-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            item.setStoreTitle(String.valueOf(Html.fromHtml(storeTitle, Html.FROM_HTML_MODE_LEGACY)));
                                        } else {
                                            //noinspection deprecation
                                            item.setStoreTitle(String.valueOf(Html.fromHtml(storeTitle)));
                                        }
                                        item.setStoreId(storeId);

                                        categoryItems.add(item);
                                    }

                                    // Each list that arrives gets a new adapter and layout
                                    // manager, replacing any set before; "reciepes_expand" is
                                    // passed to StoreAdapter exactly as given.
                                    storeAdapter = new StoreAdapter(Category.this, categoryItems,"reciepes_expand");
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    recyclerView.setAdapter(storeAdapter);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonMethod.hideProgress();
                        }

                    } else {
                        CommonMethod.hideProgress();

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonMethod.hideProgress();

                }
            });
        }

    }



}
