/*
 * Shows a PayPasswordVerifyDialog set up with an action, an amount and a bank-pay mode. The
 * dialog's listener sends the entered pay code to one callback and a chosen BankModel to another.
 * It also provides a soft-keyboard toggle and the small callback interfaces these methods use.
 */
package com.ralvero.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralvero.main.views.PayPasswordVerifyDialog;
import com.wellador.base.component.model.BankModel;

import org.jetbrains.annotations.NotNull;

public class PaySecureHelper {


    /**
     * toggleSoftInput flips the keyboard's state, so this hides the keyboard when it is showing
     * and shows it when it is hidden.
     */
    public static void closeKeyWord(@NotNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Bank-pay mode is turned on only when onBankSuccess is non-null. Errors thrown by show() are
     * printed and swallowed, and the dialog is returned in either case so the caller can still
     * dismiss it.
     */
    public static Dialog inputPayPassword(Context activity, String action, String money, Function<String> onSuccess, Function<BankModel> onBankSuccess) {

        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(activity);
        dialog.setAction(action);
        dialog.setMoney(money);
        dialog.setBankPay(onBankSuccess != null);

        dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String paycode) {
                onSuccess.apply(paycode);
            }
            @Override
            public void ChangeType(BankModel mBankModel) {
                onBankSuccess.apply(mBankModel);
            }

        });
        try {
            dialog.show();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dialog;
    }

    /**
     * A one-argument callback with no result, used here for the pay code and the bank choice;
     * Function2 and Function3 take two and three arguments.
     */
    public interface Function<T> {
        void apply(T value);

    }


    public interface Function2<T, R> {
        void apply(T value, R value2);

    }

    public interface Function3<T, R, E> {
        void apply(T value, R value2, E value3);

    }

}
