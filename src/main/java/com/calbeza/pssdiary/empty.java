/*
 * Closes itself at once when the "code" extra is made only of digits (an empty string counts);
 * otherwise it stays and shows activity_empty.
 */
package com.calbeza.pssdiary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class empty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);


        String code = getIntent().getStringExtra("code");

        if (code != null && code.matches("^[0-9]*$")) finish();
    }
}
