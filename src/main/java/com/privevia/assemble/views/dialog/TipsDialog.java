/*
 * Builds a tip dialog with one button, a message and an optional icon. Each part is hidden when
 * its value is missing, and the window is sized to 70% of the display width.
 */
package com.privevia.assemble.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.assemble.R;

/**
 * 自定义提示Dialog
 */
public class TipsDialog extends Dialog {

	public TipsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class TipsDialogBuilder {
		private Context context;
		private String buttonText;
		private boolean cancelable;
		private DialogInterface.OnClickListener buttonListener;
        private String message;
        /**
         * -1 marks "no icon" and makes create() hide the icon view.
         */
        private int iconRes = -1;
        
		public TipsDialogBuilder(Context context) {
			this.context = context;
		}


		public TipsDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public TipsDialogBuilder setPositiveButton(String btnText,
				DialogInterface.OnClickListener listener) {
			this.buttonText = btnText;
			this.buttonListener = listener;
			return this;
		}

		public TipsDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final TipsDialog dialog = new TipsDialog(context, R.style.BmCustomDialog);
			// cancelable keeps its field default of false unless it is assigned.
			dialog.setCancelable(cancelable);
			View layout = inflater.inflate(R.layout.bm_tips_dialog_layout, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);
			Button okBtn = (Button) layout.findViewById(R.id.btn_ok);
			ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_icon);
			
			// 设置按钮
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener the tap just closes the dialog.
					if (buttonListener != null) {
						buttonListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
					// Closing comes after the listener, so the listener runs while the dialog is
					// still showing.
					dialog.dismiss();
				}
			});

			// An empty or null label hides the button entirely.
			if (!TextUtils.isEmpty(buttonText)) {
				okBtn.setText(buttonText);
			} else {
				okBtn.setVisibility(View.GONE);
			}
			
			// 设置消息
			if (!TextUtils.isEmpty(message)) {
				tvMessage.setText(message);
			} else {
				tvMessage.setVisibility(View.GONE);
			}

			// 设置图标
			if (iconRes == -1) {
                ivIcon.setVisibility(View.GONE);
            } else {
            	ivIcon.setImageResource(iconRes);
            }
			
			dialog.setContentView(layout);

			// context must be an Activity for this cast to succeed.
			Display display = ((Activity) this.context).getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			// For example, a 1080-pixel display gives (int)(1080 * 0.7) = 756 pixels.
			p.width = (int) (display.getWidth() * 0.7);
			dialog.getWindow().setAttributes(p);

			return dialog;
		}

	}

}
