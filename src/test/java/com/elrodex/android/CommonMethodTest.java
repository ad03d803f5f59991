/*
 * Tests CommonMethod's field validators, Handler.changeColor, HeaderAdapter's date headers, the
 * preview URL rewriters, getLocalDate and encrypt, with AppHarness supplying Robolectric and a
 * fresh site server. Validators run through the Check interface: error builds an EditText holding
 * the text, runs the check, and turns the outcome into null for a pass or the field's shown error
 * for a failure, asserting that the returned flag and the error agree. Tests that change the
 * default Locale or TimeZone restore it in finally, because both defaults are JVM-wide and would
 * otherwise carry into later tests.
 */
package com.elrodex.android;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.Handler;
import com.elrodex.android.adapter.HeaderAdapter;
import com.elrodex.android.bean.PostDetail;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommonMethodTest extends AppHarness {

    /**
     * Each call makes a new field on the application context, so no error from an earlier check is
     * left on it.
     */
    static EditText field(String text) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText(text);
        return edit;
    }

    /** Runs check on a field holding text; returns the error it shows, "" for an empty one, or null when it passes. */
    interface Check {
        /**
         * Matches a boolean method taking an EditText, so both static validators and the instance
         * method validate fit as method references.
         */
        boolean run(EditText edit);
    }

    static String error(Check check, String text) {
        EditText edit = field(text);
        // A pass must leave no error and a failure must set one; a validator whose flag and error
        // disagree fails the test here.
        if (check.run(edit)) {
            assertNull(edit.getError());
            return null;
        }
        assertTrue(edit.getError() != null);
        // An error set to an empty string comes back as "", as validateField shows for blank text.
        return edit.getError().toString();
    }

    @Test
    public void fieldChecksShowTheirErrors() {
        // validateField trims: " a " passes, while three spaces fail with an empty error message.
        assertNull(error(CommonMethod::validateField, " a "));
        assertEquals("", error(CommonMethod::validateField, "   "));

        // Phone numbers must be exactly ten digits after trimming: nine or eleven fail, as does an
        // empty field.
        assertNull(error(CommonMethod::validate_No, " 0123456789 "));
        assertEquals("Please Enter Valid Phone Number", error(CommonMethod::validate_No, ""));
        assertEquals("Please Enter Valid Phone Number", error(CommonMethod::validate_No, "012345678"));
        assertEquals("Please Enter Valid Phone Number", error(CommonMethod::validate_No, "01234567890"));

        assertNull(error(CommonMethod::validateEmail, " jane@example.com "));
        assertEquals("Please Enter Email.", error(CommonMethod::validateEmail, "  "));
        // A missing dot after the at sign fails the format check, while blank input gets the
        // separate "Please Enter Email." message.
        assertEquals("Please Enter Valid Email.", error(CommonMethod::validateEmail, "jane@example"));
        assertTrue(CommonMethod.isValidEmail("jane@example.com"));
        assertFalse(CommonMethod.isValidEmail("jane.example.com"));
        assertFalse(CommonMethod.isValidEmail((CharSequence) ""));
        assertTrue(CommonMethod.isValidEmail((CharSequence) "jane@example.com"));

        // Length is counted after trimming: " 12345 " holds five characters and fails, "123456"
        // passes, and a lone space counts as empty.
        assertNull(error(CommonMethod::validatepassword, "123456"));
        assertEquals("Please Enter Password", error(CommonMethod::validatepassword, " "));
        assertEquals("Please enter at least 6 characters", error(CommonMethod::validatepassword, " 12345 "));

        // The error lands on the first field, and the comparison is case-sensitive, so "Secret123"
        // does not match "secret123".
        EditText confirm = field("secret123");
        assertTrue(CommonMethod.validateConfirmpswd(confirm, field("secret123")));
        assertFalse(CommonMethod.validateConfirmpswd(confirm, field("secret124")));
        assertFalse(CommonMethod.validateConfirmpswd(confirm, field("Secret123")));
        assertEquals("Please match your Password", confirm.getError().toString());

        // validate is an instance method, so an instance supplies the method reference.
        CommonMethod method = new CommonMethod();
        assertNull(error(method::validate, "jane"));
        assertEquals("Please Enter your name", error(method::validate, " "));
        // The emptiness check trims but the validity check does not: " jane" fails as invalid, not
        // as empty. Any space fails, and the length limit sits at 19 characters, with 20 letters
        // failing.
        assertEquals("Please Enter valid name", error(method::validate, "jane miller"));
        assertEquals("Please Enter valid name", error(method::validate, " jane"));
        assertEquals("Please Enter valid name", error(method::validate, "abcdefghijklmnopqrst"));
        assertNull(error(method::validate, "abcdefghijklmnopqrs"));
    }

    @Test
    public void changeColorColoursWholeMatchesOnly() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setText("Save 10% at Shoe Shop");
        // Two word and colour pairs are passed; the collected spans must read exactly "Shop red;%
        // blue;", so a span over a part of a word, such as "Sho" in "Shoe", would add an entry and
        // fail.
        Handler.changeColor(text, "Shop", Color.RED, "%", Color.BLUE);
        Spanned shown = (Spanned) text.getText();
        StringBuilder coloured = new StringBuilder();
        for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            coloured.append(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)))
                    .append(span.getForegroundColor() == Color.RED ? " red;" : " blue;");
        }
        assertEquals("Shop red;% blue;", coloured.toString());
    }

    @Test
    public void headerAdapterGroupsPostsByTheirEnglishDatesOnAnyDevice() {
        Locale locale = Locale.getDefault();
        try {
            // Under a French default locale, the English day and month names in the post date must
            // still parse for the header id to come out right.
            Locale.setDefault(Locale.FRENCH);
            // The two callbacks get empty bodies, and a null context with empty strings is enough,
            // since the test only adds a post and reads its header id.
            HeaderAdapter posts = new HeaderAdapter(null, false, false, "", "") {
                protected void udatedeal(int id, int type, int pos) { }
                protected void updatecook(int id, int type, int pos) { }
            };
            PostDetail popular = new PostDetail(); // popular, and first in the list
            popular.setDate("Tue, 15 Dec 2026 14:30:00 +0000");
            popular.setIs_popular(1);
            posts.add(popular);
            // The header id is the start of the day, in the default zone, of the post's instant:
            // 14:30 UTC on 15 Dec becomes midnight of that local day, in millis.
            assertEquals(new DateTime(2026, 12, 15, 14, 30, DateTimeZone.UTC).withZone(DateTimeZone.getDefault())
                    .withTimeAtStartOfDay().getMillis(), posts.getHeaderId(0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void previewUrlsAndLocalDate() {
        // For the media host, an image URL loses its query and gets w=200&h=200, and a flag URL
        // gets w=80&h=80; URLs of any other host pass unchanged, and null gives null.
        assertEquals("https://media.files.example/a.jpg?w=200&h=200",
                CommonMethod.rewriteImagePreviewUrl("https://media.files.example/a.jpg?fit=1"));
        assertEquals("https://media.files.example/f.png?w=80&h=80",
                CommonMethod.rewriteflagPreviewUrl("https://media.files.example/f.png"));
        assertEquals("https://other.example/a.jpg?fit=1", CommonMethod.rewriteImagePreviewUrl("https://other.example/a.jpg?fit=1"));
        assertEquals("https://other.example/f.png", CommonMethod.rewriteflagPreviewUrl("https://other.example/f.png"));
        assertNull(CommonMethod.rewriteImagePreviewUrl(null));
        assertNull(CommonMethod.rewriteflagPreviewUrl(null));

        TimeZone zone = TimeZone.getDefault();
        try {
            // A fixed GMT+2 zone makes the output deterministic: 08:00 at +0000 becomes 10:00
            // local, 08:00 at +0500 is 03:00 UTC and so 05:00 local, and unparseable text gives
            // "".
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            assertEquals("Wed, 16 Dec 2026 10:00:00 +0200", CommonMethod.getLocalDate("2026-12-16T08:00:00+0000"));
            assertEquals("Wed, 16 Dec 2026 05:00:00 +0200", CommonMethod.getLocalDate("2026-12-16T08:00:00+0500"));
            assertEquals("", CommonMethod.getLocalDate("16/12/2026"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void encryptGivesCiphertextColonIv() {
        // The same plaintext is encrypted twice, so the two outputs can be compared.
        String first = CommonMethod.encrypt("jane|1700000000|cookie");
        String second = CommonMethod.encrypt("jane|1700000000|cookie");
        // The output is Base64 ciphertext, a colon, then the Base64 IV; Base64 never contains a
        // colon, so a valid result splits into exactly two parts.
        String[] parts = first.split(":");
        assertEquals(2, parts.length);
        byte[] cipher = Base64.decode(parts[0], Base64.DEFAULT);
        byte[] iv = Base64.decode(parts[1], Base64.DEFAULT);
        // Sixteen bytes is the AES block size.
        assertEquals(16, iv.length);
        // 22 bytes pad to two AES blocks
        assertEquals(32, cipher.length);
        // The stored string must not be line-wrapped; decoding here with Base64.DEFAULT still
        // accepts it.
        assertFalse(first.contains("\n"));
        // a fresh IV each call, so the same value never encrypts the same way twice
        assertNotEquals(parts[1], second.split(":")[1]);
        assertNotEquals(parts[0], second.split(":")[0]);
    }
}
