/*
 * Deletes one file or empty directory and returns false when nothing was deleted.
 */
package unnamed;

import java.io.File;

public class FileUtil {

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
