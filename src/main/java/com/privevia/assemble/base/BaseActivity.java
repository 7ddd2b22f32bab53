/*
 * Base for the app's activities that keeps each one registered with EventBus from onCreate to
 * onDestroy. It routes runtime permission results to its PermissionRequester and builds the
 * toolbar through ToolbarBuilder.
 */
package com.privevia.assemble.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.privevia.assemble.R;
import com.privevia.assemble.eventbus.EventBusHelper;
import com.privevia.assemble.eventbus.MessageEvent;
import com.privevia.assemble.permission2.PermissionRequester;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity  extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration works for every subclass because the two @Subscribe methods below exist,
		// and EventBus rejects a subscriber that has none.
		EventBusHelper.register(this);
		activity = this;
		permissionRequester = new PermissionRequester(this);
	}

	public PermissionRequester permissionRequester;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, 
			String[] permissions,
            int[] grantResults) {
		permissionRequester.handleResult(requestCode, permissions, grantResults);
	}
	
	
	/**
	 * Set in onCreate, so the toolbar helpers work only after super.onCreate has run.
	 */
	protected BaseActivity activity;
	/** 
	 * 初始化toolbar 
	 */
	protected void setupToolbar(String title) {
		// Call after setContentView, because the layout must hold R.id.toolBar and the title view
		// that ToolbarBuilder looks up.
		new ToolbarBuilder()
			.setToolbar((Toolbar) findViewById(R.id.toolBar))
			.setTitle(title)
			.setBackIconHidden(false)
			.apply(activity);
	}

	protected void setupToolbarWithStyle(String title,String titleColor,String backgroundColor, boolean backIconHidden) {
		new ToolbarBuilder()
				.setToolbar((Toolbar) findViewById(R.id.toolBar))
				.setTitle(title)
				.setTitleColor(titleColor)
				.setBackgroundColor(backgroundColor)
				.setBackIconHidden(backIconHidden)
				.apply(activity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.unregister(this);
	}
	

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent messageEvent) {
		
	}
	
	/**
	 * Because it is sticky, this also receives the last posted sticky MessageEvent as soon as the
	 * activity registers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onStickyEvent(MessageEvent messageEvent) {
		
	}
}
