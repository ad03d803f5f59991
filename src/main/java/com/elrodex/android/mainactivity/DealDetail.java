/*
 * Shows one deal inside a WebView and lets a signed-in user rate it. onCreate reads the deal's
 * fields from the launching Intent, saves the post id, link and comment count in shared
 * preferences, and wires up the views and the banner ad. It then hands the fields to
 * reloadContent, which builds the whole page as an HTML string. A change of the rating bar either
 * offers sign-in, when no auth token is stored, or sends the rating through Rating. A successful
 * rating opens showRatingThanksDialog, which can lead on to the comments screen. Links tapped
 * inside the page are passed to other apps by webViewClient.
 */
package com.elrodex.android.mainactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Api.GeneralResponse;
import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.Utils.SwipeDismissBaseActivity;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealDetail extends SwipeDismissBaseActivity {
    ImageView back, flag, share;
    WebView webView;
    TextView comment_count, average;
    private ShareActionProvider shareProvider;
    /**
     * These fields are filled once in onCreate from Intent extras and read later by reloadContent
     * and the click handlers. userRating stays null until a signed-in user changes the rating bar.
     */
    String detailTitle, detailLink, comments, dealflag, detailContent, cookie, shipping, thumbnail, userRating,type;
    LinearLayout rating_layout;
    RelativeLayout relativeLayout, comment_img_layout;
    private AdView mAdView;
    RatingBar ratingBar;
    SharedPrefUtil helper;
    ApiInterface api;
    /**
     * reloadContent uses this, with a slash appended, as the base URL, so relative references
     * inside the deal HTML resolve against it.
     */
    String urls = "https://deals.example/wp-json/wp/v2/";
    /**
     * Defaults to 0 when the Intent has no "postid" extra. Rating sends it as post_id.
     */
    int postid;
    float rating;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        helper = SharedPrefUtil.getInstance();
        api = Apiclient.apiInteface("");

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra. type and dealflag are dereferenced
        // further down, so the launching Intent must supply "type" and "dealFlag".
        detailContent = (intent).getStringExtra("content");
        detailTitle = (intent).getStringExtra("title");
        comments = (intent).getStringExtra("comments");
        detailLink = (intent).getStringExtra("link");
        dealflag = (intent).getStringExtra("dealFlag");
        shipping = (intent).getStringExtra("shipping");
        thumbnail = (intent).getStringExtra("thumbnail_img");
        type = (intent).getStringExtra("type");
        rating = (intent).getFloatExtra("rating", 0);


        Log.e("####", "deal flag info" + dealflag);

        postid = (intent).getIntExtra("postid",0);
        // These values are written under fixed keys, so each detail screen that opens overwrites
        // the values left by the previous one.
        helper.saveInt("postid",postid);
        helper.saveString("detailLink", detailLink);
        helper.saveString("comment_count", comments);
        // This holds the token as it was at creation, and Rating puts it in the request map. The
        // rating-bar listener instead reads the token again on every change, so a sign-in made
        // after the screen opened still counts there.
        cookie = helper.getString("authToken");
        comment_count = findViewById(R.id.comment);
        comment_count.setText((comments));
        back = findViewById(R.id.back);
        comment_img_layout = findViewById(R.id.comment_img_layout);
        share = findViewById(R.id.share);
        webView = findViewById(R.id.detail_webview);
        relativeLayout = findViewById(R.id.layout);
        ratingBar = findViewById(R.id.rating);
        rating_layout = findViewById(R.id.arrow);
        average = findViewById(R.id.average);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adrequest = new AdRequest.Builder().build();
        mAdView.loadAd(adrequest);



        // Items of type "hiplist" hide the rating row. Any other type shows the stored average to
        // two decimals, so a rating of 3.456 displays as "3.46".
        if (type.equalsIgnoreCase("hiplist")) {
            rating_layout.setVisibility(View.GONE);
        } else {
            rating_layout.setVisibility(View.VISIBLE);
            ratingBar.setRating(rating);
            average.setText("" + String.format("%.2f", rating));
        }

        rating_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // userRating is set only by a signed-in change of the rating bar.
                if (userRating != null) Rating(userRating);

            }
        });
        // The listener is registered after the initial setRating above, so showing the stored
        // average does not send a rating.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                String cookie = SharedPrefUtil.getInstance().getAuthToken();
                // An empty token means the user is signed out. In that case the change is not
                // sent, and a dialog offers sign-in instead.
                if (cookie.equalsIgnoreCase("")) {
                    // Not signed in: offer to sign in instead of rating
                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetail.this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View alertLayout = inflater.inflate(R.layout.alert_dialog, null);
                    builder.setView(alertLayout);
                    Button cancelbtn = alertLayout.findViewById(R.id.cancel);
                    Button savebtn = alertLayout.findViewById(R.id.save);
                    TextView message = alertLayout.findViewById(R.id.cat_name);
                    TextView title = alertLayout.findViewById(R.id.title);
                    // The dialog is shown before its texts are set. This works because the buttons
                    // and labels belong to the inflated layout, so setting them updates the dialog
                    // that is already visible.
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    title.setText(" Oops ");
                    message.setText(R.string.title);
                    cancelbtn.setText("No");
                    savebtn.setText("Sign In");
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    savebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            intent.putExtra("Value", "activity");
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    // The value is kept so that tapping the rating row later sends the same rating
                    // again.
                    userRating = String.valueOf(rating);
                    Rating(userRating);

                }


            }
        });

        // JavaScript must be enabled for the jQuery accordion script that reloadContent embeds.
        // Both clients are set before the first load, so link taps are intercepted from the start.
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        settings.setJavaScriptEnabled(true);
        reloadContent();

        comment_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CommentBaseActivity.class);
                intent.putExtra("link", detailLink);
                startActivity(intent);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The chooser shares the title and the link, while sendIntent, which carries the content,
        // reaches only a share provider if one is set.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, detailTitle)
                        .putExtra(Intent.EXTRA_TEXT, detailContent);
                if (shareProvider != null) {
                    shareProvider.setShareIntent(sendIntent);
                }
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        detailTitle);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, detailLink);
                startActivity(Intent.createChooser(sharingIntent,
                        "Share via"));


            }
        });
    }

    /**
     * Sends a rating for postid. With no network it shows a toast and stops. Otherwise it shows
     * progress and posts option "add_rating", post_id and the rating through a client built with
     * the current auth token. A JSON status of "error" toasts the server's message, and any other
     * status opens the thanks dialog. A JSON parse error or a failed call shows "Server Error".
     * Progress is hidden on every callback path.
     */
    public void Rating(String rating) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, this.getResources().getString(R.string.internet_error));
        } else {
            CommonMethod.showProgress(this);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("option", "add_rating");
            hashMap.put("post_id", String.valueOf(postid));
            hashMap.put("rating", rating);
            hashMap.put("", cookie);

            Apiclient.apiInteface(SharedPrefUtil.getInstance().getAuthToken()).ratethis(hashMap)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            CommonMethod.hideProgress();
                            GeneralResponse generalResponse = new GeneralResponse(response);
                            try {
                                JSONObject jsonObject = generalResponse.getResponse_object();
                                if (jsonObject.getString("status").equalsIgnoreCase("error")) {
                                    CommonMethod.showToast(DealDetail.this, "" + jsonObject.getString("message"));
                                } else {

                                    showRatingThanksDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonMethod.showToast("Server Error");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            CommonMethod.hideProgress();
                            CommonMethod.showToast("Server Error");

                        }
                    });
        }
    }
    /**
     * Shows a bottom-anchored dialog. Its "post" action opens the comments screen for detailLink,
     * as the comment icon does, and its cancel action only closes the dialog.
     */
    public void showRatingThanksDialog() {
        final Dialog alert = new Dialog(this);
        alert.setContentView(R.layout.rating_dialog);
        // The window is sized after setContentView, so the full-screen size applies to the
        // inflated layout. The transparent background leaves only the layout's own drawing
        // visible.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        LinearLayout cvpost = alert.findViewById(R.id.cvpost);
        LinearLayout cvcancel = alert.findViewById(R.id.cvCancel);
        cvpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The try block lets the dialog still be dismissed if starting the comments screen
                // throws.
                try {
                    Intent intent = new Intent(getApplicationContext(), CommentBaseActivity.class);
                    intent.putExtra("link", detailLink);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                alert.dismiss();
            }
        });
        cvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();

    }


    private void setShareIntent(Intent shareIntent) {
        if (shareProvider != null) {
            shareProvider.setShareIntent(shareIntent);
        }

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        // Every URL is consumed because the method returns true, so the WebView never leaves the
        // generated page. If some app resolves the ACTION_VIEW intent, the link opens there.
        // Otherwise the tap does nothing visible.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are handed to an external app when one can open them
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    url.split(":");
                }
            }
            return true;

        }
    };

    /**
     * Returning true marks every console message as handled, so none reach the default log output.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };


    /**
     * Builds the page in a fixed order. The head holds the bundled asset stylesheet, web fonts,
     * icon CSS, an inline style for the shipping chevron and jQuery with the accordion script. The
     * body places, inside six nested layout divs, the flag image, the title, the thumbnail, the
     * raw content and the shipping accordion. Each optional part is skipped when its field is
     * empty.
     */
    private void reloadContent() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">\n");
        sb.append("<head><link href='file:///android_asset/hip2save.css' rel='stylesheet' type='text/css' media='all' />");


        sb.append("<link href=\"https://fonts.googleapis.com/css?family=Open+Sans:300,300i,400,400i,600,600i,700,700i,800,800i&display=swap\" rel=\"stylesheet\">");
        sb.append("<link href=\"https://fonts.googleapis.com/css?family=Arvo:400,400i,700,700i&display=swap\" rel=\"stylesheet\">");
        sb.append("<link href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/5.9.0/css/all.min.css\" rel=\"stylesheet\">");
        sb.append("<style>.accordion.shipping .accordion-item .accordion-title:before{display:none!important;}.accordion.shipping .accordion-item .accordion-title i.down_icon{left:auto;right:0px;background:0 0;height:auto;font-size:16px;font-size:1rem;position:absolute;text-align:center;top:50%;margin-top:-9px}.accordion.shipping .accordion-item .accordion-title.active i.down_icon{transform: rotate(-180deg);}</style>");

        sb.append("<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js\"></script>");
        sb.append("<script>$(document).ready(function(){$(\".accordion-title\").click(function(){$(this).toggleClass(\"active\"),$(\".accordion-content\").slideToggle()})});</script>");

        sb.append("</head><body>");

        sb.append("<div class=\"grid-container\">");
        sb.append("<div class=\"grid-x grid-padding-x grid-padding-y align-center\">");
        sb.append("<div class=\"cell small-12 large-9\">");
        sb.append("<div class=\"single shadow\">");
        sb.append("<div class=\"entry-content\">");
        sb.append("<div class=\"body-content\">");

        // The literal string "null" marks a deal without a flag, so no flag image is drawn in that
        // case.
        if (!dealflag.equalsIgnoreCase("null")) {
            sb.append(String.format("<img src=\"%s\" height=\"50\" width=\"70\"/>", dealflag));
        }
        if (!TextUtils.isEmpty(detailTitle)) {
            // When the flag is the expired-deal image, the title is wrapped in del and shows as
            // struck through.
            if (dealflag.equalsIgnoreCase("https://deals.example/wp-content/themes/deals/assets/img/flags/deal-expired.png")) {
                sb.append("<h1>").append("<del>").append(detailTitle).append("</del>").append("</h1>");

            } else {
                sb.append("<h1>").append(detailTitle).append("</h1>");
            }
        }

        if (!TextUtils.isEmpty(thumbnail)) {
            sb.append(String.format("<img src=\"%s\"/>", thumbnail));
        }
        if (!TextUtils.isEmpty(detailContent)) {
            // The content is appended as raw HTML without escaping, so the deal's own markup
            // renders as is.
            sb.append(detailContent);
        }
        if (!TextUtils.isEmpty(shipping)) {
            // The accordion starts collapsed, with the content set to display:none. Clicking the
            // title toggles the active class, which turns the chevron by 180 degrees through the
            // inline style, and slides the content open or closed.
            sb.append("<ul class=\"accordion shipping\" data-accordion=\"\" data-allow-all-closed=\"true\" role=\"tablist\" data-m=\"1bz1s1-m\">");
            sb.append("<li class=\"accordion-item\" data-accordion-item=\"\">");
            sb.append("<a href=\"javascript:void(0);\" class=\"accordion-title\" aria-controls=\"g7b45b-accordion\" role=\"tab\" id=\"g7b45b-accordion-label\" aria-expanded=\"true\" aria-selected=\"true\">");
            sb.append("<i class=\"fas fa-truck\"></i><i class=\"fas fa-chevron-down down_icon\"></i>Shipping Info</a>");
            sb.append("<div class=\"accordion-content\" data-tab-content=\"\" role=\"tabpanel\" aria-labelledby=\"g7b45b-accordion-label\" aria-hidden=\"true\" id=\"g7b45b-accordion\" style=\"display: none;\">");
            // The shipping heading is stripped because the accordion title already reads "Shipping
            // Info".
            sb.append(shipping.replace("<h5><strong>Shipping Info</strong></h5>", ""));
            sb.append("</div></li></ul>");
        }

        // These six closing divs match the six opened at the start of the body.
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</body></html>");

        String url = urls + "/" + sb.toString();
        webView.loadDataWithBaseURL(urls + "/", sb.toString(), "text/html", "utf-8", null);

    }


}
