package com.mironor.network.callback;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.tools.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;

/**
 * Base for API callbacks. Raw bytes go through parseResponse, then to handleData on code 0 or to
 * handleResponse with an error.
 */
public abstract class AbstractCallbackHandler<T> extends TextHttpResponseHandler {

	private boolean clearOrAdd;

	private boolean needCache;

	// Set once the request has failed, so an error body never replaces the cached data.
	private boolean failed;

	public File getCacheFile() {
		return null;
	}

	public AbstractCallbackHandler() {
		super(HTTP.UTF_8);
	}

	public void onRequestStart() {

	}

	/**
	 * Widened to this package, so the parse runnables can hand their results back on the
	 * handler's thread.
	 */
	@Override
	protected void postRunnable(Runnable runnable) {
		super.postRunnable(runnable);
	}

	public void onPreResponse() {

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		// Runs on both the success and the failure path, before any parsing.
		onPreResponse();

		// 204 No Content: nothing to parse
		if (statusCode != HttpStatus.SC_NO_CONTENT) {

			// For status 204, neither handleData nor handleResponse is ever called.
			SuccessRunnable callBackRunnable = new SuccessRunnable(this, responseBody);
			// Parsing runs on a new thread unless synchronous mode is set. Results come back
			// through postRunnable either way.
			if (!getUseSynchronousMode()) {
				new Thread(callBackRunnable).start();
			} else {
				callBackRunnable.run();
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		failed = true;
		onPreResponse();

		// With no body there is nothing to parse, so the status-code error is delivered at once on
		// the calling thread.
		if (responseBody != null) {

			FailureRunnable callBackRunnable = new FailureRunnable(this, responseBody, statusCode);
			if (!getUseSynchronousMode()) {
				new Thread(callBackRunnable).start();
			} else {
				callBackRunnable.run();
			}
		} else {
			ApiResponse response = ApiResponse.error(String.format(App.getContext().getString(R.string.api_has_error), statusCode));
			handleResponse(response);
		}
	}

	@Override
	@Deprecated
	public void onFinish() {
		super.onFinish();
	}

	/**
	 * The String overloads are empty. Results arrive only through the final byte[] overloads
	 * above.
	 */
	@Override
	@Deprecated
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

	}

	@Override
	@Deprecated
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {

	}

	/**
	 * May run off the main thread. A null return is reported as a parse error on success, and as
	 * the status-code error on failure.
	 */
	protected abstract ApiResponse<T> parseResponse(byte[] data);

	public abstract void handleResponse(ApiResponse<T> response);

	public abstract void handleData(T data);

	public boolean isClearOrAdd() {
		return clearOrAdd;
	}

	public void setClearOrAdd(boolean clearOrAdd) {
		this.clearOrAdd = clearOrAdd;
	}

	public boolean isNeedCache() {
		return needCache;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	/**
	 * Writes the raw bytes of a successful response to the cache first when enabled, then decodes
	 * them. Returns null for null data or an unsupported charset.
	 */
	protected final String decodeBody(byte[] data, String charset) {

		// Write the raw body to the cache file when caching is enabled
		if (isNeedCache() && getCacheFile() != null && !failed) {

			BufferedOutputStream bufferedOutputStream = null;
			try {
				// FileOutputStream truncates, so each response replaces the cache file's previous
				// contents.
				bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(getCacheFile()), 8192);
				bufferedOutputStream.write(data, 0, data.length);
				bufferedOutputStream.flush();

			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				FileUtil.closeQuietly(bufferedOutputStream);
			}
		}

		String result = null;
		if (data != null) {
			try {
				result = new String(data, charset);
			} catch (UnsupportedEncodingException e) {
			}
		}

		return result;
	}
}
