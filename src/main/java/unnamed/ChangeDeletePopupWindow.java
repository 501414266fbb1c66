/*
 * Bottom popup with a change button and a delete button that reports the tapped choice to a
 * PopupSelectListener and dims the host activity while it is open. Both constructors store their
 * arguments and then call initView. initView inflates the layout, makes the popup full width, tags
 * the buttons "1" and "2", colors them and routes both clicks to onClick. show places the popup at
 * the bottom and sets the window alpha to 0.3; dismiss sets the alpha back to 1, so closing
 * through dismiss undoes the dimming.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.eldero.more.R;

/**
 * Popup window: 删除、修改用法
 */
public class ChangeDeletePopupWindow extends PopupWindow implements View.OnClickListener, PopupSelectListener {

    private View contentView = null;

    private Activity activity = null;
    
    private String title;
    private PopupSelectListener listener;
    private Button changeButton;
    private Button deleteButton;
    /**
     * Text color for both buttons; the three-argument constructor takes it from the black color
     * resource.
     */
    private int textColor;

    public ChangeDeletePopupWindow(Activity activity, String title, int textColor, PopupSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.textColor = textColor;
        this.listener = listener;
        initView(activity);
    }

    @SuppressWarnings("deprecation")
	public ChangeDeletePopupWindow(Activity activity, String title, PopupSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.textColor = activity.getResources().getColor(R.color.black);
        this.listener = listener;
        initView(activity);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_change_background, null);

        changeButton = contentView.findViewById(R.id.btn_change);
        deleteButton = contentView.findViewById(R.id.btn_delete);

        setContentView(contentView);

        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        BitmapDrawable dw = new BitmapDrawable();
        setBackgroundDrawable(dw);

        setTouchable(true);

        setAnimationStyle(R.style.popwin_anim_style);
        
        // Only the change button's text comes from title; the delete button keeps the text from
        // its layout.
        changeButton.setText(title);
        // onClick matches on these tags to decide which selection to report.
        changeButton.setTag("1");
        deleteButton.setTag("2");
        changeButton.setTextColor(textColor);
        deleteButton.setTextColor(textColor);
        
        changeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void show() {
        showAtLocation(
                LayoutInflater.from(activity).inflate(R.layout.activity_user_center, null), 
                Gravity.BOTTOM, 0, 0);
        
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public void onClick(View v) {
        // Tags "1" and "2" each report their number and close the popup; any other tag is ignored
        // and the popup stays open.
        if (v.getTag().equals("") || v.getTag() == null) {
        	
        }
        else if(v.getTag().equals("1")){
        	// Tag "1" parses to 1, so onSelect receives 1; tag "2" gives 2.
        	listener.onSelect(Integer.parseInt("" + v.getTag()));
            dismiss();
        }
        else if(v.getTag().equals("2")){
        	listener.onSelect(2);
        	dismiss();
        }
    }
    
    @Override
	public void onSelect(int index) {
		
	}
}
