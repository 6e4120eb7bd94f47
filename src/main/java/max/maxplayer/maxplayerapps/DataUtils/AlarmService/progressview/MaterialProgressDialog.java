/*
 * Wraps a title-less, transparent, non-dimming Dialog holding a spinning ProgressWheel, built
 * against the given Activity. The constructor builds the dialog and styles the wheel. run() shows
 * the dialog and starts the spin, and ClosePD() dismisses it if it is showing. Failures in any of
 * the three are printed and swallowed, so a failed constructor can leave pd or wheel null.
 */
package max.maxplayer.maxplayerapps.DataUtils.AlarmService.progressview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import max.maxplayer.maxplayerapps.R;

@SuppressLint("InflateParams")
public class MaterialProgressDialog extends Thread {

	private Dialog pd;
	private ProgressWheel wheel;
	private View view;
	private Activity act;
	private String TAG = "MaterialProgressDialog";
	
	public MaterialProgressDialog(Activity act){
		try {
			this.act = act;
			pd = new Dialog(this.act);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Back can dismiss the dialog, but touches outside it cannot.
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			view = this.act.getLayoutInflater().inflate(R.layout.md_progress, null);
			pd.setContentView(view);
			
			wheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);
			wheel.setSpinSpeed(0.333f);
			wheel.setProgress(0.5f);
			wheel.setBarColor(this.act.getResources().getColor(R.color.loader));
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}
	}
	
	/**
	 * Relies on the constructor having found the wheel; if that lookup failed, wheel is null here.
	 */
	public void setLoaderColor(int color){
		wheel.setBarColor(color);
	}
	
	/**
	 * The Thread entry point: this shows the dialog and starts spinning, and it is skipped when
	 * the constructor failed before creating pd.
	 */
	public void run() {
		super.run();
		try {
			if(pd != null){
				pd.show();
				wheel.spin();
			}
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}
	}
	
	public void ClosePD(){
		try {
			if(pd != null && pd.isShowing()){
				pd.dismiss();
			}
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}
	}
}
