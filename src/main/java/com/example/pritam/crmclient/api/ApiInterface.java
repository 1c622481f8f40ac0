/*
 * Declares the HTTP calls the client makes to the CRM server, which Retrofit turns into a working
 * implementation. Two shapes recur. POST methods use a fixed path, send a request object as the
 * JSON body and carry no Authorization header. GET methods take the full target URL from the
 * caller and send a token as the Authorization header. Each method only builds a Call; nothing is
 * sent until the caller runs execute() or enqueue(). A Call runs once, so a retry needs clone().
 */
package com.example.pritam.crmclient.api;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {


    /**
     * Interface fields are implicitly public, static and final, so this is a compile-time constant
     * shared by all users of the interface. None of the requests declared here use it.
     */
    int DEFAULT_PAGE_SIZE = 10;

    @Headers("Accept: application/json")
    @GET
    Call<String> smsApiResponse(
            @Url String url
    );


    /**
     * The leading slash makes Retrofit resolve the path from the root of the base URL's host,
     * dropping any path segment the base URL has. The call sends no Authorization header, and its
     * reply type, CrmLogInResponse, is the same one the user login below parses.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/sbgcrm/dashboard/api/login.php")
    Call<CrmLogInResponse> getCrmLoginRequest(@Body CrmLogInRequest crmLogInRequest);


    /**
     * Gives the same reply type as the dashboard login, but posts to the user path and builds the
     * body from an EmployeeLoginRequestResponse.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/sbgcrm/user/api/login.php")
    Call<CrmLogInResponse> postEmployeeLoginRequest(@Body EmployeeLoginRequestResponse employeeLoginRequestResponse);


    /**
     * The configured converter serializes NotificationRequestModel, so that model's field mapping
     * decides the JSON keys the server receives.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/sbgcrm/dashboard/api/add_message.php")
    Call<NotificationResponseModel> notificationRequest(@Body NotificationRequestModel notificationRequestModel);


    /**
     * GET methods of this shape take the whole request URL from the caller, so query values such
     * as ids or search terms must already be encoded into it. The token goes into the
     * Authorization header verbatim, so any scheme prefix has to be part of the string. A null
     * token makes Retrofit leave the header out.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<LoginApiModel> getLogInResul(@Url String url, @Header("Authorization") String token);

    /**
     * This dashboard method and the manager method below share request and response types and
     * differ only in path, so choosing the method chooses the panel that receives the employee.
     */
    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/dashboard/api/add_new_employee.php")
    Call<AddNewEmployeResponse> postNewEmployeeInformation(@Body AddNewEmployeRequest addNewEmployeRequest);


    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/manager/api/add_new_employee.php")
    Call<AddNewEmployeResponse> postAddNewEmployeeManager(@Body AddNewEmployeRequest addNewEmployeRequest);


    @GET
    @Headers({"Accept: application/json"})
    Call<EmployeeDetailsModel> getResul(@Url String url, @Header("Authorization") String auth);

    /**for client**/

    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/dashboard/api/add_new_client2.php")
    Call<ClientDataResponse> getClientInformation(@Body ClientDataRequest clientDataRequest);


    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/manager/api/add_new_client2.php")
    Call<ClientDataResponse> getClientInformationManager(@Body ClientDataRequest clientDataRequest);


    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/user/api/add_client.php")
    Call<ClientDataResponse> getClientInformationUser(@Body ClientDataRequest clientDataRequest);


    /**
     * getClientResul and getSearchRequest declare the same reply type, so one parsing path serves
     * both the client list and search results. Only the URL the caller builds tells them apart.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<ClientDetailsModel> getClientResul(@Url String url, @Header("Authorization") String auth);


    @Headers({"Accept: application/json"})
    @GET
    Call<ClientDetailsModel> getSearchRequest(@Url String url, @Header("Authorization") String token);

    /**
     * Reads one client record as ClientDataGetUpdateResponse, while the write to
     * client_table1_up.php below takes a ClientDataUpdateRequest, so the edited values have to be
     * moved between the two types.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<ClientDataGetUpdateResponse> getClientDataUpdateRequest(@Url String url, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @GET
    Call<EmployePanelModel> getEmpPanelResul(@Url String url, @Header("Authorization") String auth);

    /**
     * Like the other POST updates, this carries no Authorization header; the server receives only
     * the serialized request body.
     */
    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/dashboard/api/client_table1_up.php")
    Call<ClientDataUpdateResponse> getClientUpdateInformation(@Body ClientDataUpdateRequest clientDataUpdateRequest);


    /**
     * The reply is parsed into EmployeUpdateRequest, but the matching write below sends the
     * separate EmployeeUpdateRequest type.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<EmployeUpdateRequest> getEmployeeDataUpdateRequest(@Url String url, @Header("Authorization") String token);

    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/dashboard/api/employee_table_up.php")
    Call<EmployeeUpdateResponse> getEmployeeUpdateInformation(@Body EmployeeUpdateRequest employeeUpdateRequest);


    @Headers({"Accept: application/json"})
    @GET
    Call<EmployeeSaleResponseModel> getEmployeeSaleResult(@Url String url, @Header("Authorization") String auth);


    @Headers("Accept: application/json")
    @GET
    Call<EmployeeFollowUpResponse> getEmployeeFollowUpHistoryResponse(@Url String url, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @GET
    Call<ProductEntryModel> getProductResul(@Url String url, @Header("Authorization") String auth);

    @Headers({"Accept: application/json"})
    @GET
    Call<SaleDetailsModel> getSaleResul(@Url String url, @Header("Authorization") String auth);


    @Headers({"Accept: application/json"})
    @GET
    Call<SaleDetailsModel> getSaleSearchResul(@Url String url, @Header("Authorization") String token);

    /**
     * Deletions here are GET requests with no body. The record to remove must be encoded in the
     * caller-built URL, and the Authorization header is the only other input.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<ProductDeleteResponse> ProductDeleteRequest(@Url String url, @Header("Authorization") String token);


    @Headers({"Accept: application/json"})
    @GET
    Call<EmployeDeleteResponse> EmployeeDeleteRequest(@Url String url, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @GET
    Call<ClientDataDelete> getClientDeleteResponse(@Url String url, @Header("Authorization") String token);


    /**
     * Product updates post to the add_new_product.php path, in this dashboard method and in the
     * manager method below, with ProductUpdateRequest as the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/dashboard/api/add_new_product.php")
    Call<ProductUpdateResponse> getProductUpdateInformation(@Body ProductUpdateRequest productUpdateRequest);

    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/manager/api/add_new_product.php")
    Call<ProductUpdateResponse> getManagerProductUpdateInformation(@Body ProductUpdateRequest productUpdateRequest);

    @Headers({"Accept: application/json"})
    @GET
    Call<SaleDeleteResponse> SaleDeleteRequest(@Url String url, @Header("Authorization") String token);

    /**
     * The dashboard and manager work lists, getWorkResul and getManagerWorkResult, both parse into
     * GetWorkListResponse and differ only in the URL supplied.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<GetWorkListResponse> getWorkResul(@Url String url, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @GET
    Call<WorkListDeleteResponse> WorkListDeleteRequest(@Url String url, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @GET
    Call<GetWorkUpdateResponse> getWorkDataUpdateRequest(@Url String url, @Header("Authorization") String token);

    /**
     * Sends back a work item that getWorkDataUpdateRequest above reads, using WorkUpdateRequest as
     * the body and no Authorization header.
     */
    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/dashboard/api/update_work.php")
    Call<WorkUpdateResponse> getWorkUpdateInformation(@Body WorkUpdateRequest workUpdateRequest);

    @Headers({"Accept: application/json"})
    @GET
    Call<SaleDeleteResponse> ManagerDeleteRequest(@Url String url, @Header("Authorization") String token);


    @Headers({"Accept: application/json"})
    @GET
    Call<GetManagerDetailsResponse> getManagerDetailsResponse(@Url String url, @Header("Authorization") String token);


    @Headers({"Accept: application/json"})
    @GET
    Call<EmployeeDetailsModel> getManagerEmployeeDetailsResult(@Url String url, @Header("Authorization") String auth);

    @Headers({"Accept: application/json"})
    @GET
    Call<ManagerClientDetails> getManagerClientResult(@Url String url, @Header("Authorization") String auth);


    @Headers({"Accept: application/json"})
    @GET
    Call<SaleDetailsModel> getManagerSaleResult(@Url String url, @Header("Authorization") String auth);

    @Headers({"Accept: application/json"})
    @GET
    Call<ProductEntryModel> getManagerProductResult(@Url String url, @Header("Authorization") String auth);

    @Headers({"Accept: application/json"})
    @GET
    Call<GetWorkListResponse> getManagerWorkResult(@Url String url, @Header("Authorization") String auth);

    @Headers("Content-Type: application/json")
    @POST("/sbgcrm/dashboard/api/add_manager.php")
    Call<AddManagerResponse> addManagerRequest(@Body AddManagerRequest addManagerRequest);


    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/dashboard/api/assign_work.php")
    Call<WorkAssignResponse> getWorkAssignInfo(@Body WorkAssignRequest workAssignRequest);


    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/dashboard/api/assign_work.php")
    Call<WorkAssignResponse> getManagerWorkAssignInfo(@Body WorkAssignRequest workAssignRequest);

    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/dashboard/api/edit_manager.php")
    Call<UpdateManagerResponse> getManagerUpdateResult(@Body UpdateManagerRequest updateManagerRequest);

    /**
     * Follow-ups are written through the user path. getFollowUpHistoryResponse reads them back
     * from a URL the caller supplies.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/sbgcrm/user/api/add_followup.php")
    Call<FollowUpInsertedResponse> postFollowUpInseretdRequest(@Body FollowUpInsertedRequest followUpInsertedRequest);


    @Headers("Accept: application/json")
    @GET
    Call<FollowUpHistoryResponse> getFollowUpHistoryResponse(@Url String url, @Header("Authorization") String token);


    /**
     * The parameters are split across lines, but the method works like the other GET lookups: full
     * URL from the caller, the token as the Authorization header, and
     * ShowNotificationResponseModel as the parsed reply.
     */
    @Headers({"Accept: application/json"})
    @GET
    Call<ShowNotificationResponseModel> getNotifications(
            @Url String url, @Header("Authorization") String token
    );
}
