/*
 * Shows a dialog through the support DialogFragment, configured by a Serializable Builder that
 * travels in the arguments Bundle. Builder.create() stores the builder and returns a new fragment.
 * onCreate copies the builder's values into fields, and onCreateView picks the content and button
 * layouts for two ViewStubs from whether a title exists and which listeners are set. onViewCreated
 * then fills in the text and attaches the click handlers. The buttons report 1 for positive and -1
 * for negative through onClick2, and they never dismiss the dialog themselves.
 */
package com.privevia.assemble.views.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privevia.assemble.R;

import java.io.Serializable;

/**
 * 基于DialogFragment的对话框，参数通过Builder传入
 */
public class FragmentDialog extends DialogFragment {
	/**
	 * Class name, usable as the fragment tag when showing it.
	 */
	public final static String TAG = FragmentDialog.class.getName();
	private String title;
	private String message;
	private String positiveButtonText;
	private String negativeButtonText;
	/*inflate view*/
	private TextView titleTextView;
	private TextView messageTextView;
	private Button positiveButton;
	private Button negativeButton;
	/*stub*/
	private View contentView;
	private ViewStub contentViewStub;
	private ViewStub buttonsViewStub;
	
	private OnButtonClickListener positiveListener;
	private OnButtonClickListener negativeListener;

	
	/**
	 * Copies the Builder's values into fields. The arguments keep the builder, so a recreated
	 * dialog (after a rotation, say) reads it again. With no builder every field stays null, which
	 * selects the no-title content and no button layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments that Builder.create() sets; a FragmentDialog made any other way has
		// no Bundle here.
		Builder builder = (Builder) getArguments().getSerializable("builder");
		if(builder != null) {
			title = builder.title;
			message = builder.message;
			positiveButtonText = builder.positiveButtonText;
			positiveListener = builder.positiveListener;
			negativeButtonText = builder.negativeButtonText;
			negativeListener = builder.negativeListener;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window feature must be requested before any content is attached, so this comes
		// before the layout is inflated and returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = inflater.inflate(R.layout.bm_fragment_dialog_layout, null);
		contentViewStub = (ViewStub) contentView.findViewById(R.id.content_view_stub);
		buttonsViewStub = (ViewStub) contentView.findViewById(R.id.buttons_view_stub);
		
		int contentLayoutId = R.layout.bm_fragment_dialog_content_layout;
		// 0 means no buttons layout; only a non-zero id is set on the stub.
		int buttonsLayoutId = 0;
		//标题情况
		if(TextUtils.isEmpty(title)) {
			contentLayoutId = R.layout.bm_fragment_dialog_content_no_title_layout;
		}
		contentViewStub.setLayoutResource(contentLayoutId);
		
		//按钮情况
		if(positiveListener != null && negativeListener != null) {
			// Both listeners set selects the pair layout. The layout depends on the listeners, not
			// on the button texts.
			buttonsLayoutId = R.layout.bm_fragment_dialog_pair_buttons_layout;
		}else if(positiveListener == null && negativeListener == null) {
			buttonsLayoutId = 0;
		}else {
			// Exactly one listener set selects the single-button layout.
			buttonsLayoutId = R.layout.bm_fragment_dialog_single_button_layout;
		}
		if(buttonsLayoutId != 0 ) {
			buttonsViewStub.setLayoutResource(buttonsLayoutId);
		}
		
		View content = contentViewStub.inflate();
		titleTextView = (TextView) content.findViewById(R.id.title_text_view);
		messageTextView = (TextView) content.findViewById(R.id.message_text_view);
		
		// The inflated buttons layout may lack one of the two ids, and then findViewById returns
		// null; onViewCreated checks each button for null.
		View buttonView = buttonsViewStub.inflate();
		positiveButton = (Button) buttonView.findViewById(R.id.positive_button);
		negativeButton = (Button) buttonView.findViewById(R.id.negative_button);
		return contentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if(!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
		if(!TextUtils.isEmpty(message)) {
			messageTextView.setText(message);
		}
		// A button gets its text and handler only when it has a listener and exists in the chosen
		// layout.
		if(positiveListener!=null && positiveButton!=null) {
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 1 and -1 are this class's own codes, not DialogInterface.BUTTON_POSITIVE
					// (-1) or BUTTON_NEGATIVE (-2).
					positiveListener.onClick2(FragmentDialog.this, 1);
				}
			});
		}
		if(negativeListener!=null && negativeButton!=null) {
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick2(FragmentDialog.this, -1);
				}
			});
		}
		
	}
	
	/**
	 * Held in the arguments Bundle as a Serializable. Its listener fields travel along with it
	 * while the Bundle stays in memory; being transient, they are left out when the state is
	 * written out, so a listener that can't be serialized doesn't fail the save.
	 */
	public static class Builder implements Serializable{
		String title;
		String message;
		String positiveButtonText;
		String negativeButtonText;
		transient OnButtonClickListener positiveListener;
		transient OnButtonClickListener negativeListener;
		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		public Builder setPositiveButton(String text, OnButtonClickListener listener) {
			this.positiveButtonText = text;
			this.positiveListener = listener;
			return this;
		}
		public Builder setNegativeButton(String text, OnButtonClickListener listener) {
			this.negativeButtonText = text;
			this.negativeListener = listener;
			return this;
		}
		public FragmentDialog create() {
			Bundle bundle = new Bundle();
			// The builder itself is stored under "builder", which is the key onCreate reads back.
			bundle.putSerializable("builder", this);
			FragmentDialog dialog = new FragmentDialog();
			dialog.setArguments(bundle);
			return dialog;
		}
	}
	
	/**
	 * Receives the dialog and 1 for positive or -1 for negative; closing the dialog is up to the
	 * implementer.
	 */
	public interface OnButtonClickListener{
		public void onClick2(FragmentDialog dialog,int which);
	}
	
}
