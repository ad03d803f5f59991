/*
 * Lets a signed-in user change their password. A sign-in click checks the current and new password
 * fields with CommonMethod.validatepassword and compares the new one against its confirmation.
 * Then changePassword sends both passwords to the server using a client built from the stored
 * authToken. On success, the cookie the server returns is encrypted and saved as the new authToken
 * before the screen closes. An error status shows the server's message and leaves the screen open.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Api.GeneralResponse;
import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.SharedPrefUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {

    @BindView(R.id.passwrd)
    EditText current_pswrd;
    @BindView(R.id.newpasswrd)
    EditText new_pswrd;
    @BindView(R.id.confirm_pass)
    EditText confirm_pass;
    @BindView(R.id.backbutton)
    ImageView backbutton;

    /**
     * Starts as the authToken read from preferences and is replaced by the newly encrypted cookie
     * after a successful change.
     */
    String cookie_id;

    SharedPrefUtil helper;

    ApiInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ButterKnife.bind(this);

        // Built with an empty string; changePassword does not use this field but creates its own
        // client from cookie_id.
        api = Apiclient.apiInteface("");

        helper = SharedPrefUtil.getInstance();

        cookie_id = helper.getString("authToken");


    }


    @OnClick({R.id.signin, R.id.backbutton})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backbutton:
                finish();
                break;

            case R.id.signin:

                if (CommonMethod.validatepassword(current_pswrd)) {
                    if (CommonMethod.validatepassword(new_pswrd)) {

                        // The confirmation is only compared for equality and gets no
                        // validatepassword call of its own; a mismatch toast is shown here, while
                        // a failed validation adds no message in this method.
                        if (new_pswrd.getText().toString().equals(confirm_pass.getText().toString())) {

                            CommonMethod.hideSoftKeyboard(view,getApplicationContext());
                            changePassword();
                        }
                        else {
                            CommonMethod.showToast("Password and Confirm Password should be same");
                        }

                    }
                }
                break;

        }
    }

    public void changePassword() {

        CommonMethod.showProgress(this);
        String currentPassword = current_pswrd.getText().toString();
        String newPassword = new_pswrd.getText().toString();
        // Unlike the field api, which was built with an empty string, this client is created from
        // cookie_id.
        ApiInterface api = Apiclient.apiInteface(cookie_id);
        Call<ResponseBody> mcall = api.changePassword("change_password", currentPassword, newPassword);

        mcall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                CommonMethod.hideProgress();

                GeneralResponse generalResponse = new GeneralResponse(response);

                try {
                    JSONObject response_object = generalResponse.getResponse_object();

                    // Compared case-insensitively, so "Error" or "ERROR" also count; any other
                    // status value is treated as success.
                    if (response_object.getString("status").equalsIgnoreCase("error")) {
                        CommonMethod.showToast(ChangePassword.this, "" + response_object.getString("message"));
                    } else {
                        // A success body without a cookie key throws JSONException here, so the
                        // user sees Server Error and the screen stays open.
                        String cookie = response_object.getString("cookie");
                        // If encryption or saving fails, the exception is only logged and the
                        // screen still closes; cookie_id is assigned only after encrypt succeeds,
                        // so the old token stays in preferences.
                        try {
                            cookie_id = CommonMethod.encrypt(cookie);
                            helper.saveString("authToken", cookie_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showToast("Server Error");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on network or conversion failure and shows the same message as a JSON parse
                // error.
                CommonMethod.hideProgress();
                CommonMethod.showToast("Server Error");

            }
        });
    }
}
