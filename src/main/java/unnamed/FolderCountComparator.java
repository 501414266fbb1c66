/*
 * Orders album folders by picture count, largest first.
 */
package unnamed;

import java.util.Comparator;

class FolderCountComparator implements Comparator {

  final AlbumLoader loader;

  FolderCountComparator(AlbumLoader loader) {
    this.loader = loader;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareFolders((AlbumFolder) o1, (AlbumFolder) o2);
  }

  public int compareFolders(AlbumFolder f1, AlbumFolder f2) {
    // Returns 1 when f1 has fewer, so a folder of 12 sorts before one of 5; equal counts return 0.
    return f1.getCount() < f2.getCount() ? 1 : f1.getCount() > f2.getCount() ? -1 : 0;
  }
}
