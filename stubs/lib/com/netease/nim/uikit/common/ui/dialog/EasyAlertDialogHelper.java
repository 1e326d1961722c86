// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): builds EasyAlertDialogs: a button first dismisses the dialog, then
// calls its listener.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.View;

public class EasyAlertDialogHelper {
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                       CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                                       final OnDialogActionListener listener) {
        final EasyAlertDialog dialog = create(context, title, message, cancelable);
        dialog.addPositiveButton(okStr, v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.doOkAction();
            }
        });
        dialog.addNegativeButton(cancelStr, v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.doCancelAction();
            }
        });
        return dialog;
    }

    public static EasyAlertDialog showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                                      CharSequence buttonText, boolean cancelable,
                                                      final View.OnClickListener listener) {
        final EasyAlertDialog dialog = create(context, title, message, cancelable);
        dialog.addPositiveButton(buttonText, v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.show();
        return dialog;
    }

    private static EasyAlertDialog create(Context context, CharSequence title, CharSequence message,
                                          boolean cancelable) {
        EasyAlertDialog dialog = new EasyAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
