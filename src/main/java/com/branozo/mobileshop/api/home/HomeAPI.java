/*
 * Wraps two calls as Observables that emit only the useful payload: the vehicle search gives its
 * list of vehicles and the arrival-time call gives its model. An unsuccessful reply becomes a
 * RuntimeException that ends the stream with the server's message.
 */
package com.branozo.mobileshop.api.home;

import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.model.home.DataSearchData;
import com.branozo.mobileshop.model.home.DataSearchModel;
import com.branozo.mobileshop.model.home.ExpectArrivalTimeModel;
import com.branozo.mobileshop.utils.UrlString;
import com.cynovex.support.http.RetrofitUtils;
import com.cynovex.support.http.model.ResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import rx.functions.Func1;

/**
 * Vehicles near a point and a vehicle's expected arrival time.
 */
public class HomeAPI {

    private interface Service {
        @FormUrlEncoded
        @POST("Vehicle/DataSearch")
        Observable<DataSearchModel> getDataSearch(@FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST
        Observable<ResponseModel<ExpectArrivalTimeModel>> getExpectArrivalTime(@Url String url, @FieldMap Map<String, String> fields);
    }

    /**
     * Vehicles around "Center" ("lng,lat"); an empty list when there are none.
     */
    public static Observable<List<DataSearchData>> getDataSearch(Map<String, String> map) {
        return service().getDataSearch(map).map(new Func1<DataSearchModel, List<DataSearchData>>() {
            @Override
            public List<DataSearchData> call(DataSearchModel model) {
                if (!model.isSuccess()) {
                    // ErrorDesc is preferred; when it is null, the Info text becomes the error
                    // message.
                    throw new RuntimeException(model.getErrorDesc() != null ? model.getErrorDesc() : model.getInfo());
                }
                // A null Datas is replaced by a new empty list, so subscribers need no null check
                // and simply see no vehicles.
                return model.getDatas() != null ? model.getDatas() : new ArrayList<DataSearchData>();
            }
        });
    }

    /**
     * From BeginPoint (the vehicle) to EndPoint (the delivery point), for VehicleNO; on the order
     * host.
     */
    public static Observable<ExpectArrivalTimeModel> getExpectArrivalTime(Map<String, String> map) {
        // UrlString.ARRIVER_TIME is passed as the @Url, and the map's entries go as form fields.
        return service().getExpectArrivalTime(UrlString.ARRIVER_TIME, map).map(new Func1<ResponseModel<ExpectArrivalTimeModel>, ExpectArrivalTimeModel>() {
            @Override
            public ExpectArrivalTimeModel call(ResponseModel<ExpectArrivalTimeModel> model) {
                if (!model.isSuccess()) {
                    throw new RuntimeException(model.getErrorDesc());
                }
                return model.getData();
            }
        });
    }

    private static Service service() {
        // Called for each request; the service interface is private, so only these static methods
        // reach it.
        return RetrofitUtils.getRetrofit(UserApplication.mContext, Service.class, 0, "", 0, "");
    }
}
