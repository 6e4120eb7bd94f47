package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Looks a video file and its thumbnail up in the media store.
 */
public class ExtractThumbUtility {

    /**
     * The media store's content URI of the video at this file's path, or null when the store has
     * no such video.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        // Matches the DATA column exactly against the absolute path; a file the store has not
        // indexed gives no row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{videoFile.getAbsolutePath()}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row's id is used.
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
            cursor.close();
        }
        return uri;
    }

    /**
     * The path of the media store's thumbnail of this video, or null when it has none.
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri videoUri) {
        // Takes getVideoContentUri's null result as it comes.
        if (videoUri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(ContentUris.parseId(videoUri))}, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
