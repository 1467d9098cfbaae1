/*
 * Shows a list on a single NumberPicker whose values are the indices 0..n-1 and whose displayed
 * labels are the item texts. setPicker builds the labels and the range, and setSelectOptions moves
 * the wheel to an index. Confirm reports the wheel's value, which is the chosen item's index.
 * Cancel and confirm both close the dialog.
 */
package com.telletro.app.ui.views.datepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telletro.app.ui.views.datepicker.model.RegionInfo;
import com.telletro.main.R;

import java.util.ArrayList;

/**
 * A dialog at the bottom of the screen with a wheel of choices and cancel / confirm. Confirm
 * hands the chosen index to the OnOptionsSelectListener.
 * <p>
 * The app gives one level of choices only (the second and third levels are always null), so
 * one wheel is shown and option2 / options3 are reported as 0.
 */
public class OptionsPickerView<T> {

    private final Dialog mDialog;
    private final TextView mTitle;
    private final NumberPicker mPicker1;
    /**
     * Null until it is set; confirm then only closes the dialog.
     */
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.views_picker_options, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitle = (TextView) view.findViewById(R.id.views_picker_title);
        mPicker1 = (NumberPicker) view.findViewById(R.id.views_picker_option1);
        view.findViewById(R.id.views_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.views_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(mPicker1.getValue(), 0, 0);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        // Labels come from getPickerViewText for RegionInfo items and from String.valueOf for any
        // other item, so a null item shows as "null".
        String[] texts = new String[options1Items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = options1Items.get(i);
            texts[i] = item instanceof RegionInfo
                    ? ((RegionInfo) item).getPickerViewText() : String.valueOf(item);
        }
        // Clearing the old labels first lets the range change without NumberPicker reading an
        // older, shorter label array past its end.
        mPicker1.setDisplayedValues(null);
        mPicker1.setMinValue(0);
        // Three items give the range 0..2, one value per label.
        mPicker1.setMaxValue(texts.length - 1);
        mPicker1.setDisplayedValues(texts);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mPicker1.setWrapSelectorWheel(cyclic1);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        // When called after setPicker, the index falls inside the range of the current labels.
        mPicker1.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnOptionsSelectListener {
        /**
         * options1 is the index into the list given to setPicker; the other two values are always
         * 0 here.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
