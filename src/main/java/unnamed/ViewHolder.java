/*
 * Inflates a list row once and stores itself as the row's tag, so a recycled row gives back its
 * holder instead of being inflated again. Views are looked up by id once per row and cached in a
 * SparseArray, and the text and image setters go through that cache.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of a BaseListAdapter: keeps the row's views found so far.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating with attachToRoot false takes the parent's layout params without adding the
        // row, which the list adds itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view is taken to come from this class; its layoutId is not checked again.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id not found in the row caches null, so it is searched again on the next call.
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    /** Full-size image, the URL as given */
    public void setImage(int viewId, String url) {
        ImageView view = getView(viewId);
        ServiceProvider.getImageHelper().loadImageRaw(url, view);
    }

    /** Thumbnail image (ImageLoadHelper.loadImage adds the size suffix) */
    public void setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ServiceProvider.getImageHelper().loadImage(url, view);
    }
}
