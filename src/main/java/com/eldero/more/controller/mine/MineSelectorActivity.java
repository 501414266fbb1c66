/*
 * Shows a one-choice list whose entries and title depend on the pageType extra: sex or fineness.
 * The list and adapter share one ArrayList that is filled after the adapter is set, and the
 * default extra is kept for the adapter and click listener, which reach it, the items and the
 * selected radio through the static accessors. The back button closes the screen.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.ArrayList;

import unnamed.BaseListAdapter;
import unnamed.ProgressDrawable;
import unnamed.SelectorAdapter;
import unnamed.SelectorItemClickListener;

public class MineSelectorActivity extends BaseExitActivity implements
        View.OnClickListener {

    /**
     * 类型：性别
     */
    public static final String TYPE_SEX = "sex";
    /**
     * 类型：新旧
     */
    public static final String TYPE_FINENESS = "fineness";

    public static final String EXTRA_PAGE_TYPE = "pageType";
    public static final String EXTRA_DEFAULT = "default";
    public static final String EXTRA_CONTENT = "content";

    private TextView titleView;
    private ListView listView;
    private BaseListAdapter<String> adapter;
    private RadioButton selectedRadio;
    /**
     * Shared with the adapter, so items added later show after notifyDataSetChanged.
     */
    private ArrayList<String> items = new ArrayList<String>();

    private ProgressBar progressBar;

    private String defaultValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_category);

        init();
    }

    private void init() {
        initViews();
        loadItems();
    }

    private void loadItems() {
        String type = getIntent().getStringExtra(EXTRA_PAGE_TYPE);
        // getStringExtra returns null when the extra is missing, which replaces the empty-string
        // start value.
        defaultValue = getIntent().getStringExtra(EXTRA_DEFAULT);
        if (TYPE_SEX.equals(type)) {
            titleView.setText("性别");
            items.add("男");
            items.add("女");

        } else if (TYPE_FINENESS.equals(type)) {
            titleView.setText("新旧");
            items.add("全新");
            items.add("9成新");
            items.add("8成新");
            items.add("7成新");
            items.add("6成新");
            items.add("5成新及以下");
        }

        // Needed because the items were added after the adapter was attached in initViews.
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before loadItems, which uses titleView and adapter.
     */
    private void initViews() {
        setClickListeners(new int[]{R.id.imgbtn_action_back});

        titleView = findView(R.id.tv_action_title);
        listView = findView(R.id.listview);

        progressBar = findView(R.id.progress);
        progressBar.setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(this).interpolator(new DecelerateInterpolator()).reversed(false).build());
        progressBar.setVisibility(View.GONE);

        adapter = new SelectorAdapter(this, this, items,
                R.layout.item_selector);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectorItemClickListener(this));
    }

    public static RadioButton setSelectedRadio(MineSelectorActivity activity, RadioButton radio) {
        return activity.selectedRadio = radio;
    }

    public static String getDefaultValue(MineSelectorActivity activity) {
        return activity.defaultValue;
    }

    public static RadioButton getSelectedRadio(MineSelectorActivity activity) {
        return activity.selectedRadio;
    }

    public static ArrayList getItems(MineSelectorActivity activity) {
        return activity.items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_action_back:
                finish();
                break;
            default:
                break;
        }
    }

}
