package com.evdania;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zalnetor.AppResources;
import com.zalnetor.databinding.ReceiptDataBindingBase;

public class Prepaid_Receipt extends AppCompatActivity {
    public static String receiptKey = "ReceiptModel";
    Intent intent;
    Bundle extras;
    ReceiptDataBindingBase binding;// It is use to set value to the text views and data bind to xml on runtime
    ModelPrepaidReceipt receipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, AppResources.LayoutIds.prepaidReceipt);
        intent = getIntent();
        extras = intent.getExtras();
        // Expects the launching Intent to carry a ModelPrepaidReceipt under receiptKey.
        receipt = (ModelPrepaidReceipt) extras.getSerializable(receiptKey);
        binding.setPrepaidReceipt(receipt);///// binds the receipt model to the layout
    }
}
