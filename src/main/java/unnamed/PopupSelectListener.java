package unnamed;

/**
 * Popup Window选择监听器
 */
interface PopupSelectListener {
    /**
     * index is the numeric tag of the tapped button: 1 for change, 2 for delete.
     */
    void onSelect(int index);
}
