/*
 * Draws map markers from a custom view instead of a stock icon: for each index the overlay asks
 * for, it inflates custom_view, sets the title from the matching PoiItemBeans entry and an icon
 * chosen by position, then turns the view into a BitmapDescriptor. The pois list goes to
 * PoiOverlay while data is read here by the same index, so both lists must line up.
 */
package com.norromex.ilock.safedelivery.OrderTrking.overlay;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.services.search.model.PoiItem;
import com.norromex.ilock.safedelivery.OrderTrking.beans.PoiItemBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.LogUtils;

import java.util.List;

public class ViewPoiOverlay extends PoiOverlay {

  private int mIndex1 = 0;
  private int mIndex2 = 0;

  private Context context;
  private final List<PoiItemBeans> data;

  public ViewPoiOverlay(AMap amap, List<PoiItem> pois, Context context, List<PoiItemBeans> data) {
    super(amap, pois);
    this.context = context;
    this.data = data;
  }

  @Override
  protected BitmapDescriptor getBitmapDescriptor(int i) {
    View view = View.inflate(context, R.layout.custom_view, null);
    TextView textView = (TextView) view.findViewById(R.id.title);
    ImageView iv_class= (ImageView) view.findViewById(R.id.iv_class);
    setPoiIcon(i,iv_class);
    textView.setText(data.get(i).title);
    Log.i("dianwei",data.get(i).title+"");
    return BitmapDescriptorFactory.fromView(view);
  }

  // Picks the marker icon: first, second, intermediate and last point
  private void setPoiIcon(int i, ImageView iv_class) {
    LogUtils.d("lf003: setPoiIcon："+i);
    switch (i){
      case 0:
        iv_class.setImageResource(R.mipmap.gd_dqwz);
        break;
      case 1:
        iv_class.setImageResource(R.mipmap.gd_ccwz);
        break;
      default:
        iv_class.setImageResource(R.mipmap.gd_scwz);
        break;
    }
    // This check runs after the switch, so the last index always wins: with three points, index 2
    // takes the last icon, and with a single point index 0 does too.
    if (data.size()-1==i){
      iv_class.setImageResource(R.mipmap.gd_zdwz);
    }

  }
}
