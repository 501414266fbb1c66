/*
 * Binds each message to a row: the text color comes from the read status, and the sender's
 * nickname is turned into a mention before HTML link handling. The row also gets the sender's
 * avatar, whose click opens the sender's page, and the creation time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.message.MessageFragment;

import java.util.List;

public class MessageListAdapter extends BaseListAdapter<MessageItem> {

	final MessageFragment messageFragment;

	public MessageListAdapter(MessageFragment messageFragment, Context context, List<MessageItem> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.messageFragment = messageFragment;
	}

	@Override
	public void convert(ViewHolder holder, final MessageItem item) {
		TextView tvMsgContent = holder.getView(R.id.tv_msg_content);
		// status 0 is drawn in black, and any other value in gray.
		if (item.status == 0) {
			tvMsgContent.setTextColor(messageFragment.getResources().getColor(R.color.black));
		} else {
			tvMsgContent.setTextColor(messageFragment.getResources().getColor(R.color.gray));
		}
		if (!TextUtils.isEmpty(item.senderNickname)) {
			// Every occurrence of senderNickname, taken as plain text, is rewritten as
			// "@nick(account)" before the HTML helper runs.
			tvMsgContent.setText(item.content.replace(item.senderNickname, "@" + item.senderNickname + "(" + item.senderId + ")"));
			// Runs after setText, so it works on the rewritten content already in the view.
			HtmlLinkHelper.applyHtml(tvMsgContent);
		} else {
			tvMsgContent.setText(item.content);
		}
		ImageView imgHead = holder.getView(R.id.img_head);
		// A new listener is built on every bind, so a reused row's avatar opens the sender of the
		// message the row now shows.
		imgHead.setOnClickListener(new MessageAvatarClickListener(this, item));
		holder.setImageUrl(R.id.img_head, item.senderHeadImageUrl);

		holder.setText(R.id.tv_msg_time, item.createTime);
		switch (item.msgType) {
		case 1:
			break;
		case 2:
			break;
		}
	}
}
