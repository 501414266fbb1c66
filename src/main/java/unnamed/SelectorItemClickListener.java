/*
 * Handles a tap in the selector list. It moves the check to the tapped row, stores that row as the
 * selected radio, returns the chosen text with RESULT_OK and closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineSelectorActivity;

/**
 * Checks the tapped row and hands its text back under "content".
 */
public class SelectorItemClickListener implements AdapterView.OnItemClickListener {

    final MineSelectorActivity activity;

    public SelectorItemClickListener(MineSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RadioButton selected = MineSelectorActivity.getSelectedRadio(activity);
        // The stored radio is null when no choice matched the default value, so it is checked
        // before it is unchecked.
        if (selected != null) {
            selected.setChecked(false);
        }
        RadioButton radio = view.findViewById(R.id.rb_state);
        radio.setChecked(true);
        MineSelectorActivity.setSelectedRadio(activity, radio);
        Intent data = new Intent();
        // The text is taken from the screen's item list by position, not from the radio's label.
        data.putExtra(MineSelectorActivity.EXTRA_CONTENT, (String) MineSelectorActivity.getItems(activity).get(position));
        activity.setResult(MineSelectorActivity.RESULT_OK, data);
        activity.finish();
    }
}
