/*
 * Wraps a LiteHttp client and an async executor behind a lazily created singleton that sends
 * requests off the caller's thread and reports back through a two-method HttpResult callback. init
 * must run before any send, because the executor and the client stay null until then. Each send
 * checks its arguments, builds a Request with the given method and hands it to the executor.
 * Client, network and server failures all collapse into one failure code.
 */
package com.sybedex.manager;

import android.content.Context;

import com.sybedex.util.KaPuLog;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpExceptionHandler;
import com.litesuits.http.response.handler.HttpResponseHandler;

public class HttpManager {
	private static String TAG = "HttpManager";
	private static HttpManager instance = null;
	private Context mContext = null;
	private HttpAsyncExcutor asyncExcutor = null;
	private LiteHttpClient client = null;
	
	
	private HttpManager() {}

	/**
	 * synchronized so that two threads racing on the first call cannot create two instances.
	 */
	public synchronized static HttpManager getInstance()
	{
		if(instance == null)
		{
			instance = new HttpManager();
		}
		return instance;
	}
	/**
	 * Must run before either sendHttpRequest overload; KPLibs.initLibs calls it at startup.
	 */
	public void init(Context mContext)
	{
		this.mContext = mContext;
		asyncExcutor = new HttpAsyncExcutor();
		client = LiteHttpClient.getInstance(mContext);
	}
    /**
     * failed receives FAILE_PARAM_NULL when the arguments are rejected before sending, and
     * FAIL_NEW_WORK_EXCEPTION for any client, network or server error.
     */
    public interface HttpResult
	{
    	public final static int FAILE_PARAM_NULL = 0;
    	public final static int FAIL_NEW_WORK_EXCEPTION = 1;
    	public void success(Response response);
    	public void failed(int type);
	}
    
    public void sendHttpRequest(String url, HttpMethod mHttpMethod,final HttpResult mHttpResult)
    {
    	// A null method, a null URL or an empty URL fails fast: failed(FAILE_PARAM_NULL) runs
    	// synchronously on the caller's thread and nothing is sent.
    	if(mHttpMethod == null || url == null || url.equals(""))
    	{
    		if(mHttpResult != null)
    	    {
    	    	mHttpResult.failed(HttpResult.FAILE_PARAM_NULL);
    	    }
    		return ;
    	}
    	Request req = new Request(url);
    	req.setMethod(mHttpMethod);
		// Every callback below checks mHttpResult for null, so passing no callback sends the
		// request and ignores the outcome.
		asyncExcutor.execute(client,req, new HttpResponseHandler()
		{
		@Override
		public void onSuccess(Response response, HttpStatus httpStatus, NameValuePair[] headers) {
			if(mHttpResult != null)
			{
				mHttpResult.success(response);
			}
		}

		@Override
		public void onFailure(Response response, HttpException e) {
			// The failure is logged before it is classified; handleException dispatches to the
			// override that matches the exception's kind.
			KaPuLog.e(HttpManager.TAG, "Response failed,response=" + response);
			new HttpExceptionHandler(){
				@Override
				protected void onClientException(HttpClientException e,
						HttpClientException.ClientException type) {
					// Client, network and server errors all report the same code, so a caller
					// cannot tell them apart from the type alone.
					if  (mHttpResult != null) 
					{
						mHttpResult.failed(HttpResult.FAIL_NEW_WORK_EXCEPTION);
					}
					
				}
			
				@Override
				protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
					if  (mHttpResult != null) 
					{
						mHttpResult.failed(HttpResult.FAIL_NEW_WORK_EXCEPTION);
					}
				}
				
				@Override
				protected void onServerException(HttpServerException e,
						HttpServerException.ServerException type, HttpStatus httpStatus,
						NameValuePair[] headers) {
					if  (mHttpResult != null) 
					{
						mHttpResult.failed(HttpResult.FAIL_NEW_WORK_EXCEPTION);
					}
				}
	
			}.handleException(e);
			
		}
	});
    }
    
    /**
     * Follows the same flow as the form without parameters, but builds the Request with
     * mHttpParam, which must also be non-null; failures are not logged here.
     */
    public void sendHttpRequest(String url, HttpMethod mHttpMethod, HttpParam mHttpParam,final HttpResult mHttpResult)
    {
    	if(mHttpMethod == null || mHttpParam == null || url == null || url.equals(""))
    	{
    		if(mHttpResult != null)
    	    {
    	    	mHttpResult.failed(HttpResult.FAILE_PARAM_NULL);
    	    }
    		return ;
    	}
    	Request req = new Request(url, mHttpParam);
    	req.setMethod(mHttpMethod);
		asyncExcutor.execute(client,req, new HttpResponseHandler()
		{
		@Override
		public void onSuccess(Response response, HttpStatus httpStatus, NameValuePair[] headers) {
			if(mHttpResult != null)
			{
				mHttpResult.success(response);
			}
		}

		@Override
		public void onFailure(Response response, HttpException e) {
			// Every failure kind ends in failed(FAIL_NEW_WORK_EXCEPTION).
			new HttpExceptionHandler(){
				@Override
				protected void onClientException(HttpClientException e,
						HttpClientException.ClientException type) {
					if  (mHttpResult != null) 
					{
						mHttpResult.failed(HttpResult.FAIL_NEW_WORK_EXCEPTION);
					}
				}
			
				@Override
				protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
					if  (mHttpResult != null) 
					{
						mHttpResult.failed(HttpResult.FAIL_NEW_WORK_EXCEPTION);
					}
				}
				
				@Override
				protected void onServerException(HttpServerException e,
						HttpServerException.ServerException type, HttpStatus httpStatus,
						NameValuePair[] headers) {
					if  (mHttpResult != null) 
					{
						mHttpResult.failed(HttpResult.FAIL_NEW_WORK_EXCEPTION);
					}
				}
	
			}.handleException(e);
			
		}
	});
    }

}
