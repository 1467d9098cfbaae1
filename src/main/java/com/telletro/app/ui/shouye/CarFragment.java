/*
 * Builds the carpool home tab, whose four entry buttons open route posting, the car list, a map
 * marker screen and a driver screen. The stored isdriver flag sets the layout. Value "2" hides the
 * driver button and labels the tiles for finding a ride. Any other value hides the marker button
 * and labels them for finding passengers. Views are fetched through the hosting activity, and this
 * fragment is the click listener for all four buttons.
 */
package com.telletro.app.ui.shouye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletro.app.ui.car.AddRouteActivity;
import com.telletro.app.ui.car.CarsActivity;
import com.telletro.app.ui.customcar.MarkerActivity;
import com.telletro.app.ui.driver.DriverActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

/**
 * 顺风车界面
 */
public class CarFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout addcars_btn;
    private LinearLayout shunfeng_btn, dadi_btn, dchuzu_btn;
    private TextView tips_car, tips_car_list;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.car_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        context = getActivity();
        inflater = LayoutInflater.from(context);
        findBaseView();
    }

    private void findBaseView() {
        addcars_btn = (LinearLayout) getActivity().findViewById(R.id.addcars_btn);
        shunfeng_btn = (LinearLayout) getActivity().findViewById(R.id.shunfeng_btn);
        dadi_btn = (LinearLayout) getActivity().findViewById(R.id.dadi_btn);
        dchuzu_btn = (LinearLayout) getActivity().findViewById(R.id.dchuzu_btn);
        tips_car = (TextView) getActivity().findViewById(R.id.tips_car);
        tips_car_list = (TextView) getActivity().findViewById(R.id.tips_car_list);
        addcars_btn.setOnClickListener(this);
        shunfeng_btn.setOnClickListener(this);
        dadi_btn.setOnClickListener(this);
        dchuzu_btn.setOnClickListener(this);
        // An unset flag reads as "" and falls into the else branch, the same as any value other
        // than "2".
        if (SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, "").equals("2")) {
            dchuzu_btn.setVisibility(View.GONE);
            tips_car.setText("发布人找车");
            tips_car_list.setText("我要找顺风车");
        } else {
            dadi_btn.setVisibility(View.GONE);
            tips_car.setText("发布车找人");
            tips_car_list.setText("我要找乘客");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.addcars_btn:
                intent = new Intent(getActivity(), AddRouteActivity.class);
                // The new screen's title is the role label set in findBaseView, for example
                // "发布人找车" when the flag is "2".
                intent.putExtra("title", tips_car.getText().toString());
                getActivity().startActivity(intent);
                break;
            case R.id.shunfeng_btn:
                intent = new Intent(getActivity(), CarsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.dadi_btn:
                intent = new Intent(getActivity(), MarkerActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.dchuzu_btn:
                intent = new Intent(getActivity(), DriverActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }


}
