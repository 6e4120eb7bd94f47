package max.maxplayer.maxplayerapps.StaticDataUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

import max.maxplayer.maxplayerapps.StaticDataUtils.Utils.utility;

/**
 * One video of the media store, as the rows, the details dialog and the player show it. It goes
 * to the player inside a Bundle, so it is Serializable.
 */
public class VideoData implements Serializable {
    private final long _ID;
    private final String data;
    private final String title;
    private final String name;
    private final String dateAdded;
    private final String mime;
    private final String resolution;
    private final String duration;
    private final long size;

    /**
     * @param dateAddedSeconds seconds since 1970, as the media store keeps it
     * @param durationMillis   the length in milliseconds
     */
    public VideoData(long _ID, String data, String title, String name, long dateAddedSeconds, String mime,
                     String resolution, long durationMillis, long size) {
        this._ID = _ID;
        this.data = data;
        this.title = title;
        this.name = name;
        // Date takes milliseconds, so the seconds are scaled: 1700000000 becomes 1700000000000.
        // The text is fixed here in the default locale and time zone, and later changes to those
        // do not reach it.
        this.dateAdded = DateFormat.getDateTimeInstance().format(new Date(dateAddedSeconds * 1000));
        this.mime = mime;
        this.resolution = resolution;
        // Only the formatted length is kept, so the raw milliseconds cannot be read back from this
        // object.
        this.duration = utility.stringForTime(durationMillis);
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getMime() {
        return mime;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * Worked out on each call from the raw byte count. With false, 3000000 bytes show as "2.9 MiB"
     * (3000000 / 1048576 ≈ 2.86).
     */
    public String getSizeReadable() {
        return utility.humanReadableByteCount(size, false);
    }
}
