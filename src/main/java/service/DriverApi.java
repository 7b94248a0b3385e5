/*
 * Declares the driver and order calls as a Retrofit interface in the same way as ApiService. Each
 * method POSTs its @Body as JSON to a path relative to the base URL and reads the reply into the
 * Call's type.
 */
package service;

import app.api.FareEstimateRequest;
import app.api.NotificationListResponse;
import app.model.CancelRequest;
import app.model.CourierOrderResponse;
import app.model.DeliveryOrder;
import app.model.DriverAssignRequest;
import app.model.FullRideOrder;
import app.model.OrderResultResponse;
import app.model.RideOrder;
import app.model.SavedPlaceListResponse;
import app.model.ServiceDataResponse;
import notification.CancelOrderRequest;
import notification.CancelOrderResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app server's driver and order API (paths relative to config.AppConfig.BASE_URL).
 */
public interface DriverApi {

    @POST("driver/nearby")
    Call<NotificationListResponse> getNearbyDrivers(@Body FareEstimateRequest param);

    @POST("driver/order_detail")
    Call<ServiceDataResponse> getOrderDetail(@Body DriverAssignRequest param);

    @POST("driver/location")
    Call<SavedPlaceListResponse> getDriverLocation(@Body CancelRequest param);

    /**
     * createOrder and requestMerchantTransaction send different order bodies but read the same
     * OrderResultResponse.
     */
    @POST("driver/request_ride")
    Call<OrderResultResponse> createOrder(@Body FullRideOrder param);

    @POST("driver/request_merchant")
    Call<OrderResultResponse> requestMerchantTransaction(@Body RideOrder param);

    @POST("driver/send_order")
    Call<CourierOrderResponse> sendOrder(@Body DeliveryOrder param);

    /**
     * Sends the order id and driver id under id and id_driver; the reply's status field reports
     * the outcome.
     */
    @POST("driver/cancel")
    Call<CancelOrderResponse> cancelOrder(@Body CancelOrderRequest param);
}
