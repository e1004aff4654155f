/*
 * A dialog for choosing a product tag: either a colour from a swatch palette with a typed initial,
 * or an image taken with the camera or picked from the gallery. onActivityCreated reads the
 * arguments, builds the swatches, restores any bitmap passed in and wires the listeners.
 * colorCode, productBitmap and imageDeleted are the state those listeners change. Picking an image
 * locks the colour and initial inputs, and the cancel button unlocks them. Save hands the colour,
 * initial, bitmap and delete flag to whichever of the three host activities is showing the dialog,
 * then closes it.
 */
package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.PermissionCallback;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;


public class ProductTagFragment extends DialogFragment {

	@BindView(R.id.fl_colors_tag)
	FlowLayout layoutProductColors;

	@BindView(R.id.et_product_initial)
	EditText etInitial;

	@BindView(R.id.tv_product_initial)
	TextView tvProductInitial;

	@BindView(R.id.layout_product_initial)
	RelativeLayout layoutProductInitial;

	@BindView(R.id.iv_cross)
	ImageView ivCross;

	@BindView(R.id.iv_cancel)
	ImageView ivCancelImage;

	@BindView(R.id.tv_choose_image)
	TextView tvChooseImage;

	@BindView(R.id.tv_click_image)
	TextView tvClickImage;

	@BindView(R.id.iv_product)
	ImageView ivProductImage;

	@BindView(R.id.tv_product_tag_save)
	TextView tvSaveImage;

	private Bitmap productBitmap;
	private boolean imageDeleted;
	private Unbinder unbinder;
	private View rootView;
	/**
	 * Compared with resultCode in onActivityResult; -1 is the value of Activity.RESULT_OK, so only
	 * successful camera or gallery results are used.
	 */
	public int okResultCode = -1;
	private Uri imageUri;
	/**
	 * Set by the two image buttons before chooseImageSource runs. chooseImageSource and getImage
	 * read it to choose camera or gallery, and customCompressImage reads it to decide whether the
	 * temp file is deleted.
	 */
	private boolean fromCamera;
	private Activity activity;
	private boolean imageSelected;
	/**
	 * One entry of R.array.product_color_code; it may arrive empty or unknown in the arguments and
	 * is normalised at the end of onActivityCreated.
	 */
	String colorCode;
	String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the dialog is built, which is the point where the no-title style and
		// DialogTheme can still take effect.
		setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tag_product, container, false);
		activity = getActivity();

		unbinder = ButterKnife.bind(this, rootView);
		// Kept because populateColorTags inflates swatches again later, from the cancel button and
		// from the error path in onActivityResult.
		this.inflater = inflater;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: populateColorTags reads colorCode set here, and restoreProductImage may
		// call disableImageInput, which walks the swatches that populateColorTags has just added.
		loadArguments();
		populateColorTags();
		restoreProductImage();
		addTextWatcher();
		setClickListeners();

		// Maps a missing or unknown code to the first palette entry, so save always passes a
		// listed code; e.g. null gives index 0 and then colour 0.
		colorCode = colorCodeAt(indexOfColorCode(colorCode));
	}

	private void loadArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			Product product = (Product) bundle.getSerializable("PRODUCT");
			productBitmap = bundle.getParcelable("BITMAP");
			colorCode = bundle.getString("COLOR_CODE");
			String initial = bundle.getString("INITIAL_TITLE");
			// Both views are filled before addTextWatcher runs, so this setText is not echoed
			// through the watcher.
			tvProductInitial.setText(initial);
			etInitial.setText(initial);
		}
	}

	private void setClickListeners() {
		ivCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On tablet layouts the fragment is a dialog and is dismissed; on phones it is
				// closed through the host activity's back press. Hosts other than the three listed
				// get no action.
				if (getActivity().getResources().getBoolean(R.bool.isTabLayout))
					ProductTagFragment.this.dismiss();
				else
					if (getActivity() instanceof ProductActivity) {
						((ProductActivity) getActivity()).onBackPressed();
					} else if (getActivity() instanceof ServiceActivity) {
						((ServiceActivity) getActivity()).onBackPressed();
					} else if(getActivity() instanceof ComboActivty){
						((ComboActivty) getActivity()).onBackPressed();
					}
			}
		});
		tvChooseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fromCamera = false;
				chooseImageSource();
			}
		});


		tvClickImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fromCamera = true;
				// Only the camera permission is checked here; chooseImageSource still needs
				// READ_EXTERNAL_STORAGE through hasPermissions before it launches.
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					chooseImageSource();
				} else {
					CommonUtils.checkAnyPermission(getActivity(), new PermissionCallback() {
						@Override
						public void onPermissionGranted() {
							chooseImageSource();
						}

						@Override
						public void onPermissionDenied(boolean isForeverDenied) {
							// A denial that is not permanent falls through to hasPermissions,
							// which requests storage permission and calls getImage if it is
							// granted.
							if (isForeverDenied)
								CommonUtils.showToastLong(activity, "Storage Permission is permanently denied!");
							else
								hasPermissions(activity);
						}
					}, Manifest.permission.CAMERA);
				}
			}
		});

		tvSaveImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Holding a bitmap cancels an earlier delete, so imageDeleted reaches the host as
				// true only when the image was removed and not replaced.
				if (productBitmap != null) imageDeleted = false;
				if (getActivity() instanceof ProductActivity)
					((ProductActivity) getActivity()).updateProductTag(colorCode,
							etInitial.getText().toString(),
							productBitmap, imageDeleted);
				else if (getActivity() instanceof ServiceActivity)
					((ServiceActivity) getActivity()).updateProductTag(colorCode,
							etInitial.getText().toString(),
							productBitmap, imageDeleted);
				else if (getActivity() instanceof ComboActivty)
					((ComboActivty) getActivity()).updateProductTag(colorCode,
							etInitial.getText().toString(),
							productBitmap, imageDeleted);

				if (getResources().getBoolean(R.bool.isTabLayout))
					ProductTagFragment.this.dismiss();
				else
					getActivity().onBackPressed();
			}
		});

		ivCancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removing the image rebuilds the swatches as fresh, enabled views and repaints
				// the preview with the selected colour. The initial stays empty because
				// disableImageInput cleared it.
				productBitmap = null;
				imageDeleted = true;
				ivProductImage.setImageDrawable(null);
				ivCancelImage.setVisibility(View.GONE);
				populateColorTags();
				etInitial.setEnabled(true);
			}
		});
	}

	LayoutInflater inflater;

	/**
	 * Adds one swatch per entry of R.array.rainbow, marks the swatch whose position matches
	 * colorCode's index, and gives each a click handler that selects it. Swatch positions double
	 * as indexes into R.array.product_color_code.
	 */
	private void populateColorTags() {
		layoutProductColors.removeAllViews();
		TypedArray colorPallet = getResources().obtainTypedArray(R.array.rainbow);
		for (int i = 0; i < colorPallet.length(); i++) {
			final int index = i;
			// Inflated without a parent because each swatch is added to the flow layout just
			// below.
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.color_tag_view, null);
			final ImageView iv_color = layout.findViewById(R.id.iv_color);
			final ImageView iv_check = layout.findViewById(R.id.iv_check);

			int selectedIndex = indexOfColorCode(colorCode);
			if (index == selectedIndex)
				iv_check.setVisibility(View.VISIBLE);
			else iv_check.setVisibility(View.GONE);

			// Paints the preview with the selected colour; the call repeats each pass with the
			// same index.
			setColorBackground(selectedIndex, ivProductImage);
			setColorBackground(index, iv_color);
			layoutProductColors.addView(layout);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// All checks are hidden before this one is shown; the reverse order would hide
					// the new check too.
					colorCode = colorCodeAt(index);
					clearColorSelection();
					iv_check.setVisibility(View.VISIBLE);
					setColorBackground(index, ivProductImage);
				}
			});
		}
		// Returns the TypedArray to the resource system; it was only used for its length.
		colorPallet.recycle();
	}

	/**
	 * Indexes 0 to 5 each map to one rounded drawable; any other index leaves the background
	 * unchanged.
	 */
	private void setColorBackground(int index, ImageView iv_color) {
		switch (index) {
			case 0:
				iv_color.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_tag1_rounded_button));
				break;
			case 1:
				iv_color.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_tag2_rounded_button));
				break;
			case 2:
				iv_color.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_tag3_rounded_button));
				break;
			case 3:
				iv_color.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_tag4_rounded_button));
				break;
			case 4:
				iv_color.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_tag5_rounded_button));
				break;
			case 5:
				iv_color.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_tag6_rounded_button));
				break;
		}
	}

	/**
	 * Relies on child 1 of each swatch layout being the check mark, the same layout order
	 * disableImageInput uses.
	 */
	private void clearColorSelection() {
		for (int i = 0; i < layoutProductColors.getChildCount(); i++) {
			RelativeLayout child = (RelativeLayout) layoutProductColors.getChildAt(i);
			ImageView iv_color = (ImageView) child.getChildAt(1);
			iv_color.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// Clears the bound view fields through the ButterKnife binding; unbind may run only once.
		unbinder.unbind();
		super.onDestroy();
	}

	private void addTextWatcher() {
		etInitial.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the preview label in step with the typed initial.
				tvProductInitial.setText(s.toString());
			}
		});
	}


	private void launchCamera() {
		// Camera.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1 marks a camera result in onActivityResult. With no output URI given,
			// the camera returns a small bitmap in the "data" extra.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			CommonUtils.showToast(e.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Camera path: the bitmap is written to a temp PNG and its URI read back, so both
			// sources reach customCompressImage as a URI.
			if (requestCode == 1 && resultCode == okResultCode) {
				imageSelected = true;
				Bundle extras = data.getExtras();

				//Extract Bitmap From Intent Data of Camera
				Bitmap capturedBitmap = (Bitmap) extras.get("data");
				ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission("temp", capturedBitmap, GlobalEnum.ImageTypesToStore.ProductImage, GlobalEnum.ImageExtensions.PNG, activity);
				imageUri = ImageStorageManager.getInstance().getImageFromStorage("temp", GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);

				//Disable Other 2 Entry Options
				disableImageInput();

				customCompressImage();

			}
			// Request code 10 is the gallery pick started by chooseImageSource or getImage.
			if (requestCode == 10
					&& resultCode == okResultCode) {
				if (data.getData() != null) {
					imageSelected = true;
					imageUri = data.getData();

					//Disable Other 2 Entry Options
					disableImageInput();

					customCompressImage();
				} else {
					CommonUtils.showToast(getActivity(), getString(R.string.unable_to_load));
				}
			}
		} catch (Exception e) {
			// With no image held, the input that disableImageInput locked is given back, as
			// the cancel-image button does.
			ErrorHelper.LogD("Exception", e.getMessage());
			// Any failure from either branch, including customCompressImage, lands here.
			showError(getString(R.string.unable_to_load));
			if (productBitmap == null) {
				ivCancelImage.setVisibility(View.GONE);
				populateColorTags();
				etInitial.setEnabled(true);
			}
		}

	}


	/**
	 * Turns imageUri into a file path, compresses that file into productBitmap and shows it.
	 * Exceptions go to the caller, onActivityResult, which reports them.
	 */
	public void customCompressImage() throws Exception {
		if (imageUri == null) {
			showError("Please choose an image!");
		} else {
			ivCancelImage.setVisibility(View.VISIBLE);
			String absolutePath = ImageStorageManager.getInstance().getAbsolutePathOfImage(imageUri);

			//Compressing Image To Fit On Screen
			productBitmap = CommonUtils.compressImage(absolutePath);
			// Only the camera temp file is deleted; a gallery image is left in place.
			if (fromCamera)
				//Deleting Image From Memory, Useless, Now Bitmap is already stored in Compress Image Object
				ImageStorageManager.getInstance().deleteImageFromStorage("temp", GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);

			ivProductImage.setImageBitmap(productBitmap);
		}
	}

	public void showError(String error) {
		CommonUtils.showToast(getActivity(), error);
	}

	/**
	 * Launches only when hasPermissions returns true at once. Otherwise the grant callback in
	 * hasPermissions calls getImage, so both paths reach the same launch.
	 */
	void chooseImageSource() {
		if (hasPermissions(activity)) {
			if (fromCamera) {
				launchCamera();
			} else {
				try {
					Intent thirdIntent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(thirdIntent,
							10);
				} catch (Exception e) {
					CommonUtils.showToast("Gallery Application not found");
					ErrorHelper.LogD("Exception", e.getMessage());
				}
			}
		}
	}


	/**
	 * Same launch as chooseImageSource, without the permission check or the catch for a missing
	 * gallery app.
	 */
	public void getImage() {

		if (fromCamera) {
			launchCamera();
		} else {
			Intent thirdIntent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(thirdIntent,
					10);

		}

	}

	/**
	 * Returns true only if READ_EXTERNAL_STORAGE is already granted. Otherwise it starts a request
	 * and returns false, and the request continues through getImage on grant or asks again on a
	 * denial that is not permanent. A null context returns false without asking.
	 */
	public boolean hasPermissions(final Context context) {
		if (context == null) {
			return false;
		} else {

			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				CommonUtils.checkAnyPermission(getActivity(), new PermissionCallback() {
					@Override
					public void onPermissionGranted() {
						getImage();
					}

					@Override
					public void onPermissionDenied(boolean isForeverDenied) {
						if (isForeverDenied)
							CommonUtils.showToastLong(context, "Storage Permission is permanently denied!");
						else {
							hasPermissions(context);
						}
					}
				}, Manifest.permission.READ_EXTERNAL_STORAGE);
				return false;
			}

		}
	}

	/**
	 * Only request code 1 is handled; position 0 is read as camera and position 1 as storage, and
	 * getImage runs only when both are granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:

				if (grantResults.length > 0) {
					boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					boolean readStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

					if (camera && readStorage) {
						getImage();
					}
				}

		}
	}


	/**
	 * An image replaces the colour-and-initial tag. Swatches are dimmed to 0.8 alpha, unchecked
	 * and disabled, and the initial is cleared and locked.
	 */
	private void disableImageInput() {
		for (int i = 0; i < layoutProductColors.getChildCount(); i++) {
			RelativeLayout child = (RelativeLayout) layoutProductColors.getChildAt(i);
			ImageView iv_color = (ImageView) child.getChildAt(0);
			ImageView iv_check = (ImageView) child.getChildAt(1);

			iv_color.setAlpha(.8f);
			iv_check.setVisibility(View.GONE);
			iv_color.setEnabled(false);
			child.setEnabled(false);
		}
		ivCancelImage.setVisibility(View.VISIBLE);
		etInitial.setText("");
		etInitial.setEnabled(false);
		tvProductInitial.setText("");
	}

	/**
	 * Returns the position of the first equal entry in R.array.product_color_code; null, empty or
	 * unlisted codes give 0, e.g. an unknown code yields 0.
	 */
	private int indexOfColorCode(String colorcode) {
		if (!StringUtils.isEmpty(colorcode)) {
			String colors[] = getResources().getStringArray(R.array.product_color_code);
			for (int i = 0; i < colors.length; i++) {
				if (colorcode.equals(colors[i])) return i;
			}
		}
		return 0;
	}

	/**
	 * Callers pass either a swatch position or a result of indexOfColorCode.
	 */
	private String colorCodeAt(int index) {
		String colors[] = getResources().getStringArray(R.array.product_color_code);
		return colors[index];
	}

	/**
	 * A bitmap passed in the arguments is shown and locks the other inputs; without one, the
	 * preview shows the selected colour.
	 */
	private void restoreProductImage() {
		if (productBitmap != null) {
			ivProductImage.setImageBitmap(productBitmap);
			disableImageInput();
		} else {
			setColorBackground(indexOfColorCode(colorCode), ivProductImage);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Hides the soft keyboard so it does not stay open after the dialog closes.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onDismiss(dialog);
	}
}
