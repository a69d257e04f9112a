/*
 * Dialog for picking a background color from four radio buttons. The starting color comes from the
 * "color" argument. Each change in the radio group maps the checked button to a color code in
 * selectedColor. Tapping confirm passes that code to the listener that was set.
 */
package com.selnotec.idphoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.util.DebouncedClickListener;

public class ChooseColorFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Starts as 0, so with no argument or an unknown code, white is reported.
     */
    private int selectedColor = 0;
    private RadioButton blueButton;
    private RadioButton grayButton;
    private RadioButton redButton;
    private RadioButton whiteButton;
    private RadioGroup colorGroup;
    private OnColorSelectedListener listener;
    private TextView confirmView;

    public ChooseColorFragment() {
    }

    public static ChooseColorFragment newInstance(int color) {
        ChooseColorFragment fragment = new ChooseColorFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only reports the code; the dialog stays open unless the listener closes it.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // 0 白色，1 蓝色，2 红色，3 灰色
        switch (id) {
            case R.id.rb_blue:
                selectedColor = 1;
                break;
            case R.id.rb_gray:
                selectedColor = 3;
                break;
            case R.id.rb_red:
                selectedColor = 2;
                break;
            case R.id.rb_white:
                selectedColor = 0;
                break;
            // Any id other than the four buttons falls back to 0.
            default:
                selectedColor = 0;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_color, container, false);
        this.blueButton = view.findViewById(R.id.rb_blue);
        this.grayButton = view.findViewById(R.id.rb_gray);
        this.redButton = view.findViewById(R.id.rb_red);
        this.whiteButton = view.findViewById(R.id.rb_white);
        this.colorGroup = view.findViewById(R.id.rg_color);
        this.confirmView = view.findViewById(R.id.tv_confirm);
        // The debounced listener guards against rapid repeat taps on confirm.
        this.confirmView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                notifyListener();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before a button is checked, so the setChecked calls below also update
        // selectedColor. For example, color 2 checks rb_red, which sets selectedColor to 2.
        this.colorGroup.setOnCheckedChangeListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int colorType = bundle.getInt("color");
            // A code outside 0 to 3 checks no button and leaves selectedColor at 0.
            if (colorType == 0) {
                this.whiteButton.setChecked(true);
            } else if (colorType == 1) {
                blueButton.setChecked(true);
            } else if (colorType == 2) {
                redButton.setChecked(true);
            } else if (colorType == 3) {
                grayButton.setChecked(true);
            }
        }
    }

    /**
     * Receives a code from 0 to 3.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int selectedColor);
    }
}
