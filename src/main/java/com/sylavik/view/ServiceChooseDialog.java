/*
 * Offers three fixed server root URLs as radio buttons. Confirming writes the checked one through
 * Constant, dismisses the dialog, finishes the activity it was created with and launches
 * StartActivity, so the app starts over against that server. Cancel only dismisses the dialog.
 */
package com.sylavik.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.guojipigeshangchegn.context.StartActivity;
import com.sylavik.util.Constant;

public class ServiceChooseDialog {
    private Dialog alertDialog;
    private Context context;

    public ServiceChooseDialog(Activity activity) {
        this.context = activity;
        alertDialog = new Dialog(context);
        // A transparent background shows only the inflated layout.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show() {
        if (alertDialog.getWindow() != null) {
            alertDialog.show();
            final View view = LayoutInflater.from(context).inflate(R.layout.service_choose_dialog, null);
            // The content is added after show(), so the radio group and buttons can be looked up
            // only after this line.
            alertDialog.addContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            final RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
            TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three branches differ only in the URL they store: r1, r2 and r3 each map
                    // to one fixed root. With nothing checked, getCheckedRadioButtonId returns -1,
                    // no branch matches, and the dialog stays open.
                    if (group.getCheckedRadioButtonId() == R.id.r1) {
                        Constant.getInstance().setRootUrl("http://203.0.113.10:8100/leather/");
                        alertDialog.dismiss();
                        ((Activity) context).finish();
                        context.startActivity(new Intent(context, StartActivity.class));
                    } else if (group.getCheckedRadioButtonId() == R.id.r2) {
                        Constant.getInstance().setRootUrl("http://203.0.113.20:8100/leather/");
                        alertDialog.dismiss();
                        ((Activity) context).finish();
                        context.startActivity(new Intent(context, StartActivity.class));
                    } else if (group.getCheckedRadioButtonId() == R.id.r3) {
                        Constant.getInstance().setRootUrl("http://203.0.113.30:8457/leather/");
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
                    // Cancel leaves the stored root URL unchanged.
                    alertDialog.dismiss();
                }
            });
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
