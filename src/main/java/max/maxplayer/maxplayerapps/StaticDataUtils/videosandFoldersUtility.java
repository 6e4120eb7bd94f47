package max.maxplayer.maxplayerapps.StaticDataUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.FolderData;

/**
 * Reads the device's videos and their folders from the media store, and deletes videos there and
 * on the storage.
 */
public class videosandFoldersUtility {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * The order here is the index order fetchVideos reads, from 0 for _ID to 8 for SIZE. Change
     * both together.
     */
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    private final Context context;

    public videosandFoldersUtility(Context context) {
        this.context = context;
    }

    /**
     * Every video, in the order of their paths.
     */
    public ArrayList<VideoData> fetchAllVideos() {
        // A null selection means no filter.
        return fetchVideos(null, null);
    }

    /**
     * The videos directly in this folder, not in its subfolders.
     */
    public ArrayList<VideoData> fetchVideosByFolder(String folderPath) {
        ArrayList<VideoData> videos = new ArrayList<>();
        // LIKE also matches the subfolders' videos, so each video's own folder is compared too.
        for (VideoData video : fetchVideos(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folderPath + "/%"})) {
            // The comparison is written this way round so that a path with no parent gives false
            // instead of failing. It also drops rows where '%' or '_' in folderPath acted as a
            // LIKE wildcard.
            if (folderPath.equals(new File(video.getData()).getParent())) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * The folders that hold these videos, in the order they first appear, each with its count
     * and total size.
     */
    public static ArrayList<FolderData> groupIntoFolders(List<VideoData> videos) {
        // Keyed by the full path, so two folders with the same name stay apart. The insertion
        // order keeps the input order, which is path order when the list comes from fetchVideos.
        Map<String, FolderData> folders = new LinkedHashMap<>();
        for (VideoData video : videos) {
            File folder = new File(video.getData()).getParentFile();
            FolderData folderData = folders.get(folder.getPath());
            if (folderData == null) {
                folderData = new FolderData(folder.getName(), folder.getPath());
                folders.put(folder.getPath(), folderData);
            }
            folderData.addVideo(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Deletes every video directly in these folders.
     */
    public void deleteFolders(List<String> folderPaths) {
        // All ids are gathered before anything is deleted. A folder listed twice gives its ids
        // twice, and the second delete finds no row and removes nothing.
        List<Long> videoIds = new ArrayList<>();
        for (String folderPath : folderPaths) {
            for (VideoData video : fetchVideosByFolder(folderPath)) {
                videoIds.add(video.get_ID());
            }
        }
        deleteVideos(videoIds);
    }

    /**
     * Deletes each video's file and its row in the media store.
     */
    public void deleteVideos(List<Long> videoIds) {
        ContentResolver resolver = context.getContentResolver();
        for (long videoId : videoIds) {
            Uri uri = ContentUris.withAppendedId(VIDEOS, videoId);
            // The path is read before the row is deleted, because it cannot be looked up
            // afterwards. The row is deleted whether or not the file could be.
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            resolver.delete(uri, null, null);
        }
    }

    private ArrayList<VideoData> fetchVideos(String selection, String[] selectionArgs) {
        ArrayList<VideoData> videos = new ArrayList<>();
        // Sorted by path, so videos of one folder sit together and folders come out in path order,
        // "Camera" before "Movies".
        Cursor cursor = context.getContentResolver().query(VIDEOS, COLUMNS, selection, selectionArgs,
                MediaStore.Video.Media.DATA);
        if (cursor == null) {
            // With no cursor the result is an empty list, never null.
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoData(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7), cursor.getLong(8)));
        }
        cursor.close();
        return videos;
    }
}
