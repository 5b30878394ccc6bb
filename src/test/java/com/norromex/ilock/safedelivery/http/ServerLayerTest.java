package com.norromex.ilock.safedelivery.http;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.modle.CodeModle;
import com.norromex.ilock.safedelivery.modle.LoginModle;
import com.norromex.ilock.safedelivery.modle.PhotoModle;
import com.norromex.ilock.safedelivery.prenester.CodePresenter;
import com.norromex.ilock.safedelivery.prenester.LoginPresenter;
import com.norromex.ilock.safedelivery.prenester.PhotoPresenter;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.response.CodeBean;
import com.norromex.ilock.safedelivery.response.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class ServerLayerTest extends AppTestCase {

    private final AtomicReference<Object> reply = new AtomicReference<>();

    private void login(String phone, String code) {
        reply.set(null);
        new LoginPresenter(RuntimeEnvironment.getApplication(), new LoginModle() {
            @Override public void onSuccess(LoginBean bean) { reply.set(bean); }
            @Override public void onError(String mMassage) { reply.set(mMassage); }
        }).requestLoginDatas(phone, code);
        waitFor(() -> reply.get() != null);
    }

    @Test
    public void smsCodeThenLogInGivesTheCourier() {
        new CodePresenter(RuntimeEnvironment.getApplication(), new CodeModle() {
            @Override public void onSuccess(CodeBean bean) { reply.set(bean); }
            @Override public void onError(String mMassage) { reply.set(mMassage); }
        }).requestDataInfo("13800138000");
        waitFor(() -> reply.get() != null);
        assertEquals("1004", ((CodeBean) reply.get()).code);

        String code = backend.store.getAsJsonObject("smsCodes").get("13800138000").getAsString();
        login("13800138000", code.equals("000000") ? "111111" : "000000");
        assertNotEquals("1004", ((LoginBean) reply.get()).code);

        login("13800138000", code);
        LoginBean bean = (LoginBean) reply.get();
        assertEquals("1004", bean.code);
        assertEquals("1001", bean.datas.id);
        assertEquals("张三", bean.datas.name);
    }

    @Test
    public void photoUploadsAsMultipartAndComesBackAsTheStoredFile() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", "picture_1.png",
                RequestBody.create(MediaType.parse("image/png"), image));
        new PhotoPresenter(RuntimeEnvironment.getApplication(), new PhotoModle() {
            @Override public void onSuccess(CardBeans bean) { reply.set(bean); }
            @Override public void onError(String mMassage) { reply.set(mMassage); }
        }).requestDataInfo(Collections.singletonList(part));
        waitFor(() -> reply.get() != null);
        String url = ((CardBeans) reply.get()).datas.picture;
        byte[] stored = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build())
                .execute().body().bytes();
        assertArrayEquals(image, stored);
    }
}
