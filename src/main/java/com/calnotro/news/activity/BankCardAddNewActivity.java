/*
 * Collects a cardholder name, identity number and bank card number, looks up the bank name while
 * the card number is typed, and posts the binding to the server. initViews wires the views, a key
 * filter for the identity number and a text watcher that calls queryBankName once the card number
 * reaches six characters. Each lookup response is stored in bankCardNameBean and written into the
 * bank name view. The confirm button requires all four values to be non-empty and both numbers to
 * pass InformationCheck before bindBankCard sends them together with MyApplication.userId. A reply
 * code of 200 closes the screen and a code of 500 shows a toast.
 */
package com.calnotro.news.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.BankCardAddInfo;
import com.calnotro.news.bean.BankCardNameBean;
import com.calnotro.news.bean.BankCardNameInfo;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.InformationCheck;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements CustomAdapt so AndroidAutoSize scales this screen from the two overrides at the end
 * of the class.
 */
public class BankCardAddNewActivity extends AppCompatActivity implements CustomAdapt{
    private ImageView backButton;
    private EditText nameEdit,idNumberEdit,cardNumberEdit;
    private TextView bankNameText,sureButton;
    /**
     * Set to false after a failed request or a 500 reply, and to true after a 200 reply.
     */
    private boolean isSaving = false;
    private InformationCheck informationCheck;
    private ToastNotRepeat toast;
    /**
     * Latest bank-name lookup result: null until the first lookup reply arrives, then replaced by
     * every reply, including one for a number that has since been edited.
     */
    private BankCardNameBean bankCardNameBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add_new);
        // Only when the device reports a navigation bar is the root view main_all passed to
        // AndroidWorkaround.assistActivity.
        if(AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    /*
     点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bank_card_add_new_back://返回按钮
                    finish();
                    break;
                case R.id.bank_card_add_new_sure://保存信息
                    // Checks run in order and stop at the first failure: any empty field, then the
                    // identity number, then the card number. Only when all three pass is the
                    // request sent. The bank name view stays empty until a lookup has filled it,
                    // so a number whose bank was not found cannot be saved.
                    if (TextUtils.isEmpty(nameEdit.getText().toString()) || TextUtils.isEmpty(idNumberEdit.getText().toString())
                            || TextUtils.isEmpty(cardNumberEdit.getText().toString()) || TextUtils.isEmpty(bankNameText.getText().toString())) {
                        toast.show(BankCardAddNewActivity.this,"信息不能为空！");
                    }else if (!informationCheck.isLegalId(idNumberEdit.getText().toString())){
                        toast.show(BankCardAddNewActivity.this,"身份证号码有误！");
                    }else if (!informationCheck.checkBankCard(cardNumberEdit.getText().toString())){
                        toast.show(BankCardAddNewActivity.this,"银行卡号有误！");
                    } else{
                            // The values are read from the views at click time, so later edits do
                            // not change a request already started.
                            bindBankCard(nameEdit.getText().toString(), cardNumberEdit.getText().toString(),
                                    bankNameText.getText().toString(), idNumberEdit.getText().toString());
                    }
                    break;
            }
        }
    };

    /*
      初始化界面
     */
    private void initViews() {
        toast = new ToastNotRepeat();

        backButton = findViewById(R.id.bank_card_add_new_back);
        nameEdit = findViewById(R.id.add_name);
        idNumberEdit = findViewById(R.id.add_number);
        cardNumberEdit = findViewById(R.id.add_card_number);
        bankNameText = findViewById(R.id.add_bank);
        sureButton = findViewById(R.id.bank_card_add_new_sure);

        informationCheck = new InformationCheck();

        //数字
        idNumberEdit.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] chars = new char[]{'1','2','3','4','5','6','7','8','9','0','X'};
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            }
        });

        //根据卡号查询银行名称
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At six or more characters, every edit starts a new lookup and at once shows the
                // name from whatever bean is stored at that moment; the new request's reply
                // replaces it later. For example, typing a seventh digit first shows the name
                // found for the earlier number. Below six characters the name is cleared, which
                // then blocks saving.
                if(cardNumberEdit.getText().toString().length()>=6){
                    queryBankName(cardNumberEdit.getText().toString());
                    String bankName = "";
                    if(bankCardNameBean!=null){
                        bankName = bankCardNameBean.getBankName();
                    }
                    bankNameText.setText(bankName);
                } else {
                    bankNameText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
    }

    /*
      绑定银行卡
     */
    private void bindBankCard(final String name, final String cardNumber, final String bankName, final String idNumber){
            // The request is built and started on a new thread, and its outcome is reported only
            // through the callback.
            new Thread(){
                @Override
                public void run() {
                    OkHttpUtils.postString().url(Constans.BANK_CARD_ADD_URL).
                            content(JSON.toJSONString(new BankCardAddInfo(MyApplication.userId,
                                    name,cardNumber,bankName,idNumber))).
                            mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network or HTTP failure shows a save-failed toast and leaves the
                            // screen open, so the user can press confirm again.
                            isSaving = false;
                            toast.show(BankCardAddNewActivity.this,"保存失败！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response,id);
                        }

                        private void handleResponse(String response, int id) {
                            Log.i("result","绑定结果: "+response);
                            // Any 500 message other than the already-bound one is reported as a
                            // user mismatch.
                            AddBrowseBean result = JSON.parseObject(response,AddBrowseBean.class);
                            // Only codes 500 and 200 are acted on; a null parse result or any
                            // other code shows nothing. A 500 reply shows the server's
                            // already-bound message when it matches, and a mismatch message for
                            // every other 500.
                            if (result != null && result.getCode().equals("500")){
                                isSaving = false;
                                if ("此卡已绑定".equals(result.getMessage())){
                                    toast.show(BankCardAddNewActivity.this,"此卡已绑定");
                                }else {
                                    toast.show(BankCardAddNewActivity.this,"用户信息不匹配");
                                }
                            }else if (result != null && result.getCode().equals("200")){
                                // On success the activity finishes, returning to the previous
                                // screen.
                                isSaving = true;
                                toast.show(BankCardAddNewActivity.this,"保存完毕！");
                                finish();
                            }
                        }
                    });
                }
            }.start();
    }

    /*
        查询银行名字
     */
    private void queryBankName(final String bankCardNumber) {
        Log.i("result","getBankName: "+bankCardNumber);

        final String[] names = {""};
        new Thread(){
            @Override
            public void run() {
                // Posts the card number as a BankCardNameInfo JSON body. onError is empty, so a
                // failed lookup leaves the previous bean and the bank name view as they were.
                OkHttpUtils.postString().url(Constans.BANK_CARD_NAME_URL).
                        content(JSON.toJSONString(new BankCardNameInfo(bankCardNumber)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    private void handleResponse(String response, int id) {
                        Log.i("result","获取银行卡名字: "+ names[0]);
                        // Each response replaces the previous lookup result and is shown while the
                        // number still has at least six characters.
                        bankCardNameBean = JSON.parseObject(response,BankCardNameBean.class);
                        // The field length is read again when the reply arrives. A reply for a
                        // number that has since dropped below six characters is stored but not
                        // shown.
                        if (bankCardNameBean != null && cardNumberEdit.getText().length() >= 6) {
                            bankNameText.setText(bankCardNameBean.getBankName());
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returning false makes AndroidAutoSize scale by screen height, and getSizeInDp gives that
     * height as 1920 design units.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 1920;
    }
}
