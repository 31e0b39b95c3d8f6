/*
 * Shows a full-width, untitled disclaimer dialog built from its layout, and closes it when the OK
 * view is tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milerix.iti.R;

public class DisclaimerDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView tvOk;

    public DisclaimerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOk) {

            dismiss();

        }

        // Any click delivered here dismisses the dialog; tvOk is the only view that registers this
        // listener.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_disclaimer);
        // Width follows the screen and height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        tvOk = findViewById(R.id.tvOk);

        tvOk.setOnClickListener(this);
    }
}
