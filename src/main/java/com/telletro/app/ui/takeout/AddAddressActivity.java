/*
 * Collects a recipient name, phone number and detailed address, then either creates a new delivery
 * address or updates an existing one. The mode comes from the "type" intent extra: "1" adds, and
 * "2" edits, pre-filling the three inputs and the address id from the other extras. Tapping the
 * confirm button hides the keyboard and runs judNull, which validates the inputs and copies their
 * trimmed values into fields. It then sends those fields through putAddress or updateUserAddress.
 * A successful response shows a toast and closes the activity. AddressListAdapter opens this
 * screen in edit mode.
 */
package com.telletro.app.ui.takeout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AddAddressActivity extends UeBaseActivity implements View.OnClickListener {

    private ListView shop_listView;
    private Button show_comfirm;

    private EditText add_address, add_user, add_phone;
    private TextView title;
    private String address;
    private String phone;
    private String username;
    /**
     * Replaced in initView by the "type" extra; onClick sends every value other than "1" down the
     * update path.
     */
    private String type = "1";// 1.添加 2.修改
    private Button btn_canle, btn_confirm;
    private Context context;
    private ProgressDialog progress;
    /**
     * Server id of the address being edited, read from the "keycode" extra and sent only by
     * updateUserAddress.
     */
    private String useraddressId;
    private String checked = "1";
    private ImageView check_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the network callbacks and toasts can reach the activity after onCreate returns.
        context = this;

        baseSetContentView(R.layout.activity_add_address);
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    public void initView() {
        show_comfirm = (Button) findViewById(R.id.show_comfirm);

        add_user = (EditText) findViewById(R.id.add_user);
        add_phone = (EditText) findViewById(R.id.add_phone);
        add_address = (EditText) findViewById(R.id.add_address);

        show_comfirm.setOnClickListener(this);// 完成
        setTitleText(getIntent().getStringExtra("title_name"));
        // The caller must supply this extra, since it is compared straight away.
        type = getIntent().getStringExtra("type");
        if (type.equals("2")) {
            username = getIntent().getStringExtra("username");
            phone = getIntent().getStringExtra("phone");
            address = getIntent().getStringExtra("address");
            useraddressId = getIntent().getStringExtra("keycode");
            // Each extra is applied only when present, so a partial set of extras leaves the
            // remaining inputs blank.
            if (username != null)
                add_user.setText(username);
            if (phone != null)
                add_phone.setText(phone);
            if (address != null)
                add_address.setText(address);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_comfirm://完成
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);//隐藏软键盘
                // Uses the focused view's window token to hide the keyboard before any toast or
                // network call.
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // judNull must run first, because it is what stores the trimmed inputs into
                // username, phone and address, the values passed below.
                if (judNull()) {
                    if (type.equals("1")) {
                        putAddress(username, phone, address);
                    } else {
                        updateUserAddress(username, phone, address);
                    }
                }

                break;

        }
    }

    /**
     * Checks the name, then the phone, then the address, and toasts only the first empty one;
     * input made only of whitespace counts as empty. Only when all three have text are the trimmed
     * values stored and true returned. Example: name "  " and phone "123" gives the name prompt,
     * returns false and leaves the fields unchanged.
     */
    public boolean judNull() {
        boolean flags = false;

        if (add_user.getText().toString().trim().equals("")) {
            Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (add_phone.getText().toString().trim().equals("")) {
            Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else if (add_address.getText().toString().trim().equals("")) {
            Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else {
            username = add_user.getText().toString().trim();
            phone = add_phone.getText().toString().trim();
            address = add_address.getText().toString().trim();
            flags = true;
        }
        return flags;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the keys username, userphone and useraddress with no address id. The screen closes
     * only from onSuccess, so on an error it stays open with the input intact.
     */
    public void putAddress(String username, String userphone, String useraddress) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("userphone", userphone);
        params.put("useraddress", useraddress);

        BusinessService.expressAddressAdd(context, params,
                new ResponseCallback<Map>() {

                    @Override
                    public void onSuccess(Map addressModel) {
                        ToastUtil.toast(context, "添加成功");
                        finish();

                    }

                    @Override
                    public void onError(Response response, int code, String msg, Exception e) {

                    }
                });
    }

    /**
     * Same three keys as putAddress, plus useraddressId taken from the "keycode" extra, which
     * identifies the record to change.
     */
    public void updateUserAddress(String username, String userphone, String useraddress) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("userphone", userphone);
        params.put("useraddress", useraddress);
        params.put("useraddressId", useraddressId);
        BusinessService.updateUserAddress(context, params, new ResponseCallback<Map>() {

            @Override
            public void onSuccess(Map addressModel) {
                ToastUtil.toast(context, "修改成功");
                finish();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

}
