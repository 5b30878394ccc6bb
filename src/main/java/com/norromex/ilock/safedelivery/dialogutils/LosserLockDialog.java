/*
 * Shows a fixed message in a dialog that the ivDelect image closes, while outside taps do not. The
 * text comes from setMassage, which must run before the view is built because initView copies it
 * into the TextView once. The remaining overrides give the base class the top_dialog animation
 * style and background alpha.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

public class LosserLockDialog extends BaseFragmentCreateDialog {

    private String tvDesc;

    public void setMassage(String massage) {
        tvDesc = massage;
    }

    /**
     * 加载自定义的布局文件
     *
     * @param inflater
     * @return
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_losser_lock, null);
        TextView tvMassage = (TextView) view.findViewById(R.id.tvMassage);
        // A null message shows as empty text.
        tvMassage.setText(tvDesc);
        ImageView ivDelect = (ImageView) view.findViewById(R.id.ivDelect);
        ivDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * 设置属性动画-进入退出定义style
     *
     * @return
     */
    @Override
    public int initAnimations() {
        return R.style.top_dialog;
    }

    /**
     * 设置点击外部不可关闭
     */
    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置屏幕透明度
     *
     * @return
     */
    @Override
    public float initBackgroundAlpha() {
        return 0.6f;
    }

}
