/*
 * Sends two file-asset requests to the server through compassApi, each carrying the stored user's
 * session cookie: one enables a set of file assets by id, and the other fetches the list of file
 * assets. Replies come back on Retrofit callbacks that forward them to the listener set for that
 * call, and they are dropped when no listener is set. The fetch splits server replies by isSuccess
 * into onSuccess or onCompassError. The enable call hands the returned string straight to
 * onSuccess.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.files.FileAsset;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FileAssetApi extends ApiManager {

    public interface FileAssetListener extends GenericMobileResponseInterface<ArrayList<FileAsset>> {
        @Override
        void onSuccess(GenericMobileResponse<ArrayList<FileAsset>> response);
    }

    public interface EnableFileListener extends BaseApiInterface {
        void onSuccess(String response);
    }

    private FileAssetListener fileAssetListener;
    private EnableFileListener enableFileListener;

    public FileAssetApi(Context context) {
        super(context);
    }

    /**
     * All ids travel together as one array under the key fileAssetIds, so a single request covers
     * the whole batch.
     */
    public void enabledFile(String[] fileAssetIdArray) {
        Map<String, String[]> parameters = new HashMap<>();
        parameters.put("fileAssetIds", fileAssetIdArray);

        compassApi.enableFile(user.getSessionCookie(),parameters, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                // The listener is read when the reply arrives, not when the call is made, so a
                // listener set in between still gets the result.
                if(enableFileListener != null){
                    enableFileListener.onSuccess(s);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                if(enableFileListener != null){
                    enableFileListener.onRetrofitError(e);
                }
            }
        });

    }

    public void getFileAssets(){
        compassApi.getFilesFromServer(user.getSessionCookie(),"", new Callback<GenericMobileResponse<ArrayList<FileAsset>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<FileAsset>> genericMobileResponse, Response response) {
                if(fileAssetListener != null){
                    if(genericMobileResponse.isSuccess()){
                        fileAssetListener.onSuccess(genericMobileResponse);
                    } else {
                        fileAssetListener.onCompassError(genericMobileResponse);
                    }
                }
            }

            @Override
            public void failure(RetrofitError e) {
                if(fileAssetListener != null){
                    fileAssetListener.onRetrofitError(e);
                }
            }
        });

    }


    public void setEnableFileListener(EnableFileListener listener) {
        enableFileListener = listener;
    }

    public void setFileAssetListener(FileAssetListener listener) {
        fileAssetListener = listener;
    }
}
