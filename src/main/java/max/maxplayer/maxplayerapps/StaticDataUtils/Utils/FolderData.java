package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

/**
 * A folder that holds videos: its name, path, how many videos and their total size.
 */
public class FolderData {
    private final String name;
    private final String path;
    private int totalVideos;
    private long totalSize;

    public FolderData(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Count and size grow together, once per video; the long total holds sums past the int range.
     */
    public void addVideo(long size) {
        totalVideos++;
        totalSize += size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
