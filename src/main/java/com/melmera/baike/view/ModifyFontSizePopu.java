/*
 * Popup offering four text sizes; picking one broadcasts the chosen multiplier under
 * ModifyFontTextView's action and closes the popup. The constructor inflates the content, wires
 * the four choices to onClick and makes the popup wrap its content, take focus and draw a colour
 * background. showAtCenter places the popup in the middle of the given parent's window.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.model.FontSzie;

public class ModifyFontSizePopu extends PopupWindow implements View.OnClickListener {

	private LayoutInflater inflater;

	private TextView small;
	private TextView middle;
	private TextView normal;
	private TextView larger;

	private Context mContext;
	private View mView;

	public ModifyFontSizePopu(Context context) {
		super(context);
		mContext = context;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.font_size_layout, null);
		this.setContentView(mView);

		small = (TextView) mView.findViewById(R.id.small);
		normal = (TextView) mView.findViewById(R.id.normal);
		middle = (TextView) mView.findViewById(R.id.middle);
		larger = (TextView) mView.findViewById(R.id.larger);

		small.setOnClickListener(this);
		normal.setOnClickListener(this);
		middle.setOnClickListener(this);
		larger.setOnClickListener(this);

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 设置动画效果
		this.setAnimationStyle(R.style.PopToppAnimation);
		ColorDrawable dw = new ColorDrawable(0x70000000);
		this.setBackgroundDrawable(dw);

		// On finger lift, a touch whose y, in the content view's coordinates, lies lower than the
		// top edge of the view with id root closes the popup; returning true consumes every touch
		// on the content view.
		mView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int top = mView.findViewById(R.id.root).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public void showAtCenter(View parentView) {
		showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {

		Intent fontSizeIntent = new Intent(ModifyFontTextView.MODIFYFONT_ACTION);
		// Each choice puts its FontSzie multiplier under the extra fontsize; any other id sends
		// the broadcast without that extra, and the receiver then falls back to the normal size.
		switch (v.getId()) {
		case R.id.small:
			fontSizeIntent.putExtra("fontsize", FontSzie.SMALL.getFloatValue());
			break;
		case R.id.normal:
			fontSizeIntent.putExtra("fontsize", FontSzie.NOMAL.getFloatValue());
			break;
		case R.id.middle:
			fontSizeIntent.putExtra("fontsize", FontSzie.MIDDLE.getFloatValue());
			break;
		case R.id.larger:
			fontSizeIntent.putExtra("fontsize", FontSzie.LARGE.getFloatValue());
			break;
		default:
			break;
		}
		mContext.sendBroadcast(fontSizeIntent);
		this.dismiss();
	}
}
