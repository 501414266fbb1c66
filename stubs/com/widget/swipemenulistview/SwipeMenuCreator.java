// Stands in for baoyongzhang's SwipeMenuListView SwipeMenuCreator: builds the menu of each row.
package com.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
