/*
 * Checks the error path of an AddressApi call. Asking for an address id the server refuses must
 * end in onFailed with the server's own message. The request runs on an io thread and is observed
 * on the main thread. The one-element array carries the message out of the anonymous subscriber.
 */
package com.branozo.mobileshop.api;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.model.AddressInfo;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

public class AddressApiTest extends AppTestCase {

    @Test
    public void aRefusedRequestReachesOnFailedWithTheServersText() {
        loginAs(1000, "13800138000");
        Map<String, String> map = new HashMap<>();
        map.put("AddressID", "999");
        final String[] failed = new String[1];
        AddressApi.getAddress(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AddressInfo>() {
                    @Override
                    public void onSuccess(AddressInfo info) {
                    }

                    @Override
                    public void onFailed(String msg) {
                        failed[0] = msg;
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        // Only onFailed sets the message, so the wait ends only on the failure path.
        waitUntil("onFailed", () -> failed[0] != null);
        assertEquals("地址不存在", failed[0]);
    }
}
