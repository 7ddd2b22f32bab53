/*
 * Shows a themed loading dialog whose image background is a frame animation; show() starts the
 * animation and dismiss() stops it.
 */
package com.privevia.assemble.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.R;

/**
 * 自定义Loading Dialog，用法同系统Dialog
 */
public class LoadingDialog extends Dialog {

    private TextView titleView;
    private ImageView loadingImage;
    
	public LoadingDialog(Context context) {
		super(context, R.style.BmCustomDialog);
		initView(context);
	}

	private void initView(Context context) {
		setContentView(R.layout.bm_loading_dialog);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		loadingImage = (ImageView) findViewById(R.id.loading_image_view);
	}
	
	@Override
	public void show() {
		// The layout must give the image an AnimationDrawable background, or this cast throws.
		AnimationDrawable animationDrawable= (AnimationDrawable) loadingImage.getBackground();
	    animationDrawable.start();
		
		super.show();
	}
	
	@Override
	public void dismiss() {
		AnimationDrawable animationDrawable= (AnimationDrawable) loadingImage.getBackground();
		// Stopping the animation before closing keeps it from running while the dialog is hidden.
		animationDrawable.stop();
		super.dismiss();
	}
	
}
