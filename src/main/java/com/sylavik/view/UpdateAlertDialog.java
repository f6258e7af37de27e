/*
 * An update prompt. Yes opens the URL given to the constructor in an external viewer, and no
 * dismisses the dialog. Back and outside touches cannot cancel it. setTitle and
 * setOnCheckedListenter must be called before show(), which reads them. goneNo must come after
 * show(), because the no button is looked up there; it turns the prompt into a forced upgrade in
 * which yes leaves the dialog open.
 */
package com.sylavik.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;

public class UpdateAlertDialog{
    private AlertDialog alertDialog;
    private Button yes,no;
    private TextView title;
    private boolean isforceUpgrade = false ;
    private String url ;
    private String titleStr;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private CheckBox checkBox;
    /**
     * Created in the constructor and bound to the yes button in show(); replacing it before show
     * changes what yes does.
     */
    public View.OnClickListener onClickListener ;

    public UpdateAlertDialog(Activity activity,String urlStr) {
        alertDialog = new AlertDialog.Builder(activity).create();
        url = urlStr;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                // In forced mode the dialog stays open after the viewer is launched.
                if(!isforceUpgrade)
                {
                    dismiss();
                }
                // This action string is ACTION_VIEW. NEW_TASK is needed because the intent is
                // started from the application context rather than from an activity.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.getContext().startActivity(intent);
            }
        };
    }

    /**
     * 显示dialog
     */
    public void show() {

        alertDialog.show();
        // The content view is set after show(), and findViewById below works only after this.
        alertDialog.getWindow().setContentView(R.layout.update_alert_dialog);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        title = (TextView) alertDialog.findViewById(com.lib.umshare.R.id.title);
        if(titleStr != null)
        {
            title.setText(titleStr);
        }
        yes = (Button) alertDialog.findViewById(R.id.yes);
        no = (Button) alertDialog.findViewById(R.id.no);

        // The checkbox appears only if a listener was set before show(); otherwise it keeps its
        // layout visibility.
        if(onCheckedChangeListener != null)
        {
            checkBox = (CheckBox) alertDialog.findViewById(R.id.check);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yes.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void goneNo()
    {
        // no is null until show() has run, so calling this earlier throws NullPointerException.
        no.setVisibility(View.GONE);
        isforceUpgrade = true ;
    }

    public void setOnCheckedListenter(CompoundButton.OnCheckedChangeListener onCheckedListenter){
        this.onCheckedChangeListener = onCheckedListenter ;
    }

    public void setTitle(String str)
    {
        this.titleStr = str ;
    }
}
