/*
 * Lets the user type a new server root URL. show() opens a dialog prefilled with
 * UrlConfig.BASE_URL. Confirming a non-empty entry stores it through Constant, finishes the
 * activity and launches StartActivity. The right-hand button replaces this dialog with
 * ServiceChooseDialog, which offers fixed choices instead.
 */
package com.sylavik.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.guojipigeshangchegn.context.StartActivity;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

public class ServiceAlertDialog {
    private Dialog alertDialog;
    private Context context;
    private Activity activity;

    public ServiceAlertDialog(Activity activity) {
        this.context = activity;
        this.activity = activity;
        alertDialog = new Dialog(context);
        // A transparent window background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show() {
        if (alertDialog.getWindow() != null) {
            alertDialog.show();
            // The layout is inflated after the dialog is shown and attached with addContentView,
            // so the views exist only from here on.
            final View view = LayoutInflater.from(context).inflate(R.layout.service_dialog, null);
            alertDialog.addContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            Button btn_right = (Button) view.findViewById(R.id.btn_right);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog is closed first so that only the choice dialog remains on
                    // screen.
                    dismiss();
                    ServiceChooseDialog scd = new ServiceChooseDialog(activity);
                    scd.show();
                }
            });

            TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
            final EditText et_search = (EditText) view.findViewById(R.id.et_search);
            et_search.setText(UrlConfig.BASE_URL);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field does nothing and the dialog stays open.
                    if (!TextUtils.isEmpty(et_search.getText())) {
                        Constant.getInstance().setRootUrl(et_search.getText().toString());
                        alertDialog.dismiss();
                        ((Activity) context).finish();
                        context.startActivity(new Intent(context, StartActivity.class));
                    }
                }
            });

            TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; the root URL stays as it was.
                    alertDialog.dismiss();
                }
            });
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
