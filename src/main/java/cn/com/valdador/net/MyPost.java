/*
 * Sends form-encoded POST requests to paths under Model.HTTPURL and returns the response body as
 * text. Both overloads build a new client for each call with a 10 s connect and 30 s read timeout
 * and put the JSON string in a "value" field. The three-argument form also sends an "img" field.
 * Both return null on a non-200 status or an I/O failure instead of throwing.
 */
package cn.com.valdador.net;

import android.util.Log;

import cn.com.valdador.model.Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class MyPost {
    /**
     * 发送post请求
     *
     * @param url
     * @param imguri    头像文件的uri
     * @param jsontmp   json封装过的信息
     */
    public String doPost(String url, String imguri, String jsontmp) {
        // The url argument is appended to Model.HTTPURL as it is, so callers pass only the part
        // after that base.
        HttpPost httpPost = new HttpPost(Model.HTTPURL + url);
        String result = null;
        DefaultHttpClient client = new DefaultHttpClient();
        // 读取超时，30000=30s
        client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30000);
        // 设置超时请求参数，10000=10s
        client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("value", jsontmp));
        // The fields are sent in this order: value, then img.
        params.add(new BasicNameValuePair("img", imguri));

        // Prepare a request object
        try {
            // Encoding with an explicit charset keeps non-ASCII JSON text intact in the form body.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse hResponse = client.execute(httpPost);
            // The status code, and the body on success, are written to the log at error level for
            // every response.
            Log.e("HTTP", "CODE" + hResponse.getStatusLine().getStatusCode());
            if (hResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = hResponse.getEntity();
                String temp = EntityUtils.toString(entity, "utf-8");
                Log.e("HTTP", "result:" + temp);
                result = temp;
            }
        } catch (ClientProtocolException e) {
            // 请求失败时返回null
        } catch (IOException e) {
            // 请求失败时返回null
        }

        // Null means either a non-200 status or a caught exception, and callers cannot tell which.
        return result;
    }

    /**
     * Same as the three-argument form but without the img field; the body here is read as UTF-8
     * when the server names no charset.
     */
    public String doPost(String url, String jsontmp) {

        HttpPost httpPost = new HttpPost(Model.HTTPURL + url);
        String result = null;

        DefaultHttpClient client = new DefaultHttpClient();
        // 读取超时，30000=30s
        client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
                30000);
        // 设置超时请求参数，10000=10s
        client.getParams().setIntParameter(
                HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("value", jsontmp));

        HttpResponse hResponse;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // 提交表单到后台
            hResponse = client.execute(httpPost);
            // 获取请求的状态
            Log.e("HTTP1", "CODE" + hResponse.getStatusLine().getStatusCode());
            if (hResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = hResponse.getEntity();
                // 获取返回的body 信息
                String temp = EntityUtils.toString(entity, "utf-8");
                // getContentLength reports the declared length, which is -1 when the server sends
                // none (for example with chunked transfer), so it can differ from temp.length().
                Log.e("HTTP2", "result:" + temp + ",长度：" + entity.getContentLength());
                result = temp;
            }
        } catch (ClientProtocolException e) {
            // 请求失败时返回null
        } catch (IOException e) {
            // 请求失败时返回null
        }
        return result;
    }
}
