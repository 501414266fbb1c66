/*
 * Builds a focusable popup around a content view supplied by the caller, which must contain a list
 * with id id_list_dir. Each row shows a folder's name, its count followed by 张, and its cover
 * loaded by LocalImageLoader. A tap looks up the folder by position in the same list the adapter
 * shows and passes it to whichever listener is set at that moment.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldero.more.R;

import java.util.List;

/**
 * Drop-down list of the album's folders (cover, name, count); a tap tells the FolderSelectListener.
 */
public class FolderPopup extends PopupWindow {
    private FolderSelectListener folderSelectListener;

    public FolderPopup(int width, int height, final List<AlbumFolder> folders, View contentView) {
        // The last argument makes the popup focusable, so it receives key events such as Back.
        super(contentView, width, height, true);
        // a background lets a touch outside or Back close the popup
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = contentView.findViewById(R.id.id_list_dir);
        listView.setAdapter(new BaseListAdapter<AlbumFolder>(contentView.getContext(), folders, R.layout.item_pop_album) {
            @Override
            public void convert(ViewHolder holder, AlbumFolder folder) {
                holder.setText(R.id.id_dir_item_name, folder.getName());
                holder.setText(R.id.id_dir_item_count, folder.getCount() + "张");
                // Each row gets its loader from getInstance with the same arguments, then asks it
                // for the cover.
                LocalImageLoader.getInstance(3, LocalImageLoader.Type.LIFO)
                        .loadImage(folder.getCoverPath(), (ImageView) holder.getView(R.id.id_dir_item_image));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap does nothing; in both cases the popup stays open,
                // since nothing here dismisses it.
                if (folderSelectListener != null) {
                    folderSelectListener.onFolderSelected(folders.get(position));
                }
            }
        });
    }

    /**
     * May be set or replaced after construction, because the click reads the field only when a tap
     * happens.
     */
    public void setFolderSelectListener(FolderSelectListener listener) {
        this.folderSelectListener = listener;
    }

    public interface FolderSelectListener {
        void onFolderSelected(AlbumFolder folder);
    }
}
