/*
 * Scans MediaStore for JPEG and PNG images, rebuilding the album activity's flat image list and
 * folder list from scratch on each run. The folder list starts with a synthetic all-images folder,
 * then gets one folder per distinct parent directory, counted with FolderFileFilter. Folders are
 * sorted by descending count before message 0x110 goes to the activity's handler. If the query
 * yields no cursor, only the empty all-images folder remains and the message is still sent.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldero.more.controller.publish.AlbumActivity;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AlbumLoader implements Runnable {

  final AlbumActivity activity;

  public AlbumLoader(AlbumActivity activity) {
    this.activity = activity;
  }


  @Override
  public void run() {
    // Directories already given a folder, so each directory yields one folder.
    Set<String> dirPaths = new HashSet<String>();

    AlbumFolder allFolder = new AlbumFolder();
    allFolder.setName("所有图片");
    AlbumActivity.getAllImages(activity).clear();
    AlbumActivity.getFolders(activity).clear();
    AlbumActivity.getFolders(activity).add(allFolder);

    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    ContentResolver contentResolver = activity.getContentResolver();

    // Rows come sorted by DATE_MODIFIED ascending, so walking from moveToLast backwards visits the
    // newest image first.
    Cursor cursor = contentResolver.query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);


    String firstImage = null;
    if (cursor != null) {
      if (cursor.moveToLast()) {
        do {
          String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
          AlbumActivity.getAllImages(activity).add(path);
          // The newest image becomes the all-images cover.
          if (firstImage == null) {
            firstImage = path;
            allFolder.setCoverPath(path);
          }

          File parentFile = new File(path).getParentFile();
          if (parentFile != null) {
            String dirPath = parentFile.getAbsolutePath();
            // Only the first image seen in a directory, its newest, creates the folder and becomes
            // its cover; later ones only join the flat list.
            if (dirPaths.contains(dirPath)) {
              continue;
            } else {
              dirPaths.add(dirPath);

              AlbumFolder albumFolder = new AlbumFolder();
              albumFolder.setDirPath(dirPath);
              albumFolder.setCoverPath(path);

              // The count comes from listing the directory on disk, not from cursor rows; list
              // returns null when the directory can't be read, which counts as 0.
              String[] files = parentFile.list(new FolderFileFilter(this));
              int picSize;
              if (files == null) {
                picSize = 0;
              } else {
                picSize = files.length;
              }

              albumFolder.setCount(picSize);
              // The all-images count sums the per-folder counts, e.g. folders of 5 and 12 give 17.
              allFolder.setCount(allFolder.getCount() + picSize);

              AlbumActivity.getFolders(activity).add(albumFolder);

            }
          }
        } while (cursor.moveToPrevious());
      }
      cursor.close();
    }


    // The all-images folder's count is the sum, never below any single folder, and a tie compares
    // as 0; Collections.sort is stable, so it stays first.
    Collections.sort(AlbumActivity.getFolders(activity), new FolderCountComparator(this));

    AlbumActivity.getHandler(this.activity).sendEmptyMessage(0x110);

  }


}
