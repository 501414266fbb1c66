/*
 * Handles a tap on an album tile. The camera tile launches the camera with an output URI. Any
 * other tile toggles its path in the adapter's shared selectedPaths. Icons and tint are changed
 * directly on the tapped views rather than by rebinding the list, and the listener is told only
 * after an actual change.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.eldero.more.R;
import com.eldero.more.controller.publish.AlbumActivity;

class AlbumItemClickListener implements View.OnClickListener {

    final AlbumImageAdapter adapter;
    final String path;
    final ImageView selectIcon;
    final ImageView imageView;

    AlbumItemClickListener(AlbumImageAdapter albumImageAdapter, String path, ImageView selectIcon, ImageView imageView) {
        this.adapter = albumImageAdapter;
        this.path = path;
        this.selectIcon = selectIcon;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (path.equals(AlbumImageAdapter.TAKE_CAMERA)) {
            // 显示相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"  
            // The output URI is kept in a static field so the result handler can find the photo.
            AlbumActivity.cameraUri = MediaFileHelper.getOutputMediaUri(202);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AlbumActivity.cameraUri);
            // The photo comes back through the activity's result callback under
            // REQUEST_CODE_CAMERA.
            adapter.activity.startActivityForResult(intent,
                    AlbumActivity.REQUEST_CODE_CAMERA);

        } else {
            // Deselecting is always allowed; the cap applies only to adding.
            if (adapter.selectedPaths.contains(path)) {
                adapter.selectedPaths.remove(path);
                selectIcon.setImageResource(R.drawable.radio_button_unselected);
                imageView.setColorFilter(null);
            } else {
                // At most 9 paths can be selected. With 9 selected, a tenth tap shows a toast and
                // returns before any change or listener call.
                if (adapter.selectedPaths.size() >= 9) {
                    ToastUtil.show("最多可以选择9张图片！");
                    return;
                }
                adapter.selectedPaths.add(path);
                selectIcon.setImageResource(R.drawable.radio_button_selected);
                imageView.setColorFilter(Color.parseColor("#77000000"));
            }

            if (adapter.listener != null) {
                // The live list is passed, not a copy.
                adapter.listener.onSelectionChanged(adapter.selectedPaths);
            }
        }
    }
}
