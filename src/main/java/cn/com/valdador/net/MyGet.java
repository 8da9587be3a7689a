/*
 * Fetches a URL with a blocking HTTP GET and returns the body as a UTF-8 string.
 */
package cn.com.valdador.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class MyGet {
    public String doGet(String urlstr) throws IOException {
        String response = null;
        // HttpGet连接对象
        HttpGet httpRequest = new HttpGet(urlstr);
        // 取得HttpClient对象
        HttpClient httpclient = new DefaultHttpClient();
        // 请求超时
        httpclient.getParams().setIntParameter(
                HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
        // 读取超时
        httpclient.getParams().setIntParameter(
                HttpConnectionParams.SO_TIMEOUT, 30000);
        // Runs on the calling thread and waits for the response, bounded by the 5 s connect and 30
        // s read timeouts set above.
        HttpResponse httpResponse = httpclient.execute(httpRequest);
        // Only status 200 yields a body; any other status returns null. Network failures and
        // timeouts are not caught here and reach the caller as IOException.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            // 取得返回的字符串
            response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        }
        return response;
    }
}
