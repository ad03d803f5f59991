/*
 * Drives the account screens end to end under Robolectric and checks the results both in
 * SharedPrefUtil and against the server through Apiclient. Tests start activities with setup(),
 * press views with click, which also idles the main looper, and follow started intents with next,
 * which takes them off the shadow's queue. Server answers arrive later, so each test waits with
 * the harness's waitFor on a visible outcome (a finished activity, a toast, a filled list) before
 * asserting. Sign-in state carries from step to step through the stored preferences.
 */
package com.elrodex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Api.GeneralResponse;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.mainactivity.ChangePassword;
import com.elrodex.android.mainactivity.ForgotPassword;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.ReplyActivity;
import com.elrodex.android.mainactivity.Settings;
import com.elrodex.android.mainactivity.SignUpActivity;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in (also with the Facebook stand-in), sign up, forgot and change password, sign out. */
public class AccountsTest extends AppHarness {

    /** Lets Home's first answers (posts, banners) land in this test rather than in the next one. */
    private static MainActivity waitForHome(final MainActivity main) throws Exception {
        // Both conditions must hold: the post list has at least one item and the banner pager has
        // an adapter.
        waitFor("home's posts and banners", () -> ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0
                && ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        return main;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue: a second call returns the one
        // after it, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> type, String from, Intent intent) {
        // Compares by class name; the "from" extra must match exactly, including case.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(from, intent.getStringExtra("from"));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as a debounced listener's
        // re-enable, before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a null error into "null", so a field with no error never equals an
        // expected message.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static String pref(String key) {
        return SharedPrefUtil.getInstance().getString(key);
    }

    private static SignInActivity signInAt(Intent intent, String email, String password) throws Exception {
        final SignInActivity signIn = start(SignInActivity.class, intent);
        type(signIn, R.id.email, email);
        type(signIn, R.id.passwrd, password);
        click(signIn, R.id.signin);
        // Stops at either outcome, a finished activity on success or a toast on failure, and
        // returns the activity so the caller can check which one happened.
        waitFor("the sign-in answer", () -> signIn.isFinishing() || ShadowToast.shownToastCount() > 0);
        return signIn;
    }

    /** Whether the server takes token for the signed-in user (in a call that needs one). */
    private static boolean accepted(String token) throws Exception {
        // Uses an option that needs a signed-in user; any status other than "error" counts as
        // accepted.
        return !new GeneralResponse(Apiclient.apiInteface(token).getDealList(Collections.singletonMap("option", "myhiplist"))
                .execute()).getResponse_object().getString("status").equals("error");
    }

    private static String serverSignIn(String email, String password) throws Exception {
        return new GeneralResponse(Apiclient.apiInteface("").signinApi("generate_auth_cookie", email, password)
                .execute()).getResponse_object().getString("status");
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with this text does not end the
        // wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signsInFromTheDrawer() throws Exception {
        MainActivity main = waitForHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Row 0 is Sign In, which MainActivity opens with Value "login"; next(main) hands that
        // intent to signInAt.
        row((RecyclerView) main.findViewById(R.id.drawer_list), 0).performClick();
        SignInActivity signIn = signInAt(next(main), "jane@example.com", "secret123");

        assertTrue(signIn.isFinishing());
        assertEquals("jane", pref("name"));
        assertTrue(SharedPrefUtil.getInstance().getBoolean("login"));
        assertTrue(accepted(pref("authToken")));
        Intent home = next(signIn);
        assertOpens(MainActivity.class, "home", home);
        // A MainActivity started from the intent sign-in sent shows a signed-in drawer: Sign In
        // gone, Sign Out shown.
        RecyclerView drawer = waitForHome(start(MainActivity.class, home)).findViewById(R.id.drawer_list);
        assertEquals(View.GONE, row(drawer, 0).getVisibility());
        assertEquals(View.VISIBLE, row(drawer, 10).getVisibility());
    }

    @Test
    public void theValueExtraDecidesWhereSignInAndBackGo() throws Exception {
        // Each pair is a Value extra and the "from" extra expected on the screen opened after
        // signing in. "Reply" goes to ReplyActivity instead, and an empty Value falls back to
        // home.
        String[][] routes = {{"activity", "home"}, {"login", "home"}, {"register", "home"}, {"cookbook", "cookbook"},
                {"hipshare", "hipshare"}, {"Reply", "Reply"}, {"", "home"}};
        for (String[] route : routes) {
            Intent intent = new Intent().putExtra("Value", route[0]);
            SignInActivity signIn = signInAt(intent, "sam@example.com", "sam-pass22");
            assertTrue(route[0], signIn.isFinishing());
            assertOpens(route[0].equals("Reply") ? ReplyActivity.class : MainActivity.class, route[1], next(signIn));

            SignInActivity back = start(SignInActivity.class, intent);
            click(back, R.id.backbutton);
            assertTrue(back.isFinishing());
            // Back starts MainActivity only for "activity"; for every other value it just
            // finishes, leaving nothing on the queue.
            if (route[0].equals("activity")) {
                assertOpens(MainActivity.class, "home", next(back));
            } else {
                assertNull(route[0], next(back));
            }
        }
    }

    @Test
    public void signInChecksItsFieldsAndShowsTheServersError() throws Exception {
        SignInActivity signIn = start(SignInActivity.class, new Intent().putExtra("Value", "login"));
        // Each row gives an email, a password and the expected error. The error is read from the
        // email field when the message mentions email, and from the password field otherwise.
        // Example: the second row's address is rejected as invalid, so its message lands on the
        // email field.
        String[][] cases = {{"", "secret123", "Please enter email."}, {"jane@example", "secret123", "Please enter valid email."},
                {"jane@example.com", "", "Please enter password.."}, {"jane@example.com", "12345", "Please enter valid password"}};
        for (String[] c : cases) {
            type(signIn, R.id.email, c[0]);
            type(signIn, R.id.passwrd, c[1]);
            click(signIn, R.id.signin);
            assertEquals(c[2], error(signIn, c[2].contains("email") ? R.id.email : R.id.passwrd));
        }
        settle();
        // No toast means none of the four bad inputs produced a server answer.
        assertEquals(0, ShadowToast.shownToastCount());

        // A wrong password does reach the server: its message shows as a toast, the screen stays
        // open and nothing is stored.
        signIn = signInAt(new Intent().putExtra("Value", "login"), "jane@example.com", "secret124");
        assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertEquals("", pref("authToken"));
        assertFalse(SharedPrefUtil.getInstance().getBoolean("login"));
    }

    @Test
    public void facebookSignInCreatesTheUserAtTheServer() throws Exception {
        final SignInActivity signIn = start(SignInActivity.class, new Intent().putExtra("Value", "hipshare"));
        click(signIn, R.id.facebook);
        // The social button starts an activity for result with LoginManager's login action. The
        // test answers it with an id, an email and a first name as a successful login would.
        ShadowActivity.IntentForResult asked = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_ACTION, asked.intent.getAction());
        shadowOf(signIn).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "5501").putExtra("email", "robin@example.com").putExtra("first_name", "Robin"));
        // Finishing means the app has completed the sign-in at the server and stored the result.
        waitFor("the social sign-in", signIn::isFinishing);

        assertEquals("robin", pref("name"));
        assertEquals("robin@example.com", pref("email")); // the email box was left empty
        assertTrue(accepted(pref("authToken")));
        // The Value "hipshare" given at start comes back as the "from" extra.
        assertOpens(MainActivity.class, "hipshare", next(signIn));
    }

    @Test
    public void signsUpFromSignInsRegisterLink() throws Exception {
        SignInActivity signIn = start(SignInActivity.class, new Intent().putExtra("Value", "login"));
        // The register link on sign-in starts SignUpActivity, and the intent it started is used to
        // build that screen.
        click(signIn, R.id.register);
        final SignUpActivity signUp = start(SignUpActivity.class, next(signIn));
        type(signUp, R.id.username, "robin");
        type(signUp, R.id.email, "robin@example.com");
        type(signUp, R.id.passwrd, "robin-pass");
        type(signUp, R.id.confirm_pass, "robin-pass");
        click(signUp, R.id.signup);
        waitFor("the new account", signUp::isFinishing);

        assertEquals("robin", pref("name"));
        assertTrue(accepted(pref("authToken")));
        assertOpens(MainActivity.class, "home", next(signUp));
        // Signing in directly at the server with the new details proves the account was created
        // there, not just stored locally.
        assertEquals("ok", serverSignIn("robin@example.com", "robin-pass"));
    }

    @Test
    public void signUpChecksItsFieldsInOrderAndShowsTheServersError() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        // field, its error on clicking sign up, then the text that gets it past that check
        Object[][] steps = {{R.id.username, "Please enter username", "robin"},
                {R.id.email, "Please enter email", "robin@example"}, {R.id.email, "Please enter valid email.", "jane@example.com"},
                {R.id.passwrd, "Please enter password", "12345"}, {R.id.passwrd, "Please enter valid password", "robin-pass"},
                {R.id.confirm_pass, "Please enter password", "robin-past"},
                {R.id.confirm_pass, "Password and Confirm Password should be same", "Robin-pass"},
                {R.id.confirm_pass, "Password and Confirm Password should be same", "robin-pass"}};
        // Each round clicks sign up while the field is still wrong, expects that field's error,
        // then types the fix, so the checks must run in this order. Worked case: "12345" gets
        // "Please enter valid password", and a confirm value differing from the password only in
        // letter case still fails the match.
        for (Object[] step : steps) {
            click(signUp, R.id.signup);
            assertEquals(step[1], error(signUp, (Integer) step[0]));
            type(signUp, (Integer) step[0], (String) step[2]);
        }
        settle(); // no sign-up was asked for on the way (it would show the server's error)
        assertEquals(0, ShadowToast.shownToastCount());
        // Every field now passes, but the email typed earlier is already registered, so the
        // server's toast is the only error and no token is stored.
        click(signUp, R.id.signup);
        waitForToast("That email address is already registered.");
        assertFalse(signUp.isFinishing());
        assertEquals("", pref("authToken"));

        // The register link here leads to SignInActivity with Value "register"; back on a fresh
        // sign-up screen just finishes it.
        click(signUp, R.id.register);
        Intent signIn = next(signUp);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("register", signIn.getStringExtra("Value"));
        SignUpActivity other = start(SignUpActivity.class, new Intent());
        click(other, R.id.backbutton);
        assertTrue(other.isFinishing());
    }

    @Test
    public void forgotPasswordConfirmsAndReturnsToSignIn() throws Exception {
        SignInActivity signIn = start(SignInActivity.class, new Intent().putExtra("Value", "login"));
        click(signIn, R.id.forgot);
        final ForgotPassword forgot = start(ForgotPassword.class, next(signIn));
        type(forgot, R.id.username, "jane@example");
        click(forgot, R.id.signup);
        // The forgot screen reuses the ids username and signup for its email box and its submit
        // button.
        assertEquals("Please Enter Valid Email.", error(forgot, R.id.username));

        type(forgot, R.id.username, "nobody@example.com");
        click(forgot, R.id.signup);
        waitForToast("No account found with that email address.");

        type(forgot, R.id.username, "jane@example.com");
        click(forgot, R.id.signup);
        // ProgressDialog is itself an AlertDialog, so it is excluded; the wait is for the server's
        // confirmation, not the loading indicator.
        waitFor("the confirmation", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());
        Intent back = next(forgot);
        assertEquals(SignInActivity.class.getName(), back.getComponent().getClassName());
        // Accepting the confirmation finishes the screen and opens sign-in with Value "activity",
        // the value whose back button returns to home.
        assertEquals("activity", back.getStringExtra("Value"));
    }

    @Test
    public void changesThePasswordFromSettings() throws Exception {
        signIn("jane@example.com", "secret123");
        String oldToken = pref("authToken");
        MainActivity main = waitForHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Row 11 is Settings, and row 1 of its list opens ChangePassword.
        row((RecyclerView) main.findViewById(R.id.drawer_list), 11).performClick();
        Settings settings = start(Settings.class, next(main));
        RecyclerView rows = settings.findViewById(R.id.recycler);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        final ChangePassword change = start(ChangePassword.class, next(settings));

        type(change, R.id.passwrd, "12345");
        click(change, R.id.signin);
        // The current password box is checked first, and "12345" is too short; next, an empty new
        // password fails on newpasswrd.
        assertEquals("Please enter at least 6 characters", error(change, R.id.passwrd));
        type(change, R.id.passwrd, "secret123");
        click(change, R.id.signin);
        assertEquals("Please Enter Password", error(change, R.id.newpasswrd));
        type(change, R.id.newpasswrd, "fresh-pass9");
        type(change, R.id.confirm_pass, "fresh-pass8");
        click(change, R.id.signin);
        // A mismatch between the new and confirm boxes shows a toast rather than a field error,
        // and the screen stays open after settling.
        assertEquals("Password and Confirm Password should be same", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(change.isFinishing());

        type(change, R.id.confirm_pass, "fresh-pass9");
        click(change, R.id.signin);
        waitFor("the changed password", change::isFinishing);
        // A successful change brings a new token, which the server accepts; the old password is
        // now refused and the new one signs in.
        assertNotEquals(oldToken, pref("authToken"));
        assertTrue(accepted(pref("authToken")));
        assertEquals("error", serverSignIn("jane@example.com", "secret123"));
        assertEquals("ok", serverSignIn("jane@example.com", "fresh-pass9"));
    }

    /** Adds the name of each row the drawer has laid out, but Sign Out, after checking it shows with a size. */
    private static void addShownRows(RecyclerView drawer, Set<String> shown) {
        // Only views the RecyclerView has laid out are its children, so one pass sees part of the
        // list. Position 10 is skipped because Sign Out is hidden once signed out.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View laidOut = drawer.getChildAt(i);
            if (drawer.getChildAdapterPosition(laidOut) != 10) {
                String name = ((TextView) laidOut.findViewById(R.id.drawer_txt)).getText().toString();
                assertTrue(name + " shown", laidOut.getVisibility() == View.VISIBLE && laidOut.getWidth() > 0 && laidOut.getHeight() > 0);
                shown.add(name);
            }
        }
    }

    @Test
    public void signsOutFromTheDrawer() throws Exception {
        signIn("jane@example.com", "secret123");
        MainActivity main = waitForHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        assertEquals(View.VISIBLE, row(drawer, 10).getVisibility());
        main.drawerOpen();
        drawer.scrollToPosition(11); // as a user scrolls down to Sign Out: Sign In's 0 x 0 row leaves the screen
        shadowOf(Looper.getMainLooper()).idle();
        drawer.findViewHolderForAdapterPosition(10).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rows are collected at the bottom and then at the top of the list, and the TreeSet merges
        // the overlap. The expected set is every name but Sign Out, so Sign In must be visible
        // with a real size again.
        Set<String> shown = new TreeSet<>();
        addShownRows(drawer, shown);
        drawer.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        addShownRows(drawer, shown);
        assertEquals(new TreeSet<>(Arrays.asList("Sign In", "Home", "Tips", "Popular Posts", "Recipes", "Categories",
                "My Cookbook", "My Hiplist", "Hip2Share", "More", "Settings")), shown);

        assertEquals("", pref("authToken"));
        assertFalse(SharedPrefUtil.getInstance().getBoolean("login"));
        assertEquals(View.VISIBLE, row(drawer, 0).getVisibility());
        assertEquals(View.GONE, row(drawer, 10).getVisibility());
        // Sign Out showed a new HomeFragment, so its loading is awaited before the next row is
        // tapped.
        waitForHome(main);
        // Row 6 is My Cookbook; once signed out, it shows the login layout.
        row(drawer, 6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
    }
}
