/*
 * Declares the app server's customer calls as a Retrofit interface. Every method is a POST: Gson
 * turns its @Body object into the JSON request, and the reply JSON is read into the Call's type.
 * Retrofit builds the implementation from these annotations, so a method's path, body type and
 * reply type are its whole contract; paths carry no leading slash and resolve against the base
 * URL. Each returned Call runs once, with execute or enqueue, and must be cloned to send again.
 * Many endpoints share a body or reply class, so the path alone decides what the server does.
 */
package service;

import app.api.AddressData;
import app.api.AppConfig;
import app.api.AppSettings;
import app.api.BannerResponse;
import app.api.BookingResponse;
import app.api.ChangePasswordRequest;
import app.api.CouponListResponse;
import app.api.CustomerProfileRequest;
import app.api.DeleteRequest;
import app.api.DriverRatingRequest;
import app.api.DriverTopUp;
import app.api.EmptyModel;
import app.api.FeatureRequest;
import app.api.HistoryResponse;
import app.api.HomeAddressRequest;
import app.api.IdRequest;
import app.api.ItemResponse;
import app.api.LimitRequest;
import app.api.ListDataResponse;
import app.api.LocationRequest2;
import app.api.LocationUpdateRequest;
import app.api.LoginRequest;
import app.api.MerchantCategoryResponse;
import app.api.MerchantDetailResponse;
import app.api.MerchantLocationRequest;
import app.api.MessageDataResponse;
import app.api.MessageResponse;
import app.api.MessageStringsResponse;
import app.api.NearbyDriverRequest;
import app.api.NearbyListResponse;
import app.api.NearbyMerchantResponse;
import app.api.NewsResponse;
import app.api.NotificationResponse;
import app.api.OrderListResponse;
import app.api.PaymentRequest;
import app.api.PaymentResponse;
import app.api.PromoCodeRequest;
import app.api.PromoFeatureRequest;
import app.api.PromoResponse;
import app.api.ResultResponse;
import app.api.RideResponse;
import app.api.RouteRequest;
import app.api.ServiceListResponse;
import app.api.ServiceResponse;
import app.api.TokenRequest;
import app.api.TopUpRequest;
import app.api.TransactionIdRequest;
import app.api.TripResponse;
import app.api.TypeData;
import app.api.UserProfileRequest;
import app.api.VoucherResponse;
import app.model.ChatMessage;
import app.model.DriverAssignRequest;
import app.model.HistoryListResponse;
import app.model.OrderIdRequest;
import broadcast.BroadcastRequest;
import broadcast.BroadcastResult;
import digi.DigiStatusResponse;
import payload.DigiProductsResponse;
import payload.DigiRequest;
import payload.NotificationRequest;
import payload.StatusResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app server's customer API (paths relative to config.AppConfig.BASE_URL).
 */
public interface ApiService {

    // start, account, tokens
    @POST("pelanggan/settings")
    Call<AppSettings> getSettings(@Body TypeData param);

    /**
     * ItemResponse is also what updateProfile returns, so login and profile edit read the same
     * reply shape.
     */
    @POST("pelanggan/login")
    Call<ItemResponse> login(@Body LoginRequest param);

    @POST("pelanggan/register")
    Call<ServiceListResponse> register(@Body UserProfileRequest param);

    @POST("pelanggan/promo_code")
    Call<MessageStringsResponse> sendPromoCode(@Body PromoCodeRequest param);

    @POST("pelanggan/privacy")
    Call<CouponListResponse> getPrivacyPolicy(@Body EmptyModel param);

    @POST("pelanggan/referrals")
    Call<NearbyListResponse> getReferrals(@Body TypeData param);

    /**
     * updateOsToken, updateHomeToken and updateChatToken send the same TokenRequest body; only the
     * path differs among them.
     */
    @POST("pelanggan/os_token")
    Call<ResultResponse> updateOsToken(@Body TokenRequest param);

    @POST("pelanggan/home_token")
    Call<ResultResponse> updateHomeToken(@Body TokenRequest param);

    @POST("pelanggan/chat_token")
    Call<ResultResponse> updateChatToken(@Body TokenRequest param);

    @POST("pelanggan/features")
    Call<ListDataResponse> getFeatures();

    // home, news, web links, history
    @POST("pelanggan/home")
    Call<AppConfig> getHome(@Body NearbyDriverRequest param);

    /**
     * getNews and getBeritaDetail take the same DeleteRequest body and return NewsResponse; the
     * path alone separates them.
     */
    @POST("pelanggan/news")
    Call<NewsResponse> getNews(@Body DeleteRequest param);

    @POST("pelanggan/news_detail")
    Call<NewsResponse> getBeritaDetail(@Body DeleteRequest param);

    @POST("pelanggan/webviews")
    Call<PaymentResponse> getWebviews(@Body TypeData param);

    @POST("pelanggan/progress")
    Call<HistoryListResponse> getHistory(@Body OrderIdRequest param);

    /**
     * Sends DriverAssignRequest, the same body DriverApi.getOrderDetail uses.
     */
    @POST("pelanggan/order_history")
    Call<RideResponse> getOrderHistory(@Body DriverAssignRequest param);

    // maps, places, addresses
    @POST("maps/address")
    Call<MessageDataResponse> getAddress(@Body LocationUpdateRequest param);

    /**
     * getRoute and findPlaces send the same RouteRequest, and both reply with MessageDataResponse,
     * as getAddress does.
     */
    @POST("maps/route")
    Call<MessageDataResponse> getRoute(@Body RouteRequest param);

    @POST("maps/places")
    Call<MessageDataResponse> findPlaces(@Body RouteRequest param);

    @POST("address/save")
    Call<MessageStringsResponse> saveAddress(@Body AddressData param);

    @POST("address/list")
    Call<BannerResponse> getAddresses(@Body LimitRequest param);

    // chat and push relay
    @POST("chat/list")
    Call<app.model.ChatListResponse> getChat(@Body ChatMessage param);

    @POST("chat/send")
    Call<app.model.ChatListResponse> sendChat(@Body ChatMessage param);

    @POST("notification/broadcast")
    Call<BroadcastResult> sendBroadcast(@Body BroadcastRequest param);

    /**
     * sendNotification and sendMerchantNotification take the same NotificationRequest, so one
     * filled body fits either path.
     */
    @POST("notification/order")
    Call<MessageResponse> sendNotification(@Body NotificationRequest param);

    @POST("notification/merchant")
    Call<MessageResponse> sendMerchantNotification(@Body NotificationRequest param);

    @POST("chat/inbox")
    Call<BookingResponse> getInbox(@Body IdRequest param);

    @POST("chat/delete")
    Call<MessageStringsResponse> deleteMessage(@Body TransactionIdRequest param);

    // promos
    @POST("promo/vouchers")
    Call<VoucherResponse> getVouchers(@Body TypeData param);

    @POST("promo/list")
    Call<VoucherResponse> getPromos(@Body TypeData param);

    // merchants
    @POST("merchant/banner")
    Call<ServiceResponse> getBanner(@Body PromoFeatureRequest param);

    @POST("merchant/categories")
    Call<MerchantCategoryResponse> getMerchantCategories(@Body FeatureRequest param);

    /**
     * The six merchant lists below share LocationRequest2 as body and NearbyMerchantResponse as
     * reply; only the path decides which merchants come back.
     */
    @POST("merchant/nearby")
    Call<NearbyMerchantResponse> getNearbyMerchants(@Body LocationRequest2 param);

    @POST("merchant/open24")
    Call<NearbyMerchantResponse> get24HourMerchants(@Body LocationRequest2 param);

    @POST("merchant/partner")
    Call<NearbyMerchantResponse> getPartnerMerchants(@Body LocationRequest2 param);

    @POST("merchant/promo")
    Call<NearbyMerchantResponse> getPromoMerchants(@Body LocationRequest2 param);

    @POST("merchant/by_category")
    Call<NearbyMerchantResponse> getMerchantsByCategory(@Body LocationRequest2 param);

    @POST("merchant/search")
    Call<NearbyMerchantResponse> searchMerchants(@Body LocationRequest2 param);

    // ride, courier and order utilities
    @POST("order/home_features")
    Call<OrderListResponse> getHomeFeatures(@Body HomeAddressRequest param);

    /**
     * packages, removeTransaction and updateTimeout all send a TypeData body, as several other
     * calls here do.
     */
    @POST("order/packages")
    Call<NotificationResponse> packages(@Body TypeData param);

    @POST("order/remove")
    Call<MessageStringsResponse> removeTransaction(@Body TypeData param);

    @POST("order/timeout")
    Call<MessageStringsResponse> updateTimeout(@Body TypeData param);

    // digital products
    @POST("digital/brands")
    Call<DigiStatusResponse> getDigiCategories(@Body DigiRequest param);

    /**
     * The price-list reply gives its product array as JSON text in data (see
     * DigiProductsResponse), so the caller has to parse that string a second time.
     */
    @POST("digital/pricelist")
    Call<DigiProductsResponse> getPriceList(@Body DigiRequest param);

    /**
     * purchase and checkStatus share StatusResponse, whose data is again a JSON string that must
     * be parsed for status, message and sn.
     */
    @POST("digital/purchase")
    Call<StatusResponse> purchase(@Body DigiRequest param);

    @POST("digital/status")
    Call<StatusResponse> checkStatus(@Body DigiRequest param);

    @POST("digital/history")
    Call<HistoryResponse> getDigiHistory(@Body DigiRequest param);

    // merchant detail, rating, profile, password, wallet
    @POST("merchant/detail")
    Call<MerchantDetailResponse> getMerchantDetail(@Body MerchantLocationRequest param);

    @POST("pelanggan/rate_driver")
    Call<MessageStringsResponse> rateDriver(@Body DriverRatingRequest param);

    /**
     * resetPassword and changePassword send the same ChangePasswordRequest and both reply with
     * MessageStringsResponse; only the path differs.
     */
    @POST("pelanggan/reset_password")
    Call<MessageStringsResponse> resetPassword(@Body ChangePasswordRequest param);

    @POST("pelanggan/edit_profile")
    Call<ItemResponse> updateProfile(@Body CustomerProfileRequest param);

    @POST("pelanggan/change_password")
    Call<MessageStringsResponse> changePassword(@Body ChangePasswordRequest param);

    @POST("wallet/history")
    Call<PromoResponse> getWalletHistory(@Body IdRequest param);

    @POST("wallet/banks")
    Call<TripResponse> getBanks(@Body TypeData param);

    /**
     * topUp, withdraw and tipDriver each have their own body class but share the
     * MessageStringsResponse reply.
     */
    @POST("wallet/topup")
    Call<MessageStringsResponse> topUp(@Body TopUpRequest param);

    @POST("wallet/withdraw")
    Call<MessageStringsResponse> withdraw(@Body PaymentRequest param);

    @POST("wallet/tip_driver")
    Call<MessageStringsResponse> tipDriver(@Body DriverTopUp param);
}
