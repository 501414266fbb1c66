/*
 * Binds a grid of album images. The special TAKE_CAMERA item shows a camera tile, and every other
 * item is a file path loaded as a thumbnail. Selection lives in selectedPaths: convert reads it
 * when binding a row, and AlbumItemClickListener changes it on taps and then tells the
 * SelectionListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.eldero.more.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumImageAdapter extends BaseListAdapter<String> {

    /**
     * Sentinel list item, compared by string equality; it marks the camera tile rather than a real
     * path.
     */
    public static final String TAKE_CAMERA = "TakeCamera";

    /**
     * A private list: the constructor copies the caller's paths into it, so later taps never
     * change the list that was passed in.
     */
    public List<String> selectedPaths = new LinkedList<>();
    SelectionListener listener;
    Activity activity;

    public AlbumImageAdapter(Activity activity, List<String> list, int layoutItemID, ArrayList<String> selectedPaths) {
        super(activity, list, layoutItemID);
        this.activity = activity;
        if (selectedPaths != null) {
            this.selectedPaths.addAll(selectedPaths);
        }
    }

    @Override
    public void convert(ViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.id_item_image);
        ImageView selectImage = helper.getView(R.id.id_item_select);

        // Image, tick and tint are reset first, so a view bound earlier to another item keeps no
        // stale image or selection state.
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.draw_gray));
        selectImage.setImageResource(R.drawable.radio_button_unselected);

        if (item.equals(TAKE_CAMERA)) {
            imageView.setTag(TAKE_CAMERA);
            imageView.setImageResource(R.drawable.album_photograph_selctor);
            selectImage.setVisibility(View.GONE);
        } else {
            selectImage.setVisibility(View.VISIBLE);
            LocalImageLoader.getInstance(3, LocalImageLoader.Type.LIFO).loadImage(item, imageView);
        }

        imageView.setColorFilter(null);
        // A new listener is created on each bind and captures this item and its two views.
        imageView.setOnClickListener(new AlbumItemClickListener(this, item, selectImage, imageView));

        // Selected items get the checked icon and a dark tint, the same tint the click listener
        // applies.
        if (selectedPaths.contains(item)) {
            selectImage.setImageResource(R.drawable.radio_button_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }


    public void setSelectionListener(SelectionListener l) {
        this.listener = l;
    }

    public interface SelectionListener {
        void onSelectionChanged(List<String> selectPaths);
    }
}
