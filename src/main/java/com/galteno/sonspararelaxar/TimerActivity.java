/*
 * Lets the user pick hours and minutes on two number pickers and turns them into a single minute
 * count for the main screen. The value-change listeners keep the hours and minutes fields current
 * as the pickers turn. OK stores the total in AppState.timerMinutes, asks AppState.mainActivity to
 * start the timer, and closes the screen. Cancel only closes it. AppState.mainActivity must be set
 * before OK is pressed.
 */
package com.galteno.sonspararelaxar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galteno.sonspararelaxar.common.AppState;

public class TimerActivity extends Activity {

    private int minutes;
    private int hours;

    private TextView cancelText;
    private TextView okText;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private TextView hourText;
    private TextView minuteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_picker);

        cancelText = (TextView) findViewById(R.id.textViewCancela);
        okText = (TextView) findViewById(R.id.textViewOk);
        hourPicker = (NumberPicker) findViewById(R.id.numberPickerHora);
        minutePicker = (NumberPicker) findViewById(R.id.numberPickerMinuto);
        hourText = (TextView) findViewById(R.id.txtHora);
        minuteText = (TextView) findViewById(R.id.txtMinuto);

        // Hours run 0 to 24 and minutes 0 to 59, with no wrap-around, so the longest choice is 24
        // h 59 min, or 1499 minutes.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(24);
        hourPicker.setWrapSelectorWheel(false);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setWrapSelectorWheel(false);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours = newVal;
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minutes = newVal;
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int minutes = minutePicker.getValue();
                int hours = hourPicker.getValue();
                // Example: 1 hour and 30 minutes gives 30 + 60 = 90. With 0 hours, only the
                // minutes count.
                AppState.timerMinutes = hours != 0 ? minutes + (hours * 60) : minutes;

                // The total is stored first, so it is already set when startTimer is called.
                AppState.mainActivity.startTimer();
                finish();
            }
        });

    }
}
