/*
 * Wraps every subclass layout in a shared title-bar layout. setContentView(int) inflates the bar
 * first, puts the given layout into its content container, and only then looks up the title and
 * the right button.
 */
package com.baidu.homework.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syronix.airclass.R;

/**
 * A screen under a title bar: the title, and a right button whose taps go to
 * onRightButtonClicked. The screen's own layout goes below the bar.
 */
public class TitleActivity extends FragmentActivity {
    private TextView titleText;
    private TextView rightButton;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.common_title_activity);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.title_activity_content), true);
        // Found only here, so setTitleText and setRightButtonText must be called after
        // setContentView(int); the other setContentView overloads do not set these fields.
        titleText = findViewById(R.id.title_name);
        rightButton = findViewById(R.id.title_right_btn);
        rightButton.setOnClickListener(this::onRightButtonClicked);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        // The button stays as the layout has it until it is given text, and then it is shown.
        rightButton.setVisibility(View.VISIBLE);
    }

    public void onRightButtonClicked(View view) {
    }
}
