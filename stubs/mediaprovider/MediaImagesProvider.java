// Stand-in for the platform's MediaStore images provider (authority "media"), which Robolectric
// lacks. Rows live in an in-memory SQLite table; each image is a real file, whose path the DATA
// column holds. Tests register it; the manifest does not.
package mediaprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Rows go to an unnamed, and so in-memory, SQLite database and vanish with the provider, unlike
 * the platform's media database, which persists.
 */
public class MediaImagesProvider extends ContentProvider {
    private static final String TABLE = "images";

    private SQLiteOpenHelper helper;
    /** Shared storage root, like /storage/emulated/0 on a device. */
    private File root;

    @Override
    public boolean onCreate() {
        // Not under Robolectric's own folders: their names hold the test's name after an
        // underscore, and the app splits image paths at underscores.
        try {
            root = Files.createTempDirectory("mediastore").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.RELATIVE_PATH + " TEXT, "
                        + Media.MIME_TYPE + " TEXT, " + Media.TITLE + " TEXT, " + Media.DESCRIPTION + " TEXT, "
                        + Media.DATE_ADDED + " TEXT, " + Media.DATE_MODIFIED + " TEXT, " + Media.DATE_TAKEN + " TEXT, "
                        + Media.IS_PENDING + " INTEGER DEFAULT 0, " + Media.WIDTH + " INTEGER, "
                        + Media.HEIGHT + " INTEGER, " + Media.SIZE + " INTEGER, " + Media.ORIENTATION + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(Media.DATA)) {
            // Android 10+ style: the file goes to RELATIVE_PATH/DISPLAY_NAME, Pictures/ by default.
            String relativePath = row.containsKey(Media.RELATIVE_PATH) ? row.getAsString(Media.RELATIVE_PATH) : "Pictures";
            String name = row.getAsString(Media.DISPLAY_NAME);
            if (name == null) {
                name = row.containsKey(Media.TITLE) ? row.getAsString(Media.TITLE) : String.valueOf(System.currentTimeMillis());
            }
            if (!name.contains(".")) {
                name += "image/png".equals(row.getAsString(Media.MIME_TYPE)) ? ".png" : ".jpg";
            }
            File dir = new File(root, relativePath);
            dir.mkdirs();
            File file = uniqueFile(dir, name);
            row.put(Media.DATA, file.getAbsolutePath());
            row.put(Media.DISPLAY_NAME, file.getName());
            row.put(Media.RELATIVE_PATH, relativePath.endsWith("/") ? relativePath : relativePath + "/");
        }
        // Unlike the platform provider, no DATE_ADDED or DATE_MODIFIED is filled in here, so those
        // columns hold only what the caller passed.
        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Like the media provider, a taken name gets a " (n)" suffix before its extension. */
    private static File uniqueFile(File dir, String name) {
        int dot = name.lastIndexOf('.');
        File file = new File(dir, name);
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] args = selectionArgs(uri, selectionArgs);
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the rows go: the platform provider also removes each image's file and notifies
        // observers, while this stub leaves the files and sends no change notification.
        return helper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    /** Opens the row's file; "w" creates or truncates it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{Media.DATA}, null, null, null)) {
            if (!isItem(uri) || !cursor.moveToFirst()) {
                throw new FileNotFoundException("No image for " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /** A content://media/.../ID uri narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return selection == null ? Media._ID + " = ?" : "(" + selection + ") AND " + Media._ID + " = ?";
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }
}
