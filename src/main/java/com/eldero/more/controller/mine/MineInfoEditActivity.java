/*
 * Provides one editing screen for a single text field, reused for name, age, signature, tags and
 * message. The caller picks the field through EXTRA_PAGE_TYPE and may prefill it through
 * EXTRA_CONTENT. setupPage derives the title, hint, length cap, input type and validator from that
 * type. Submit returns the trimmed text under EXTRA_CONTENT with RESULT_OK once the empty check
 * and any validator pass.
 */
package com.eldero.more.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.ActivityHelper;
import unnamed.AgeValidator;
import unnamed.NameValidator;
import unnamed.TagsValidator;
import unnamed.ToastUtil;

/**
 * 非选择性的基本信息修改
 * 
 */
public class MineInfoEditActivity extends BaseExitActivity implements View.OnClickListener {

	public static final String EXTRA_PAGE_TYPE = "pageType";

	// 输入的内容
	public static final String EXTRA_CONTENT = "content";

	public static final String TYPE_NAME = "name";

	public static final String TYPE_AGE = "age";

	public static final String TYPE_SIGN = "sign";

	public static final String TYPE_TAG = "tag";

	public static final String TYPE_MESSAGE = "message";

	private TextView titleView;

	private String pageType;

	private EditText inputView;

	/**
	 * Stays null on the signature and message pages and when no page type is given, so the
	 * validator step then accepts any input.
	 */
	private InputValidator validator;

	/**
	 * Only the message page sets this, which lets an empty entry be returned.
	 */
	private boolean allowEmpty = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_edit);
		initialize();
	}

	private void initialize() {
		initViews();
		setupPage();
	}

	private void setupPage() {
		int inputType = EditorInfo.TYPE_CLASS_TEXT;
		pageType = getIntent().getStringExtra(EXTRA_PAGE_TYPE);
		// Without a page type the whole configuration is skipped: plain text input, no length
		// limit and no validator. An unknown type gets the 用户名 title and hint, with no limit and
		// no validator.
		if (!TextUtils.isEmpty(pageType)) {
			String hint = "用户名";
			String title = "用户名";
			if (TYPE_NAME.equals(pageType)) {
				title = hint = "用户名";
				inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
				validator = new NameValidator(this);
			} else if (TYPE_AGE.equals(pageType)) {
				title = hint = "年龄";
				inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
				validator = new AgeValidator(this);
				inputType = EditorInfo.TYPE_CLASS_NUMBER;
			} else if (TYPE_SIGN.equals(pageType)) {
				title = hint = "签名";
				// Text over several lines; the check below compares against exactly this value to
				// switch to the multi-line layout.
				inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
				inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			} else if (TYPE_TAG.equals(pageType)) {
				validator = new TagsValidator(this);
				title = "标签";
				hint = "多个标签用空格分隔";
				inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
			} else if (TYPE_MESSAGE.equals(pageType)) {
				title = hint = "留言";
				inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
				inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
				allowEmpty = true;
			}
			setActionTitle(title);
			inputView.setHint(hint);
			inputView.setInputType(inputType);
			// Multi-line pages align text to the top and wrap it instead of scrolling sideways.
			if (inputType == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE)) {
				inputView.setGravity(Gravity.TOP);
				inputView.setSingleLine(false);
				inputView.setHorizontallyScrolling(false);
			}
		}
		String content = getIntent().getStringExtra(EXTRA_CONTENT);
		if (!TextUtils.isEmpty(content)) {
			inputView.setText(content);
			Editable etext = inputView.getText();
			// The cursor is placed after the prefilled text so typing continues from its end.
			Selection.setSelection(etext, etext.length());
		}
	}

	// 初始化UI
	private void initViews() {
		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.tv_action_submit });
		inputView = findView(R.id.et_content);
		titleView = findView(R.id.tv_action_title);
	}

	// 操作监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			ActivityHelper.hideKeyboard(this);
			finish();
			break;
		case R.id.tv_action_submit:
			String input = inputView.getText().toString().trim();
			// The input is trimmed before the check, so blank input like "   " becomes empty. A
			// message page returns it as an empty string; every other page shows a toast.
			if (allowEmpty || !TextUtils.isEmpty(input)) {
				// When a validator returns false, the screen stays open and no result is set.
				if (validator == null || validator.validate(input)) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_CONTENT, input);
					setResult(RESULT_OK, intent);
					ActivityHelper.hideKeyboard(this);
					finish();
				}
			} else {
				ToastUtil.show("不能为空！");
			}
			break;
		}
	}

	/**
	 * Checks the trimmed input before it is returned; true lets the screen finish with that input.
	 */
	public interface InputValidator {
		public boolean validate(String input);
	}

}
