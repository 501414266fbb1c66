/*
 * Directory filter for the album that keeps image files and non-hidden subdirectories.
 */
package unnamed;

import com.eldero.more.controller.publish.AlbumActivity;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
  final AlbumActivity activity;

  public ImageFileFilter(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean accept(File dir, String filename) {
    // Suffix checks are case-sensitive, so photo.JPG is rejected; anything not a regular file,
    // such as a folder, is kept unless its name starts with a dot.
    if (new File(dir, filename).isFile()) {

      if (filename.endsWith(".jpg")
              || filename.endsWith(".png")
              || filename.endsWith(".jpeg"))
        return true;
      return false;
    } else {
      if (filename.startsWith(".")) {// 跳过不显示出来
        return false;
      }
      return true;
    }

  }
}
