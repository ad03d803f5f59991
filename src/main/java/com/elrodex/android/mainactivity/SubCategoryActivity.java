/*
 * Shows the title passed in, then asks the server once for the sub-categories of the category id
 * passed in and fills the list from the answer. getSubCategories checks the network, shows a
 * progress indicator and enqueues the request. The callback hides the indicator and then either
 * shows a toast or sets a new SubCategoryAdapter. Row taps are handled inside that adapter, which
 * receives the category id and title along with the items.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.adapter.SubCategoryAdapter;
import com.elrodex.android.bean.subCategoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the sub-categories of the recipe category in the "categoryid" extra, under the "title"
 * extra; a tap opens that sub-category's posts.
 */
public class SubCategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String title;
    int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        title = getIntent().getStringExtra("title");
        // A missing extra gives 0, which is still sent to the server as category_id "0".
        categoryId = getIntent().getIntExtra("categoryid", 0);

        ((TextView) findViewById(R.id.txt_title)).setText(title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.img_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSubCategories();
    }

    public void getSubCategories() {
        // With no network, it only shows a toast; the list stays empty and the request is not
        // retried.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, getResources().getString(R.string.internet_error));
            return;
        }
        CommonMethod.showProgress(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("option", "subcategory_list");
        map.put("category_id", String.valueOf(categoryId));
        // Retrofit on Android runs this callback on the main thread, which is why it can touch
        // toasts and the RecyclerView directly.
        Apiclient.apiInteface("").getDealList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before any branch, so every outcome, including the early returns, removes
                // the indicator.
                CommonMethod.hideProgress();
                if (!response.isSuccessful()) {
                    CommonMethod.showToast(SubCategoryActivity.this, "Server Error");
                    return;
                }
                try {
                    JSONObject object = CommonMethod.getjsonObject(response.body().string());
                    // A status of "error" shows the server's own message. Any other status is read
                    // as success and must carry a result array.
                    if (object.getString("status").equalsIgnoreCase("error")) {
                        CommonMethod.showToast(SubCategoryActivity.this, object.getString("message"));
                        return;
                    }
                    JSONArray result = object.getJSONArray("result");
                    // An empty result leaves the list without a new adapter and only shows a
                    // toast.
                    if (result.length() == 0) {
                        CommonMethod.showToast("  Oops There is no item! ");
                        return;
                    }
                    List<subCategoryItem> items = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject item = result.getJSONObject(i);
                        // Titles arrive as HTML, so entities and tags become plain text; for
                        // example, "Soups &amp; Stews" is shown as "Soups & Stews".
                        items.add(new subCategoryItem(item.getInt("cat_id"),
                                String.valueOf(Html.fromHtml(item.getString("cat_title"), Html.FROM_HTML_MODE_LEGACY))));
                    }
                    recyclerView.setAdapter(new SubCategoryAdapter(SubCategoryActivity.this, items,
                            String.valueOf(categoryId), title));
                } catch (IOException | JSONException e) {
                    // A body that cannot be read, or that lacks status, result, cat_id or
                    // cat_title, lands here and gets the same toast as an HTTP failure.
                    e.printStackTrace();
                    CommonMethod.showToast(SubCategoryActivity.this, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgress();
                CommonMethod.showToast(SubCategoryActivity.this, "Server Error");
            }
        });
    }
}
