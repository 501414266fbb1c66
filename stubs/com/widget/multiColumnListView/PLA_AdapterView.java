// Stands in for PinterestLikeAdapterView's PLA_AdapterView: the base of the multi-column list, which holds
// the item click listener.
package com.widget.multiColumnListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

    /** position counts the header views first. */
    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns nothing here, whereas AdapterView's performItemClick returns whether a listener was
     * called.
     */
    protected void performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            onItemClickListener.onItemClick(this, view, position, id);
        }
    }
}
