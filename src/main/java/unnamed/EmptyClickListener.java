/*
 * Click listener that does nothing; LinkTouchMovementMethod installs it after a lift on a link.
 */
package unnamed;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final LinkTouchMovementMethod owner;

	EmptyClickListener(LinkTouchMovementMethod owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 点击链接时不做处理
	}

}
