package com.ixvefen.application.mpos.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

public class ConnectActivity extends BaseSessionActivity implements View.OnClickListener
{
  @BindView(R.id.tv_add_new)
  TextView ivPlus;

  @BindView(R.id.toolbar_title)
  TextView tvHeaderTitle;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  EditText addressEditText, portEditText;

  Button continueButton;

  Button saveButton;

  /**
   * Values last read from ServerInfo in onCreate; the save branch compares against them.
   */
  String ipAddress = "", port = "";

  SQLiteDatabase database;

  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_connect);
    // Must run before setupToolbar, which uses the bound toolbar fields.
    ButterKnife.bind(this);
    //connect form widgets in this view
    addressEditText = (EditText)findViewById(R.id.addressedittext);
    portEditText = (EditText)findViewById(R.id.portedittext);
    continueButton = (Button)findViewById(R.id.continuebutton);
    saveButton = (Button)findViewById(R.id.savebutton);

    continueButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);

    database = DatabaseHelper.getsInstance(ConnectActivity.this).getDatabase(ConnectActivity.this);

    setupToolbar();

    // Reads both columns from every row of ServerInfo, with no filter.
    Cursor cursor = database.query("ServerInfo", new String[] { "Ipaddress", "Port" },
        null, null, null, null, null);

    if (cursor != null && cursor.getCount() != 0)
    {
      if (cursor.moveToFirst()) {
        // Each row overwrites the fields and the label, so with several rows the last row decides
        // the screen's state.
        do {
          ipAddress = cursor.getString(cursor.getColumnIndex("Ipaddress"));
          port = cursor.getString(cursor.getColumnIndex("Port"));

          //Check if Server Address & Port Number is already configured
          if (ipAddress.matches("00.00.00.00") || port.matches("0000"))
          {
            saveButton.setText("Save");
            addressEditText.setEnabled(true);
            portEditText.setEnabled(true);
          }
          else
          {
            saveButton.setText("Change");
            addressEditText.setText(ipAddress);
            portEditText.setText(port);
            addressEditText.setEnabled(false);
            portEditText.setEnabled(false);
          }
        } while (cursor.moveToNext());
      }
    } else
    {
      // Seeds the placeholder row so the table has a row for the later update to rewrite.
      ContentValues values = new ContentValues();
      values.put("Ipaddress", "00.00.00.00");
      values.put("Port", "0000");
      try
      {
        database.insert("ServerInfo", null, values);
        ErrorHelper.LogD("insert", "done");
      }
      catch (Exception ex)
      {
        String s = ex.getMessage().toString();
      }
      saveButton.setText("Save");
      addressEditText.setEnabled(true);
      portEditText.setEnabled(true);
    }
    // Closed on both paths once the rows have been read.
    if (cursor != null)
    {
      cursor.close();
    }
  }

  //Use this method to change Button(Save as Change) and EditText(Disable) in ConnectActivity
  @Override
  public void onClick(View v) 
  {
    switch (v.getId())
    {
      case R.id.continuebutton:
        // The "Change" label means saved server details are on screen.
        if (saveButton.getText() == "Change")
        {
          startActivity(new Intent(new Intent(getApplicationContext(), OrderQueueActivity.class)));
        } else
        {
          CommonUtils.showToastLong(this,"Enter and Save Server details");
        }
        break;

      case R.id.savebutton:
        // Both values are read before the mode check, though only the Save branch uses them.
        String ip = addressEditText.getText().toString();
        String port = portEditText.getText().toString();

        // "Change" only unlocks the fields and switches to Save; nothing is validated or written.
        if (saveButton.getText() == "Change")
        {
          addressEditText.setEnabled(true);
          portEditText.setEnabled(true);
          saveButton.setText("Save");
        }
        else if (saveButton.getText() == "Save")
        {
          // Checks run in order: empty address, empty port, address format, port range. Only the
          // first failure shows an error, and the screen stays in Save mode.
          if (ip.length() == 0) {
            addressEditText.setError("Enter Server Address!");
          }
          else if(port.length()==0) {
            portEditText.setError("Enter Port Number!");
          }
          else if (!isIpAddress(ip)) {
            addressEditText.setError("Invalid Server Address!");
          }
          else if (!port.trim().matches("^([0-9]{1,4}|[1-5][0-9]{4}|6[0-4][0-9]{3}|65[0-4][0-9]{2}|655[0-2][0-9]|6553[0-5])$")) {
            // Reached when the trimmed port has non-digits or is above 65535: the pattern takes
            // any 1 to 4 digits and five digits up to 65535, so "8080" passes and "65536" fails.
            portEditText.setError("Invalid Port Number!");
          }
          else
          {
            if (ipAddress != ip && this.port != port)
            {
              database = DatabaseHelper.getsInstance(ConnectActivity.this).getDatabase(this);
              ContentValues values = new ContentValues();
              values.put("Ipaddress", ip);
              values.put("Port",port);
              boolean saved = false;
              try
              {
                // A null where clause rewrites every row of ServerInfo; with no row, one is inserted.
                saved = database.update("ServerInfo", values, null,null) > 0
                        || database.insert("ServerInfo", null, values) != -1;
              } catch (Exception ex) {
                ErrorHelper.LogD("update", String.valueOf(ex.getMessage()));
              }
              // On failure the fields stay unlocked, the label stays "Save", and break leaves the
              // switch.
              if (!saved)
              {
                CommonUtils.showToastLong(this, "Unable to save Server details");
                break;
              }
            }
            // Locking the fields and showing "Change" also lets the Continue button proceed.
            addressEditText.setEnabled(false);
            portEditText.setEnabled(false);
            saveButton.setText("Change");
          }
        }
        break;
    }
  }

  //Checks whether the given text is a valid IPv4 address
  public static boolean isIpAddress(String LastTwoDigits) {
    String Num = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
    Pattern pattern = Pattern.compile(Num);
    Matcher matcher = pattern.matcher(LastTwoDigits);
    return matcher.matches();
  }

  /**
   * Sets the settings title, hides the plus button and makes the back arrow act as system back.
   */
  private void setupToolbar()
  {
    setSupportActionBar(mToolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // This screen has no add action.
    ivPlus.setVisibility(View.GONE);

    tvHeaderTitle.setText(getString(R.string.setting));

    mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);

    //back button on toolbar
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }
}
