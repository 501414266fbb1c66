/*
 * Click listener that does nothing; LinkTouchMovementMethod installs it after a lift outside any
 * link.
 */
package unnamed;

import android.view.View;

class BlankClickListener implements View.OnClickListener {

	final LinkTouchMovementMethod owner;

	BlankClickListener(LinkTouchMovementMethod owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 点击空白处时不做处理
	}

}
