/*
 * Static helpers shared across the app: toasts, one app-wide progress dialog, EditText validators
 * that set an error and take focus on failure, JSON wrappers, thumbnail URL rewriting and date
 * formatting. It also covers a connectivity check with an alert, signature hash logging, opening
 * URLs in other apps and AES string encryption. The only shared state is mProgress, so
 * showProgress and hideProgress are meant to be called in pairs. A second showProgress before
 * hideProgress reuses the dialog built for the first context.
 */
package com.elrodex.android.Utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elrodex.android.R;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethod {
    /**
     * One dialog for the whole process. It is null whenever no dialog is held, which is what lets
     * showProgress build a new one.
     */
    private static ProgressDialog mProgress;
    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
    /**
     * 16 characters become 16 key bytes for ASCII keys, giving AES-128.
     */
    private static int CIPHER_KEY_LEN = 16; //128 bits

    //toast message
    public static void showToast(String message) {
        // Uses the application instance as context, so this works where no activity is at hand.
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    //toast mesage
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    //toast mesage long period
    public static void toastLongPeriod(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    //progress dialouge loader
    public static void showProgress(Context context) {
        try {
            if (mProgress == null) {
                mProgress = new ProgressDialog(context);
                // The transparent window background lets the custom layout show without the
                // default dialog frame.
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            mProgress.show();
            // The content view is set after show because ProgressDialog builds its own layout when
            // first shown, which would replace a layout set earlier.
            mProgress.setContentView(R.layout.custom_propgress);
            mProgress.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the reference lets the next call start over with a new dialog.
            mProgress = null;
        }
    }
    //validation for edittext
    public static boolean validateField(EditText edittext) {
        // Empty or whitespace-only text fails, puts an empty error on the field and moves focus to
        // it.
        if (edittext.getText().toString().trim().length() > 0)
            return true;
        else if (edittext.getText().toString().trim().length() == 0) {
            edittext.setError("");
            edittext.requestFocus();
            return false;
        } else {
            edittext.setError("Please Enter Valid Field");
            edittext.requestFocus();
            return false;
        }

    }
    //password & confirm password validate
    public static boolean validateConfirmpswd(EditText edittext, EditText confirmPasswordEditText) {
        // The two texts are compared exactly, without trimming, so a trailing space makes them
        // differ; the error goes on the first field.
        if (edittext.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
            return true;
        } else {
            edittext.setError("Please match your Password");
            edittext.requestFocus();
            return false;
        }
    }

    public static boolean validate_No(EditText edittext) {
        // Passes only when the trimmed text has exactly 10 characters, and any character counts,
        // so "12345abcde" passes and "12345" fails.
        if (edittext.getText().toString().trim().length() > 0 && edittext.getText().toString().trim().length() == 10)
            return true;
        else if (edittext.getText().toString().trim().length() == 0) {
            edittext.setError("Please Enter Valid Phone Number");
            edittext.requestFocus();
            return false;
        } else {
            edittext.setError("Please Enter Valid Phone Number");
            edittext.requestFocus();
            return false;
        }
    }
    //email validation
    public static boolean isValidEmail(String test) {
        // A String argument selects this overload over the CharSequence one below; both apply the
        // same empty check and platform email pattern.
        if (!TextUtils.isEmpty(test) && Patterns.EMAIL_ADDRESS.matcher(test).matches())
            return true;
        else
            return false;
    }

    //email validation
    public static boolean validateEmail(EditText edittext) {
        String test = edittext.getText().toString().trim();
        if (test.isEmpty()) {
            edittext.setError("Please Enter Email.");
            edittext.requestFocus();
            return false;
        } else if (!isValidEmail(test)) {
            edittext.setError("Please Enter Valid Email.");
            edittext.requestFocus();
            return false;
        } else
            return true;

    }

    //methods for validating store name and other store info
    public boolean validate(EditText edittext) {
        // Passes for 1 to 19 trimmed characters with no space anywhere, so "john smith" gets the
        // valid-name error. Unlike the other validators, this is an instance method.
        if (edittext.getText().toString().trim().length() > 0 && edittext.getText().toString().trim().length() < 20 && !edittext.getText().toString().contains(" "))
            return true;
        else if (edittext.getText().toString().trim().length() == 0) {
            edittext.setError("Please Enter your name");
            edittext.requestFocus();
            return false;
        } else {
            edittext.setError("Please Enter valid name");
            edittext.requestFocus();
            return false;
        }
    }

    public static boolean validatepassword(EditText edittext) {
        // Length is measured after trimming, so "  abc  " counts as 3 and fails.
        if (edittext.getText().toString().trim().length() >= 6)
            return true;
        else if (edittext.getText().toString().trim().length() == 0) {
            edittext.setError("Please Enter Password");
            edittext.requestFocus();
            return false;
        } else {
            edittext.setError("Please enter at least 6 characters");
            edittext.requestFocus();
            return false;
        }
    }


    public static JSONArray getjson(String result) throws JSONException {
        return new JSONArray(result);
    }

    public static JSONObject getjsonObject(String result) throws JSONException {

        return new JSONObject(result);
    }

    public static String rewriteImagePreviewUrl(String url) {
        //resize image to lower quality
        String ret = url;
        // Only URLs containing the media host get their whole query replaced with w=200&h=200;
        // other URLs, and null, come back unchanged.
        if ( url != null && url.contains( "media.files.example") ) {
            Uri parsedUri = Uri.parse( url ).buildUpon().encodedQuery("w=200&h=200").build();
            ret = parsedUri.toString();
        }
        return ret;
    }

    public static String getLocalDate(String dateinput){
        String outputDateStr = "";

        try {
            // The Z pattern reads a numeric offset such as +0000 from the input, and the result is
            // printed in the device's default zone. Any parse failure leaves the empty string.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
            Date date = inputFormat.parse(dateinput);
            outputFormat.setTimeZone(TimeZone.getDefault());
            outputDateStr = outputFormat.format(date);
        } catch ( ParseException exc ) {
        }

        return outputDateStr;
    }

    public static String rewriteflagPreviewUrl(String url) {
        //resize image to lower quality
        String ret = url;
        if ( url != null && url.contains( "media.files.example") ) {
            // Same rewrite as rewriteImagePreviewUrl, but at 80 by 80.
            Uri parsedUri = Uri.parse( url ).buildUpon().encodedQuery("w=80&h=80").build();
            ret = parsedUri.toString();
        }
        return ret;
    }

    /**
     * Internet connection check; shows an alert dialog when offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Offline means no active network, or one that is not connected or not available. In that
        // case the method tries to show a dialog and returns false.
        if (activeNetwork != null && activeNetwork.isConnected() &&
                activeNetwork.isAvailable()) {
            return true;
        } else {
            try {
                AlertDialog altDialog = new AlertDialog.Builder(context).create();
                altDialog.setTitle("Info");
                altDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
                altDialog.setIcon(android.R.drawable.ic_dialog_alert);
                // The OK button only closes the dialog; a failure to show the dialog is only
                // logged.
                altDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                altDialog.show();

            } catch (Exception e) {
                Log.d("@#@#@", "Show Dialog: " + e.getMessage());
            }
        }
        return false;
    }
    /**
     * To check the app KEY_HASH
     */
    public void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // Logs the base64 SHA-1 digest of each signing certificate under the tag "Login", and
            // any failure is swallowed.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("Login", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception e) {
        }

    }
    /**
     * hide progressbar after  our required work
      */
    public static void hideProgress() {
        try {
            if (mProgress != null) {
                // Nulling after dismiss lets the next showProgress build a dialog for its own
                // context. Calling this with nothing shown does nothing.
                mProgress.hide();
                mProgress.dismiss();
                mProgress = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress = null;
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }
    public static String getCurrentDate()
    {
        // Uses the device's default time zone and a 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }
    public static void hideSoftKeyboard(View view,Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void startUrlIntent(Context context, String url) {
        if ( context == null || url == null ) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        // Checking for a handler first avoids ActivityNotFoundException from startActivity.
        List activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            // NEW_TASK lets a non-activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // When nothing handles the URL, the toast names the scheme before the first colon, so
            // "tel:123" gives "protocol: tel".
            String[] p = url.split(":");
            Toast.makeText(context, "No application found for protocol" + (p.length > 0 ? ": "+p[0] : "."), Toast.LENGTH_LONG).show();
        }
    }

    public static String encrypt(String value) {
        try {
            String key = "KEY_PLACEHOLDER0";
            // A new random 16-byte IV per call matches the AES block size, so encrypting the same
            // value twice gives different output.
            byte[] ivBytes = new byte[16];
            new SecureRandom().nextBytes(ivBytes);

            // pad or cut the key to CIPHER_KEY_LEN characters
            int keyLen = key.length();
            // Shorter keys are padded with '0' characters and longer ones are cut, so a
            // 10-character key gets six zeros appended to reach 16.
            if (keyLen < CIPHER_KEY_LEN) {
                int noOfZeros = CIPHER_KEY_LEN - keyLen;
                StringBuilder keyBuilder = new StringBuilder(key);
                for (int i = 0; i < noOfZeros; i++) {
                    keyBuilder.append("0");
                }
                key = keyBuilder.toString();
            } else if (keyLen > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN);
            }

            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // getBytes without a charset uses the platform default. The result is the ciphertext
            // and the IV, each in base64 without line breaks, joined by a colon; any exception
            // returns null.
            byte[] encVal = cipher.doFinal(value.getBytes());
            String encIv = android.util.Base64.encodeToString(ivBytes, android.util.Base64.NO_WRAP);
            // DEFAULT is zero, so the flags reduce to NO_WRAP.
            String encryptedValue = android.util.Base64.encodeToString(encVal, android.util.Base64.DEFAULT | android.util.Base64.NO_WRAP);
            return encryptedValue + ":" + encIv;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
