/*
 * Binds one comment row: the avatar, which opens the author's page when tapped, the name, the text
 * and the time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.eldero.more.R;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.widget.LinkClickTextView;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<Comment> {

    private final FashionDetailsActivity activity;

    public CommentListAdapter(FashionDetailsActivity activity, Context context, List data, int layoutItemID) {
        super(context, data, layoutItemID);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder helper, Comment item) {
        ImageView headImageView = helper.getView(R.id.img_head);
        headImageView.setOnClickListener(new CommentAvatarClickListener(this, item));

        helper.setImageUrl(R.id.img_head, item.headImageUrl);
        helper.setText(R.id.tv_name, item.nickname);

        String content = item.content;
        // A reply prefix is added only when replyUserId exceeds 1 and a reply nickname exists. For
        // example, nickname "Kit", id 42 and text "ok" become "回复 @Kit(42): ok".
        if (item.replyUserId > 1 && !TextUtils.isEmpty(item.replyNickname)) {
            content = "回复 @" + item.replyNickname + "(" + item.replyUserId + "): " + content;
        }
        helper.setText(R.id.tv_content, content);
        // Link handling runs after the final text is set, so it also covers the reply prefix.
        HtmlLinkHelper.applyHtml((LinkClickTextView) helper.getView(R.id.tv_content));
        helper.setText(R.id.tv_time, item.commentTime);
    }


}
