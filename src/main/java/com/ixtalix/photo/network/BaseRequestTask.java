/*
 * Runs one HTTP exchange in the background as a GET, a form POST or a multipart upload, chosen by
 * requestMode. Failed attempts are retried, and the raw text goes to the subclass's parseResponse.
 * Subclasses supply the URL, parameters, headers, client config and files through the abstract
 * methods. An optional loading dialog is shown before the request and dismissed after it.
 * ResultListener receives the parsed result, and ProgressListener receives the cumulative number
 * of uploaded bytes.
 */
package com.ixtalix.photo.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.HttpResponseReader;
import com.ixtalix.photo.view.LoadingDialog;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class BaseRequestTask extends RequestTask {

	/**
	 * Counts retries after the first failure, so a request makes at most four attempts.
	 */
	public static final int RETRY_COUNT = 3;
	/**
	 * Each attempt sets this to SUCCESS or one of the negative ERROR codes, and a later retry
	 * overwrites the earlier value.
	 */
	public int resultCode = 0;
	public static final int SUCCESS = 0;
	public static final int ERROR_CONNECTION_TIMEOUT = -2;
	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_SERVER = -4;

	/**
	 * Post 请求
	 */
	public static final int MODE_POST = 1;
	/**
	 * 上传文件请求
	 */
	public static final int MODE_UPLOAD = 2;
	/**
	 * Get请求
	 */
	public static final int MODE_GET = 0;

	/** 根据传入的MODE调用相应的请求 **/
	private int requestMode = MODE_POST;

	protected Context context;
	public LoadingDialog progressDialog;
	/**
	 * Counts retries of the current request; retry resets it to 0 only once the limit is exceeded.
	 */
	public int retryCount;

	/**
	 * Running total of file bytes written in the current upload.
	 */
	private int uploadedBytes;

	private ResultListener resultListener;
	private ProgressListener progressListener;

	public BaseRequestTask() {
	}

	/**
	 * The dialog is created only when both title and message are non-null. Cancelling the dialog
	 * cancels the task through CancelListener.
	 */
	public BaseRequestTask(Context context, String title, String message) {
		this.context = context;
		retryCount = 0;
		if ((title != null) && (message != null)) {
			progressDialog = new LoadingDialog(context, R.style.custom_dialog);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new CancelListener(this));
		}
	}

	/**
	 * 设置请求的模式
	 * 
	 * @param requestMode
	 */
	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	/**
	 * 处理返回结果
	 * 
	 * @param response
	 * @return
	 */
	public abstract Object parseResponse(String response);

	/**
	 * 构建请求地址
	 * 
	 * @return
	 */
	public abstract Uri.Builder buildUri();

	/**
	 * 获取请求参数
	 * 
	 * @return
	 */
	public abstract Map getParams();

	/**
	 * 获取请求头参数
	 * 
	 * @return
	 */
	public abstract Map getHeaders();

	/**
	 * 获取客户端参数
	 */
	public abstract Map getClientConfig();

	/**
	 * 获取上传文件参数
	 * 
	 * @return
	 */
	public abstract ArrayList getUploadFiles();

	// PostRequest
	private String doPostRequest() {
		Log.e("HttpRequest", "requestPost url: " + buildUri().build().toString());
		try {
			HttpPost httpPost = new HttpPost(buildUri().build().toString());
			Map headers = getHeaders();
			Iterator iterator = headers.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) headers.get(key);
				httpPost.addHeader(key, value);
			}
			// Header and parameter keys and values are cast to String. A non-String entry throws
			// ClassCastException, which the catch below retries like any other failure.
			List postParams = new ArrayList();
			Map params = getParams();
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String value = (String) params.get(key);
				postParams.add(new BasicNameValuePair(key, value));
			}
			// Parameters are sent as a URL-encoded form body in UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			DefaultHttpClient client = createHttpClient();
			HttpResponse response = client.execute(httpPost);
			String s = HttpResponseReader.readResponseToString(response);
			client.getConnectionManager().shutdown();
			resultCode = SUCCESS;
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = ERROR_UNKNOWN;
			// Any exception, timeouts included, sets ERROR_UNKNOWN and returns what retry yields:
			// a later attempt's text, or null once retries run out.
			return this.retry();
		}
	}

	// GET Request
	private String doGetRequest() {
		try {
			Uri.Builder buildParamsUrl = new Uri.Builder();
			Map params = getParams();
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String value = (String) params.get(key);
				buildParamsUrl.appendQueryParameter(key, value);
			}
			String url = buildUri().build().toString() + buildParamsUrl.build().toString();
			HttpGet httpGet = new HttpGet(url);
			Map headers = getHeaders();
			Iterator iterator = headers.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) headers.get(key);
				httpGet.addHeader(key, value);
			}
			DefaultHttpClient client = createHttpClient();
			HttpResponse response = client.execute(httpGet);
			String s = HttpResponseReader.readResponseToString(response);
			client.getConnectionManager().shutdown();
			resultCode = SUCCESS;
			return s;
		} catch (Exception e) {
			resultCode = ERROR_UNKNOWN;
			e.printStackTrace();
			return this.retry();
		}
	}

	// Upload Request
	private String doUploadRequest() {
		Log.d("AppLog", "doPostForUploadFile  actionUrl = " + buildUri().build().toString());
		int res = 0;
		String result = null;
		// Reset so that progress restarts at zero on every attempt, including retries.
		uploadedBytes = 0;
		try {
			// 声明网址字符串
			String uriAPI = buildUri().build().toString();
			// boundary就是request头和上传文件内容的分隔符 boundary for data separator
			String BOUNDARY = "*****";
			URL url = new URL(uriAPI);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			// 设置输入流
			conn.setDoInput(true);
			// 设置输出流
			conn.setDoOutput(true);
			// 设置是否使用缓存
			conn.setUseCaches(false);
			// 设置请求方式为POST
			conn.setRequestMethod("POST");
			// 设置为长连接
			conn.setRequestProperty("Connection", "Keep-Alive");
			// 设置编码
			conn.setRequestProperty("Charset", "UTF-8");
			// Content-Type的值，指定这个请求是一个文件上传的请求
			conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);
			StringBuilder sb = new StringBuilder();
			Map entityParams = getParams();
			if (entityParams != null) {
				Iterator iterator = entityParams.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					sb.append("--");
					sb.append(BOUNDARY);
					sb.append("\r\n");
					// Each text field becomes "--*****", CRLF, a Content-Disposition line naming
					// the key, a blank line, then the value and CRLF.
					sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n\r\n");
					sb.append((String) entityParams.get(key));
					sb.append("\r\n");
				}
			}
			// 获得输出流
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(sb.toString().getBytes());
			// 获得上传文件的list
			ArrayList fileEntityList = getUploadFiles();
			if (fileEntityList != null && fileEntityList.size() > 0) {
				Iterator iterator = fileEntityList.iterator();
				while (iterator.hasNext()) {
					// Each upload entry must be an ImageFile; it is read as a file and described
					// by its form name, file name and MIME type.
					ImageFile fileEntity = (ImageFile) iterator.next();
					StringBuilder b = new StringBuilder();
					b.append("--");
					b.append(BOUNDARY);
					b.append("\r\n");
					b.append("Content-Disposition: form-data;" + "name=\"" + fileEntity.getFormName() + "\";" + "filename=\"" + fileEntity.getName() + "\"" + "\r\n");
					b.append("Content-Type: " + fileEntity.getMimeType() + "\r\n\r\n");
					outStream.write(b.toString().getBytes());
					// 创建输入流
					FileInputStream fs = new FileInputStream(fileEntity);
					// 写入数据
					if (fs != null) {
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = fs.read(buffer)) != -1) {
							// Progress is cumulative across all files. After a 1500-byte file and
							// the first 1024 bytes of a second one, the listener receives 2524.
							uploadedBytes += len;
							this.publishProgress(uploadedBytes);
							outStream.write(buffer, 0, len);
						}
						// 关闭流
						fs.close();
					}
					outStream.write("\r\n".getBytes());
				}
			}
			// The closing delimiter "--*****--" followed by CRLF ends the multipart body.
			byte[] endData = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
			// 写上结尾标识
			outStream.write(endData);
			// 输出缓存
			outStream.flush();
			// 获得响应状态
			res = conn.getResponseCode();
			Log.i("AppLog", "conn.getResponseCode()" + res);
			// Only HTTP 200 yields a body. Any other status sets ERROR_SERVER and returns null
			// without a retry.
			if (res == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
				int ch;
				StringBuilder strBuff = new StringBuilder();
				while ((ch = in.read()) != -1) {
					strBuff.append((char) ch);
				}
				result = strBuff.toString();
				in.close();
				outStream.close();
				// 断开链接
				conn.disconnect();
				resultCode = SUCCESS;
			} else {
				resultCode = ERROR_SERVER;
				result = null;
				outStream.close();
				conn.disconnect();
			}
		} catch (SocketTimeoutException e) {
			// A timeout gets ERROR_CONNECTION_TIMEOUT and other exceptions get ERROR_SERVER. Both
			// retry, and the retry's own outcome then overwrites resultCode.
			resultCode = ERROR_CONNECTION_TIMEOUT;
			result = this.retry();
		} catch (Exception e) {
			resultCode = ERROR_SERVER;
			e.printStackTrace();
			result = this.retry();
		}
		return result;
	}

	// 失败后重试，返回重试的结果
	private String retry() {
		// The increment happens after the comparison, so counts 0, 1 and 2 allow retries. The
		// fourth failure finds 3, resets the counter to 0 and returns null. Retries recurse
		// through the do methods, so each failure adds one level of nesting.
		if (retryCount++ < RETRY_COUNT) {
			// Any mode other than POST or UPLOAD retries as GET, matching the default branch of
			// doInBackground.
			return requestMode == MODE_POST ? doPostRequest() : requestMode == MODE_UPLOAD ? doUploadRequest() : doGetRequest();
		} else {
			retryCount = 0;
		}
		return null;
	}

	private DefaultHttpClient createHttpClient() {
		final DefaultHttpClient client = new DefaultHttpClient();
		final ClientConnectionManager mgr = client.getConnectionManager();
		Map clientConfig = this.getClientConfig();
		client.getParams().setParameter("http.connection.timeout", 30000);
		client.getParams().setParameter("http.socket.timeout", 30000);
		String systemName = Build.VERSION.RELEASE;
		if (systemName != null) {
			try {
				// The OS release is URL-encoded with spaces written as %20, then substituted for
				// every OSVer in a configured userAgent. Without a userAgent entry the client
				// keeps its default agent.
				systemName = URLEncoder.encode(systemName, "UTF-8").replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (clientConfig.get("userAgent") != null) {
			String userAgent = (String) clientConfig.get("userAgent");
			userAgent = userAgent.replace("OSVer", systemName);
			HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		}
		HttpParams params = client.getParams();
		// The returned client reuses the first client's parameters and scheme registry but uses a
		// ThreadSafeClientConnManager. The first client only supplies those defaults.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
	}

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object returnObject;
		// parseResponse's value is returned unchanged. Null can therefore mean no body, a failed
		// parse or a rejection by the subclass.
		switch (requestMode) {
		case MODE_GET:
			returnObject = this.parseResponse(this.doGetRequest());
			break;
		case MODE_POST:
			returnObject = this.parseResponse(this.doPostRequest());
			break;
		case MODE_UPLOAD:
			returnObject = this.parseResponse(this.doUploadRequest());
			break;
		default:
			returnObject = this.parseResponse(this.doGetRequest());
			break;
		}
		return returnObject;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The cast requires that a context given together with a dialog be an Activity. The dialog
		// is dismissed only while it is showing and its Activity is not finishing. The listener is
		// called in every case.
		if ((context != null) && (progressDialog != null) && !((Activity) context).isFinishing() && progressDialog.isShowing()) {
			try {
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				Log.d(getClass().toString(), "Exception = " + e + " message = " + e.getMessage() + " getLocalizedMessage = " + e.getLocalizedMessage());
			}
		}
		if (resultListener != null) {
			resultListener.onResult(this, result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if ((context != null) && (progressDialog != null) && !((Activity) context).isFinishing()) {
			progressDialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (progressListener != null) {
			// values[0] is the cumulative byte count that doUploadRequest passes to
			// publishProgress.
			progressListener.onProgress(this, (Integer) values[0]);
		}
	}
}
