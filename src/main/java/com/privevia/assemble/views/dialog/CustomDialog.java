/*
 * Builds a themed dialog from what was set on CustomDialogBuilder: a title, either a message or a
 * custom view, and up to two buttons. The setters only store values, so they may be called in any
 * order before create(). create() inflates one layout, shows or hides each part depending on which
 * values are set, wires each button to its listener followed by dismiss(), and sizes the window to
 * widthRatio of the display width. widthRatio is static, so changing it affects every dialog built
 * afterwards.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.assemble.R;

/**
 * 自定义dialog
 */
public class CustomDialog extends Dialog {
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * 默认宽度比例
	 */
	public static double widthRatio = 0.8;
	
	/**
	 * 自定义Dialog的Builder
	 */
	public static class CustomDialogBuilder {
		/**
		 * Must be an Activity, because create() casts it to read the display width.
		 */
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private String message;
		private boolean cancelable;
		private String title;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Shown only when message is null; a non-null message wins over it.
		 */
		private View customView;
		
		public CustomDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * 设置dialog的title
		 * 
		 * @param title
		 *            标题内容
		 * @return
		 */
		public CustomDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置dialog的消息
		 */
		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置dialog的内容视图，没有消息时显示
		 */
		public CustomDialogBuilder setCustomView(View customView) {
			this.customView = customView;
			return this;
		}

		public CustomDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 设置确定按钮的点击事件
		 * 
		 * @param listener
		 *            监听器
		 * @return
		 */
		public CustomDialogBuilder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮的点击事件
		 * 
		 * @param listener
		 *            监听器
		 * @return
		 */
		public CustomDialogBuilder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 创建dialog
		 * 
		 * @return
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context, R.style.BmCustomDialog);
			dialog.setCancelable(cancelable);
			// Inflated with no parent; addContentView supplies its layout params (full width, wrap
			// height).
			View layout = inflater.inflate(R.layout.bm_custom_dialog_layout, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			// 设置对话框标题
			if (TextUtils.isEmpty(this.title)) {
				((TextView) layout.findViewById(R.id.tv_title)).setVisibility(View.GONE);
				// The divider under the title is hidden together with the title, so an empty title
				// leaves no stray line.
				layout.findViewById(R.id.title_line).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.tv_title)).setText(title);
				((TextView) layout.findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
			}
			// 设置确定按钮
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.btn_positive))
						.setText(positiveButtonText);
				// With text but no listener the button is still shown, but create() gives it no
				// click handler.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.btn_positive))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									// Dismissal comes after the listener, so the listener still
									// sees the dialog showing.
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_positive).setVisibility(View.GONE);
			}
			// 设置取消按钮
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.btn_negative))
						.setText(negativeButtonText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.btn_negative))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_negative).setVisibility(View.GONE);
			}
			
			// The divider between the buttons is kept only when both labels are non-empty. For
			// example, positive "OK" with negative null leaves a single button and hides the
			// divider. An empty "" label also hides it, even though that button stays visible.
			if(TextUtils.isEmpty(negativeButtonText) || TextUtils.isEmpty(positiveButtonText)) {
				layout.findViewById(R.id.line).setVisibility(View.GONE);
			}
			// 设置消息主体
			if (message != null) {
				((TextView) layout.findViewById(R.id.tv_message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.ll_message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.ll_message)).addView(customView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
			} else {
				((LinearLayout) layout.findViewById(R.id.ll_message)).setVisibility(View.GONE);
			}
			
			dialog.setContentView(layout);

			// Casting to Activity throws ClassCastException for any other Context, such as the
			// application context.
			Display display = ((Activity) this.context).getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			// For example, a 1080-pixel-wide display with widthRatio 0.8 gives a 864-pixel-wide
			// dialog.
			p.width = (int) (display.getWidth() * widthRatio);
			dialog.getWindow().setAttributes(p);

			return dialog;
		}

	}

}
