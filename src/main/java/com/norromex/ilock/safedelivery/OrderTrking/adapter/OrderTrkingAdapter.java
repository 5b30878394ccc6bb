/*
 * Lists delivery orders in a RecyclerView, one card per order, each with an inner list of stops of
 * which up to three are drawn. The constructor first filters the orders against the device SN
 * cached in SharedPreferences, and getItemCount and binding work only on that filtered list.
 * onBindViewHolder fills a card from the first stop (start address, pickup distance, remark,
 * appointment date, flags) and from the stops' destinations, distances and summed price. It picks
 * labels by orderType: "1" gets a distance-based time estimate, any other value an appointment
 * time. Taps on the card or its button and a full slider swipe go to OnItemClickListeners, and
 * every slider event also goes to onChangerListener.
 */
package com.norromex.ilock.safedelivery.OrderTrking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;
import com.norromex.ilock.safedelivery.view.VerificationSeekBar;

import java.util.ArrayList;
import java.util.List;

public class OrderTrkingAdapter extends RecyclerView.Adapter<OrderTrkingAdapter.ProductAdapterViewHolder> {
    private Context mContext;
    Handler handler = new Handler();

    /**
     * Receives the order on taps and on a completed swipe. It is called without a null check, so
     * the constructor argument must be non-null.
     */
    private OnItemClickListeners mOnItemClickListener;

    /**
     * The orders actually shown, assigned only by filterOrdersBySn. Each order's inner list must
     * be non-empty, because filtering and binding read its element 0 without checks.
     */
    private List<QueryAreaThreeOrderBeans.DatasBean> list;
    /**
     * Compared with "1" during binding: "1" selects the distance-based estimate and accept labels,
     * while any other value, null included, selects the appointment date and booking labels. It is
     * passed back unchanged in every OnItemClick call.
     */
    private String orderType;

    public OrderTrkingAdapter(Context context, List<QueryAreaThreeOrderBeans.DatasBean> list, String orderType, OnItemClickListeners itemClickListeners) {
        mContext = context;

        // filterOrdersBySn is what assigns this.list, so it must run before anything reads
        // this.list, including the size log below.
        filterOrdersBySn(list);
        this.orderType = orderType;
        this.mOnItemClickListener = itemClickListeners;
        // Logs the caller's count and then the count left after filtering, which is smaller when
        // orders are dropped by their remark.
        Log.i("订单数量1：",list.size()+"");
        Log.i("订单数量2：",this.list.size()+"");
    }

    @Override
    public ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_trking, parent, false);
        ProductAdapterViewHolder viewHolder = new ProductAdapterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProductAdapterViewHolder holder, final int position) {
        // Accumulates the formatted delivery distances plus the first stop's pickup distance. It
        // stays 0 when all of them are empty, which gives the shortest estimate.
        float sum = 0;
        // Only inner sizes 1, 2 and 3 have a branch; any other size leaves the address and
        // distance views empty. Each branch sets the visibility of rows 2 and 3 explicitly
        // because recycled holders keep the previous row's state. For the same reason the
        // addresses and distances are cleared first, so an empty field shows nothing.
        holder.tvStartAddress.setText("");
        holder.tvkilometre.setText("");
        holder.tvEndAddress.setText("");
        holder.tvMddGl.setText("");
        holder.tvEndAddress2.setText("");
        holder.tvMddGl2.setText("");
        holder.tvEndAddress3.setText("");
        holder.tvMddGl3.setText("");
        // Switches on the number of stops. Each handled stop shows its address and formatted
        // distance, and each distance is also added to sum for the time estimate.
        switch (list.get(position).list.size()) {
            case 3:
                holder.ivNext2.setVisibility(View.VISIBLE);
                holder.llOrder2.setVisibility(View.VISIBLE);
                holder.ivNext3.setVisibility(View.VISIBLE);
                holder.llOrder3.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(position).list.get(0).receipt_address)) {
                    String address;
                    // Addresses of five or more characters are cut to their first five plus "...".
                    // So "ABCDEFG" and "ABCDE" both become "ABCDE...", while "ABCD" is shown
                    // whole.
                    if (list.get(position).list.get(0).receipt_address.length() >= 5) {
                        address = list.get(position).list.get(0).receipt_address.substring(0, 5) + "...";
                    } else {
                        address = list.get(position).list.get(0).receipt_address;
                    }
                    holder.tvEndAddress.setText(address);
                }
                if (list.get(position).list.get(0).delivery_distance != null && !TextUtils.isEmpty(list.get(position).list.get(0).delivery_distance)){
                    holder.tvMddGl.setText(StringUtils.formaGl(list.get(position).list.get(0).delivery_distance));
                    // The text from formaGl is parsed back with new Float, so it must be a plain
                    // number or a NumberFormatException is thrown. The value summed is the
                    // formatted one, not the raw delivery_distance.
                    sum += new Float(StringUtils.formaGl(list.get(position).list.get(0).delivery_distance));
                }
                if (!TextUtils.isEmpty(list.get(position).list.get(1).receipt_address)) {
                    String address;
                    if (list.get(position).list.get(1).receipt_address.length() >= 5) {
                        address = list.get(position).list.get(1).receipt_address.substring(0, 5) + "...";
                    } else {
                        address = list.get(position).list.get(1).receipt_address;
                    }
                    holder.tvEndAddress2.setText(address);
                }
                if (list.get(position).list.get(1).delivery_distance != null && !TextUtils.isEmpty(list.get(position).list.get(1).delivery_distance)){
                    holder.tvMddGl2.setText(StringUtils.formaGl(list.get(position).list.get(1).delivery_distance));
                    sum += new Float(StringUtils.formaGl(list.get(position).list.get(1).delivery_distance));
                }
                if (!TextUtils.isEmpty(list.get(position).list.get(2).receipt_address)) {
                    String address;
                    if (list.get(position).list.get(2).receipt_address.length() >= 5) {
                        address = list.get(position).list.get(2).receipt_address.substring(0, 5) + "...";
                    } else {
                        address = list.get(position).list.get(2).receipt_address;
                    }
                    holder.tvEndAddress3.setText(address);
                }
                if (list.get(position).list.get(2).delivery_distance != null && !TextUtils.isEmpty(list.get(position).list.get(2).delivery_distance)){
                    holder.tvMddGl3.setText(StringUtils.formaGl(list.get(position).list.get(2).delivery_distance));
                    sum += new Float(StringUtils.formaGl(list.get(position).list.get(2).delivery_distance));
                }
                break;

            case 2:
                holder.ivNext2.setVisibility(View.VISIBLE);
                holder.llOrder2.setVisibility(View.VISIBLE);
                holder.ivNext3.setVisibility(View.GONE);
                holder.llOrder3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(position).list.get(0).receipt_address)) {
                    String address;
                    if (list.get(position).list.get(0).receipt_address.length() >= 5) {
                        address = list.get(position).list.get(0).receipt_address.substring(0, 5) + "...";
                    } else {
                        address = list.get(position).list.get(0).receipt_address;
                    }
                    holder.tvEndAddress.setText(address);
                }
                if (list.get(position).list.get(0).delivery_distance != null && !TextUtils.isEmpty(list.get(position).list.get(0).delivery_distance)){
                    holder.tvMddGl.setText(StringUtils.formaGl(list.get(position).list.get(0).delivery_distance));
                    sum += new Float(StringUtils.formaGl(list.get(position).list.get(0).delivery_distance));
                }
                if (!TextUtils.isEmpty(list.get(position).list.get(1).receipt_address)) {
                    String address;
                    if (list.get(position).list.get(1).receipt_address.length() >= 5) {
                        address = list.get(position).list.get(1).receipt_address.substring(0, 5) + "...";
                    } else {
                        address = list.get(position).list.get(1).receipt_address;
                    }
                    holder.tvEndAddress2.setText(address);
                }
                if (list.get(position).list.get(1).delivery_distance != null && !TextUtils.isEmpty(list.get(position).list.get(1).delivery_distance)){
                    holder.tvMddGl2.setText(StringUtils.formaGl(list.get(position).list.get(1).delivery_distance));
                    sum += new Float(StringUtils.formaGl(list.get(position).list.get(1).delivery_distance));
                }
                break;
            case 1:
                holder.ivNext2.setVisibility(View.GONE);
                holder.llOrder2.setVisibility(View.GONE);
                holder.ivNext3.setVisibility(View.GONE);
                holder.llOrder3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(position).list.get(0).receipt_address)) {
                    String address;
                    if (list.get(position).list.get(0).receipt_address.length() >= 5) {
                        address = list.get(position).list.get(0).receipt_address.substring(0, 5) + "...";
                    } else {
                        address = list.get(position).list.get(0).receipt_address;
                    }
                    holder.tvEndAddress.setText(address);
                }
                if (list.get(position).list.get(0).delivery_distance != null && !TextUtils.isEmpty(list.get(position).list.get(0).delivery_distance)){
                    holder.tvMddGl.setText(StringUtils.formaGl(list.get(position).list.get(0).delivery_distance));
                    sum += new Float(StringUtils.formaGl(list.get(position).list.get(0).delivery_distance));
                }
                break;
        }
        // Sums about_price over every stop, including any beyond the third, with an empty price
        // counted as 0: prices "12.5" and "" give 12.5. busciness_price must be non-null and every
        // non-empty price must parse as a double, or parseDouble throws.
        double sumPrice = 0;
        for (int i = 0; i < list.get(position).list.size(); i++) {
            sumPrice += Double.parseDouble(TextUtils.isEmpty(list.get(position).list.get(i).busciness_price.about_price) ? "0" : list.get(position).list.get(i).busciness_price.about_price);
        }
        holder.tvPrice.setText(StringUtils.format2Decimals(Double.toString(sumPrice)));
        // The listener captures the position at bind time. It passes false as status, marking a
        // tap rather than a completed swipe.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.OnItemClick(list.get(position), orderType,false);
            }
        });
        //起点地址
        if (!TextUtils.isEmpty(list.get(position).list.get(0).send_address)) {
            String address;
            if (list.get(position).list.get(0).send_address.length() >= 5) {
                address = list.get(position).list.get(0).send_address.substring(0, 5) + "...";
            } else {
                address = list.get(position).list.get(0).send_address;
            }
            holder.tvStartAddress.setText(address);
        }

        // The first stop's pickup distance goes into the same sum as the delivery distances. For
        // example, pickup 1.2 and one delivery of 2.0 give a sum of 3.2.
        if (!TextUtils.isEmpty(list.get(position).list.get(0).receiving_distance)) {
            holder.tvkilometre.setText(StringUtils.formaGl(list.get(position).list.get(0).receiving_distance));
            sum += new Float(StringUtils.formaGl(list.get(position).list.get(0).receiving_distance));
        }
        // A null or empty remark shows a fixed placeholder after the same prefix instead of a
        // blank.
        if (list.get(position).list.get(0).remark == null || TextUtils.isEmpty(list.get(position).list.get(0).remark)){
            holder.tvBzInfos.setText("备注：暂无任何备注");
        } else {
            holder.tvBzInfos.setText("备注："+list.get(position).list.get(0).remark);
        }

        // Worked values: sum 0.8 gives 15 minutes, 2.5 gives 25, and exactly 5 gives 50. Above 5,
        // sum 5.1 gives v 0.1, ceil 1, 1 / 2 = 0, so still 50. Sum 7.5 gives v 2.5, ceil 3, 3 / 2
        // = 1, so 65.
        if ("1".equals(orderType)) {
            if (sum <= 1) {
                holder.tvTime.setText("预计15分钟以内完成");
            } else if (sum <= 3) {
                holder.tvTime.setText("预计25分钟以内完成");
            } else if (sum > 3 && sum <= 5) {
                holder.tvTime.setText("预计50分钟以内完成");
            } else {
                float v = sum - 5;
                // The cast applies to Math.ceil(v) before the integer division. For sum 8.2: v =
                // 3.2, ceil gives 4, 4 / 2 = 2, so the estimate is 2 * 15 + 50 = 80 min.
                int b = (int) Math.ceil(v) / 2;
                holder.tvTime.setText("预计" + (b * 15 + 50) + "分钟以内完成");
            }

        } else {

            // Only a date that StringUtils.isToday accepts gets the same-day prefix. Every other
            // date gets the next-day prefix, past dates included.
            boolean today = StringUtils.isToday(list.get(position).list.get(0).appointment_date);
            if(today==true){
                holder.tvTime.setText("预计当日" + StringUtils.getYY_Time(list.get(position).list.get(0).appointment_date));
            }else {
                holder.tvTime.setText("预计明日" + StringUtils.getYY_Time(list.get(position).list.get(0).appointment_date));
            }


        }

        // union_type "1" or "2" selects one pair of backgrounds for tvbox and lv, and any other
        // value, null included, selects the other pair. Both branches set both views.
        if ("1".equals(list.get(position).list.get(0).union_type)|| "2".equals(list.get(position).list.get(0).union_type)){
            holder.tvbox.setBackgroundResource(R.mipmap.common_two);
            holder.lv.setBackgroundResource(R.drawable.common_bk);
        }else {
            holder.tvbox.setBackgroundResource(R.mipmap.txbox_tai);
            holder.lv.setBackgroundResource(R.mipmap.box_white_three);
        }

        // Makes the same call as the card tap, with status false, so the button and the card lead
        // to the same handling.
        holder.tvStartOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.OnItemClick(list.get(position),orderType,false);
            }
        });



        // The thumb is rebuilt from right_hua at 330 by 340 pixels on every bind.
        // setSplitTrack(false) draws the track continuously under the thumb instead of leaving a
        // gap around it.
        int seekWidth = 330;
        int seekHeight = 340;
        Drawable drawable = getNewDrawable(mContext, R.drawable.right_hua, seekWidth, seekHeight);
        holder.sbProgress.setThumb(drawable);
        holder.sbProgress.setSplitTrack(false);
        holder.sbProgress.setThumbOffset(1);
        // A new listener replaces the previous one on each bind, so a recycled seek bar reports
        // for the order now bound. onChangerListener is called without a null check, so it must be
        // set through setOnChangerListener before the first touch.
        holder.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                onChangerListener.onChange(true, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onChangerListener.onChange(true, false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release short of the maximum snaps back to 0 and reports onChange(false,
                // false). A release at the maximum also snaps back, then reports the order with
                // status true and then onChange(true, true), so a full swipe works as a repeatable
                // confirm gesture. When setProgress(0) changes the value it triggers
                // onProgressChanged, so onChange(true, false) comes just before the final call in
                // both branches.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                    onChangerListener.onChange(false, false);
                } else if (seekBar.getProgress() == seekBar.getMax()) {
                    seekBar.setProgress(0);
                    mOnItemClickListener.OnItemClick(list.get(position), orderType,true);
                    onChangerListener.onChange(true, true);

                }

            }
        });

        // For orderType "1", every status except this exact value highlights the card and labels
        // it accepted. Only this value shows the plain card and the accept prompt.
        if("1".equals(orderType)){

            if (!"1170956940033916928".equals(list.get(position).list.get(0).status)) {
                holder.llItem.setBackgroundResource(R.drawable.bg_rl_yellow);
                holder.tvRight.setVisibility(View.VISIBLE);
                holder.tvRight.setText("已接单");
                holder.tvStartOrder.setText("查看详情");
            } else {
                holder.llItem.setBackgroundResource(R.drawable.bg_item_product);
                holder.tvRight.setVisibility(View.GONE);
                holder.tvStartOrder.setText("去接单");
            }
        } else {

                Log.i("tester_appointment_order",list.get(position).list.get(0).is_appointment_order+"");
                // For other order types, only is_appointment_order equal to "1" shows the booked
                // label and the highlighted card. Null or any other value shows the booking
                // prompt.
                if ("1".equals(list.get(position).list.get(0).is_appointment_order)) {
                    holder.llItem.setBackgroundResource(R.drawable.bg_rl_yellow);
                    holder.tvRight.setVisibility(View.VISIBLE);
                    holder.tvRight.setText("已预约");
                    holder.tvStartOrder.setText("预约成功");
                } else {
                    holder.llItem.setBackgroundResource(R.drawable.bg_item_product);
                    holder.tvRight.setVisibility(View.GONE);
                    holder.tvStartOrder.setText("去预约");
                }

        }

        // same_city "0" hides tvSameCity, and any other value, null included, shows it.
        if("0".equals(list.get(position).list.get(0).same_city)){
            holder.tvSameCity.setVisibility(View.GONE);
        } else {
            holder.tvSameCity.setVisibility(View.VISIBLE);
        }

        // This runs after the checks above, so the tvSameCity visibility and llItem background set
        // here are the ones that remain. For is_deliver_order "1" it also puts the assigned-order
        // text into tvSameCity.
        if("1".equals(list.get(position).list.get(0).is_deliver_order)){
            holder.tvSameCity.setVisibility(View.VISIBLE);
            holder.tvSameCity.setText("指派订单");
            holder.llItem.setBackgroundResource(R.drawable.bg_rl_yellow);
        } else {
            holder.tvSameCity.setVisibility(View.GONE);
            holder.llItem.setBackgroundResource(R.drawable.bg_item_product);
        }
    }

    /**
     * Decodes the resource at its density-scaled size, then rescales it with filtering to exactly
     * dstWidth by dstHeight pixels. The one-argument BitmapDrawable constructor gets no Resources,
     * so when the bitmap has no density the target density is set from the display metrics, making
     * the drawable report its size for this screen.
     */
    public BitmapDrawable getNewDrawable(Context context, int restId, int dstWidth, int dstHeight) {
        Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                restId), dstWidth, dstHeight, true);
        BitmapDrawable d = new BitmapDrawable(bmp);
        Bitmap bitmap = d.getBitmap();
        if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
            d.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return d;
    }

    private onChangerListener onChangerListener;

    public void setOnChangerListener(OrderTrkingAdapter.onChangerListener onChangerListenerr) {
        this.onChangerListener = onChangerListenerr;
    }

    /**
     * b is true while the slider is touched or moving and after a full swipe, and false only after
     * a release short of the end. status is true only after a full swipe.
     */
    public interface onChangerListener {
        void onChange(boolean b, boolean status);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view once, when the holder is created, so binding does not search the layout
     * again.
     */
    static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvPrice;
        TextView tvTime;
        TextView tvStartAddress;
        TextView tvEndAddress;
        TextView tvBzInfos;
        TextView tvkilometre;
        TextView tvMddGl;
        VerificationSeekBar sbProgress;
        TextView tvStartOrder;
        private final ImageView tvbox;
        LinearLayout lv;
        TextView tvRight;
        TextView tvSameCity;
        LinearLayout llItem;

        ImageView ivNext2;
        LinearLayout llOrder2;
        TextView tvMddGl2;
        TextView tvEndAddress2;
        ImageView ivNext3;
        LinearLayout llOrder3;
        TextView tvMddGl3;
        TextView tvEndAddress3;


        public ProductAdapterViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvStartAddress = (TextView) itemView.findViewById(R.id.tvStartAddress);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tvEndAddress);
            tvBzInfos = (TextView) itemView.findViewById(R.id.tvBzInfos);
            tvkilometre = (TextView) itemView.findViewById(R.id.tvkilometre);
            tvMddGl = (TextView) itemView.findViewById(R.id.tvMddGl);
            sbProgress = (VerificationSeekBar) itemView.findViewById(R.id.sb_progress);
            tvStartOrder = (TextView) itemView.findViewById(R.id.tvStartOrder);
            tvRight = (TextView) itemView.findViewById(R.id.tvRight);
            tvSameCity = (TextView) itemView.findViewById(R.id.tvSameCity);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
            tvbox = (ImageView) itemView.findViewById(R.id.tvbox);
            lv = (LinearLayout) itemView.findViewById(R.id.lv);

            ivNext2 = (ImageView) itemView.findViewById(R.id.iv_next2);
            llOrder2 = (LinearLayout) itemView.findViewById(R.id.ll_order2);
            tvMddGl2 = (TextView) itemView.findViewById(R.id.tvMddGl2);
            tvEndAddress2 = (TextView) itemView.findViewById(R.id.tvEndAddress2);

            ivNext3 = (ImageView) itemView.findViewById(R.id.iv_next3);
            llOrder3 = (LinearLayout) itemView.findViewById(R.id.ll_order3);
            tvMddGl3 = (TextView) itemView.findViewById(R.id.tvMddGl3);
            tvEndAddress3 = (TextView) itemView.findViewById(R.id.tvEndAddress3);
        }
    }

    /**
     * Chooses which orders to keep by each order's first-stop remark and the SN cached under the
     * key "sn", keeping their original order. An empty input is stored as it is.
     */
    private void filterOrdersBySn(List<QueryAreaThreeOrderBeans.DatasBean> list) {
        if (list.size() > 0) {
            //对分区订单根据条件做区分
            List<QueryAreaThreeOrderBeans.DatasBean> datasListInfo = new ArrayList<QueryAreaThreeOrderBeans.DatasBean>();
            List<QueryAreaThreeOrderBeans.DatasBean> datasList1 = new ArrayList<QueryAreaThreeOrderBeans.DatasBean>();
            //取出缓存的设备SN
            String sn = SharedPreferencesHelper.getString("sn", "");
            // Here "cn" is matched in lowercase only, so a remark containing "CN" is kept. When no
            // order passes, the caller's list object itself becomes this.list, not a copy.
            if (TextUtils.isEmpty(sn)) {
                //缓存中没有SN时，结果为传入的订单列表中备注不含cn的订单（都含cn时为传入的订单列表）
                datasListInfo = list;
                for (int k = 0; k < datasListInfo.size(); k++) {
                    if (TextUtils.isEmpty(datasListInfo.get(k).list.get(0).remark) || !datasListInfo.get(k).list.get(0).remark.contains("cn")) {
                        datasList1.add(list.get(k));
                    }
                }
                if (datasList1.size() > 0) {
                    datasListInfo = datasList1;
                } else {
                    datasListInfo = list;
                }
            } else {
                datasListInfo = list;
                //备注含SN后4位的订单，或备注未标注SN的订单才显示
                String cutSN = sn.substring(sn.length() - 4);
                Log.i("lf0023", "OrderTrkingAdapter cutSN：" + cutSN + " sn: " + sn);
                if (datasListInfo.size() > 0) {
                    for (int k = 0; k < datasListInfo.size(); k++) {
                        Log.i("lf0023", "datasListInfo.get(k).remark为true能进:" + (datasListInfo.get(k).list.get(0).remark != null && !TextUtils.isEmpty(datasListInfo.get(k).list.get(0).remark) && datasListInfo.get(k).list.get(0).remark.contains(cutSN)));
                        // With key "2345", the remark "SN2345" is kept here, "SN9999" is dropped,
                        // and "leave at door" is kept by the next branch. Because && binds tighter
                        // than ||, that branch accepts an empty remark or a remark with none of
                        // the four case spellings of sn.
                        if (!TextUtils.isEmpty(datasListInfo.get(k).list.get(0).remark) && datasListInfo.get(k).list.get(0).remark.contains(cutSN)) {
                            datasList1.add(list.get(k));
                            Log.i("lf0023", "OrderTrkingAdapter进入对应的设备备注:" + datasListInfo.get(k).list.get(0).remark + GsonUtil.toJson(datasList1));
                        } else if (TextUtils.isEmpty(datasListInfo.get(k).list.get(0).remark) || !datasListInfo.get(k).list.get(0).remark.contains("SN")
                                && !datasListInfo.get(k).list.get(0).remark.contains("sn")
                                && !datasListInfo.get(k).list.get(0).remark.contains("sN")
                                && !datasListInfo.get(k).list.get(0).remark.contains("Sn")) {
                            datasList1.add(list.get(k));
                            Log.i("lf0023", "OrderTrkingAdapter备注为空" + GsonUtil.toJson(datasList1));
                        }
                    }
                    // Unlike the branch with no SN, this one has no fallback, so when every remark
                    // names another device the adapter shows no orders.
                    datasListInfo = datasList1;
                }

            }
            this.list = datasListInfo;
        } else {
            this.list = list;
        }
        Log.i("testerorder：", GsonUtil.toJson(list));
    }

    /**
     * OnItemClick's status is true only for a full slider swipe, and false for taps on the card or
     * on tvStartOrder.
     */
    public interface OnItemClickListeners {
        void OnItemClick(QueryAreaThreeOrderBeans.DatasBean datasBean, String orderType, boolean status);
        void OnButtonClick(QueryAreaThreeOrderBeans.DatasBean datasBean, String orderType);

    }

}
