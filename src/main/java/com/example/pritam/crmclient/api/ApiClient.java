/*
 * Wraps the app's server requests in one-shot methods, each of which builds a Retrofit call and
 * hands the result to the caller's Callback. Every request method creates an ApiInterface proxy
 * from the single Retrofit instance that getClient builds lazily, then enqueues the call, so
 * results arrive later and asynchronously. Many of the methods that take an auth token build a
 * full query URL from values stored earlier in the default SharedPreferences, under keys such as
 * ID, ManagerAuthID or CID, so the caller must write those keys before calling. Methods that take
 * a request model pass it straight to the interface instead. Any exception raised while the call
 * is being built or enqueued is logged and sent to that same callback's onFailure.
 */
package com.example.pritam.crmclient.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.AddManagerRequest;
import com.example.pritam.crmclient.model.AddManagerResponse;
import com.example.pritam.crmclient.model.AddNewEmployeRequest;
import com.example.pritam.crmclient.model.AddNewEmployeResponse;
import com.example.pritam.crmclient.model.ClientDataDelete;
import com.example.pritam.crmclient.model.ClientDataGetUpdateResponse;
import com.example.pritam.crmclient.model.ClientDataRequest;
import com.example.pritam.crmclient.model.ClientDataResponse;
import com.example.pritam.crmclient.model.ClientDataUpdateRequest;
import com.example.pritam.crmclient.model.ClientDataUpdateResponse;
import com.example.pritam.crmclient.model.ClientDetailsModel;
import com.example.pritam.crmclient.model.CrmLogInRequest;
import com.example.pritam.crmclient.model.CrmLogInResponse;
import com.example.pritam.crmclient.model.EmployeDeleteResponse;
import com.example.pritam.crmclient.model.EmployePanelModel;
import com.example.pritam.crmclient.model.EmployeUpdateRequest;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;
import com.example.pritam.crmclient.model.EmployeeFollowUpResponse;
import com.example.pritam.crmclient.model.EmployeeLoginRequestResponse;
import com.example.pritam.crmclient.model.EmployeeSaleResponseModel;
import com.example.pritam.crmclient.model.EmployeeUpdateRequest;
import com.example.pritam.crmclient.model.EmployeeUpdateResponse;
import com.example.pritam.crmclient.model.FollowUpHistoryResponse;
import com.example.pritam.crmclient.model.FollowUpInsertedRequest;
import com.example.pritam.crmclient.model.FollowUpInsertedResponse;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;
import com.example.pritam.crmclient.model.GetWorkListResponse;
import com.example.pritam.crmclient.model.GetWorkUpdateResponse;
import com.example.pritam.crmclient.model.LoginApiModel;
import com.example.pritam.crmclient.model.ManagerClientDetails;
import com.example.pritam.crmclient.model.NotificationRequestModel;
import com.example.pritam.crmclient.model.NotificationResponseModel;
import com.example.pritam.crmclient.model.ProductDeleteResponse;
import com.example.pritam.crmclient.model.ProductEntryModel;
import com.example.pritam.crmclient.model.ProductUpdateRequest;
import com.example.pritam.crmclient.model.ProductUpdateResponse;
import com.example.pritam.crmclient.model.SaleDeleteResponse;
import com.example.pritam.crmclient.model.SaleDetailsModel;
import com.example.pritam.crmclient.model.ShowNotificationResponseModel;
import com.example.pritam.crmclient.model.UpdateManagerRequest;
import com.example.pritam.crmclient.model.UpdateManagerResponse;
import com.example.pritam.crmclient.model.WorkAssignRequest;
import com.example.pritam.crmclient.model.WorkAssignResponse;
import com.example.pritam.crmclient.model.WorkListDeleteResponse;
import com.example.pritam.crmclient.model.WorkUpdateRequest;
import com.example.pritam.crmclient.model.WorkUpdateResponse;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The request methods read preferences through ApplicationAppContext and use the static Retrofit,
 * so they behave the same on any instance, including the singleton.
 */
public class ApiClient implements Serializable{
    private Context context;
   /**
    * Serves as the base for the shared Retrofit instance, and Retrofit needs a base URL that ends
    * in a slash, as this one does. Methods that take a request model log it as their request URL,
    * while the path each one actually hits is set by its ApiInterface method.
    */
   public static final String BASE_URL = "http://crm-api.example/sbgcrm/dashboard/api/login.php/";
    /**
     * Stays null until the first request, then holds the instance that getClient built, and every
     * call in this class reuses it.
     */
    private static Retrofit retrofit = null;
    SharedPreferences prf;

    /**
     * Every Log call in this class uses this tag, so filtering on it shows request URLs, stored
     * ids and failures together.
     */
    private static final String TAG = "ApiClient";
    private static final boolean production = false;

    /**
     * Guards the lazy creation in getSingletonApiClient so that threads calling it for the first
     * time at the same moment all get one shared instance.
     */
    private static final Object mLock = new Object();

    /**
     * Created by the first getSingletonApiClient call with the no-argument constructor, so this
     * instance carries no Context.
     */
    private static ApiClient apiClient;
    public ApiClient() {}

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Both the null check and the creation happen inside the lock, so two threads racing on first
     * use cannot each build an instance. Later calls still take the lock before returning the
     * stored one.
     */
    public static ApiClient getSingletonApiClient() {
        synchronized (mLock) {
            if (apiClient == null) {
                apiClient = new ApiClient();
            }
            return apiClient;
        }
    }


    /**
     * Returns the fixed production flag, which is false as declared.
     */
    public static boolean isProduction() {
        return production;
    }

    /**
     * Builds the HTTP client and a Gson converter for JSON bodies on the first call, then returns
     * the cached instance every time after that. A change to the timeouts or the converter here
     * therefore affects every request in the class.
     */
    private static Retrofit getClient() {
        if (retrofit == null) {
            // 5 * 60 gives 300 seconds, or five minutes, and it applies separately to connect,
            // read and write. A single slow request can therefore run past five minutes in total
            // before it times out.
            OkHttpClient.Builder okClientBuilder = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(5 * 60, TimeUnit.SECONDS)
                    .readTimeout(5 * 60, TimeUnit.SECONDS)
                    .writeTimeout(5 * 60, TimeUnit.SECONDS);
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Requests employee details with a fixed email in the query, so it reads no preferences. The
     * full URL and the token are both passed to getResul, and the result arrives on
     * callbackResponse.
     */
    public void profileDetailCall(String authToken, final Callback<EmployeeDetailsModel> callbackResponse) {

        // Declared outside the try block so the catch block can pass it to onFailure. If creating
        // the proxy or building the call throws before this is assigned, onFailure receives null.
        Call<EmployeeDetailsModel> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/employee.php?email=admin@mail.example";
            Log.d(TAG, "EmployeeResponse Detail Request URL : " + url);

            call = apiService.getResul(url, authToken);

            // enqueue returns at once. On Android, Retrofit later delivers onResponse or onFailure
            // on the main thread.
            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Asks the notification endpoint for the stored ManagerAuthID. If that key is missing, the
     * literal fallback text "default value" is placed into the query as the id.
     */
    public void showNotificationDetailCall(String authToken, final Callback<ShowNotificationResponseModel> callbackResponse) {

        Call<ShowNotificationResponseModel> call = null;
        try {

            // Uses the application context rather than the context field, so this works on the
            // singleton, which is built without a Context.
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/message.php?authId="+managerAuth_id;
            Log.d(TAG, "ShowNotificationResponseModel Detail Request URL : " + url);

            call = apiService.getNotifications(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Differs from showNotificationDetailCall only in the path segment of the endpoint. Both go
     * through getNotifications and fill the same ShowNotificationResponseModel.
     */
    public void showNotificationDetailCallUser(String authToken, final Callback<ShowNotificationResponseModel> callbackResponse) {

        Call<ShowNotificationResponseModel> call = null;
        try {

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/user/api/message.php?authId="+managerAuth_id;
            Log.d(TAG, "ShowNotificationResponseModel Detail Request URL : " + url);

            call = apiService.getNotifications(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Puts both ManagerLogEmail and ManagerAuthID into the query, so both keys must be stored
     * before this method runs. The result is parsed by getManagerEmployeeDetailsResult into an
     * EmployeeDetailsModel, the same type profileDetailCall returns.
     */
    public void managerEmployeeDetailsCall(String authToken, final Callback<EmployeeDetailsModel> callbackResponse) {

        Call<EmployeeDetailsModel> call = null;
        try {

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");
            String managerLogEmail=prefs.getString("ManagerLogEmail", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/manager/api/employee.php?email="+managerLogEmail+"&&authId="+managerAuth_id;

            Log.d(TAG, "managerEmployeeDetailsCall Detail Request URL : " + url);

            call = apiService.getManagerEmployeeDetailsResult(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Like profileDetailCall, uses only a fixed query and the token, so no preference key needs to
     * be set first.
     */
    public void productDetailCall(String authToken, final Callback<ProductEntryModel> callbackResponse) {

        Call<ProductEntryModel> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/product.php?email=admin@mail.example";
            Log.d(TAG, "ProductResponse Detail Request URL : " + url);

            call = apiService.getProductResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Manager version of the product list. It is scoped by the stored manager email and auth id,
     * and getManagerProductResult parses it into the same ProductEntryModel that productDetailCall
     * returns.
     */
    public void managerProductDetailCall(String authToken, final Callback<ProductEntryModel> callbackResponse) {

        Call<ProductEntryModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");
            String managerLogEmail=prefs.getString("ManagerLogEmail", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/manager/api/product.php?email="+managerLogEmail+"&&authId="+managerAuth_id;
            Log.d(TAG, "ManagerProductResponse Detail Request URL : " + url);

            call = apiService.getManagerProductResult(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Fetches the client list with a fixed query. Its ClientDetailsModel result type is shared
     * with clientSearchDetailCall, so a change to that model affects both screens' data.
     */
    public void clientDetailCall(String authToken, final Callback<ClientDetailsModel> callbackResponse) {

        Call<ClientDetailsModel> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/client.php?email=admin@mail.example";
            Log.d(TAG, "ClientResponse Detail Request URL : " + url);

            call = apiService.getClientResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Calls getManagerDetailsResponse with the same URL that managerGetDetailApi uses. The two
     * methods differ only in their log text.
     */
    public void managerDetailsCall(String authToken, final Callback<GetManagerDetailsResponse> callbackResponse) {

        Call<GetManagerDetailsResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/mangers.php?email=admin@mail.example";
            Log.d(TAG, "Manager Detail Request URL : " + url);

            call = apiService.getManagerDetailsResponse(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Builds the same request as managerDetailsCall. Either one fills a GetManagerDetailsResponse
     * from that endpoint.
     */
    public void managerGetDetailApi(String authToken, final Callback<GetManagerDetailsResponse> callbackResponse) {

        Call<GetManagerDetailsResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/mangers.php?email=admin@mail.example";
            Log.d(TAG, "StateResponse Request URL : " + url);

            call = apiService.getManagerDetailsResponse(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Scopes the client list by the stored ManagerAuthID alone. The id is logged before the
     * request, so a missing or stale value shows up in the log next to the URL.
     */
    public void managerClientDetailCall(String authToken, final Callback<ManagerClientDetails> callbackResponse) {

        Call<ManagerClientDetails> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");

            Log.d(TAG,"ManagerAuthID "+managerAuth_id);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/manager/api/client.php?authId="+managerAuth_id;
            Log.d(TAG, "ManagerClientDetails Request URL : " + url);

            call = apiService.getManagerClientResult(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Needs ManagerLogEmail and ManagerAuthID to be stored first. SaleDetailsModel is also the
     * result type of saleDetailCall and saleSearchDetailCall, so changing that model affects all
     * three.
     */
    public void managerSaleDetailCall(String authToken, final Callback<SaleDetailsModel> callbackResponse) {

        Call<SaleDetailsModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");
            String managerLogEmail=prefs.getString("ManagerLogEmail", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/manager/api/sale.php?email="+managerLogEmail+"&&authId="+managerAuth_id;
            Log.d(TAG, "ManagerSaleResponse Detail Request URL : " + url);

            call = apiService.getManagerSaleResult(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Reads the ManagerAuthID key for this sale list, so whichever flow last wrote that key
     * decides which sales the server is asked for.
     */
    public void employeeSaleDetailCall(String authToken, final Callback<EmployeeSaleResponseModel> callbackResponse) {

        Call<EmployeeSaleResponseModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/user/api/sale.php?authId="+managerAuth_id;
            Log.d(TAG, "EmployeeSaleResponse Detail Request URL : " + url);

            call = apiService.getEmployeeSaleResult(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * The only method in this class keyed on AdminAuthID. That key must be stored before calling,
     * or the fallback text is sent as the auth id.
     */
    public void saleDetailCall(String authToken, final Callback<SaleDetailsModel> callbackResponse) {

        Call<SaleDetailsModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String authId=prefs.getString("AdminAuthID", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/sale.php?authId="+authId;
            Log.d(TAG, "SaleResponse Detail Request URL : " + url);

            call = apiService.getSaleResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Sends whatever is stored under ID as the search term, so the caller writes the search text
     * to that key first. For example, if ID holds 42, the query carries search=42.
     */
    public void saleSearchDetailCall(String authToken, final Callback<SaleDetailsModel> callbackResponse) {

        Call<SaleDetailsModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/search_sale.php?search="+ID;
            Log.d(TAG, "SaleSearch Detail Request URL : " + url);

            call = apiService.getSaleSearchResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

      /**
       * Fetches login records with a fixed query through getLogInResul. Unlike
       * CrmLoginRequestCall, it sends no credentials model, only the token.
       */
      public void loginDetailCall(String authToken, final Callback<LoginApiModel> callbackResponse) {

        Call<LoginApiModel> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/login.php?email=admin@mail.example";
            Log.d(TAG, "LoginResponse Detail Request URL : " + url);

            call = apiService.getLogInResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Unlike the other methods that read preferences, this one falls back to an empty string when
     * Userid or UAuthId is missing, so an unset key produces an empty query parameter rather than
     * placeholder text.
     */
    public void empPanelDetailCall(String authToken, final Callback<EmployePanelModel> callbackResponse) {

        Call<EmployePanelModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String userId=prefs.getString("Userid", "");
            String uAuthId=prefs.getString("UAuthId", "");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/user/api/client.php?authId="+userId+"&userid="+uAuthId;
            Log.d(TAG, url);

            call = apiService.getEmpPanelResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Loads one client record, chosen by the value stored under ID, into a
     * ClientDataGetUpdateResponse. The caller must write the ID key before calling.
     */
    public void clientUpDetailCall(String authToken, final Callback<ClientDataGetUpdateResponse> callbackResponse) {

        Call<ClientDataGetUpdateResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/client_get.php?id="+ID;
            Log.d(TAG, "ClientDataUpdate Request URL : " + url);

            call = apiService.getClientDataUpdateRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Combines two stored keys, ManagerAuthID and CID, into one follow-up history query, so both
     * must be set. CID is also read by employeeFollowUpHistoryCall.
     */
    public void followUpHistoryCall(String authToken, final Callback<FollowUpHistoryResponse> callbackResponse) {

        Call<FollowUpHistoryResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String managerAuth_id=prefs.getString("ManagerAuthID", "default value");
            String cid=prefs.getString("CID", "default value");

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/user/api/followup.php?empId="+managerAuth_id+"&cid="+cid;
            Log.d(TAG, "FollowUpHistory Request URL : " + url);

            call = apiService.getFollowUpHistoryResponse(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Uses only the stored CID, on a different endpoint, and returns an EmployeeFollowUpResponse
     * instead of the FollowUpHistoryResponse that followUpHistoryCall returns.
     */
    public void employeeFollowUpHistoryCall(String authToken, final Callback<EmployeeFollowUpResponse> callbackResponse) {

        Call<EmployeeFollowUpResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String cid=prefs.getString("CID", "default value");

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/followup.php?empId="+cid;
            Log.d(TAG, "EmployeeFollowUpHistory Request URL : " + url);

            call = apiService.getEmployeeFollowUpHistoryResponse(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

     /**
      * Like saleSearchDetailCall, treats the ID key as search text. The same key also holds record
      * ids for the get and delete methods, so the caller must overwrite it just before each
      * search.
      */
     public void clientSearchDetailCall(String authToken, final Callback<ClientDetailsModel> callbackResponse) {

        Call<ClientDetailsModel> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/search_client.php?search="+ID;
            Log.d(TAG, "ClientSearchUpdate Request URL : " + url);

            call = apiService.getSearchRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }




    /**
     * Loads one work item, chosen by the stored ID, into a GetWorkUpdateResponse. Sending edited
     * work back is a separate call, WorkUpdateDetailCall.
     */
    public void workUpDetailCall(String authToken, final Callback<GetWorkUpdateResponse> callbackResponse) {

        Call<GetWorkUpdateResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/work_get.php?id="+ID;
            Log.d(TAG, "WorkDataUpdate Request URL : " + url);

            call = apiService.getWorkDataUpdateRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }


   /**
    * Loads one employee, chosen by the stored ID. The callback type is EmployeUpdateRequest, so
    * getEmployeeDataUpdateRequest converts the response body into that model.
    */
   public void employeeUpDetailCall(String authToken, final Callback<EmployeUpdateRequest> callbackResponse) {

        Call<EmployeUpdateRequest> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID"+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/get_employee.php?id="+ID;
            Log.d(TAG, "EmployeeDataUpdate Request URL : " + url);

            call = apiService.getEmployeeDataUpdateRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Deletes the employee whose id is stored under ID. The request goes out as soon as this runs,
     * so the key must already point at the intended record.
     */
    public void employeeDeleteDetailCall(String authToken, final Callback<EmployeDeleteResponse> callbackResponse) {

        Call<EmployeDeleteResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/employee_table_del.php?id="+ID;
            Log.d(TAG, "EmployeeDataUpdate Request URL :" + url);

            call = apiService.EmployeeDeleteRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Follows the same pattern for work items: the stored ID selects the row, and a
     * WorkListDeleteResponse reports the outcome.
     */
    public void workDeleteDetailCall(String authToken, final Callback<WorkListDeleteResponse> callbackResponse) {

        Call<WorkListDeleteResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/work_del.php?id="+ID;
            Log.d(TAG, "WorkData Request URL :" + url);

            call = apiService.WorkListDeleteRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Shares getWorkResul and the GetWorkListResponse type with ManagerWorkListDetailCall. This
     * method selects only by the ID key.
     */
    public void WorkListDetailCall(String authToken, final Callback<GetWorkListResponse> callbackResponse) {

        Call<GetWorkListResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/works.php?id="+ID;
            Log.d(TAG, "WorkDataUpdate Request URL :" + url);

            call = apiService.getWorkResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Reads CLIENT_ID and MANAGER_AuthID, which are separate keys from the ID and ManagerAuthID
     * used elsewhere, so the caller must store these exact names. Both values are logged before
     * the request is built.
     */
    public void ManagerWorkListDetailCall(String authToken, final Callback<GetWorkListResponse> callbackResponse) {

        Call<GetWorkListResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("CLIENT_ID", "default value");
            String AuthID=prefs.getString("MANAGER_AuthID", "default value");
            Log.d(TAG,"ID "+ID);
            Log.d(TAG,"MANAGER_AuthID "+AuthID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/manager/api/works.php?id="+ID+"&&authId="+AuthID;
            Log.d(TAG, "WorkDataUpdate Request URL :" + url);

            call = apiService.getWorkResul(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Deletes the product whose id is stored under ID and reports the outcome through
     * ProductDeleteResponse.
     */
    public void ProductDeleteDetailCall(String authToken, final Callback<ProductDeleteResponse> callbackResponse) {

        Call<ProductDeleteResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/product_table_del.php?id="+ID;
            Log.d(TAG, "ProductDataUpdate Request URL :" + url);

            call = apiService.ProductDeleteRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Deletes a sale chosen by the stored ID. NotificationsDelete reuses both SaleDeleteRequest
     * and SaleDeleteResponse, so changing either one affects both methods.
     */
    public void SaleDeleteDetailCall(String authToken, final Callback<SaleDeleteResponse> callbackResponse) {

        Call<SaleDeleteResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/sale_table_del.php?id="+ID;
            Log.d(TAG, "SaleDataUpdate Request URL :" + url);

            call = apiService.SaleDeleteRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }
    /**
     * Deletes a message chosen by the stored ID, using SaleDeleteRequest with a different URL. The
     * message endpoint's reply is therefore parsed as a SaleDeleteResponse.
     */
    public void NotificationsDelete(String authToken, final Callback<SaleDeleteResponse> callbackResponse) {

        Call<SaleDeleteResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID "+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/del_message.php?id="+ID;
            Log.d(TAG, "SaleDataUpdate Request URL :" + url);

            call = apiService.SaleDeleteRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Deletes a manager chosen by the stored ID through ManagerDeleteRequest. Its callback also
     * uses the SaleDeleteResponse type, like the two methods above.
     */
    public void ManagerDeleteDetailCall(String authToken,final Callback<SaleDeleteResponse> callbackResponse) {

        Call<SaleDeleteResponse> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            Log.d(TAG,"ID"+ID);

            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/del_manager.php?id="+ID;
            Log.d(TAG, "SaleDataUpdate Request URL :" + url);

            call = apiService.ManagerDeleteRequest(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }

    /**
     * Deletes the client whose id is stored under ID and reports the outcome through
     * ClientDataDelete. Unlike most methods that read ID, it does not log the id on its own line.
     */
    public void clientDeteleCall(String authToken, final Callback<ClientDataDelete> callbackResponse) {

        Call<ClientDataDelete> call = null;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID=prefs.getString("ID", "default value");
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/client_table1_del.php?id="+ID;
            Log.d(TAG, "ClientDeleteResponse Detail Request URL : " + url);

            call = apiService.getClientDeleteResponse(url, authToken);

            call.enqueue(callbackResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callbackResponse.onFailure(call, e);
        }

    }


    /**
     * Sends the login model through getCrmLoginRequest and returns a CrmLogInResponse.
     * EmployeeLoginRequestDetail returns the same response type, so one callback shape can serve
     * both login paths.
     */
    public void CrmLoginRequestCall(CrmLogInRequest logInRequest, final Callback<CrmLogInResponse> loginRequestResponseCallback) {

        Call<CrmLogInResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            // For methods that take a request model, the printed base URL is all that is logged.
            // The endpoint itself comes from the declaration of the ApiInterface method.
            String url = BASE_URL;
            Log.d(TAG, "CrmLogin Request URL : " + url);

            call = apiService.getCrmLoginRequest(logInRequest);

            call.enqueue(loginRequestResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
           loginRequestResponseCallback.onFailure(call, e);
        }
    }


    /**
     * Submits clientDataRequest through getClientInformation. The Manager and User variants below
     * take the same model and callback type but call different interface methods.
     */
    public void ClientDetailCall(ClientDataRequest clientDataRequest, final Callback<ClientDataResponse> clientDataResponse) {

        Call<ClientDataResponse> call = null;

            try {
                ApiInterface apiService =
                        getClient().create(ApiInterface.class);
                String url = BASE_URL;
                Log.d(TAG, "ClientData Request URL : " + url);

                call = apiService.getClientInformation(clientDataRequest);

                call.enqueue(clientDataResponse);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                clientDataResponse.onFailure(call, e);
            }
        }

    /**
     * Same inputs and result type as ClientDetailCall, but goes through
     * getClientInformationManager.
     */
    public void ClientDetailCallManager(ClientDataRequest clientDataRequest, final Callback<ClientDataResponse> clientDataResponse) {

        Call<ClientDataResponse> call = null;

        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "ClientData Request URL : " + url);

            call = apiService.getClientInformationManager(clientDataRequest);

            call.enqueue(clientDataResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            clientDataResponse.onFailure(call, e);
        }
    }

    /**
     * Same inputs and result type as ClientDetailCall, but goes through getClientInformationUser.
     */
    public void ClientDetailCallUser(ClientDataRequest clientDataRequest, final Callback<ClientDataResponse> clientDataResponse) {

        Call<ClientDataResponse> call = null;

        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "ClientData Request URL : " + url);

            call = apiService.getClientInformationUser(clientDataRequest);

            call.enqueue(clientDataResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            clientDataResponse.onFailure(call, e);
        }
    }



    /**
     * Sends the edited client model through getClientUpdateInformation. The log line appends the
     * request's toString output to the base URL, so the request fields show in the log only if
     * ClientDataUpdateRequest overrides toString.
     */
    public void ClientUpdateDetailCall(ClientDataUpdateRequest clientUpdateDataRequest, final Callback<ClientDataUpdateResponse> clientDataUpdateResponse){

        Call<ClientDataUpdateResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL+clientUpdateDataRequest.toString();
            Log.d(TAG, "Client UpdateData Request URL : " + url);

            call = apiService.getClientUpdateInformation(clientUpdateDataRequest);

            call.enqueue(clientDataUpdateResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            clientDataUpdateResponse.onFailure(call, e);
        }
    }

    /**
     * Sends updateManagerRequest through getManagerUpdateResult. It reads no preferences, so every
     * field the server needs must already be set on the model.
     */
    public void ManagerUpdateDetailCall(UpdateManagerRequest updateManagerRequest, final Callback<UpdateManagerResponse> managerUpdateResponse){

        Call<UpdateManagerResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Manager UpdateData Request URL : " + url);

            call = apiService.getManagerUpdateResult(updateManagerRequest);

            call.enqueue(managerUpdateResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            managerUpdateResponse.onFailure(call, e);
        }
    }

    /**
     * Sends the edited employee model through getEmployeeUpdateInformation and reports the outcome
     * as an EmployeeUpdateResponse.
     */
    public void EmployeeUpdateDetailCall(EmployeeUpdateRequest employeeUpdateRequest, final Callback<EmployeeUpdateResponse> employeeUpdateResponse){

        Call<EmployeeUpdateResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Employee UpdateData Request URL : " + url);

            call = apiService.getEmployeeUpdateInformation(employeeUpdateRequest);

            call.enqueue(employeeUpdateResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            employeeUpdateResponse.onFailure(call, e);
        }
    }

    /**
     * Sends the edited work item through getWorkUpdateInformation. This is the write half that
     * follows loading the item with workUpDetailCall.
     */
    public void WorkUpdateDetailCall(WorkUpdateRequest workUpdateRequest, final Callback<WorkUpdateResponse> workUpdateResponse){

        Call<WorkUpdateResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Work UpdateData Request URL : " + url);

            call = apiService.getWorkUpdateInformation(workUpdateRequest);

            call.enqueue(workUpdateResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            workUpdateResponse.onFailure(call, e);
        }
    }


    /**
     * Sends a product update through getProductUpdateInformation. managerProductUpdateDetailCall
     * takes the same ProductUpdateRequest and returns the same response type through a different
     * interface method.
     */
    public void productUpdateDetailCall(ProductUpdateRequest productUpdateRequest, final Callback<ProductUpdateResponse> productUpdateResponse){

        Call<ProductUpdateResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Client UpdateData Request URL : " + url);

            call = apiService.getProductUpdateInformation(productUpdateRequest);

            call.enqueue(productUpdateResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            productUpdateResponse.onFailure(call, e);
        }
    }

    /**
     * Manager path for product updates. Only the interface method,
     * getManagerProductUpdateInformation, differs from productUpdateDetailCall.
     */
    public void managerProductUpdateDetailCall(ProductUpdateRequest managerProductUpdateRequest, final Callback<ProductUpdateResponse> managerProductUpdateResponse){

        Call<ProductUpdateResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Manager UpdateData Request URL : " + url);

            call = apiService.getManagerProductUpdateInformation(managerProductUpdateRequest);

            call.enqueue(managerProductUpdateResponse);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            managerProductUpdateResponse.onFailure(call, e);
        }
    }

    /**
     * Sends a new manager record through addManagerRequest. Any failure while building the call is
     * passed to the callback with a call that may be null.
     */
    public void managerAddCall(AddManagerRequest addManagerRequest, final Callback<AddManagerResponse> addManagerResponseCallback)
    {
        Call<AddManagerResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Add Manager Request URL : " + url);

            call = apiService.addManagerRequest(addManagerRequest);

            call.enqueue(addManagerResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            addManagerResponseCallback.onFailure(call , e);
        }
    }

            /**
             * Assigns work by sending workAssignRequest through getWorkAssignInfo.
             * AssignManagerWorkDetail takes the same model and callback but uses another interface
             * method.
             */
            public void AssignWorkDetail(WorkAssignRequest workAssignRequest, final Callback<WorkAssignResponse> workAssignResponseCallback)
    {

        Call<WorkAssignResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Assign Work Request URL : " + url);

            call = apiService.getWorkAssignInfo(workAssignRequest);

            call.enqueue(workAssignResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            workAssignResponseCallback.onFailure(call, e);
        }
    }

    /**
     * Manager version of work assignment, sent through getManagerWorkAssignInfo with the same
     * WorkAssignRequest and WorkAssignResponse types.
     */
    public void AssignManagerWorkDetail(WorkAssignRequest workAssignRequest, final Callback<WorkAssignResponse> workAssignResponseCallback)
    {

        Call<WorkAssignResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Assign Manager Work Request URL : " + url);

            call = apiService.getManagerWorkAssignInfo(workAssignRequest);

            call.enqueue(workAssignResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            workAssignResponseCallback.onFailure(call, e);
        }
    }

    /**
     * Sends a new employee model through postNewEmployeeInformation. AddNewEmployeeDetailManager
     * sends the same model type through postAddNewEmployeeManager.
     */
    public void AddNewEmployeeDetail(AddNewEmployeRequest addNewEmployeRequest, final Callback<AddNewEmployeResponse> addNewEmployeResponseCallback) {

        Call<AddNewEmployeResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Add New EmployeData Request URL : " + url);

            call = apiService.postNewEmployeeInformation(addNewEmployeRequest);

            call.enqueue(addNewEmployeResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
           addNewEmployeResponseCallback.onFailure(call, e);
        }
    }

    /**
     * Manager path for adding an employee. It shares the AddNewEmployeRequest and
     * AddNewEmployeResponse types with AddNewEmployeeDetail.
     */
    public void AddNewEmployeeDetailManager(AddNewEmployeRequest addNewEmployeRequest, final Callback<AddNewEmployeResponse> addNewEmployeResponseCallbackManager) {

        Call<AddNewEmployeResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "Add Manager New EmployeData Request URL : " + url);

            call = apiService.postAddNewEmployeeManager(addNewEmployeRequest);

            call.enqueue(addNewEmployeResponseCallbackManager);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            addNewEmployeResponseCallbackManager.onFailure(call, e);
        }
    }

    /**
     * Takes an EmployeeLoginRequestResponse as the request model but reports through
     * Callback<CrmLogInResponse>, so it shares its result type with CrmLoginRequestCall.
     */
    public void EmployeeLoginRequestDetail(EmployeeLoginRequestResponse employeeLoginRequestResponse, final Callback<CrmLogInResponse> employeeLoginResponseCallback) {

        Call<CrmLogInResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "EmployeLogin Request URL : " + url);

            call = apiService.postEmployeeLoginRequest(employeeLoginRequestResponse);

            call.enqueue(employeeLoginResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            employeeLoginResponseCallback.onFailure(call, e);
        }
    }

     /**
      * Sends a follow-up entry through postFollowUpInseretdRequest. The history methods above read
      * follow-ups back by the stored CID.
      */
     public void FollowUpInsertedRequestDetail(FollowUpInsertedRequest followUpInsertedRequest, final Callback<FollowUpInsertedResponse> followUpInsertedResponseCallback) {

        Call<FollowUpInsertedResponse> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "FollowUpInserted Request URL : " + url);

            call = apiService.postFollowUpInseretdRequest(followUpInsertedRequest);

            call.enqueue(followUpInsertedResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            followUpInsertedResponseCallback.onFailure(call, e);
        }
    }


    /**
     * Sends a notification model through notificationRequest. The two showNotification methods
     * read notifications back using the stored ManagerAuthID.
     */
    public void NotificationRequestDetail(NotificationRequestModel notificationRequestModel, final Callback<NotificationResponseModel> notificationResponseCallback) {

        Call<NotificationResponseModel> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url = BASE_URL;
            Log.d(TAG, "NotificationResponseModel Request URL : " + url);

            call = apiService.notificationRequest(notificationRequestModel);

            call.enqueue(notificationResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            notificationResponseCallback.onFailure(call, e);
        }
    }

    /**
     * Passes the caller-built smsUrl straight to smsApiResponse and expects the reply as a String.
     * It sends no auth token and reads no preferences, so everything the request needs must
     * already be in smsUrl.
     */
    public void sendSmsApiCall(String smsUrl, final Callback<String> smsResponseCallback) {

        Call<String> call = null;
        try {
            ApiInterface apiService =
                    getClient().create(ApiInterface.class);
            String url ="http://crm-api.example/sbgcrm/dashboard/api/mangers.php?email=admin@mail.example";
            Log.d(TAG, "Manager Detail Request URL : " + url);

            call = apiService.smsApiResponse(smsUrl);

            call.enqueue(smsResponseCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            smsResponseCallback.onFailure(call, e);
        }

    }

}
