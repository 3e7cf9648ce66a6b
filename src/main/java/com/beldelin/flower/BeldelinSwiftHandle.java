package com.beldelin.flower;

import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.tools.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class BeldelinSwiftHandle
{
    /**
     * Sends jsonStr through Beldelin.asyncRequest as a GET with an empty Bundle. All four callbacks
     * do nothing, so neither the response nor any error reaches the caller.
     */
    public static void AsynRequest(String jsonStr){
        Bundle params = new Bundle();
        if (LogUtils.support) {
            LogUtils.log("AsynRequest:" + jsonStr);
        }
        Beldelin.asyncRequest(jsonStr, params, "GET",new Beldelin.RequestListener(){
            @Override
            public void onComplete(String response){

            }

            @Override
            public void onIOException(IOException e){

            }

            @Override
            public void onMalformedURLException(MalformedURLException e){

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e){

            }
        });
    }
}
