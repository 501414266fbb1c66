/*
 * Narrows a directory listing to names ending in .jpg, .png or .jpeg.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the image files of a folder (.jpg, .png, .jpeg), for the folder's count.
 */
public class FolderFileFilter implements FilenameFilter {
    final AlbumLoader loader;

    public FolderFileFilter(AlbumLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // The match is case-sensitive, so "A.JPG" is rejected.
        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
    }
}
