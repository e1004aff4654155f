/*
 * Collects a four-digit code through four visible pin boxes that are fed by one hidden EditText.
 * Any visible box that gains focus passes focus and the keyboard to the hidden box. onTextChanged
 * copies each new character of the hidden text into the matching box, and onKey handles delete by
 * trimming the hidden text. On submit, a merchant login fragment gets the code checked through
 * verifyOtp; otherwise it is compared locally against the given code and the add-user fragment
 * continues. showDialog must run first because it sets the context, the dialog and the box fields
 * that every other method uses.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.fragments.AddUserFragment;
import com.ixvefen.application.mpos.fragments.MerchantLoginFragment;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class OTPDialog implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

  private Dialog dialog;
  private Context context;
  private EditText firstPinBox;
  private EditText secondPinBox;
  private EditText thirdPinBox;
  private EditText fourthPinBox;
  /**
   * The hidden box holds the whole typed code; the four visible boxes only display one character
   * each.
   */
  private EditText hiddenPinBox;

  public void showDialog(Context context, final String otp, final MerchantLoginFragment merchantLoginFragment, final AddUserFragment addUserFragment) {
    this.context = context;
    dialog = new Dialog(this.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    dialog.setContentView(R.layout.dialog_enter_otp);
    // The back key can cancel the dialog, but a touch outside it cannot.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(true);
    dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeight(dialog,this.context, 0.01));
    dialog.show();
    dialog.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // If any box is empty, submit does nothing and shows no message.
        if (firstPinBox.getText().length() != 0 && secondPinBox.getText().length() != 0 && thirdPinBox.getText().length() != 0 && fourthPinBox.getText().length() != 0) {
          // Joins the four boxes in order, so "4", "0", "7", "1" give "4071".
          String user_otp = firstPinBox.getText().toString() + secondPinBox.getText().toString() + thirdPinBox.getText().toString() + fourthPinBox.getText().toString();
          if (merchantLoginFragment != null) {
            // Here otp is the OTP request's id: the server checks the typed code, and the sign-up goes on once it agrees
            merchantLoginFragment.verifyOtp(otp, user_otp, new Runnable() {
              @Override
              public void run() {
                merchantLoginFragment.submitAfterValidateOtp();
                // On the server path the dialog closes only when verifyOtp runs this Runnable.
                hideSoftKeyboard(fourthPinBox);
                dialog.dismiss();
              }
            });
          } else if (otp.equalsIgnoreCase(user_otp)) {
            addUserFragment.submitAfterValidateOtp();
            hideSoftKeyboard(fourthPinBox);
            dialog.dismiss();
          } else {
            CommonUtils.showToast(OTPDialog.this.context, OTPDialog.this.context.getString(R.string.invalid_otp));
          }
        }
      }
    });
    dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Closes the dialog, then asks whichever fragment was supplied for a new code.
        dialog.dismiss();
        if (merchantLoginFragment != null) {
          merchantLoginFragment.generateNewOtp();
        } else {
          addUserFragment.reGenerateNewOtp();
        }
      }
    });

    // The views must be found before listeners are bound, since bindPinListeners uses these
    // fields.
    findPinViews();
    bindPinListeners();
  }


  private void findPinViews() {
    firstPinBox = dialog.findViewById(R.id.pin_first_edittext);
    secondPinBox = dialog.findViewById(R.id.pin_second_edittext);
    thirdPinBox = dialog.findViewById(R.id.pin_third_edittext);
    fourthPinBox = dialog.findViewById(R.id.pin_forth_edittext);
    hiddenPinBox = dialog.findViewById(R.id.pin_hidden_edittext);
  }


  /**
   * Left empty on purpose: all box updates happen in onTextChanged.
   */
  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  public interface OnActionButtonClick {
     void onActionSelected(int position , boolean isImportant);
  }

  public void hideSoftKeyboard(EditText editText) {

    if (editText == null) return;

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }



  /**
   * Making the view focusable in touch mode lets requestFocus take effect even when the user is
   * touching the screen rather than using keys.
   */
  public static void setFocus(EditText editText) {
    if (editText == null) return;

    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
  }


  // Any visible pin box that gains focus hands it to the hidden input
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // All four visible boxes behave the same, so a tap on any of them types into the hidden box.
    switch (v.getId()) {
      case R.id.pin_first_edittext:
        if (hasFocus) {
          setFocus(hiddenPinBox);
          showSoftKeyboard(hiddenPinBox);
        }
        break;
      case R.id.pin_second_edittext:
        if (hasFocus) {
          setFocus(hiddenPinBox);
          showSoftKeyboard(hiddenPinBox);
        }
        break;
      case R.id.pin_third_edittext:
        if (hasFocus) {
          setFocus(hiddenPinBox);
          showSoftKeyboard(hiddenPinBox);
        }
        break;
      case R.id.pin_forth_edittext:
        if (hasFocus) {
          setFocus(hiddenPinBox);
          showSoftKeyboard(hiddenPinBox);
        }
        break;
      default:
        break;
    }
  }


  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {

    // Only key-down is handled, so one delete press removes one character instead of acting on
    // both down and up.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (v.getId()) {
        // Only the hidden box's delete key is handled; keys on the visible boxes return false and
        // get the default handling.
        case R.id.pin_hidden_edittext:
          if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Clears the box that shows the last typed character, e.g. with three characters typed
            // the third box is emptied; trimming the hidden text to two then fires onTextChanged
            // case 2.
            if (hiddenPinBox.getText().length() == 4)
              fourthPinBox.setText("");
            else if (hiddenPinBox.getText().length() == 3)
              thirdPinBox.setText("");
            else if (hiddenPinBox.getText().length() == 2)
              secondPinBox.setText("");
            else if (hiddenPinBox.getText().length() == 1)
              firstPinBox.setText("");

            if (hiddenPinBox.length() > 0)
              hiddenPinBox.setText(hiddenPinBox.getText().subSequence(0, hiddenPinBox.length() - 1));

            // Consuming the event stops the EditText from deleting a second character itself.
            return true;
          }

          break;

        default:
          return false;
      }
    }

    return false;
  }


  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Every box is reset first so only one box is highlighted afterwards.
    resetPinBoxBackground(firstPinBox);
    resetPinBoxBackground(secondPinBox);
    resetPinBoxBackground(thirdPinBox);
    resetPinBoxBackground(fourthPinBox);

    // The hidden text's length picks the box, e.g. "40" has length 2, so the second box shows "0",
    // the third and fourth are cleared and the third is highlighted; lengths above 4 change no
    // box.
    switch (s.length()) {
      case 0:
        setPinBoxBackground(firstPinBox);
        firstPinBox.setText("");
        break;

      case 1:
        setPinBoxBackground(secondPinBox);
        // Later boxes are cleared too, covering a jump from longer text straight down to one
        // character.
        firstPinBox.setText(s.charAt(0) + "");
        secondPinBox.setText("");
        thirdPinBox.setText("");
        fourthPinBox.setText("");
        break;

      case 2:
        setPinBoxBackground(thirdPinBox);
        secondPinBox.setText(s.charAt(1) + "");
        thirdPinBox.setText("");
        fourthPinBox.setText("");
        break;

      case 3:
        setPinBoxBackground(fourthPinBox);
        thirdPinBox.setText(s.charAt(2) + "");
        fourthPinBox.setText("");
        break;

      case 4:
        resetPinBoxBackground(fourthPinBox);
        fourthPinBox.setText(s.charAt(3) + "");
        // The keyboard is hidden once the fourth character arrives.
        hideSoftKeyboard(fourthPinBox);
        break;

      default:
        break;
    }
  }


  private void resetPinBoxBackground(EditText editText) {
    setViewBackground(editText, context.getResources().getDrawable(R.drawable.circle_white));
  }


  private void setPinBoxBackground(EditText editText) {
    setViewBackground(editText, context.getResources().getDrawable(R.drawable.circle_white));
  }

  private void bindPinListeners() {
    // Only the hidden box is watched for text; the visible boxes are filled in code, so they need
    // no watcher.
    hiddenPinBox.addTextChangedListener(this);
    firstPinBox.setOnFocusChangeListener(this);
    secondPinBox.setOnFocusChangeListener(this);
    thirdPinBox.setOnFocusChangeListener(this);
    fourthPinBox.setOnFocusChangeListener(this);
    firstPinBox.setOnKeyListener(this);
    secondPinBox.setOnKeyListener(this);
    thirdPinBox.setOnKeyListener(this);
    fourthPinBox.setOnKeyListener(this);
    hiddenPinBox.setOnKeyListener(this);
  }


  public void setViewBackground(View editText ,Drawable accessGranted) {
    if (editText == null || accessGranted == null) return;

    // View.setBackground exists only from API 16 (Jelly Bean), so older devices use
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      editText.setBackground(accessGranted);
    else
      editText.setBackgroundDrawable(accessGranted);
  }


  public void showSoftKeyboard(EditText editText){
    if (editText == null) return;

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  public void setOtpValue(String otp_value){
    // Only a value of exactly four characters is applied; any other length leaves the boxes
    // unchanged.
    if( otp_value.length() == 4){
      firstPinBox.setText(otp_value.substring(0, 1));
      secondPinBox.setText(otp_value.substring(1, 2));
      thirdPinBox.setText(otp_value.substring(2, 3));
      fourthPinBox.setText(otp_value.substring(3, 4));
      // The hidden text is set last, and its change fires onTextChanged case 4, which fills the
      // fourth box again and hides the keyboard.
      hiddenPinBox.setText(otp_value);
    }
  }
}
