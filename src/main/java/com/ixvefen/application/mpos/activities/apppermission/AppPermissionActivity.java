/*
 * Shows a list of permission groups, each row painted green when every permission in it is granted
 * and red otherwise, and lets the user tap a red row to ask for them. A tap either starts the
 * system permission request with code 1 or opens a snackbar that leads to this app's settings page
 * with code 11. That happens when the group was already requested and no rationale is due. Both
 * results return to the activity, which asks the adapter to rebind so each row's colour is
 * recomputed from the current grant state.
 */
package com.ixvefen.application.mpos.activities.apppermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AppPermissionActivity extends AppCompatActivity {

	private AppPermissionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_permssion);
		setupToolbar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the one openAppSettings starts the settings screen with; on return the rows
		// are rebound so a permission changed there shows its new colour.
		if (requestCode == 11) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 matches requestAppPermissions; the grant results themselves are not read, because
		// rebinding calls hasAllPermissions again for each row.
		if (requestCode == 1) {
			adapter.notifyDataSetChanged();
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		findViewById(R.id.tv_add_new).setVisibility(View.GONE);
		TextView textView = findViewById(R.id.toolbar_title);
		textView.setText(getString(R.string.app_permission));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
		Objects.requireNonNull(toolbar.getNavigationIcon()).setTint(ContextCompat.getColor(getApplicationContext(),
				R.color.blue));
		toolbar.setNavigationOnClickListener(this::onNavigationClick);
	}

	private void onNavigationClick(View view) {
		onBackPressed();
	}

	/**
	 * Returns true only when every permission is granted, stopping at the first denied one; an
	 * empty array returns false because the flag starts false and the loop never runs.
	 */
	private static boolean hasAllPermissions(Context context, String[] permissions) {
		boolean has = false;
		for (String pm: permissions) {
			has = ContextCompat.checkSelfPermission(context, pm) == PackageManager.PERMISSION_GRANTED;
			if (!has)
				break;
		}
		return has;
	}

	/**
	 * Looks only at the first permission of the group; with an empty array it returns true, which
	 * sends onItemClick straight to a request.
	 */
	private static boolean shouldShowRationale(Activity context, String[] permissions) {
		boolean show = true;
		if (permissions.length > 0)
			show = ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0]);
		return show;
	}

	private static void requestAppPermissions(Activity context, String[] permissions) {
		ActivityCompat.requestPermissions(context,
				permissions, 1);
	}


	private static class AppPermissionAdapter extends RecyclerView.Adapter<AppPermissionAdapter.PermissionViewHolder> {

		private Context context;
		private List<PermissionItem> items;
		/**
		 * Permissions already passed to a request; addAll returns true only when at least one of
		 * them is new, so each group goes to the system dialog once before the code falls back to
		 * settings, unless a rationale is due.
		 */
		private final Set<String> requestedPermissions = new HashSet<>();

		@NonNull
		@Override
		public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_app_permission, parent, false);
			return new PermissionViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
			PermissionItem item = items.get(position);
			holder.nameView.setText(item.name);
			holder.descView.setText(item.description);
			boolean hasPermission = hasAllPermissions(context, item.permissions);
			holder.switchContainer.setBackground(hasPermission ?
					context.getResources().getDrawable(R.drawable.circle_green) :
					context.getResources().getDrawable(R.drawable.circle_red));
			// onItemClick checks the grant again before acting, since the state can change between
			// binding and the tap.
			if (!hasPermission)
				holder.itemView.setOnClickListener(view -> onItemClick(item, view));
		}

		private void onItemClick(PermissionItem item, View view) {
			if (hasAllPermissions(context, item.permissions))
				return;
			// A request goes out when a rationale should be shown or when the group holds a
			// permission not yet requested; because of short-circuit evaluation the set is not
			// updated when a rationale is due. Example: the first tap adds the permissions and
			// requests them; after a permanent denial the rationale is false and addAll adds
			// nothing, so the snackbar appears instead.
			if (shouldShowRationale((Activity) context, item.permissions)
					|| requestedPermissions.addAll(Arrays.asList(item.permissions)))
				requestAppPermissions((Activity) context, item.permissions);
			else {
				Activity activity = (Activity) context;
				Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
						R.string.permission_permanetly_deleted, Snackbar.LENGTH_LONG);
				snackbar.setAction(context.getString(R.string.go_to_setting), view1 ->
						openAppSettings(activity, view1));
				snackbar.show();
			}
		}

		private static void openAppSettings(Activity activity, View view) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The package URI makes the settings intent open this app's own details page, and code
			// 11 routes the return to onActivityResult.
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivityForResult(intent, 11);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		static class PermissionViewHolder extends RecyclerView.ViewHolder {

			private final TextView nameView;
			private final TextView descView;
			private final FrameLayout switchContainer;

			PermissionViewHolder(@NonNull View itemView) {
				super(itemView);
				nameView = itemView.findViewById(R.id.tv_permission_name);
				descView = itemView.findViewById(R.id.tv_permission_desc);
				switchContainer = itemView.findViewById(R.id.switch_permission);
			}
		}
	}

	/**
	 * One row: a display name and description plus the permissions that must all be granted for
	 * the row to be green.
	 */
	private static class PermissionItem {
		private String name;
		private String description;
		private String[] permissions;
	}
}
