// Stands in for baoyongzhang's SwipeMenuListView SwipeMenuCreator: builds the menu of each row. The app implements it
// under both the plain name create() and the obfuscated name a(); each delegates to the other, so an
// implementation overrides one of them.
package com.widget.swipemenulistview;

public interface SwipeMenuCreator {

    default void create(SwipeMenu menu) {
        a(menu);
    }

    default void a(SwipeMenu menu) {
        create(menu);
    }
}
