/*
 * HTTP helpers built on Apache HttpClient and HttpURLConnection, plus zlib compress() and
 * decompress() over byte arrays. postZlib() deflates a string body, posts it and inflates the
 * reply. getZlib() inflates a GET reply. Both drain the response into memory with getBytes().
 * get() and post() send plain requests and read the reply line by line. Failures in get() and
 * postZlib() yield null, post() only logs them, and getZlib() and getBytes() throw.
 */
package com.jalvatia.hailstone.HSUtils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPMethod {
    private static final String TAG = "HTTPMethod";
    
    /**
     * Deflater writes zlib-format output, gathered 1024 bytes at a time until finished(). If an
     * exception occurs, the input array itself is returned uncompressed.
     */
    public static byte[] compress(byte[] src) {
        byte[] dst = src;  
        Deflater compresser = new Deflater();  
        compresser.reset();  
        compresser.setInput(src);  
        // finish() must come before the loop. Without it, finished() never becomes true once the
        // input is used up, and the loop would not end.
        compresser.finish();  
        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);  
        try {  
            byte[] buf = new byte[1024];  
            while (!compresser.finished()) {  
                int i = compresser.deflate(buf);  
                bos.write(buf, 0, i);  
            }  
            dst = bos.toByteArray();  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                bos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        // end() frees the Deflater's native memory, which garbage collection alone would not
        // release promptly.
        compresser.end();  
        return dst;  
    } 
    
    /**
     * Input that is not zlib data makes inflate() throw DataFormatException. That is caught, so
     * the original bytes come back unchanged. A truncated stream returns whatever was inflated
     * before input ran out.
     */
    public static byte[] decompress(byte[] src) {
        byte[] dst = src;  
        Inflater decompresser = new Inflater();  
        decompresser.reset();  
        decompresser.setInput(src);  
        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);  
        try {  
            byte[] buf = new byte[1024];  
            while (!decompresser.finished()) {  
                int i = decompresser.inflate(buf);  
                //输入已耗尽但数据流未结束时停止，避免死循环
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                bos.write(buf, 0, i);  
            }  
            dst = bos.toByteArray();  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                bos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        decompresser.end();  
        return dst;  
    } 
    
    /**
     * The body is returned whatever the HTTP status. Each line is re-joined with the platform line
     * separator, so the result ends with one trailing separator. Any failure, including a
     * malformed URL, returns null.
     */
    public static String get(String URL) {
        String strResult = null;
        
        BufferedReader reader = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(URL);
            HttpResponse response = httpClient.execute(request);
            reader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            
            StringBuffer stripBuffer = new StringBuffer("");
            String newLine = System.getProperty("line.separator"); 
            String line = null;
            while ((line = reader.readLine()) != null) {
                stripBuffer.append(line + newLine);
            }
            
            reader.close();
            strResult = stripBuffer.toString();
        } catch(Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.toString());
                }
            }
            // Each call builds its own client, and shutting down its connection manager releases
            // the connection whether or not the read succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        
        return strResult;
    }
    
    /**
     * Reads until end of stream in 1024-byte chunks. The stream is left open for the caller to
     * close.
     */
    public static byte[] getBytes(InputStream is) throws Exception { 
        int len;
        int size = 1024; 
        byte[] temp;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
        temp = new byte[size];
        while ((len = is.read(temp)) != -1) { 
            bos.write(temp, 0, len); 
        }
        return bos.toByteArray(); 
    } 

    /**
     * Only status 200 is read, and any other status throws. The body passes through decompress(),
     * so a reply that is not zlib data comes back as its raw bytes decoded as UTF-8.
     */
    public static String getZlib(String URL) throws Exception {
        URL url = new URL(URL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //超时
        conn.setConnectTimeout(15*1000);
        //请求方式
        conn.setRequestMethod("GET");
        //取得响应码
        if (conn.getResponseCode() == 200) {            //获取文件流
            InputStream inStream = conn.getInputStream();
            byte[] byteData = getBytes(inStream);       //从文件流中获取数据
            byteData = decompress(byteData);
            inStream.close();
            conn.disconnect();
            return new String(byteData, "UTF-8");       //将文件流转化为字符串虚拟机常用编码utf-8
        } else {
            throw new Exception("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\u0534\ufffd\ufffd\u03e2\u02a7\ufffd\ufffd!");
        }
    }
    
    /**
     * Sends the pairs as a URL-encoded form body. The reply is only logged, and failures are
     * logged and not rethrown.
     */
    public static void post(String URL, List<NameValuePair> paras) {
        BufferedReader reader = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost request = new HttpPost(URL);
            request.setEntity(new UrlEncodedFormEntity(paras));
            HttpResponse response = httpClient.execute(request);
            reader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            
            StringBuffer stripBuffer = new StringBuffer("");
            String newLine = System.getProperty("line.separator"); 
            String line = null;
            while ((line = reader.readLine()) != null) {
                stripBuffer.append(line + newLine);
            }
            
            reader.close();
            Log.i(TAG, stripBuffer.toString());
        } catch(Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.toString());
                }
            }
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Returns null without sending anything when Utils.networkAvailable() is false, and null after
     * any failure. The body is the zlib-compressed bytes of str in the platform default charset.
     * The reply is inflated and decoded as UTF-8, and a non-zlib reply passes through as raw
     * bytes.
     */
    public static String postZlib(String URL, String str) throws Exception{
        String resStr = null;
        if(Utils.networkAvailable()) {
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(URL);
                
                byte[] byteData = str.getBytes();
                byteData = compress(byteData);
                ByteArrayInputStream bais = new ByteArrayInputStream(byteData);
                // Giving the exact compressed length lets HttpClient send a Content-Length header
                // rather than chunked encoding.
                InputStreamEntity inputEntity = new InputStreamEntity(bais, byteData.length);
                post.setEntity(inputEntity);
                HttpResponse res = client.execute(post);
                
                HttpEntity entity = res.getEntity();
                InputStream inStream = entity.getContent();
                byteData = getBytes(inStream);
                byteData = decompress(byteData);
                resStr = new String(byteData, "UTF-8");     //将文件流转化为字符串虚拟机常用编码utf-8
            } catch (Exception e) {
                e.printStackTrace();
                resStr = null;
            } finally {
                // Runs on both success and failure, releasing the client's connections.
                client.getConnectionManager().shutdown();
            }
        }
        return resStr;
    }
}
