/*
 * Lets a signed-in user post a comment or a reply on the post whose id is kept in shared
 * preferences, then reopens CommentBaseActivity for the saved detail link. onCreate reads the
 * token, post id, detail link and an "authority" flag. A "comment" authority resets the stored
 * parent id to 0, and any other value keeps it. Tapping post checks for a token and non-blank
 * text, then ReplyComment sends add_comment with the post id, text and parent id. Without a token
 * a dialog offers sign-in instead.
 */
package com.elrodex.android.mainactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Api.GeneralResponse;
import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.SharedPrefUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ReplyActivity extends AppCompatActivity {

    /**
     * cookie holds the auth token read in onCreate and used by ReplyComment to build its client;
     * detailLink is the link handed back to CommentBaseActivity.
     */
    String authoremail, id, userid, status, cookie, date, content, comment_ID, commParent, author , detailLink;
    /**
     * Built in onCreate with an empty cookie; ReplyComment builds its own client with the token
     * instead.
     */
    ApiInterface api;
    SharedPrefUtil helper;

    @BindView(R.id.reply_content)
    EditText reply_content;
    @BindView(R.id.post)
    TextView post;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Id of the comment being replied to, read from preferences in onCreate after comment mode has
     * reset it to 0.
     */
    int parentid;
    int postid;
    int admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ButterKnife.bind(this);
        helper = SharedPrefUtil.getInstance();
        api = Apiclient.apiInteface("");
        cookie = helper.getString("authToken");
        postid = helper.getInt("postid");

        Log.e("@#@#@@", "get parent" + parentid);

        detailLink = helper.getString("detailLink");
        String authority = helper.getString("authority");
        // The authority string picks the mode. "comment" (any case) starts a top-level post and
        // writes parent id 0 back, so a parent id left from an earlier reply is not reused. Any
        // other value keeps the stored parent id and shows the reply hint.
        if (authority.equalsIgnoreCase("comment")) {
            reply_content.setHint("Comment...");
            helper.saveInt("parentid" , 0);
        } else {
            reply_content.setHint("Reply...");
        }
        // This read comes after the save above, so comment mode reads back the 0 just stored; the
        // default 0 also covers a missing key.
        parentid = helper.getInt("parentid", 0);

        /**
         * Close/Back layout onClick goPrevious Activity
         */
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished and a new CommentBaseActivity is started with the stored
                // detail link, rather than simply returning to the screen underneath.
                CommonMethod.hideSoftKeyboard(back, getApplicationContext());
                finish();
                Intent intent = new Intent(getApplicationContext(), CommentBaseActivity.class);
                intent.putExtra("link", helper.getString("detailLink"));
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.post})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.post:
                // An empty stored token counts as not signed in and leads to the sign-in dialog
                // below.
                if (!(helper.getString("authToken").equalsIgnoreCase(""))) {

                    // Only text that is non-empty after trimming is posted. ReplyComment hides the
                    // progress shown here on each of its outcomes: no network, a response, or a
                    // failure.
                    if (reply_content.getText().toString().trim().length() > 0) {

                        CommonMethod.showProgress(this);
                        CommonMethod.hideSoftKeyboard(post, getApplicationContext());
                        ReplyComment();

                    } else {
                        CommonMethod.showToast("  Content not found ");
                    }

                } else {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                    dialog.setView(dialogView);

                    Button dialog_Cancel = dialogView.findViewById(R.id.cancel);
                    Button dialog_Ok = dialogView.findViewById(R.id.save);
                    TextView catName = dialogView.findViewById(R.id.cat_name);
                    TextView title = dialogView.findViewById(R.id.title);

                    final AlertDialog alertDialog = dialog.create();
                    // The dialog is shown before its texts are set. The texts go into the inflated
                    // view that is already attached, so they still appear.
                    alertDialog.show();

                    title.setText(" Oops ");
                    catName.setText(R.string.title);
                    dialog_Cancel.setText("No");
                    dialog_Ok.setText("Sign In");

                    dialog_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    dialog_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sign In passes "Reply" as the Value extra to SignInActivity and
                            // finishes this screen before dismissing the dialog.
                            Intent logInIntent = new Intent(getApplicationContext(), SignInActivity.class);
                            logInIntent.putExtra("Value", "Reply");
                            startActivity(logInIntent);
                            ReplyActivity.this.finish();
                            alertDialog.dismiss();
                        }
                    });
                }
                break;

        }
    }


    public void ReplyComment() {

        // The untrimmed text is posted; trimming is used only for the emptiness check in onClick.
        String content = reply_content.getText().toString();
        // With no network the progress is hidden here, because no callback will run to hide it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, getResources().getString(R.string.internet_error));
            CommonMethod.hideProgress();
            return;
        }
        ApiInterface replyApi = Apiclient.apiInteface(cookie);
        // The parent id is 0 in comment mode and the stored reply target otherwise.
        Call<ResponseBody> addComment = replyApi.addComment("add_comment", postid, content , parentid);
        addComment.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonMethod.hideProgress();
                GeneralResponse general = new GeneralResponse(response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = general.getResponse_object();
                    // A status of "error" shows the server message and keeps the screen open. Any
                    // other status counts as success. A body with no status key makes getString
                    // throw JSONException, which shows "Server Error".
                    if (jsonObject.getString("status").equalsIgnoreCase("error")) {
                        CommonMethod.showToast(ReplyActivity.this, jsonObject.getString("message") + "");
                    } else {

                        /**
                         *
                         * Go to previous activity CommentBaseActivity(recycler view)..
                         */
                        SharedPrefUtil helper = SharedPrefUtil.getInstance();
                        // Saving "reply" means the next time this screen opens, onCreate keeps the
                        // stored parent id instead of resetting it to 0.
                        helper.saveString("authority","reply");
                        ReplyActivity.this.finish();
                        Intent intent = new Intent(getApplicationContext(), CommentBaseActivity.class);
                        intent.putExtra("link", helper.getString("detailLink"));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showToast("Server Error");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or parsing failure only hides the progress and shows a toast, so the
                // typed text stays in place for another try.
                CommonMethod.hideProgress();
                CommonMethod.showToast("Server Error");
            }
        });

    }


}
