/*
 * Signs a user in either with email and password against the app's API or through Facebook, then
 * records the session and moves on to the next screen. onCreate binds the views, sets up the
 * Facebook SDK and callback manager, builds the API client, and installs focus listeners that
 * highlight the active field. Clicks go to onClick: sign-in validates and calls Login, and the
 * Facebook image starts fblogin, whose Graph result fills the social fields before socilaLogin
 * posts them. Both login paths save the email, the name, an encrypted cookie and a login flag,
 * then route by the "Value" extra.
 */
package com.elrodex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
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

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elrodex.android.Api.ApiInterface;
import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Api.GeneralResponse;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.NetworkUtils;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.mainactivity.ForgotPassword;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.ReplyActivity;
import com.elrodex.android.mainactivity.SignUpActivity;

import java.security.MessageDigest;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {
    @BindView(R.id.backbutton)
    ImageView backbutton;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forgot)
    TextView forgot;
    @BindView(R.id.signin)
    Button signin;
    @BindView(R.id.email_txt)
    TextView email_txt;
    @BindView(R.id.pswrd_txt)
    TextView pswrd_txt;
    @BindView(R.id.relativeLayout)
    RelativeLayout email_rel;
    @BindView(R.id.relativeLayout1)
    RelativeLayout pass_rel;


    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.facebook)
    ImageView facebook;
    @BindView(R.id.passwrd)
    EditText passwrd;
    /**
     * Read from the launching intent's "Value" extra. It decides where back and a successful login
     * lead, and onClick, Login and socilaLogin compare it case-insensitively.
     */
    String value;
    ApiInterface api;
    String email_login;
    String password_login,logintype;
    /**
     * Encrypted form of the session cookie returned by either login call; it is saved to
     * preferences as authToken.
     */
    String cookieid;
    /**
     * Filled by the Graph callback inside fblogin and read by socilaLogin, which is called only
     * after all three are assigned.
     */
    String socialem,socialname,socialid;
    /**
     * Read once per instance so the focus listeners can choose between the older and newer
     * background setters.
     */
    final int sdk = Build.VERSION.SDK_INT;
    /**
     * Created in onCreate. onActivityResult forwards results to it, which is how the Facebook
     * login flow reaches the callback registered in fblogin.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so both window calls come
        // before the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        // Only logs the signing-key hashes and has no effect on login.
        printHashKey(this);
        // The SDK is initialised here, before fblogin can use LoginManager, which only happens
        // later on a click.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        value = getIntent().getStringExtra("Value");

        callbackManager = CallbackManager.Factory.create();
        email_login = email.getText().toString();
        password_login = passwrd.getText().toString();

        api = Apiclient.apiInteface("");
        // The listener ignores hasFocus, so any focus change on the email field, gained or lost,
        // turns the email label green and highlights its container, while the password row goes
        // back to the plain look.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                email_txt.setTextColor(getResources().getColor(R.color.colorGreen));
                pswrd_txt.setTextColor(getResources().getColor(R.color.edt_color));
                // View.setBackground only exists from Jelly Bean (API 16), so older devices need
                // setBackgroundDrawable.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    email_rel.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    pass_rel.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                } else {
                    email_rel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                    pass_rel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));

                }
            }
        });
        // Mirror of the email listener: it highlights the password label and container and resets
        // the email row to the plain look.
        passwrd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                email_txt.setTextColor(getResources().getColor(R.color.edt_color));
                pswrd_txt.setTextColor(getResources().getColor(R.color.colorGreen));
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    email_rel.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    pass_rel.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                } else {
                    email_rel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txtbg));
                    pass_rel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edt_txt_colorbg));
                }
            }
        });
    }

    @OnClick({R.id.backbutton, R.id.register, R.id.forgot, R.id.signin,R.id.facebook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbutton:
                CommonMethod.hideSoftKeyboard(view, SignInActivity.this);
                // When the caller passed "activity", back opens MainActivity with from=home before
                // closing; for any other value it only closes this screen.
                if (value.equalsIgnoreCase("activity")) {
                    Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                    intent.putExtra("from","home");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            // Register and forgot-password replace this screen, and finishing it means back from
            // there does not return here.
            case R.id.register:
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
                finish();
                break;
            case R.id.forgot:
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
                finish();
                break;
            case R.id.signin:
                CommonMethod.hideSoftKeyboard(view, SignInActivity.this);

                // Only a form that passes checkValidation is sent. With no connection, an alert
                // explains why and Login is not called.
                if (checkValidation()) {
                    if (CommonMethod.isOnline(getApplicationContext())) {
                        Login();
                    } else {
                        // Building and showing the dialog is wrapped so that a failure to display
                        // it is only logged.
                        try {
                            final AlertDialog alertDialog = new AlertDialog.Builder(SignInActivity.this).create();
                            alertDialog.setTitle("Info");
                            alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
            case R.id.facebook:
                fblogin();
                break;
        }
    }


    //Validates the email and password fields
    private boolean checkValidation() {
        // Checks run in order and stop at the first failure, so only one field gets an error and
        // focus at a time. For example, with both fields empty only the email error appears.
        if (email.getText().toString().length() == 0) {
            email.setError("Please enter email.");
            email.requestFocus();
            return false;
        } else if (!CommonMethod.validateEmail(email)) {
            email.setError("Please enter valid email.");
            email.requestFocus();
            return false;
        } else if (passwrd.getText().toString().length() == 0) {
            passwrd.setError("Please enter password..");
            passwrd.requestFocus();
            return false;
        } else if (!CommonMethod.validatepassword(passwrd)) {
            passwrd.setError("Please enter valid password");
            passwrd.requestFocus();
            return false;
        } else
            return true;
    }

    //Logs the Base64 SHA hash of each app signature
    public void printHashKey(Context pContext) {
        // Any exception, such as an unavailable digest algorithm, is swallowed because the hashes
        // are only written to the log.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java name for SHA-1. Each certificate gets its own digest
                // instance, and the 20-byte digest is logged Base64-encoded.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("Login", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts Facebook login asking for the email and public_profile read permissions, then
     * registers the callback that handles the outcome.
     */
    public void fblogin() {
        LoginManager.getInstance().logInWithReadPermissions(SignInActivity.this, Arrays.asList("email", "public_profile"));
        // The outcome arrives later through onActivityResult and callbackManager, so the callback
        // is in place before any result is delivered.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // On success, a Graph "me" request with the new access token asks for the
                        // fields set in the parameters below, and the reply is handled
                        // asynchronously in onCompleted.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {

                                        try {
                                            // When the profile has no email, or an empty one,
                                            // socialem is built from the Facebook id plus a fixed
                                            // domain suffix, so the server still receives an email
                                            // field. For example, id 123 with no email gives 123
                                            // followed by that suffix.
                                            if (object.has("email")) {
                                                if (((object.getString("email").equalsIgnoreCase(""))
                                                        || (object.getString("email").equalsIgnoreCase(null))))
                                                    socialem = object.getString("id") + "@gmail.com";
                                                else
                                                    socialem = object.getString("email");
                                            } else {
                                                socialem = object.getString("id") + "@gmail.com";
                                            }
                                            // Without a first name, the id doubles as the display
                                            // name.
                                            if (object.has("first_name"))
                                                socialname = object.getString("first_name");
                                            else
                                                socialname = object.getString("id");
                                            socialid = object.getString("id");
                                            // Runs only after socialem, socialname and socialid
                                            // have all been assigned above.
                                            socilaLogin();
                                        }catch (Exception e){
                                            // Any exception while reading the reply, such as a
                                            // missing id, shows a generic toast, and the server
                                            // login is skipped.
                                            CommonMethod.showToast(SignInActivity.this, "Server Error");
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Only these three fields are requested, and they are exactly the ones the
                        // callback above reads.
                        parameters.putString("fields", "email,id,first_name");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    // Cancel and error are ignored, and the sign-in screen stays as it was.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what delivers the Facebook login result; without it the callback
        // registered in fblogin is never invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts the typed email and password with the generate_auth_cookie action. A response whose
     * status is not "error" is treated as success: the session is saved and the user is routed on.
     * Otherwise the server's message is toasted.
     */
    public void Login() {
        // A separate connectivity check from the one in onClick, so a direct call without network
        // shows a toast instead of sending.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, this.getResources().getString(R.string.internet_error));
            return;
        }

        // The progress indicator shown here is hidden first thing in both onResponse and
        // onFailure.
        CommonMethod.showProgress(this);
        api.signinApi("generate_auth_cookie", email.getText().toString(), passwrd.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonMethod.hideProgress();
                // GeneralResponse supplies the body as a JSONObject. A JSON error while reading
                // status, user.username or cookie falls to the catch below, which shows a generic
                // toast and stays on this screen.
                GeneralResponse gen = new GeneralResponse(response);
                try {
                    JSONObject obj = gen.getResponse_object();
                    // The status is compared ignoring case, and for an error the message text
                    // comes from the server.
                    if (obj.getString("status").equalsIgnoreCase("error")) {
                        CommonMethod.showToast(SignInActivity.this, obj.getString("message"));
                    } else {
                        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();
                        // The stored email is the one the user typed, not one taken from the
                        // response.
                        sharedPrefUtil.saveString("email", email.getText().toString());
                        sharedPrefUtil.saveString("name", obj.getJSONObject("user").getString("username"));
                        String cookie = obj.getString("cookie");
                        try {
                            // The cookie is stored only in encrypted form, under the authToken
                            // key.
                            cookieid = CommonMethod.encrypt(cookie);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sharedPrefUtil.saveString("authToken", cookieid);


                        // The login flag is written together with the other keys before this
                        // screen is left.
                        sharedPrefUtil.saveBoolean("login",true);
                        // Routing by value: "activity", "login", "register" and any other unlisted
                        // value open MainActivity with from=home; "cookbook" and "hipshare" pass
                        // their own name as from; "Reply" opens ReplyActivity instead. Every
                        // branch finishes this activity, so back does not return to the sign-in
                        // form.
                        if(value.equalsIgnoreCase("activity")) {
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","home");
                            startActivity(intent);

                            finish();
                                }
                            else if (value.equalsIgnoreCase("login")||value.equalsIgnoreCase("register")){
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","home");
                            startActivity(intent);
                            finish();
                        }else if (value.equalsIgnoreCase("cookbook")){

                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","cookbook");
                            startActivity(intent);
                            finish();
                        }else if(value.equalsIgnoreCase("hipshare")){
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","hipshare");
                            startActivity(intent);
                            finish();
                        }else if(value.equalsIgnoreCase("Reply")) {
                            Intent intent = new Intent(SignInActivity.this,ReplyActivity.class);
                            intent.putExtra("from","Reply");
                            startActivity(intent);
                            finish();
                        }
                        else{
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","home");
                            startActivity(intent);
                            finish();
                        }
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
    /**
     * Posts the Facebook-derived name, email and id with the social_login action and the provider
     * "facebook". Success handling matches Login, except that the stored email is socialem.
     */
    public void socilaLogin() {
        // Same connectivity guard as in Login; without network nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonMethod.showToast(this, this.getResources().getString(R.string.internet_error));
            return;
        }

        // Unlike Login, no progress indicator is shown before this request is enqueued.
        api.socialSignin("social_login",socialname,socialem,socialid,"facebook").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                GeneralResponse gen = new GeneralResponse(response);
                try {
                    JSONObject obj = gen.getResponse_object();
                    // As in Login, a status of "error" in any case means the server refused, and
                    // its message is shown.
                    if (obj.getString("status").equalsIgnoreCase("error")) {
                        CommonMethod.showToast(SignInActivity.this, obj.getString("message"));
                    } else {
                        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();
                        // Stores socialem, which may be the id-based fallback address built in
                        // fblogin rather than a real profile email.
                        sharedPrefUtil.saveString("email", socialem);
                        sharedPrefUtil.saveString("name", obj.getJSONObject("user").getString("username"));
                        String cookie = obj.getString("cookie");
                        try {
                            // The social cookie is encrypted the same way as the password-login
                            // cookie and saved under the same authToken key, so later code sees no
                            // difference between the two sign-in paths.
                            cookieid = CommonMethod.encrypt(cookie);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sharedPrefUtil.saveString("authToken", cookieid);


                        sharedPrefUtil.saveBoolean("login",true);
                        // Same routing table as in Login: "Reply" goes to ReplyActivity,
                        // "cookbook" and "hipshare" are passed on as from, and everything else
                        // goes to MainActivity with from=home, finishing this screen each time.
                        if(value.equalsIgnoreCase("activity")) {
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","home");
                            startActivity(intent);
                            finish();
                        }
                        else if (value.equalsIgnoreCase("login")||value.equalsIgnoreCase("register")){
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","home");
                            startActivity(intent);
                            finish();
                        }else if (value.equalsIgnoreCase("cookbook")){

                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","cookbook");
                            startActivity(intent);
                            finish();
                        }else if(value.equalsIgnoreCase("hipshare")){
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","hipshare");
                            startActivity(intent);
                            finish();
                        }else if(value.equalsIgnoreCase("Reply")) {
                            Intent intent = new Intent(SignInActivity.this,ReplyActivity.class);
                            intent.putExtra("from","Reply");
                            startActivity(intent);
                            finish();
                        }
                        else{
                            Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                            intent.putExtra("from","home");
                            startActivity(intent);
                            finish();
                        }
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
