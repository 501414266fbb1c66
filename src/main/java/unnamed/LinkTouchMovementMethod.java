/*
 * Movement method that, on each finger lift, checks whether the touch point lies on a
 * ClickableSpan, installs a matching do-nothing click listener on the TextView given at
 * construction, then lets LinkMovementMethod handle the event.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 判断实际触摸是否命中了包含链接的文本，而不只是文本控件层
 */
final class LinkTouchMovementMethod extends LinkMovementMethod {

	final TextView textView;

	LinkTouchMovementMethod(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moves the touch point from view coordinates into layout coordinates by removing
			// padding and adding scroll, so the line and offset lookups find the character under
			// the finger.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// 确定当前位置有链接
			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (link.length == 0) {
				// 空白地方
				textView.setOnClickListener(new BlankClickListener(this));
			} else {
				// 命中链接地方
				textView.setOnClickListener(new EmptyClickListener(this));
			}
		}

		// Exceptions from the base handling are dropped and the event is reported as consumed
		// either way.
		try {
			super.onTouchEvent(widget, buffer, event);
		} catch (Exception e) {
		}
		return true;
	}

}
