/*
 * Lets the user pick one of five order options and one of two vehicle options in a popup dialog,
 * then hands both choices to a registered callback. The caller seeds the starting choices through
 * setDatas before the view is built. initView inflates the layout, wires the buttons to onClick
 * and paints the starting state. Each tap goes through setSelectState, which repaints one button
 * group and records the new value in orderType or carType, so those fields track the highlighted
 * buttons. Confirming reports both values and closes the dialog; cancelling reports a reset order
 * value and leaves the dialog open.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.ProvinceBean;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.util.ArrayList;

public class OrderSettingDialog extends BaseFragmentDialog implements View.OnClickListener {
    private TextView tvZhpx ,tvQhyjzy,tvArea;
    private TextView tvQb,tvYgdd,tvYddg;
    private TextView tvSelectCar,tvNomalCar ;
    private TextView tvCancel,tvSuccess;
    private PopupWindow  popupWindow ;
    private ArrayList<ProvinceBean>   options1Items_1 = new ArrayList<>();
    private ArrayList<ArrayList<String>>   options2Items_1 = new ArrayList<>();
    private OnCityClickListener   mOnCityClickListener ;

    /**
     * The current order option. It holds 0 to 4 once setSelectState has run for the order group,
     * and it is the first value passed to the callback.
     */
    private int orderType   ;
    /**
     * The current vehicle option. After initView it holds 5 or 6, and it is the second value
     * passed to the callback.
     */
    private int carType   ;
    /**
     * When true, both vehicle buttons accept taps whatever the current carType is.
     */
    private boolean    isFlag ;

    /**
     * Call this before the dialog's view is created, because initView reads these fields only
     * once. A later call changes the values the callback receives but does not repaint the
     * buttons.
     */
    public void setDatas(int orderTypeSelect,int   carTypes,boolean   isFlags) {
        this.orderType=orderTypeSelect ;
        this.carType=carTypes ;
        this.isFlag=isFlags ;
    }


    @Override
    protected View initView(LayoutInflater inflater) {
        View    inflate=inflater.inflate(R.layout.dialog_order_setting, null);
        tvZhpx=(TextView) inflate.findViewById(R.id.tvZhpx);
        tvQhyjzy=(TextView) inflate.findViewById(R.id.tvQhyjzy);
        tvArea=(TextView) inflate.findViewById(R.id.tvArea);
        tvQb=(TextView) inflate.findViewById(R.id.tvQb);
        tvYgdd=(TextView) inflate.findViewById(R.id.tvYgdd);
        tvYddg=(TextView) inflate.findViewById(R.id.tvyddg);
        tvSelectCar=(TextView) inflate.findViewById(R.id.tvSelectCar);
        tvNomalCar=(TextView) inflate.findViewById(R.id.tvNomalCar);
        tvCancel=(TextView) inflate.findViewById(R.id.tvCancel);
        tvSuccess=(TextView) inflate.findViewById(R.id.tvSuccess);

        tvZhpx.setOnClickListener(this);
        tvQhyjzy.setOnClickListener(this);
        tvQb.setOnClickListener(this);
        tvYgdd.setOnClickListener(this);
        tvYddg.setOnClickListener(this);
        tvSelectCar.setOnClickListener(this);
        tvNomalCar.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSuccess.setOnClickListener(this);
        // A value outside 0 to 4 matches no case in setSelectState. No order button is then
        // highlighted, and orderType keeps that value until the user taps one.
        setSelectState(orderType);
        if (this.carType==5){
            setSelectState(5);
        }else {
            if (this.carType==6){
                setSelectState(6);
            }
        }
        // After this step carType is 5 or 6, unless setDatas is called again. For example, a
        // caller passing 0 or 7 gets carType 5 here, but neither vehicle button is highlighted
        // because the checks above did not match.
        if (carType!=6){
            carType=5 ;
        }
        return  inflate;
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvZhpx:
                setSelectState(0);
                break;
            case R.id.tvQhyjzy:
                setSelectState(1);
                break;
            case R.id.tvQb:
                setSelectState(2);
                break;
            case R.id.tvYgdd:
                setSelectState(3);
                break;
            case R.id.tvyddg:
                setSelectState(4);
                break;
            case R.id.tvSelectCar:
                // Picking option 5 is allowed when it is already the current vehicle or when
                // isFlag is set. Otherwise a toast is shown and carType is left alone.
                if (carType==5 ||isFlag){
                    setSelectState(5);
                }else {
                    ToastUtils.showToastTextTime2000("您未认证骑手");
                }
                break;
            case R.id.tvNomalCar:
                    // Switching to option 6 needs isFlag or a carType of 7. Otherwise a toast is
                    // shown and carType stays as it was.
                    if (carType==7 ||isFlag){
                        Log.i("lf001","OrderSettingDialog orderType："+orderType+" carType:"+carType);
                        setSelectState(6);
                    }else {
                        ToastUtils.showToastTextTime2000("您未认证司机");
                    }

                break;
            case R.id.tvCancel:
                //对初始值进行初始化状态
                mOnCityClickListener.setNumbers(0,carType);
                setSelectState(0);
                // carType is 5 or 6 here, so this only repaints the vehicle pair. The vehicle
                // choice survives a cancel.
                setSelectState(carType);
                break;
            case R.id.tvSuccess:
                Log.i("lf001","OrderSettingDialog orderType："+orderType+" carType:"+carType);
                // Sends the final order and vehicle pair, then closes the dialog.
                mOnCityClickListener.setNumbers(orderType,carType);
                dismiss();
                break;
        }
    }


    /**
     * Takes 0 to 4 for the order group and 5 or 6 for the vehicle group. In that group the chosen
     * button gets the bg_order_xz background with white text, the others get bg_order_jl with dark
     * text, and the matching field is updated. Any other value leaves both the views and the
     * fields unchanged. It needs the views found in initView, so it cannot run before the view is
     * built.
     */
    private void setSelectState(int position){
        switch ( position ){
            case 0:
                tvZhpx.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvZhpx.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvQhyjzy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQhyjzy.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQb.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYgdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYgdd.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYddg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYddg.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                orderType=0 ;
                break;
            case 1:
                tvQhyjzy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvQhyjzy.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvZhpx.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvZhpx.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQb.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYgdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYgdd.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYddg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYddg.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                orderType=1 ;
                break;
            case 2:
                tvQb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvQb.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvZhpx.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvZhpx.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQhyjzy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQhyjzy.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYgdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYgdd.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYddg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYddg.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                orderType=2 ;
                break;
            case 3:
                tvYgdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvYgdd.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvZhpx.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvZhpx.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQhyjzy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQhyjzy.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQb.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYddg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYddg.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                orderType=3 ;
                break;
            case 4:
                tvYddg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvYddg.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvZhpx.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvZhpx.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQhyjzy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQhyjzy.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvQb.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvQb.setTextColor(getResources().getColor(R.color.text_color_3D464B));

                tvYgdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvYgdd.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                orderType=4 ;
                break;
            // The vehicle pair works apart from the order group. Choosing 5 or 6 leaves the order
            // buttons and orderType untouched.
            case 5:
                tvSelectCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvSelectCar.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvNomalCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvNomalCar.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                carType=5 ;
                break;
            case 6:
                tvNomalCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_xz));
                tvNomalCar.setTextColor(getResources().getColor(R.color.text_color_FFFFFF));

                tvSelectCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_jl));
                tvSelectCar.setTextColor(getResources().getColor(R.color.text_color_3D464B));
                carType=6 ;
                break;

        }
    }








    @Override
    public int initAnimations() {
        return R.style.dialogWindowAnim;
    }

    @Override
    public void initDialog() {
        // Tapping outside the dialog closes it without calling the listener, so neither choice is
        // reported.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public float initBackgroundAlpha() {
        return 0.6f;
    }

    /**
     * Receives the chosen order option as selectNumber and the vehicle option as carType. It is
     * called from both the cancel and the confirm buttons.
     */
    public interface  OnCityClickListener{
        void setNumbers(int selectNumber,int carType);//回调接口
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void   setOnNumbersClickListener(OnCityClickListener  mOnCityClickListener){
        this.mOnCityClickListener=mOnCityClickListener ;
    }




}
