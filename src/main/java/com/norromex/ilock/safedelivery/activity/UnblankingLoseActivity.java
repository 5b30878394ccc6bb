/*
 * Shows a status screen whose platform field is filled by picking an entry from a
 * BindingPlatformDialog. Clicking the dialog row builds a fresh dialog each time, and the dialog's
 * callback writes the chosen entry into tvPt. showTextSelect closes that dialog and switches the
 * next button's background depending on whether tvPt holds text.
 */
package com.norromex.ilock.safedelivery.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.BindingPlatformDialog;

import java.util.ArrayList;
import java.util.List;

public class UnblankingLoseActivity extends BaseActivity {

    @BindView(R.id._ll_dialog)
    LinearLayout LlDialog;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_pt)
    TextView tvPt;
    /**
     * Replaced on every showPtDialog call and null until the first one, so showTextSelect relies
     * on the dialog having been opened first.
     */
    private BindingPlatformDialog ptDialog;
    @BindView(R.id.tv_modele)
    TextView tvModele;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_unblanking_lose;
    }

    @Override
    public void initView() {

        tvModele.setText(getResources().getString(R.string.starting_up_cx));
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id._ll_dialog,R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id._ll_dialog:
                showPtDialog();
                break;
                case R.id.tv_next:
                    break;
        }
    }

    private void showPtDialog() {
        // The options are a fixed seven-entry list, and the callback's numbers argument is shown
        // as-is in tvPt.
        List<String> list = new ArrayList<>();
        list.add("李白");
        list.add("阿珂");
        list.add("猴子");
        list.add("兰陵王");
        list.add("娜可露露");
        list.add("典韦");
        list.add("玄策");
        ptDialog = new BindingPlatformDialog();
        ptDialog.setDatas(list);
        ptDialog.setOnNumbersClickListener(new BindingPlatformDialog.OnAddNumbersClickListener() {
            @Override
            public void setNumbers(String numbers) {
                tvPt.setText(numbers);
            }
        });
        ptDialog.showDialog(this);
    }

    private void showTextSelect() {
        ptDialog.dismiss();
        // Because the text is trimmed, a value of only spaces counts as empty and keeps the normal
        // background.
        if (!TextUtils.isEmpty(tvPt.getText().toString().trim())) {
            tvNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
        } else {
            tvNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
        }
    }
}
