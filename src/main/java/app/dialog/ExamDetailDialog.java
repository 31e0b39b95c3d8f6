/*
 * Shows exam details, supplied as an HTML string, in a full-width untitled dialog that closes when
 * the OK view is tapped. The constructor logs the string, and onCreate renders it through
 * Html.fromHtml so that markup such as bold tags appears as styled text.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milerix.iti.R;

import utils.Utils;

public class ExamDetailDialog extends Dialog implements View.OnClickListener {
    public Activity activity;

    public String examDetail;
    public TextView tvOk;

    public ExamDetailDialog(Activity activity, String examDetail) {
        super(activity);
        this.activity = activity;
        this.examDetail = examDetail;
        Utils.INSTANCE.log("=== this.examDetail  " + this.examDetail);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOk) {

            this.dismiss();

        }

        // Any click delivered here dismisses the dialog; tvOk is the only view that registers this
        // listener.
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_exam_detail);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvOk1 = (TextView) this.findViewById(R.id.tvOk);
        TextView tvEx = (TextView) this.findViewById(R.id.tvExamDetail);
        tvEx.setText(this.examDetail);
        // The FROM_HTML_MODE_LEGACY flag exists only from API 24, so older versions use the
        // one-argument fromHtml instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvEx.setText(Html.fromHtml(this.examDetail, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvEx.setText(Html.fromHtml(this.examDetail));
        }
        this.tvOk = tvOk1;
        tvOk1.setOnClickListener(this);


    }


}
