/*
 * Shows an alphabetically indexed brand list with a letter header on the first row of each group,
 * a pinned header for HeadListView, and keyword filtering. buildSections turns the displayed list
 * into parallel lists of section letters and start rows. getView, the SectionIndexer methods and
 * the header methods all read these lists. Filtering matches against allItems, then refills the
 * displayed list in place and rebuilds sections before notifying, so rows and sections stay in
 * step.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldero.more.R;
import com.widget.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrandIndexAdapter extends ArrayAdapter<Brand> implements AbsListView.OnScrollListener, SectionIndexer, HeadListView.HeaderAdapter {
    private ItemFilter filter;
    /**
     * The same list object handed to ArrayAdapter, so changing it changes what the adapter shows.
     */
    private List<Brand> items;
    /**
     * Full copy taken at construction; filtering never shrinks it.
     */
    private List<Brand> allItems;
    private Context context;
    /**
     * Parallel to sectionPositions: index k holds the letter and the start row of section k, and
     * the start rows ascend.
     */
    private List<String> sectionLetters;
    private List<Integer> sectionPositions;


    public BrandIndexAdapter(Context context, ArrayList<Brand> list) {
        super(context, 0, list);
        this.context = context;
        this.items = list;
        this.allItems = new ArrayList<Brand>();
        this.allItems.addAll(list);
        buildSections();
    }

    /**
     * Expects items grouped by charIndex. A new section starts wherever charIndex changes, e.g.
     * A,A,B,C,C gives letters [A,B,C] at positions [0,2,3]. The constructor and each filter result
     * call this, so sections describe the displayed list.
     */
    private void buildSections() {
        sectionLetters = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        // An empty list yields no sections, so every lookup below returns -1.
        for (int i = 0; i < getCount(); i++) {
            if (i == 0) {
                sectionLetters.add(String.valueOf(getItem(i).charIndex));
                sectionPositions.add(i);
            } else if (i != getCount() && !getItem(i).charIndex.equals(getItem(i - 1).charIndex)) {
                sectionLetters.add(String.valueOf(getItem(i).charIndex));
                sectionPositions.add(i);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder viewHolder = null;
        // ItemHolder caches the three views in the row's tag, so a recycled row skips the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_pubilsh_brand, null);
            viewHolder = new ItemHolder();
            viewHolder.indexView = convertView.findViewById(R.id.tv_index);
            viewHolder.iconView = convertView.findViewById(R.id.img_icon);
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }
        final Brand item = getItem(position);
        viewHolder.nameView.setText(item.brandName);
        // Example with starts [0,2,3]: row 2 is section 1 and is that section's start, so its
        // letter shows. Row 1 is in section 0 but is not its start, so its index view is hidden.
        int section = getSectionForPosition(position);
        if (getPositionForSection(section) == position) {
            viewHolder.indexView.setVisibility(View.VISIBLE);
            viewHolder.indexView.setText(sectionLetters.get(section));
        } else {
            viewHolder.indexView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ItemHolder {
        TextView indexView;
        ImageView iconView;
        TextView nameView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a HeadListView gets the first visible row, from which it updates its pinned header.
        if (view instanceof HeadListView) {
            ((HeadListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public int getHeaderState(int position) {
        int state = 0;

        // Rows out of range give state 0.
        if (position < 0 || position >= getCount()) {
            return state;
        }

        int section = getSectionForPosition(position);

        // 判断当前第一项是否为 指定的section的最后一项
        int nextSectionPosition = getPositionForSection(section + 1);
        // With starts [0,2,3], row 1 sits just before section 1 begins, giving 2. Row 4 lies in
        // the last section, where getPositionForSection returns -1, giving 1.
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            state = 2;
        } else {
            // 不是指定位置项
            state = 1;
        }

        return state;
    }

    @Override
    public void configureHeader(View headerView, int position, int alpha) {
        // The header shows the letter of the section that contains the given row.
        int section = getSectionForPosition(position);
        String title = (String) getSections()[section];

        TextView textView = headerView
                .findViewById(R.id.tv_index);
        textView.setText(title);

    }

    @Override
    public Object[] getSections() {
        // Builds a new array on each call from the letters of the currently displayed list.
        return sectionLetters.toArray();
    }


    /**
     * 移动到首字母开始位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections return -1, including the one past the last that getHeaderState
        // asks for.
        if (section < 0 || section >= sectionPositions.size()) {
            return -1;
        }
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // binarySearch runs over the ascending start rows. An exact hit is the section index;
        // otherwise it returns -(insertion point)-1, and -index-2 turns that into the section
        // whose start precedes the row. With starts [0,2,3], row 1 gives -2 and then 0; row 4
        // gives -4 and then 2.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }


    @Override
    public Filter getFilter() {
        // One filter is created on first use and then reused.
        if (filter == null) {
            // The filter holds the full list, not the displayed one that publishResults refills, so
            // each keyword matches over all brands.
            filter = new ItemFilter(allItems);
        }
        return filter;
    }

    class ItemFilter extends Filter {

        List<Brand> items = null;

        public ItemFilter(List<Brand> items) {
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null list is replaced by an empty one, so a keyword then matches nothing.
            if (items == null) {
                items = new ArrayList<Brand>();
            }
            // A null or empty keyword restores every brand.
            if (constraint == null || constraint.length() == 0) {

                results.values = allItems;
                results.count = allItems.size();

            } else {
                String keyword = constraint.toString();
                final int count = items.size();

                final ArrayList<Brand> newItems = new ArrayList<Brand>();

                for (int i = 0; i < count; i++) {
                    final Brand obj = items.get(i);
                    String str = obj.brandName; // 品牌名
                    // Matching is a case-sensitive substring test on brandName. For example, the
                    // keyword "ik" matches any name containing "ik" anywhere.
                    if (str.startsWith(keyword) || str.contains(keyword)) {
                        newItems.add(obj);
                    } else {
                        String[] subStr = str.split(" ");
                        for (String s : subStr) {
                            if (s.startsWith(keyword)) {
                                newItems.add(obj);
                                break;
                            }
                        }
                    }
                }

                results.values = newItems;
                results.count = newItems.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The list is cleared and refilled in place because the ArrayAdapter and the activity
            // (whose item clicks read it) hold this same list object.
            BrandIndexAdapter.this.items.clear();
            BrandIndexAdapter.this.items.addAll((List<Brand>) results.values);
            // Sections are rebuilt before notifying, so getView and the indexer read the new list.
            buildSections();
            // An empty result invalidates the list instead of signalling a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
