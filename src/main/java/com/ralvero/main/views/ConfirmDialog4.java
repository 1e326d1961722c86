/*
 * A bottom-anchored payment confirmation dialog that shows an amount and a shortened card label
 * and collects a six-digit code from a custom keyboard. Card data comes in through the
 * constructors and is bound to views in onCreate, so refreshData and setPositiveButton work only
 * after the dialog has been created. User actions go to the empty EnsureEvent and cancelEvent
 * hooks, which callers override to act on them.
 */
package com.ralvero.main.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myin.xsy.R;
import com.ralvero.main.utils.CountDownTimerUtils;

public class ConfirmDialog4 extends Dialog {

    private Context mContext;
    private String numberStr;
    private String nameStr;
    private String moneyStr;
    private String cardId;
    private String Content;
    private String RightBtn;
    private TextView tvContent;
    private TextView negativeButton;
    private TextView positiveButton;
    private RelativeLayout out_layout;
    PasswordInputView verificationCodeEditText;
    private KeyboardxView transfer_keyboard;
    private ImageView close;
    private TextView money;
    private TextView number;
    private ImageView logo;


    private TextView auth_code;

    private View centerView;
    String cardLogo;

    /**
     * Message-only form: the card fields stay null, so onCreate skips the card label and shows
     * Content in the message view.
     */
    public ConfirmDialog4(Context context, String Content) {
        super(context, R.style.DialogStyle1);
        mContext = context;
        this.Content = Content;
    }

    public ConfirmDialog4(Context context, String name, String number, String money, String cardId, String cardLogo) {
        super(context, R.style.DialogStyle1);
        initDialog(context, name, number, money, cardId, cardLogo);
    }

    private void initDialog(Context context, String name, String number, String money, String cardId, String cardLogo) {
        mContext = context;
        numberStr = number;
        nameStr = name;
        moneyStr = money;
        this.cardId = cardId;
        this.cardLogo = cardLogo;
        Log.e("hm---money", money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirm_04);
        // Touching outside does not close the dialog; only its own controls, or the back key, can.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width with a content-sized height, so the dialog sits across the bottom of the
        // screen.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        out_layout = findViewById(R.id.out_layout);
        tvContent = findViewById(R.id.message);
        negativeButton = findViewById(R.id.negativeButton);
        positiveButton = findViewById(R.id.positiveButton);
        verificationCodeEditText = findViewById(R.id.verificationCodeEditText);
        transfer_keyboard = findViewById(R.id.transfer_keyboard);
        close = findViewById(R.id.close);
        money = findViewById(R.id.money);
        number = findViewById(R.id.number);
        auth_code = findViewById(R.id.auth_code);
        logo = findViewById(R.id.logo);
        money.setText(moneyStr);
        // Without a card (the two-argument form) the card label stays empty. A card numberStr
        // must be at least 4 characters or this throws; e.g. "6222001234" gives "1234".
        if (numberStr != null) {
            String weihao = numberStr.substring(numberStr.length() - 4, numberStr.length());
            String cardName = nameStr;
            // The card name is cut to its first four characters, e.g. "ABCDEFG" becomes "ABCD".
            if (nameStr != null && !TextUtils.isEmpty(numberStr) && nameStr.length() > 4) {
                cardName = nameStr.substring(0, 4);
            }
            number.setText(cardName + "(尾号" + weihao + ")");
        }

        auth_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the code label calls the cancelEvent hook with the current amount and
                // card id, then starts a 60000 ms countdown with 1000 ms ticks bound to that
                // label.
                cancelEvent(moneyStr, cardId);
                new CountDownTimerUtils(auth_code, 60000, 1000).start();
            }
        });
        transfer_keyboard.setPayPass();
        // Each keystroke mirrors the keyboard's whole string into the password view; at six
        // characters the dialog is dismissed first and then EnsureEvent receives the code.
        transfer_keyboard.addOnInputTextListener(s -> {
            verificationCodeEditText.setText(s);
            if (s.length() == 6) {
                dismiss();
                EnsureEvent(s);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount text is reset to "¥0.00" before the dialog closes.
                money.setText("¥0.00");
                dismiss();
            }
        });
        if (centerView != null) {
            this.out_layout.addView(centerView, 2);
        }
        this.tvContent.setText(String.valueOf(this.Content));
        // RightBtn replaces the layout's button text only when it is non-null and non-empty.
        if (this.RightBtn != null && !this.RightBtn.equals("")) {
            this.positiveButton.setText(this.RightBtn);
        }
        this.positiveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // This button passes the amount, not a code, to the same EnsureEvent hook that the
                // keyboard uses.
                EnsureEvent(moneyStr);
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

            }
        });


    }


    /**
     * No-op hook, called with either a six-digit code or the amount string.
     */
    public void EnsureEvent(String code) {

    }

    public void cancelEvent(String money, String cardId) {

    }

    public TextView getPositiveButton() {
        return positiveButton;
    }

    /**
     * positiveButton is assigned in onCreate, so calling this before the dialog is created throws.
     */
    public void setPositiveButton(String content) {
        positiveButton.setText(content);
    }


    public void refreshData(String name, String number, String money, String cardId) {


        this.numberStr = number;
        this.nameStr = name;
        this.moneyStr = money;
        this.cardId = cardId;
        // Unlike onCreate, this prefixes the currency sign, e.g. "12.50" is shown as "¥12.50".
        this.money.setText("¥"+moneyStr);
        String cardName = nameStr != null && nameStr.length() > 4 ? nameStr.substring(0, 4) : nameStr;
        // number must be non-null and at least four characters long; its last four become the
        // suffix.
        this.number.setText(cardName + "(尾号" + numberStr.substring(numberStr.length() - 4) + ")");
    }


    public void closeKeyWord() {
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, and then nothing is
        // hidden.
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
