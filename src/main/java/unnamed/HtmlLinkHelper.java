/*
 * Turns "@nickname(id)" mentions in a TextView's text into clickable links that open the user's
 * page. applyHtml rewrites each mention as an HTML anchor, renders the text with Html.fromHtml,
 * installs LinkTouchMovementMethod so links receive touches, and then swaps every URLSpan for a
 * MentionSpan that draws its own colour and handles the click.
 */
package unnamed;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.widget.LinkClickTextView;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置带链接的 HTML 文本的帮助类
 */
public class HtmlLinkHelper {

    /**
     * 匹配“@昵称(ID)”形式的文本
     */
    private static Pattern MENTION_PATTERN = Pattern.compile("@[0-9a-zA-Z一-龥\\s]+\\([0-9a-zA-Z_]+\\)");
    /**
     * Like the mention pattern but with no leading "@" and no whitespace in the name; used by
     * linkifyNames.
     */
    private static Pattern NAME_ID_PATTERN = Pattern.compile("[0-9a-zA-Z一-龥]+\\([0-9a-zA-Z_]+\\)");

    private static final String TAG = HtmlLinkHelper.class.getSimpleName();

    /**
     * The TextView's current text is read as HTML after mentions are rewritten, so characters such
     * as "<" and "&" in it are taken as markup.
     */
    public static void applyHtml(TextView textView) {
        String text = textView.getText().toString();

        text = linkifyMentions(text);

        Spanned spanned = Html.fromHtml(text);
        textView.setText(spanned);
        textView.setMovementMethod(new LinkTouchMovementMethod(textView));
        replaceUrlSpans(textView);
    }

    private static void replaceUrlSpans(TextView textView) {
        CharSequence text = textView.getText();
        // Only Spannable text gets its links replaced; otherwise they stay plain URLSpans.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // Only the links are replaced; bold, italic and other spans of the HTML stay.
            for (URLSpan urlSpan : urlSpans) {
                style.removeSpan(urlSpan);
                MentionSpan newSpan = new MentionSpan(urlSpan.getURL(), textView);
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of a link join the span,
                // while text inserted at its start does not.
                style.setSpan(newSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    private static String linkifyMentions(String text) {
        List<String> founds = new LinkedList<String>();

        // The matcher scans the original string, so each copy of a repeated mention is matched
        // again; the first replace already rewrote every copy, which is why founds is checked.
        // Example: "@Tom(12) hi" becomes "<a href="@Tom(12)">Tom</a> hi".
        Matcher matcher = MENTION_PATTERN.matcher(text);
        while (null != matcher && matcher.find()) {
            if (!founds.contains(matcher.group())) { // 同一匹配只替换一次
                int start = matcher.group().indexOf("(");
                // The link text drops the "@" and the id part but keeps any spaces before "(".
                String username = matcher.group().substring(1, start);
                text = text.replace(matcher.group(), "<a href=\"" + matcher.group() + "\">" + username + "</a>");
            }
            founds.add(matcher.group());
        }

        return text;
    }

    private static String linkifyNames(String text) {
        List<String> founds = new LinkedList<String>();

        Matcher matcher = NAME_ID_PATTERN.matcher(text);
        while (null != matcher && matcher.find()) {
            if (!founds.contains(matcher.group())) { // 同一匹配只替换一次
                // Example: "Tom(12)" becomes an anchor with href "@Tom(12)" and text "Tom(12)";
                // the added "@" lets MentionSpan.onClick handle it like a mention.
                text = text.replace(matcher.group(), "<a href=\"@" + matcher.group() + "\">" + matcher.group() + "</a>");
            }
            founds.add(matcher.group());
        }

        return text;
    }

    private static void setupTouchHandling(TextView textView, ViewGroup parent, String content) {
        // 为了可以点击
        textView.setMovementMethod(new LinkTouchMovementMethod(textView));
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public static class MentionSpan extends ClickableSpan {
        private String url;
        private TextView view;

        public MentionSpan(String url, TextView view) {
            this.url = url;
            this.view = view;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base drawing is not used: the colour comes from R.color.html_link_color and no
            // underline is drawn.
            ds.setColor(view.getContext().getResources().getColor(R.color.html_link_color));
            ds.setUnderlineText(false);
        }


        @Override
        public void onClick(View view) {
            // Only hrefs starting with "@" act; other links from the HTML do nothing. The id is
            // the text between the first "(" and the first ")", so "@Tom(12)" opens user 12, while
            // an id such as "a_1", which the pattern allows, fails parseInt and shows the error
            // toast.
            if (url.startsWith("@")) {
                int begin = url.indexOf("(");
                int end = url.indexOf(")");
                if (begin != -1 && end != -1 && end > begin) {
                    String id = url.substring(begin + 1, end);
                    try {
                        Navigator.openUserPage(view.getContext(), Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        ToastUtil.show("用户数据异常！");
                    }
                }
            }
        }

    }
}
