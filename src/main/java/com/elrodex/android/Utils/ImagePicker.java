/*
 * gallery opens a chooser for any image type, started from the given activity. Its result comes
 * back to onActivityResult here only when that activity is this ImagePicker. onActivityResult
 * streams the picked content into a new cache file and then calls selectedImage, which subclasses
 * implement. displayName supplies the file's name, from the provider's display name when it has
 * one.
 */
package com.elrodex.android.Utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity that lets the user pick a picture from the gallery. The picture is copied into the
 * app's cache, and selectedImage gets that file's absolute path, the picture's own name and the
 * picked uri.
 */
public abstract class ImagePicker extends AppCompatActivity {

    /**
     * Results with any other request code are ignored, so subclasses must not use 41 for their own
     * requests.
     */
    public static final int REQUEST_GALLERY = 41;

    public void gallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
    }

    /**
     * The parameter names do not match what is passed: fileName receives the cache file's absolute
     * path, and path receives the picked uri as a string.
     */
    public abstract void selectedImage(String fileName, String origName, String path);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results return without any message.
        if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String origName = displayName(uri);
        // The timestamp prefix keeps two picks with the same name apart; nothing here deletes the
        // files afterwards.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + origName);
        // If openInputStream returns null, in.read throws a NullPointerException, which the
        // RuntimeException catch turns into the toast. A partly written file is left in the cache.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedImage(file.getAbsolutePath(), origName, uri.toString());
    }

    private String displayName(Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // A missing row or a null name keeps the last path segment.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a provider without a name column: the uri's last segment stays
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // getName strips any directory parts, so "a/b.jpg" becomes "b.jpg" and the cache file
        // stays directly in the cache directory; "picture.jpg" is used when the uri has no segment
        // either.
        return name == null ? "picture.jpg" : new File(name).getName();
    }
}
