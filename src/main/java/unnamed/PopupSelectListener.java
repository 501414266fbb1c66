package unnamed;

/**
 * Popup Window选择监听器
 */
interface PopupSelectListener {
    /**
     * index is the numeric tag of the tapped button. ChangeDeletePopupWindow only ever sends 1.
     */
    void onSelect(int index);
}
