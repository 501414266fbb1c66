// Stands in for PinterestLikeAdapterView's PLA_AdapterView (obfuscated): the base of the multi-column list, which
// holds the item click listener c.
package com.widget.multiColumnListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

    /** OnItemClickListener: position counts the header views first. */
    public interface c {
        void a(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    private c onItemClickListener;

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(c listener) {
        onItemClickListener = listener;
    }

    protected void performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            onItemClickListener.a(this, view, position, id);
        }
    }
}
