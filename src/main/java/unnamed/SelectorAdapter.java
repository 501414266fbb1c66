/*
 * Draws the selector rows. The row whose text equals the screen's default value is stored as the
 * selected radio, so the click listener can uncheck it later.
 */
package unnamed;

import android.content.Context;
import android.widget.RadioButton;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineSelectorActivity;

import java.util.List;

/**
 * One radio row per choice; the screen's current value starts checked.
 */
public class SelectorAdapter extends BaseListAdapter<String> {

    final MineSelectorActivity activity;

    public SelectorAdapter(MineSelectorActivity activity, Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        RadioButton radio = holder.getView(R.id.rb_state);
        radio.setText(item);
        boolean checked = item.equals(MineSelectorActivity.getDefaultValue(activity));
        // The checked state is set on every bind, false included, because a recycled row may still
        // be checked from the item it showed before.
        radio.setChecked(checked);
        if (checked) {
            // Only a match is stored. With no match the screen keeps whatever radio it held
            // before.
            MineSelectorActivity.setSelectedRadio(activity, radio);
        }
    }
}
