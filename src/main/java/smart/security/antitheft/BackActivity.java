/*
 * Shows an exit-confirmation screen with a four-column grid of apps taken from the shared list
 * Global.AdData.arrAdDataExit1. Tapping a grid cell opens that app's store page. Yes finishes the
 * screen, and No returns to WelcomeActivity. The back key exits only when pressed twice within two
 * seconds.
 */
package smart.security.antitheft;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BackActivity extends Activity {
	private TextView yes, no;
	/**
	 * Set true by the first back press and cleared by a delayed runnable two seconds later, so
	 * only a second press inside that window reaches super.onBackPressed.
	 */
	boolean doubleBackToExitPressedOnce;
	private GridView appGrid;
	private RecyclerView ad_exit_recycle_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back);
		this.doubleBackToExitPressedOnce = false;
		ad_exit_recycle_view = findViewById(R.id.ad_inter_recycle_view1);
		ad_exit_recycle_view.setHasFixedSize(true);
		ad_exit_recycle_view.setLayoutFrozen(true);



		// Span count 4 with vertical orientation places four items per row, and the list scrolls
		// downward.
		GridLayoutManager llm = new GridLayoutManager(this, 4);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		ad_exit_recycle_view.setLayoutManager(llm);
		// Any exception while building the list is only printed. bindConfirmExit sits outside the
		// try, so Yes and No still work when the list fails.
		try {
			if (Global.AdData.arrAdDataExit1.size()>0){
				showMoreApps();
			}else{
				showMoreApps();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindConfirmExit();
	}

	private void bindConfirmExit() {
		yes = findViewById(R.id.btnYes);
		no = findViewById(R.id.btnNo);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() after starting WelcomeActivity keeps this exit screen off the back
				// stack.
				Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	private void showMoreApps() {
		// The adapter and the click handler both read the same shared list, so a tapped position
		// maps to the item shown in that cell as long as the list is not changed in between.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BackActivityListAdapter adViewAdapter = new BackActivityListAdapter(getApplicationContext(), Global.AdData.arrAdDataExit1);
				ad_exit_recycle_view.setAdapter(adViewAdapter);
				ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v) {
						gotoAppStore(Global.AdData.arrAdDataExit1.get(position).getApp_name(),Global.AdData.arrAdDataExit1.get(position).getPackage_name());
					}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();

			// A Handler created on the main thread posts the reset after 2000 ms. A press at 0 ms
			// and another at 1500 ms exits, but a second press at 2500 ms only shows the toast
			// again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	// Opens the Play Store app, falling back to the web page
	private void gotoAppStore(String appname, String packagename) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packagename)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packagename)));
		}
	}


	/**
	 * Keeps a reference to the list it is given, so getItemCount and onBindViewHolder reflect that
	 * list's current contents.
	 */
	public class BackActivityListAdapter extends RecyclerView.Adapter<AdViewHolderView> {
		ArrayList<Global.AdData> data=new ArrayList<Global.AdData>();
		int layoutResourceId;
		Context context;

		public BackActivityListAdapter() {}

		public BackActivityListAdapter(Context context, ArrayList<Global.AdData> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public AdViewHolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_apps_back, viewGroup, false);
			return new AdViewHolderView(v);
		}

		@Override
		public void onBindViewHolder(AdViewHolderView holder, int position) {
			Global.AdData adData = data.get(position);

			// Picasso loads the icon asynchronously into the recycled view, and setTextSize(12) is
			// in scaled pixels.
			Picasso.with(getApplicationContext()).load(adData.getApp_icon()).into(holder.appicon);
			holder.appname.setText(adData.getApp_name());
			holder.appname.setTextSize(12);
		}

		@Override
		public int getItemCount() {
			return data.size();
		}
	}
}
