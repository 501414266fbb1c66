/*
 * Opens the long-press menu for an address row and forwards the chosen entry to the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.MineAddressActivity;

/**
 * 长按收货地址：记下位置，弹出 设为默认/编辑/删除 的选择框，选中项交给界面的onDialogItemClick
 */
public class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {

    static final String[] ITEMS = {"设为默认", "编辑", "删除"};

    final MineAddressActivity activity;

    public AddressItemLongClickListener(MineAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 1 through the list size are accepted; with 3 addresses, positions 1 to 3
        // open the dialog, while 0 and 4 return false and consume nothing.
        if (position < 1 || position > MineAddressActivity.getAddressList(activity).size()) {
            return false;
        }
        // The position is stored before the dialog opens, so onDialogItemClick can tell which
        // address the choice applies to.
        MineAddressActivity.setPosition(activity, position);
        new AlertDialog.Builder(activity).setItems(ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes ITEMS, so 0 is 设为默认, 1 is 编辑 and 2 is 删除; the label and the index
                // are both passed on.
                activity.onDialogItemClick(ITEMS[which], which);
            }
        }).show();
        return true;
    }
}
