/*
 * Handles a password-reset request by email. onClick routes the back, register and reset buttons.
 * When the address passes validation, ResetPass posts "forgot_password" with the field's text. An
 * "error" status toasts the server message, while any other status shows a confirmation dialog.
 * Its OK button toasts the server's result, closes this screen and opens the sign-in screen.
 */
package com.elrodex.android.mainactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity {
    @BindView(R.id.signup)
    Button reset;
    @BindView(R.id.username)
    EditText email;

    String email_login;

    ApiInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        email_login = email.getText().toString();
        api = Apiclient.apiInteface("");
    }

    /**
     * This one handler serves three ids and is wired through ForgotPassword_ViewBinding with
     * debouncing listeners.
     */
    @OnClick({R.id.backbutton, R.id.register, R.id.signup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbutton:

                CommonMethod.hideSoftKeyboard(view, this);
                finish();
                break;

            case R.id.signup:
                CommonMethod.hideSoftKeyboard(view, this);

                // The reset request goes out only when validateEmail returns true.
                if (CommonMethod.validateEmail(email)) {
                    ResetPass();
                }

                break;

            // Opens sign-in with the same "Value"="activity" extra used elsewhere, then closes
            // this screen.
            case R.id.register:
                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                intent.putExtra("Value", "activity");
                startActivity(intent);
                finish();
                break;

        }
    }

    public void ResetPass() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, this.getResources().getString(R.string.internet_error));
        } else {
            CommonMethod.showProgress(this);

            // The email is read from the field at send time.
            api.resetPass("forgot_password", email.getText().toString())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            CommonMethod.hideProgress();
                            GeneralResponse generalResponse = new GeneralResponse(response);
                            try {
                                // The object is final so that the dialog's button listener can
                                // read "result" from it later.
                                final JSONObject jsonObject = generalResponse.getResponse_object();
                                if (jsonObject.getString("status").equalsIgnoreCase("error")) {
                                    CommonMethod.showToast(ForgotPassword.this,jsonObject.getString("message"));
                                } else {
                                    new AlertDialog.Builder(ForgotPassword.this)
                                            .setTitle("")
                                            .setMessage("Please check your email for a confirmation link.")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    SharedPrefUtil.getInstance();
                                                    // If "result" is missing, the value stays null, and
                                                    // the toast shows the text "null" because of the
                                                    // string concatenation.
                                                    String result = null;
                                                    try {
                                                        result = jsonObject.getString("result");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    CommonMethod.showToast(ForgotPassword.this, ""+result);

                                                    // finish only schedules the close, so the sign-in
                                                    // screen still starts after it.
                                                    finish();
                                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                                    intent.putExtra("Value", "activity");
                                                    startActivity(intent);

                                                }})
                                            .show();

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
}
