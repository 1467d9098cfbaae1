/*
 * Renders a profile page from values kept in shared preferences. onCreateView inflates the layout
 * and routes thirteen entry views to one click handler, which maps each view id to the activity it
 * starts. refresh, run on every onResume, rereads the stored user id to switch between the
 * logged-out and logged-in layouts, then fills in the user's details and the two role-dependent
 * entries. A receiver registered on the host activity in onCreate and removed in onDestroy closes
 * that activity on the finish action.
 */
package com.telletro.app.ui.shouye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.ui.account.LoginActivity;
import com.telletro.app.ui.account.PassActivity;
import com.telletro.app.ui.marray.MyMarryListActivity;
import com.telletro.app.ui.takeout.MyDistributionOderActivity;
import com.telletro.app.ui.threeShop.ThreeLevelsActivity;
import com.telletro.app.ui.user.EditPassWordActivity;
import com.telletro.app.ui.user.MyCompanyJobListActivity;
import com.telletro.app.ui.user.MyHourseForAnnouceListActivity;
import com.telletro.app.ui.user.MyHourseForSaleListActivity;
import com.telletro.app.ui.user.MyJobListActivity;
import com.telletro.app.ui.user.MySHListActivity;
import com.telletro.app.ui.user.MyWalletActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

/**
 * 我的: logged out, a login button; logged in, the stored name, face and phone, and the entries
 * to the user's own screens. The courier's order entry shows for the stored user kind 7, the
 * driver sign-up while the user is no driver. After a password change (broadcast
 * "com.telletro.main_finish") the screen holding this page closes.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * The receiver listens for exactly this action string, so a sender must use the same string
     * for the host to close.
     */
    public static final String MAIN_FINISH = "com.telletro.main_finish";

    private View root;

    /**
     * Finishes whichever activity hosts the fragment when the action arrives, and does nothing
     * once the fragment is detached and getActivity() returns null.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the host activity rather than the fragment, so it must be unregistered in
        // onDestroy against that same activity, or the receiver would outlive the page.
        getActivity().registerReceiver(finishReceiver, new IntentFilter(MAIN_FINISH));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.my_fragment_layout, container, false);
        // Every id here must exist in the layout, since a missing view would throw on
        // setOnClickListener; each also needs a case in onClick, where unknown ids return without
        // acting.
        int[] ids = {R.id.my_login, R.id.my_wallet, R.id.my_member, R.id.my_company_job, R.id.my_job,
                R.id.my_rent, R.id.my_sale, R.id.my_sh, R.id.my_marry, R.id.my_distribution,
                R.id.my_driver, R.id.my_password, R.id.my_about};
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so a login, profile change or driver sign-up made in
        // another screen shows without extra wiring.
        refresh();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /** Shows the stored user again; MainActivity calls it after the driver sign-up, maybe before the views exist. */
    public void refresh() {
        // Covers calls that arrive before onCreateView has set root; the page is then filled by
        // the refresh that the following onResume runs.
        if (root == null) {
            return;
        }
        // Logged in means only a non-empty stored userId; a missing value falls back to "" and
        // counts as logged out.
        boolean loggedIn = !TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        root.findViewById(R.id.my_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.my_user_layout).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.my_entries).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Logged out stops here, so name, phone, face and the two role entries keep whatever they
        // last held until a logged-in refresh.
        if (!loggedIn) {
            return;
        }
        ((TextView) root.findViewById(R.id.my_name)).setText(SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        ((TextView) root.findViewById(R.id.my_phone)).setText(SharedPreferencesUtils.getSharedPreferences(Constant.phoneNum, ""));
        // The face URL is the image host prefix plus the stored face path; the grey shape shows
        // while loading or when the load fails.
        Glide.with(getActivity())
                .load(UeHttpUrl.getImgaes() + SharedPreferencesUtils.getSharedPreferences(Constant.face, ""))
                .asBitmap()
                .placeholder(R.drawable.shape_job_grey_bg)
                .error(R.drawable.shape_job_grey_bg)
                .into((ImageView) root.findViewById(R.id.my_face));
        // Exact string match: the courier entry shows only for "7", so "07" or a missing value
        // hides it.
        root.findViewById(R.id.my_distribution).setVisibility(
                "7".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "")) ? View.VISIBLE : View.GONE);
        // Inverted test: any isdriver value other than "1", including none, keeps the driver
        // sign-up visible.
        root.findViewById(R.id.my_driver).setVisibility(
                "1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, "")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each known case sets intent; the default case returns first, so startActivity is never
        // reached with a null intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                break;
            case R.id.my_wallet:
                intent = new Intent(getActivity(), MyWalletActivity.class);
                break;
            case R.id.my_member:
                intent = new Intent(getActivity(), ThreeLevelsActivity.class);
                break;
            case R.id.my_company_job:
                intent = new Intent(getActivity(), MyCompanyJobListActivity.class);
                break;
            case R.id.my_job:
                intent = new Intent(getActivity(), MyJobListActivity.class);
                break;
            case R.id.my_rent:
                intent = new Intent(getActivity(), MyHourseForAnnouceListActivity.class);
                break;
            case R.id.my_sale:
                intent = new Intent(getActivity(), MyHourseForSaleListActivity.class);
                break;
            case R.id.my_sh:
                intent = new Intent(getActivity(), MySHListActivity.class);
                break;
            case R.id.my_marry:
                intent = new Intent(getActivity(), MyMarryListActivity.class);
                break;
            case R.id.my_distribution:
                intent = new Intent(getActivity(), MyDistributionOderActivity.class);
                break;
            case R.id.my_driver:
                intent = new Intent(getActivity(), PassActivity.class);
                break;
            case R.id.my_password:
                intent = new Intent(getActivity(), EditPassWordActivity.class);
                intent.putExtra("titleName", "修改密码");
                intent.putExtra("showoldpass", "1");
                break;
            case R.id.my_about:
                intent = new Intent(getActivity(), AboatUsActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
