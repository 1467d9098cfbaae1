/*
 * Reads the shop, goods total and cart from the launch intent, and showMoney works out the payable
 * total in fen once, in onCreate. Each onResume refetches the delivery address, unless
 * WXPayEntryActivity.refreshFlag reads 1, which goes straight to paid. Commit needs an address and
 * opens a pay sheet: balance payment first compares the remaining sum with the total and then
 * places the order as payType "1", while WeChat places it as "2" and passes the returned prepay
 * fields to the WeChat SDK. paid sets the static flag and replaces this screen with the success
 * screen.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.AddressModel;
import com.telletro.app.model.AddressModelResult;
import com.telletro.app.model.DishItem;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.ui.views.listview.InnerListView;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.framework.utils.TextUtil;
import com.telletro.main.R;
import com.telletro.main.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 提交订单: the cart of a shop (extras "model" the shop, "moneyCount" the goods in yuan, "shopList"
 * the cart's dishes), the delivery address (the default one), the delivery fee and the shop's
 * offers, a note, then payment from the balance or by WeChat. A paid order sets orderSubmitFlag
 * and opens PaySucessActivity.
 */
public class SubmitOrderActivity extends UeBaseActivity implements View.OnClickListener {

    /** 1 after an order was paid: the shop screens reload their goods once and set it to -1. */
    public static int orderSubmitFlag = -1;

    private Context context;
    private TakeOutModel model;
    /**
     * The cart as passed in; its order fixes the order of ids, counts and detail sent with the
     * order.
     */
    private List<DishItem> shopList;
    /**
     * Goods total in yuan as a decimal string, the one value showMoney multiplies into fen.
     */
    private String moneyCount;
    /**
     * Null until a fetch finds an address; commit refuses to open the pay sheet while it is null,
     * and orderPay reads it unchecked.
     */
    private AddressModel addressModel;
    /** What the order costs, in fen: goods + delivery fee - offers. */
    private int fee;
    private TextView user_name, user_phone, user_address, address_tips, order_shop_name, runPriceTx, moneyTx;
    private TextView ueshTx, newUserTx, fullTx;
    private LinearLayout uesh_layout, newUser_layout, full_layout;
    private EditText desc_et;
    /**
     * A new sheet is made on each commit; payClick dismisses it before acting on the choice.
     */
    private BottomtoTopPayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_submit_order);
        hiddenFooter();
        showGoBackBtn();
        setTitleText("提交订单");
        context = this;
        // All three extras must be present: showMoney, at the end of onCreate, reads model and
        // moneyCount at once, and orderPay iterates shopList.
        model = (TakeOutModel) getIntent().getSerializableExtra("model");
        moneyCount = getIntent().getStringExtra("moneyCount");
        shopList = (List<DishItem>) getIntent().getSerializableExtra("shopList");
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_address = (TextView) findViewById(R.id.user_address);
        address_tips = (TextView) findViewById(R.id.address_tips);
        order_shop_name = (TextView) findViewById(R.id.order_shop_name);
        runPriceTx = (TextView) findViewById(R.id.runPriceTx);
        moneyTx = (TextView) findViewById(R.id.moneyTx);
        ueshTx = (TextView) findViewById(R.id.ueshTx);
        newUserTx = (TextView) findViewById(R.id.newUserTx);
        fullTx = (TextView) findViewById(R.id.fullTx);
        uesh_layout = (LinearLayout) findViewById(R.id.uesh_layout);
        newUser_layout = (LinearLayout) findViewById(R.id.newUser_layout);
        full_layout = (LinearLayout) findViewById(R.id.full_layout);
        desc_et = (EditText) findViewById(R.id.desc_et);
        InnerListView goodListView = (InnerListView) findViewById(R.id.goodListView);
        goodListView.setAdapter(new SubmitOrderGoodAdapter(this, shopList));
        findViewById(R.id.address_layout).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        showMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before the address fetch and reset to -1, so a finished WeChat payment is
        // handled once and goes straight to paid, which finishes this screen.
        if (WXPayEntryActivity.refreshFlag == 1) {
            WXPayEntryActivity.refreshFlag = -1;
            paid();
            return;
        }
        // Refetched on every resume so an address added or picked in another screen shows on
        // return.
        getUserAddressList();
    }

    /** Shop, delivery fee, the offers that apply and the total. */
    private void showMoney() {
        order_shop_name.setText(model.getShopName());
        // Rounded, not truncated: 0.29 * 100 is 28.999999999999996 in double arithmetic, which a
        // bare cast would turn into 28 fen instead of 29.
        int goods = (int) Math.round(Double.parseDouble(moneyCount) * 100);
        // The shop's money fields pass through fen(), which takes them as fen already with no
        // multiplying; only moneyCount arrives in yuan.
        int runPrice = fen(model.getRunPrice());
        runPriceTx.setText(MoneyTool.getLocalMoney(String.valueOf(runPrice)) + "元");
        int offers = 0;
        int ueshFee = fen(model.getUeshFee());
        uesh_layout.setVisibility(ueshFee > 0 ? View.VISIBLE : View.GONE);
        if (ueshFee > 0) {
            ueshTx.setText("-" + MoneyTool.getLocalMoney(String.valueOf(ueshFee)) + "元");
            offers += ueshFee;
        }
        // The new-user offer applies only when the shop marks this user as new with exactly "1".
        int newFee = "1".equals(model.getIsNewUser()) ? fen(model.getNewFee()) : 0;
        newUser_layout.setVisibility(newFee > 0 ? View.VISIBLE : View.GONE);
        if (newFee > 0) {
            newUserTx.setText("-" + MoneyTool.getLocalMoney(String.valueOf(newFee)) + "元");
            offers += newFee;
        }
        int fullSale = fen(model.getFullSale());
        // With fullSale 3000 and fullFee 500, goods of 3200 fen get 500 off and goods of 2900 get
        // nothing; a fullSale of 0 or less turns the offer off whatever fullFee holds.
        int fullFee = fullSale > 0 && goods >= fullSale ? fen(model.getFullFee()) : 0;
        full_layout.setVisibility(fullFee > 0 ? View.VISIBLE : View.GONE);
        if (fullFee > 0) {
            fullTx.setText("-" + MoneyTool.getLocalMoney(String.valueOf(fullFee)) + "元");
            offers += fullFee;
        }
        // Example: goods 3200 + delivery 300 - offers 500 gives a fee of 3000 fen, the value both
        // shown here and sent with the order.
        fee = goods + runPrice - offers;
        moneyTx.setText(MoneyTool.getLocalMoney(String.valueOf(fee)));
    }

    private static int fen(String money) {
        // An empty value gives 0; "350.7" gives 350, as the cast truncates toward zero; text that
        // is not a number throws NumberFormatException.
        return TextUtil.isEmpty(money) ? 0 : (int) Double.parseDouble(money);
    }

    private void showAddress() {
        // With no address only the prompt shows, and a tap on the row leads to adding one.
        if (addressModel == null) {
            address_tips.setVisibility(View.VISIBLE);
            user_name.setVisibility(View.GONE);
            user_phone.setVisibility(View.GONE);
            user_address.setVisibility(View.GONE);
        } else {
            address_tips.setVisibility(View.GONE);
            user_name.setVisibility(View.VISIBLE);
            user_phone.setVisibility(View.VISIBLE);
            user_address.setVisibility(View.VISIBLE);
            user_name.setText(addressModel.getUsername());
            user_phone.setText(addressModel.getUserphone());
            user_address.setText(addressModel.getUseraddress());
        }
    }

    /** The default address, else the first one. */
    private void getUserAddressList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", 0);
        // Only the first page of 10 addresses is searched for the default.
        params.put("pageSize", 10);
        BusinessService.getUserAddressList(this, params, new ResponseCallback<AddressModelResult>() {
            @Override
            public void onSuccess(AddressModelResult result) {
                // Reset first, so an empty or missing list ends with the prompt shown rather than
                // a stale address.
                addressModel = null;
                if (result.getContent() != null) {
                    for (AddressModel address : result.getContent()) {
                        // Takes the first entry, then replaces it with a default-flagged one and
                        // stops: A, B(default), C picks B, while A, C with no default picks A.
                        if (addressModel == null || "1".equals(address.getDefaultFlag())) {
                            addressModel = address;
                        }
                        if ("1".equals(address.getDefaultFlag())) {
                            break;
                        }
                    }
                }
                showAddress();
            }

            // A failed fetch changes nothing, so the previous address, if any, stays in use.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });
    }

    /** Pays from the balance when it covers the order. */
    private void payFromBalance() {
        AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel model) {
                // The remaining sum is a yuan string, so fee is turned back into yuan for the
                // test: a 3000 fen order needs at least 30.0.
                if (Double.parseDouble(model.getRemainingsum()) >= fee / 100.0) {
                    orderPay("1");
                } else {
                    Toast.makeText(context, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_layout:
                Intent intent;
                // With no address yet the tap goes straight to adding one, with type "1";
                // otherwise it opens ShopAddressActivity.
                if (addressModel == null) {
                    intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("title_name", "添加收货地址");
                    intent.putExtra("type", "1");
                } else {
                    intent = new Intent(this, ShopAddressActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.commit:
                if (addressModel == null) {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                payDialog = new BottomtoTopPayDialog(this, payClick);
                payDialog.show();
                break;
        }
    }

    private View.OnClickListener payClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before branching, so the sheet closes whichever button was pressed, even
            // one with no case.
            payDialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_wx:
                    orderPay("2");
                    break;
                case R.id.btn_cz:
                    payFromBalance();
                    break;
            }
        }
    };

    /** Places the order: payType "1" pays it from the balance, "2" hands it to WeChat. */
    private void orderPay(final String payType) {
        // Three comma-joined lists in cart order, aligned by index, with the separator taken from
        // ids for all three: dish 12 × 2 and dish 15 × 1 give ids "12,15", nums "2,1" and detail
        // "Rice×2,Soup×1".
        StringBuilder ids = new StringBuilder();
        StringBuilder nums = new StringBuilder();
        StringBuilder detail = new StringBuilder();
        for (DishItem item : shopList) {
            String comma = ids.length() == 0 ? "" : ",";
            ids.append(comma).append(item.getDelicacyId());
            nums.append(comma).append(item.getNum());
            detail.append(comma).append(item.getDelicacyName()).append("×").append(item.getNum());
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", model.getShopId());
        params.put("shopUserId", model.getUserId());
        params.put("fee", fee);
        params.put("payType", payType);
        params.put("body", model.getShopName());
        params.put("detail", detail.toString());
        params.put("username", addressModel.getUsername());
        params.put("userphone", addressModel.getUserphone());
        params.put("useraddress", addressModel.getUseraddress());
        params.put("userLiuyan", desc_et.getText().toString().trim());
        params.put("delicacyIds", ids.toString());
        params.put("delicacyNums", nums.toString());
        PayInfoService.orderPay(this, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel payInfoModel) {
                // For a balance order the server's success is taken as paid right away.
                if ("1".equals(payType)) {
                    paid();
                    return;
                }
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, payInfoModel.getAppid());
                // Every PayReq field, the signature included, is copied from the server's reply;
                // none is computed here.
                PayReq req = new PayReq();
                req.appId = payInfoModel.getAppid();
                req.partnerId = payInfoModel.getPartnerid();
                req.prepayId = payInfoModel.getPrepayid();
                req.packageValue = payInfoModel.getPackageInfo();
                req.nonceStr = payInfoModel.getNoncestr();
                req.timeStamp = payInfoModel.getTimestamp();
                req.sign = payInfoModel.getSign();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
                // If WeChat is missing or too old, only a toast shows and no payment request is
                // sent.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(context, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                } else {
                    // The outcome of sendReq does not come back into this method; onResume checks
                    // refreshFlag for it.
                    msgApi.registerApp(payInfoModel.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                if (msg != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void paid() {
        // finish() drops this screen, so backing out of the success screen does not return to the
        // paid order form.
        orderSubmitFlag = 1;
        startActivity(new Intent(this, PaySucessActivity.class));
        finish();
    }
}
