/*
 * Wraps the member host's address and configuration calls as Observables. Address calls first copy
 * the caller's fields and add the stored user id. data() unwraps a ResponseModel to its Data, and
 * checked() passes a Model through. Both turn an unsuccessful reply into a RuntimeException
 * carrying ErrorDesc, which HttpSubscriber hands to onFailed.
 */
package com.branozo.mobileshop.api.address;

import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.AddressInfo;
import com.branozo.mobileshop.model.home.AppConfigInfo;
import com.cynovex.support.http.RetrofitUtils;
import com.cynovex.support.http.model.ResponseModel;
import com.cynovex.support.http.tool.Model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Func1;

/**
 * The user's delivery addresses and the app configuration, on the member host. Each Observable
 * emits the reply's Data, or ends with the server's ErrorDesc as its error.
 */
public class AddressApi {

    /**
     * Each method POSTs its fields form-encoded, on a path relative to the base URL of the
     * Retrofit instance that service() returns.
     */
    private interface Service {
        @FormUrlEncoded
        @POST("Address/GetAddressList")
        Observable<ResponseModel<List<AddressInfo>>> getAddressList(@FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST("Address/GetAddress")
        Observable<ResponseModel<AddressInfo>> getAddress(@FieldMap Map<String, Object> fields);

        /**
         * Add, edit and delete replies carry no typed Data, so they are read as a plain Model and
         * checked only for success.
         */
        @FormUrlEncoded
        @POST("Address/AddAddress")
        Observable<Model> add(@FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST("Address/EditAddress")
        Observable<Model> edit(@FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST("Address/DeleteAddress")
        Observable<Model> deleteAddress(@FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST("Configure/AppConfigInfo")
        Observable<ResponseModel<AppConfigInfo>> appConfigInfo(@FieldMap Map<String, Object> fields);
    }

    public static Observable<List<AddressInfo>> getAddressList(Map<String, ?> map) {
        return data(service().getAddressList(withUser(map)));
    }

    public static Observable<AddressInfo> getAddress(Map<String, ?> map) {
        return data(service().getAddress(withUser(map)));
    }

    public static Observable<Model> add(Map<String, ?> map) {
        return checked(service().add(withUser(map)));
    }

    public static Observable<Model> edit(Map<String, ?> map) {
        return checked(service().edit(withUser(map)));
    }

    public static Observable<Model> deleteAddress(Map<String, ?> map) {
        return checked(service().deleteAddress(withUser(map)));
    }

    public static Observable<AppConfigInfo> appConfigInfo(Map<String, ?> map) {
        // The config call sends the caller's fields as given, with no UserID; the copy gives the
        // service the Map<String, Object> it declares.
        return data(service().appConfigInfo(new LinkedHashMap<String, Object>(map)));
    }

    private static Service service() {
        // Called for each request rather than stored, so each Observable uses whatever instance
        // RetrofitUtils returns at that moment.
        return RetrofitUtils.getRetrofit(UserApplication.mContext, Service.class, 0, "", 0, "");
    }

    /**
     * The caller's fields followed by the logged-in user's id as "UserID".
     */
    private static Map<String, Object> withUser(Map<String, ?> map) {
        // Copying leaves the caller's map untouched. LinkedHashMap keeps the field order, and a
        // "UserID" the caller already set is overwritten in place.
        Map<String, Object> fields = new LinkedHashMap<>(map);
        // Read from SPF on each call, so a login or logout takes effect on the next request; -1 is
        // sent when no id is stored.
        fields.put("UserID", SPF.getSpf(UserApplication.mContext).getValue(SPF.USERID, -1));
        return fields;
    }

    private static <T> Observable<T> data(Observable<ResponseModel<T>> observable) {
        return observable.map(new Func1<ResponseModel<T>, T>() {
            @Override
            public T call(ResponseModel<T> model) {
                // Thrown inside map, so Rx delivers it as onError and the Observable ends without
                // emitting.
                if (!model.isSuccess()) {
                    throw new RuntimeException(model.getErrorDesc());
                }
                return model.getData();
            }
        });
    }

    private static Observable<Model> checked(Observable<Model> observable) {
        return observable.map(new Func1<Model, Model>() {
            @Override
            public Model call(Model model) {
                if (!model.isSuccess()) {
                    throw new RuntimeException(model.getErrorDesc());
                }
                return model;
            }
        });
    }
}
