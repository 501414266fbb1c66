package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.App;
import com.eldero.more.controller.fashion.FashionDetailsActivity;

/**
 * @描述：	回复列表项点击事件监听类。
 */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionDetailsActivity activity;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public ReplyItemClickListener(FashionDetailsActivity activity)
	{
		// The activity is held for the listener's lifetime and is read through its static
		// accessors on every tap.
		this.activity = activity;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Two rows sit above the comments (the pull-to-refresh row and the goods header); they hold
		// no comment and give null.
		Comment comment = (Comment) parent.getItemAtPosition(position);
		if (comment != null)
		{
			// IDs are compared as text, so a numeric userId of 42 matches an App.userId of "42".
			if (App.userId.equals("" + comment.userId))
				ToastUtil.show("不能回复自己！");
			else
			{
				FashionDetailsActivity.getCommentInput(activity).setHint("回复 " + comment.nickname + ":");
				FashionDetailsActivity.openCommentBar(activity);
				// For a nickname "abc" with userId 42, the reply prefix becomes "回复 @abc(42): ".
				FashionDetailsActivity.setReplyTarget(activity, "回复 @" + comment.nickname + "(" + comment.userId + "): ");
			}
		}
	}

}
