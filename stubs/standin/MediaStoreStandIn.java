// Stand-in for the device's media store (authority "media"), which only a device has: a
// ContentProvider backed by an in-memory SQLite database, holding the videos and their
// thumbnails at MediaStore.Video's URIs. Tests and the start register it in Robolectric and put
// videos into it as a device's media scanner would.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaStoreStandIn extends ContentProvider {
    private static final UriMatcher TABLES = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLE_NAMES = {"video", "thumbnails"};

    static {
        // even codes: a whole table; odd codes: one row of it
        TABLES.addURI("media", "external/video/media", 0);
        TABLES.addURI("media", "external/video/media/#", 1);
        TABLES.addURI("media", "external/video/thumbnails", 2);
        TABLES.addURI("media", "external/video/thumbnails/#", 3);
    }

    private SQLiteOpenHelper database;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so the rows last only as long as this provider,
        // unlike a device's media store, which keeps them.
        database = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " _display_name TEXT, date_added INTEGER, mime_type TEXT, resolution TEXT, duration INTEGER,"
                        + " _size INTEGER)");
                db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private int match(Uri uri) {
        int code = TABLES.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private String selection(Uri uri, String selection) {
        return match(uri) % 2 == 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private String[] selectionArgs(Uri uri, String[] selectionArgs) {
        return match(uri) % 2 == 1
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.getReadableDatabase().query(TABLE_NAMES[match(uri) / 2], projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.getWritableDatabase().insert(TABLE_NAMES[match(uri) / 2], null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().delete(TABLE_NAMES[match(uri) / 2], selection(uri, selection),
                selectionArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().update(TABLE_NAMES[match(uri) / 2], values, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets null here, whereas a device's media store reports a MIME type for its
        // video URIs.
        return null;
    }
}
