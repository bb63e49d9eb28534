/*
 * An AlertDialog subclass whose dismiss catches any exception from the base call and, when logging
 * is enabled, logs it at debug level.
 */
package com.calvator.pres;

import android.app.AlertDialog;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;

public class CustomDialog extends AlertDialog {	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void dismiss() {
		// Any exception from the base dismiss stops here, so a failed dismissal never reaches the
		// caller.
		try{
			super.dismiss();
		}catch(Exception e){
			if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,CustomDialog.class.getSimpleName(),e.toString());
		}
	}


	protected CustomDialog(){
		super(null);
	}

	

}
