/*
 * Callback for a list dialog's choice that receives the chosen text together with its position.
 */
package unnamed;

/**
 * 列表对话框的选项点击回调，itemId为选项的位置
 */
public interface OnDialogItemClickListener {

    void onDialogItemClick(String itemText, int itemId);
}
