/*
 * Shows one message in a dialog that closes only through its close icon, since touches outside are
 * ignored. setMassage must run before the view is built, because initView copies the text into the
 * TextView once and later calls do not update it.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

public class ReasonLoserDialog extends BaseFragmentCreateDialog {
    private String tvDesc;
    public   void  setMassage(String  str){
        this.tvDesc=str ;
    }


    @Override
    protected View initView(LayoutInflater inflater) {
        View    inflate=inflater.inflate(R.layout.dialog_losser_reason, null);
        TextView tvMassage=(TextView) inflate.findViewById(R.id.tvMassage);
        tvMassage.setText(tvDesc);
        ImageView ivDelect=(ImageView) inflate.findViewById(R.id.ivDelect);
        ivDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dismiss();
            }
        });


        return inflate;
    }

    @Override
    public int initAnimations() {
        return R.style.top_dialog;
    }

    @Override
    public void initDialog() {
        // Unlike OrderSettingDialog, touching outside does not dismiss this dialog. The close icon
        // wired in initView is the only way out.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public float initBackgroundAlpha() {
        return 0.6f;
    }
}
