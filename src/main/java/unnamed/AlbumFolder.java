/*
 * Plain mutable holder for one album folder; no setter checks its input.
 */
package unnamed;

import java.io.File;

/**
 * One folder of the album: its directory, newest image and image count.
 */
public class AlbumFolder {
    private String dirPath;
    private String coverPath;
    private String name;
    /**
     * Stays 0 until setCount is called.
     */
    private int count;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /** The name set, else the directory's own name. */
    public String getName() {
        // With no name set, dirPath must be non-null; "/a/b/Camera" gives "Camera".
        return name != null ? name : new File(dirPath).getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
