/*
 * Shows a sign-up form with username, email, password and confirm-password fields, highlights the
 * field whose focus changes, validates input and registers the user through the API. Butter Knife
 * binds the views in onCreate. onClick sends the sign-up button through checkValidation, an online
 * check and then Register. Register sends the request asynchronously; on a non-error reply it
 * stores the email, username, encrypted cookie and a login flag in shared preferences, then opens
 * MainActivity. The register link opens SignInActivity instead, and both the link and the back
 * button finish this screen.
 */
package com.elrodex.android.mainactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.usernm_txt)
    TextView usernm_txt;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.email_txt)
    TextView email_txt;
    @BindView(R.id.passwrd)
    EditText passwrd;
    @BindView(R.id.pass_txt)
    TextView pass_txt;
    @BindView(R.id.confirm_pass)
    EditText confirm_pass;
    @BindView(R.id.confrm_txt)
    TextView confrm_txt;
    @BindView(R.id.backbutton)
    ImageView backbutton;
    @BindView(R.id.signup)
    Button signup;
    @BindView(R.id.register)
    TextView register;

    @BindView(R.id.rel_email)
    RelativeLayout rel_email;
    @BindView(R.id.rel_username)
    RelativeLayout rel_username;
    @BindView(R.id.rel_pass)
    RelativeLayout rel_pass;
    @BindView(R.id.rel_confirm)
    RelativeLayout rel_confirm;


    /**
     * Built in onCreate with an empty string argument and used by Register for the sign-up call.
     */
    ApiInterface api;
    /**
     * Holds the encrypted cookie from the latest successful reply; if encryption throws, it keeps
     * its earlier value, which is null at first.
     */
    String cookieid;
    String email_reg, password_reg, username_reg, confirm_pass_reg;
    /**
     * Device API level, read once; the focus handlers compare it against JELLY_BEAN (API 16).
     */
    final int sdk = android.os.Build.VERSION.SDK_INT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up);
        // Must follow setContentView, because binding looks up the @BindView ids in the inflated
        // layout.
        ButterKnife.bind(this);

        api = Apiclient.apiInteface("");

        // These read the fields as they stand when the layout is first shown, before the user has
        // typed anything.
        email_reg = email.getText().toString();
        password_reg = passwrd.getText().toString();
        username_reg = username.getText().toString();
        confirm_pass_reg = confirm_pass.getText().toString();

        // Each of the four focus listeners colours its own label green, gives its row the
        // highlighted background, and resets the other three to the plain colour and background.
        // hasFocus is not checked, so the same styling is applied when this field loses focus as
        // when it gains it.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                email_txt.setTextColor(getResources().getColor(R.color.colorGreen));
                usernm_txt.setTextColor(getResources().getColor(R.color.edt_color));
                pass_txt.setTextColor(getResources().getColor(R.color.edt_color));
                confrm_txt.setTextColor(getResources().getColor(R.color.edt_color));

                // View.setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable for the same result.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    rel_email.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    rel_username.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_pass.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                } else {
                    rel_email.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    rel_username.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_pass.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_confirm.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                }

            }
        });
        // Same pattern as the email listener, but highlighting the username label and row.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                email_txt.setTextColor(getResources().getColor(R.color.edt_color));
                usernm_txt.setTextColor(getResources().getColor(R.color.colorGreen));
                pass_txt.setTextColor(getResources().getColor(R.color.edt_color));
                confrm_txt.setTextColor(getResources().getColor(R.color.edt_color));

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    rel_email.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_username.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    rel_pass.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                } else {
                    rel_email.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_username.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    rel_pass.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_confirm.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                }
            }
        });
        passwrd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                email_txt.setTextColor(getResources().getColor(R.color.edt_color));
                usernm_txt.setTextColor(getResources().getColor(R.color.edt_color));
                pass_txt.setTextColor(getResources().getColor(R.color.colorGreen));
                confrm_txt.setTextColor(getResources().getColor(R.color.edt_color));

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    rel_email.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_username.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_pass.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    rel_confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                } else {
                    rel_email.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_username.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_pass.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    rel_confirm.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                }

        }
        });
        confirm_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                email_txt.setTextColor(getResources().getColor(R.color.edt_color));
                usernm_txt.setTextColor(getResources().getColor(R.color.edt_color));
                pass_txt.setTextColor(getResources().getColor(R.color.edt_color));
                confrm_txt.setTextColor(getResources().getColor(R.color.colorGreen));

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    rel_email.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_username.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_pass.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                } else {
                    rel_email.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_username.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_pass.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    rel_confirm.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                }

            }
        });
    }

    /**
     * The four text fields are also listed here, but no case below matches their ids, so clicking
     * them does nothing in this method.
     */
    @OnClick({R.id.register, R.id.signup, R.id.backbutton, R.id.email, R.id.passwrd, R.id.username, R.id.confirm_pass})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backbutton:
                CommonMethod.hideSoftKeyboard(v, SignUpActivity.this);
                finish();
                break;
            case R.id.signup:

                CommonMethod.hideSoftKeyboard(v,SignUpActivity.this);
                // Register is reached only when every field passes validation and the device
                // reports a connection. Otherwise the first failing field shows its error, or the
                // dialog below reports that there is no connection.
                if (checkValidation()) {
                    if (CommonMethod.isOnline(getApplicationContext())) {
                        Register();
                    } else {

                        // Any exception while building or showing the dialog is logged and not
                        // rethrown.
                        try {
                            final AlertDialog alertDialog = new AlertDialog.Builder(
                                    SignUpActivity.this).create();
                            alertDialog.setTitle("Info");
                            alertDialog
                                    .setMessage("Internet not available, Cross check your internet connectivity and try again");
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        } catch (Exception e) {
                            Log.d("@#@#@", "Show Dialog: " + e.getMessage());
                        }
                    }
                }

                break;
            case R.id.register:
                intent = new Intent(getApplicationContext(), SignInActivity.class);
                // Passes the marker "register" to SignInActivity under the key "Value".
                intent.putExtra("Value", "register");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error on that
     * field and moving focus to it. Whitespace-only input counts as empty. For example, a username
     * of three spaces trims to length 0 and fails here even if the email is also blank, so only
     * the username error shows. Returns true only when all seven checks pass.
     */
    public boolean checkValidation() {

        if (username.getText().toString().trim().length() == 0) {
            username.setError("Please enter username");
            username.requestFocus();
            return false;
        } else if (email.getText().toString().trim().length() == 0) {
            email.setError("Please enter email");
            email.requestFocus();
            return false;
        } else if (!CommonMethod.validateEmail(email)) {
            email.setError("Please enter valid email.");
            email.requestFocus();
            return false;
        } else if (passwrd.getText().toString().trim().length() == 0) {
            passwrd.setError("Please enter password");
            passwrd.requestFocus();
            return false;
        } else if (!CommonMethod.validatepassword(passwrd)) {
            passwrd.setError("Please enter valid password");
            passwrd.requestFocus();
            return false;
        } else if (confirm_pass.getText().toString().trim().length() == 0) {
            confirm_pass.setError("Please enter password");
            confirm_pass.requestFocus();
            return false;
        } else if (!CommonMethod.validateConfirmpswd(confirm_pass, passwrd)) {
            confirm_pass.setError("Password and Confirm Password should be same");
            confirm_pass.requestFocus();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Repeats a connectivity check, so a direct call made without a network shows a toast and
     * sends nothing.
     */
    public void Register() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(SignUpActivity.this, getResources().getString(R.string.internet_error));
            return;
        }
        // Both callbacks hide this progress indicator first, so it clears on success, on an error
        // reply and on failure.
        CommonMethod.showProgress(SignUpActivity.this);
        // The fields are sent as typed and untrimmed; validation trimmed them only to test whether
        // they were blank.
        api.signupApi("register", username.getText().toString(), email.getText().toString(),
                passwrd.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonMethod.hideProgress();
                GeneralResponse generalResponse = new GeneralResponse(response);
                try {
                    JSONObject object = generalResponse.getResponse_object();
                    // The reply counts as failed only when status equals "error", ignoring case,
                    // and any other status takes the success path. A missing key throws
                    // JSONException, which ends in the Server Error toast below.
                    if (object.getString("status").equalsIgnoreCase("error")) {
                        CommonMethod.showToast(SignUpActivity.this,"" + object.getString("message"));
                        
                    } else {
						SharedPrefUtil pref = SharedPrefUtil.getInstance();
                        // The email is read from the field when the reply arrives, not taken from
                        // the request that was sent.
                        pref.saveString("email", email.getText().toString());
                        // The stored name is the username the server returns inside user, not the
                        // typed one.
                        JSONObject user = object.getJSONObject("user");
                        pref.saveString("name", user.getString("username"));
                        String cookie_id= object.getString("cookie");
                        // If encryption throws, the stack trace is printed and cookieid keeps its
                        // previous value, which is then saved as authToken.
                        try {
                            //encrypt authToken
                            cookieid = CommonMethod.encrypt(cookie_id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        pref.saveString("authToken", cookieid);
                        pref.saveBoolean("login", true);
                        // After the user is marked as signed in, MainActivity opens with from set
                        // to home, and this screen finishes so that going back does not return to
                        // it.
                        Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                        intent.putExtra("from","home");
                        startActivity(intent);
                        finish();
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
