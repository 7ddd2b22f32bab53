/*
 * OkHttp interceptor that times each call, retries once when the connection ends early, and
 * formats a JSON stats string for the outcome in reportStats. The loop in intercept makes at most
 * two attempts. Successes, HTTP error codes and most failures are reported, while cancellations
 * and IOExceptions with no message are rethrown without a report.
 */
package com.privevia.network.http;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.privevia.network.util.AppInfo;

/**
 * 网络请求数据统计拦截器
 */
public class StatsInterceptor implements Interceptor {

	private Context context;

	public StatsInterceptor(Context c) {
		this.context = c;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// Taken once before the loop, so a retried call's duration covers both attempts;
		// uptimeMillis is not moved by clock changes, whereas wall-clock times fill beginTime and
		// endTime.
		long start = SystemClock.uptimeMillis();

		String beginTime = String.valueOf(System.currentTimeMillis());
		HttpUrl url = request.url();
		// Keeps scheme, host and path only, dropping port and query.
		String urlStr = new StringBuffer().append(url.scheme()).append("://").append(url.host()).append(url.encodedPath()).toString();
		int failTime = 0;
		while (true) {
			Response response = null;
			try {
				response = chain.proceed(request);
				long time = SystemClock.uptimeMillis() - start;
				String result = "success";
				String error = "";
				// A non-2xx reply is still reported as success, with the code in error, such as
				// response 500.
				if (!response.isSuccessful()) {
					error = "response " + response.code();
				}
				reportStats(urlStr, time, result, beginTime, String.valueOf(System.currentTimeMillis()), error, String.valueOf(failTime));
				return response;
			} catch (IOException e) {
				String msg = e.getMessage();
				
				// 连接意外中断时重试一次
				if (!TextUtils.isEmpty(msg) && msg.contains("unexpected end of stream")) {
					failTime++;
					if (failTime <= 1) {
						continue;
					}
				}
				
				if (TextUtils.isEmpty(msg) || msg.contains("Canceled")) {
					throw e;
				}
				
				long time = SystemClock.uptimeMillis() - start;
				String result = "fail";
				reportStats(urlStr, time, result, beginTime, String.valueOf(System.currentTimeMillis()), e.getMessage(), String.valueOf(failTime));
				throw e;
			} catch (RuntimeException e) {
				// Wraps runtime errors as IOException, the type intercept declares; the wrapped
				// message is never empty, so only a cause message containing Canceled skips the
				// report.
				IOException ioe = new IOException("OKHTTP3 RuntimeException \"" + e.getMessage() + "\"is wrapped IOException throw");
				
				String msg = ioe.getMessage();
				if (TextUtils.isEmpty(msg) || msg.contains("Canceled")) {
					throw ioe;
				}
				
				long time = SystemClock.uptimeMillis() - start;
				String result = "fail";
				
				reportStats(urlStr, time, result, beginTime, String.valueOf(System.currentTimeMillis()), ioe.getMessage(), String.valueOf(failTime));
				throw ioe;
			}
		}
	}

	private void reportStats(String urlStr, long time, String result, String beginTime, String endTime, String error, String failTime) {
		String.format(
				"{\"net\":\"%1$s\",\"sys\":\"android\",\"url\":\"%2$s\",\"time\":\"%3$s\",\"load\":\"%4$s\",\"beginTime\":\"%5$s\",\"endTime\":\"%6$s\",\"error\":\"%7$s\",\"repeat\":\"%8$s\"}", AppInfo.getNetworkType(context), urlStr,
				String.valueOf(time), result, beginTime, endTime, error, failTime);
	}

}
