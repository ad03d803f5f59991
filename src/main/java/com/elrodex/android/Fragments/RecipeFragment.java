/*
 * Shows recipe categories from the API in a vertical list. onCreateView binds the views, keeps the
 * host activity and an API client, and makes the top image open the activity's drawer. It then
 * calls getStore, so each new view starts a fresh request. getStore checks connectivity and shows
 * the shared progress dialog from CommonMethod. On a successful reply it turns each entry of the
 * JSON "result" array into a categoryItem, which a new StoreAdapter displays, and each branch of
 * the callback hides the dialog again.
 */
package com.elrodex.android.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.adapter.StoreAdapter;
import com.elrodex.android.bean.categoryItem;
import com.elrodex.android.mainactivity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecipeFragment extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.img_back_btn)
    ImageView drawer;

    /**
     * Set in onCreateView and used only by the drawer click listener.
     */
    MainActivity mainActivity;
    ApiInterface api;
    List<categoryItem> categoryItems;
    StoreAdapter madapter;
    /**
     * Replaced with a new adapter on every successful load that has entries.
     */
    StoreAdapter storeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe, container, false);
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        mainActivity = (MainActivity) getActivity(); /* casting the actvity*/
        api = Apiclient.apiInteface("");
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                mainActivity.drawerOpen();
            }
        });

        // The layout manager is set before getStore runs, so the adapter attached later in the
        // callback can lay out at once.
        recyclerView.setLayoutManager(new LinearLayoutManager((getContext())));
        getStore();

        return view;

    }

    public void getStore() {

        // Returning before showProgress means no dialog is left open when offline.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            CommonMethod.showToast(getContext(), getResources().getString(R.string.internet_error));
            return;
        }

        CommonMethod.showProgress(getContext());
        // Retrofit delivers these callbacks on the Android main thread, which is why the adapter
        // can be set on the RecyclerView directly inside them.
        api.getReciepes("menu_items","keto-recipes").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    CommonMethod.hideProgress();
                    String responseBody = null;
                    try {
                        // The body can be read only once; a read failure ends the callback without
                        // touching the list.
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                        return;
                    }
                    try {
                        // Parsing goes on only when "status" is not empty. A missing "status" or
                        // "result" key throws JSONException, which is caught below.
                        if (!CommonMethod.getjsonObject(responseBody).getString("status").equals("")) {

                            int resultCount = CommonMethod.getjsonObject(responseBody).getJSONArray("result").length();
                            // With zero entries only a toast appears, and any adapter shown before
                            // stays in place.
                            if (resultCount == 0) {
                                CommonMethod.showToast("  Oops There is no item! ");

                            } else {
                                categoryItems = new ArrayList<categoryItem>();
                                for (int i = 0; i < resultCount; i++) {

                                    JSONObject jsonObject = CommonMethod.getjsonObject(responseBody).getJSONArray("result").getJSONObject(i);
                                    categoryItem store = new categoryItem();

                                    // A missing or non-numeric cat_id throws and abandons the
                                    // whole loop, so no adapter is set for that reply.
                                    Integer catId = jsonObject.getInt("cat_id");
                                    String cat_title = "";
                                    // opt gives null for an absent key, in which case the title
                                    // stays empty.
                                    if (jsonObject.opt("cat_title") != null) {
                                        cat_title = jsonObject.getString("cat_title");
                                    }
                                    // The two-argument fromHtml exists only from API 24. LEGACY
                                    // mode matches the older one-argument behaviour, so "&amp;"
                                    // becomes "&" on both.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        String html = String.valueOf(Html.fromHtml(cat_title, Html.FROM_HTML_MODE_LEGACY));
                                        store.setStoreTitle(html);
                                    } else {
                                        String html = String.valueOf(Html.fromHtml(cat_title));
                                        store.setStoreTitle(html);
                                    }
                                    store.setStoreId(catId);
                                    categoryItems.add(store);
                                }

                                storeAdapter = new StoreAdapter(getActivity(), categoryItems, "reciepes_expand");
                                recyclerView.setAdapter(storeAdapter);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.hideProgress();
                    }

                } else {
                    // A non-2xx status ends without any message to the user.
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
