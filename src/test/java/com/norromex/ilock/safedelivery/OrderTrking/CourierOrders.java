package com.norromex.ilock.safedelivery.OrderTrking;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.request.QueryAreaOrderRequest;
import com.norromex.ilock.safedelivery.request.TakeOrderRequest;
import com.norromex.ilock.safedelivery.request.TakePhotoRequest;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The seeded courier's orders, taken through the backend and handed on as the order list does. */
final class CourierOrders {

    static final String COURIER = "1001";

    private CourierOrders() {
    }

    /** The courier's log-in as the screens read it. */
    static void signIn() {
        SharedPreferencesHelper.putString("courierId", COURIER);
        SharedPreferencesHelper.putString("sn", "SN20240001");
    }

    /** The intent with the taken order, its "datasBean" as FragmentOrderTimely builds it. */
    static Intent taken(String orderId) {
        signIn();
        assertEquals("1004", ((TrainSuccessBeans) DataManager.getInstance().takeOrder(new TakeOrderRequest(COURIER, "张三",
                "QS1001", "13800138000", "1", orderId, "SN20240001", "", "", "", "", "1", "", "")).toBlocking().first()).code);
        return listed(orderId);
    }

    /** The intent with the order taken and picked up (its photo sent). */
    static Intent pickedUp(String orderId) {
        taken(orderId);
        assertEquals("1004", ((TrainSuccessBeans) DataManager.getInstance().takePhoto(
                new TakePhotoRequest(COURIER, "photo", orderId, "1")).toBlocking().first()).code);
        return listed(orderId);
    }

    static Intent listed(String orderId) {
        QueryAreaThreeOrderBeans list = (QueryAreaThreeOrderBeans) DataManager.getInstance().queryAreaOrder(
                new QueryAreaOrderRequest(COURIER, "", "1", "", "", "", "1", "100", "", "", "", "1")).toBlocking().first();
        for (QueryAreaThreeOrderBeans.DatasBean row : list.datas) {
            if (row.list.get(0).orderid.equals(orderId)) {
                for (QueryAreaThreeOrderBeans.DatasBean.ListBean drop : row.list) {
                    drop.workTime = StringUtils.formTime(StringUtils.formaGl(drop.receiving_distance), drop.delivery_distance);
                }
                return new Intent().putExtra("datasBean", row);
            }
        }
        throw new AssertionError(orderId + " not listed");
    }

    /** The order in the backend's store that holds the drop-off. */
    static JsonObject order(Backend backend, String orderId) {
        for (JsonElement e : backend.store.getAsJsonArray("orders")) {
            for (JsonElement drop : e.getAsJsonObject().getAsJsonArray("list")) {
                if (orderId.equals(drop.getAsJsonObject().get("orderid").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(orderId);
    }

    static String status(Backend backend, String orderId, int drop) {
        return order(backend, orderId).getAsJsonArray("list").get(drop).getAsJsonObject().get("status").getAsString();
    }

    /** FileProvider keeps each authority's roots in a static cache that outlives one test's storage folder. */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A real picture file. */
    static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
