/*
 * Collects a deal to share (a picked image, a title, a description and acceptance of the terms)
 * and uploads it as a multipart add_hip2share request, opening ThankYou on success. Image picking
 * comes from the ImagePicker base class: selectImage calls gallery, and the selectedImage callback
 * stores the file path and shows a preview. Submit checks the fields one at a time before
 * addHipshare sends the form with the token read in onCreate. getStore loads a store list with an
 * "Other" entry first, and onItemSelected reads a store title from that list by position.
 */
package com.elrodex.android.mainactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.elrodex.android.Utils.ImagePicker;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.SpinnerStoreAdapter;
import com.elrodex.android.adapter.StoreAdapter;
import com.elrodex.android.bean.categoryItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Share_a_deal extends ImagePicker implements AdapterView.OnItemSelectedListener  {

    @BindView(R.id.terms)
    TextView terms;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.link)
    EditText dealLink;
    @BindView(R.id.share_pic)
    ImageView share_pic;
    @BindView(R.id.deal_icon)
    ImageView deal_icon;
    @BindView(R.id.deal_txt)
    TextView deal_txt;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.share_layout)
    RelativeLayout share_layout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.submit_btn)
    Button submit;
    @BindView(R.id.share_frame)
    FrameLayout share_frame;
    @BindView(R.id.select_txt)
    TextView select_txt;
    @BindView(R.id.share_dealTitle)
    EditText share_dealTitle;

    /**
     * Captured once in onCreate, before the user types. addHipshare reads the EditTexts directly
     * when the form is submitted.
     */
    String dealTitle, Link, dealDescrp, selectedItemTitle;
    /**
     * login comes from preferences; cookie_valid is set true only when the stored token is
     * non-empty.
     */
    Boolean login = false, cookie_valid = false;

    List<categoryItem> categoryItems;
    StoreAdapter storeAdapter;
    ApiInterface api;
    SharedPrefUtil helper;
    /**
     * Auth token from preferences, passed to Apiclient for both the upload and the store list
     * requests.
     */
    String cookie_id ;

    /**
     * Holds the most recent upload call created by addHipshare.
     */
    Call<ResponseBody> addHipShare = null;
    /**
     * Local file path of the picked image, set by selectedImage and opened by addHipshare for the
     * upload.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_a_deal);
        ButterKnife.bind(this);
        helper = SharedPrefUtil.getInstance();

        dealTitle = share_dealTitle.getText().toString().trim();
        Link = dealLink.getText().toString();
        dealDescrp = description.getText().toString().trim();

        login = helper.getBoolean("login");
        cookie_id = helper.getString("authToken");

        if (!cookie_id.equals("")) {
            cookie_valid = true;
        } else {
            cookie_valid = false;
        }
    }

    @OnClick({R.id.share_layout, R.id.back ,R.id.submit_btn, R.id.terms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_layout:
                selectImage();
                break;

            // finish only marks the activity to close; it stays alive until this handler returns,
            // so hiding the keyboard from the current focus still works.
            case R.id.back:
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                break;
            case R.id.terms:

                Intent intent = new Intent(getApplicationContext(), WebKitActivity.class);
                // The terms are a local asset page shown in WebKitActivity.
                intent.putExtra("link", "file:///android_asset/privacy_policy.html");
                intent.putExtra("title", "Terms and Conditions");
                startActivity(intent);
                break;

            case R.id.submit_btn:

                // Checks run in order (image, title, description, checkbox) and stop at the first
                // failure, so one tap shows at most one message. The image check looks at the
                // preview drawable, which Picasso sets after a pick.
                if (share_pic.getDrawable() == null) {
                    Toast.makeText(Share_a_deal.this, "Please Share any Pic", Toast.LENGTH_SHORT).show();
                } else if (share_dealTitle.getText().toString().trim().length() == 0) {
                    share_dealTitle.setError("Please Enter Title");
                    share_dealTitle.requestFocus();
                } else if (description.getText().toString().trim().length() == 0) {
                    description.setError("Please Enter Description");
                    description.requestFocus();
                } else if (!checkBox.isChecked()) {
                    Toast.makeText(getApplicationContext(), "Please Accept Our Terms", Toast.LENGTH_SHORT).show();
                } else {
                    // addHipshare hides this progress on every outcome, including when there is no
                    // network.
                    CommonMethod.showProgress(this);
                    CommonMethod.hideSoftKeyboard(view, this);
                    addHipshare();
                }
                break;

            default:
                break;

        }
    }

    public void getStore() {
        // Requests store_list with the token. After a successful HTTP response with a non-empty
        // status, it rebuilds categoryItems from the result array.
        CommonMethod.showProgress(this);
        ApiInterface api = Apiclient.apiInteface(cookie_id);
        Call<ResponseBody> storeCall = api.getStores("store_list");
        storeCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String responseBody = null;
                    try {
                        CommonMethod.hideProgress();
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!CommonMethod.getjsonObject(responseBody).getString("status").equals("")) {

                            JSONArray storeArray = CommonMethod.getjsonObject(responseBody).getJSONArray("result");
                            int length = storeArray.length();
                            // An empty result array leaves categoryItems as it was.
                            if (length != 0) {
                                categoryItems = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = CommonMethod.getjsonObject(responseBody).getJSONArray("result").getJSONObject(i);
                                    categoryItem categoryItem = new categoryItem();
                                    Integer storeId = object.getInt("store_id");

                                    String storeName = "";
                                    if (object.get("store_title") != null) {
                                        storeName = object.getString("store_title");
                                    }
                                    // Store titles are decoded from HTML to plain text, so "&amp;"
                                    // becomes "&". API 24 and later use the mode flag because the
                                    // one-argument form is deprecated there.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        categoryItem.setStoreTitle(String.valueOf(Html.fromHtml(storeName, Html.FROM_HTML_MODE_LEGACY)));
                                    } else {
                                        categoryItem.setStoreTitle(String.valueOf(Html.fromHtml(storeName)));
                                    }

                                    categoryItem.setStoreId(storeId);
                                    categoryItems.add(categoryItem);

                                }
                                // "Other" is inserted at index 0 with store id 1, so spinner
                                // position 0 is always Other and the server's stores start at
                                // position 1.
                                categoryItem item =new categoryItem();
                                item.setStoreTitle("Other");
                                item.setStoreId(1);
                                categoryItems.add(0,item);
                                SpinnerStoreAdapter spinnerAdapter;
                                spinnerAdapter = new SpinnerStoreAdapter(Share_a_deal.this, categoryItems);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonMethod.showToast("Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    public void addHipshare() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            return;
        }

        // Each text field becomes its own text/plain part of the multipart request.
        RequestBody operation = RequestBody.create(MediaType.parse("text/plain"), "add_hip2share");
        RequestBody cookie = RequestBody.create(MediaType.parse("text/plain"), cookie_id);
        // Description and title are sent untrimmed; trimming is used only by the submit checks.
        RequestBody share_description = RequestBody.create(MediaType.parse("text/plain"), description.getText().toString());
        RequestBody title_name = RequestBody.create(MediaType.parse("text/plain"), share_dealTitle.getText().toString());
        RequestBody store_name = RequestBody.create(MediaType.parse("text/plain"), "");

        // The picked file is sent as the featured_image part under its own file name; for example,
        // a path ending in photo.jpg is sent as photo.jpg.
        File file = new File(path);
        RequestBody image_path = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("featured_image", file.getName(), image_path);

        ApiInterface api = Apiclient.apiInteface(cookie_id);
        // addShare receives the operation, description, image part, title and store name, in that
        // order.
        addHipShare = api.addShare(operation, share_description, filePart, title_name, store_name);

        addHipShare.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String responseBody = null;
                    try {
                        CommonMethod.hideProgress();
                        // A response body can be read only once, so it is read into a string here
                        // and that string is parsed for each check below.
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A status of "error" shows the server's message and keeps the form. Any
                        // other non-empty status closes this screen and opens ThankYou. An empty
                        // status leaves the form open with the progress hidden and no message.
                        if (CommonMethod.getjsonObject(responseBody).getString("status").equalsIgnoreCase("error")) {
                            CommonMethod.showToast(CommonMethod.getjsonObject(responseBody).getString("message"));
                        } else if (!CommonMethod.getjsonObject(responseBody).getString("status").equals("")) {
                            finish();
                            Intent intent = new Intent(getApplicationContext(), ThankYou.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP status hides the progress and keeps the form so the user can
                    // submit again.
                    CommonMethod.hideProgress();
                    CommonMethod.showToast(" Server Error ");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the form filled in so the user can submit again.
                CommonMethod.hideProgress();
                CommonMethod.showToast(" Something went wrong ");
            }
        });


    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categoryItems, where 0 is the Other entry added by getStore.
        selectedItemTitle = categoryItems.get(position).getStoreTitle();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    private void selectImage() {
        gallery(this);
    }

    @Override
    public void selectedImage(String fileName, String origName, String path) {
        // fileName is kept as the upload path and loaded into the preview, which also satisfies
        // the image check on submit.
        this.path = fileName;
        Picasso.get().load(new File(fileName)).into(share_pic);
        share_frame.setBackgroundColor(Color.TRANSPARENT);
        // The deal icon and text are shown only once a non-empty path has been stored.
        if (!this.path.equalsIgnoreCase("")) {
            deal_icon.setVisibility(View.VISIBLE);
            deal_txt.setVisibility(View.VISIBLE);
        }

    }
}
