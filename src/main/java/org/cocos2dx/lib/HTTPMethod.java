/*
 * Blocking HTTP helpers built on Apache HttpClient. httpGet returns the response body as text.
 * httpPost deflates its body with zlib, expects a zlib-compressed reply, and decodes that reply as
 * UTF-8. Both answer null on failure instead of throwing, although httpPost declares Exception.
 * readStream, deflate and inflate are the byte helpers httpPost chains together.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPMethod {
    /**
     * Returns null on any exception, including network and status-independent read failures. The
     * reader decodes with the default charset.
     */
    public static String httpGet(String url){
        String result = null;
         BufferedReader reader = null;

         try {
            // 发送http get请求
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);

            reader = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));
            // 获取返回数据
            StringBuffer sb = new StringBuffer("");
            String line;
            String newLine = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                // Every line gets the system separator appended, so the result always ends with
                // one. For example, "a\nb" comes back as "a\nb\n".
                sb.append(line + newLine);
            }
            // 释放reader
            reader.close();

            result = sb.toString();

         } catch (Exception e) {
             Log.e("HTTPMethod",e.toString());
            e.printStackTrace();
         }
         finally
         {
                // This covers the failure path. On success the reader was already closed, and a
                // second close of a BufferedReader does nothing.
                if(reader != null)
                {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("HTTPMethod",e.toString());
                    }
                }
         }
        return result;
    }
    
    public static String httpPost(String url, String data) throws Exception {   
    	String result = null;
    	// With no network, result stays null and no request is made.
    	if (Wrapper.isNetworkAvailable()) {
    		try {   
    			HttpClient httpclient = new DefaultHttpClient();   
    			HttpPost request = new HttpPost(url);
    			// getBytes uses the default charset, while the reply is decoded as UTF-8.
    			byte[] output = deflate(data.getBytes());
    			// Passing the byte count gives the entity a known content length.
    			InputStreamEntity reqEntity = new InputStreamEntity(new ByteArrayInputStream(output), output.length); 
    			request.setEntity(reqEntity); 
    			HttpResponse response = httpclient.execute(request);   
    			byte[] input = readStream(response.getEntity().getContent());
    			input = inflate(input);
    			// A reply that is not one complete zlib stream makes inflate return null, so the
    			// method returns null.
    			result = input == null ? null : new String(input, "UTF-8");
    		} catch (Exception e) {   
    			e.printStackTrace();   
    			return null;
    		}   
    	}
    	return result;
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1. The stream is left open for the caller.
     */
    public static byte[] readStream(InputStream inStream) throws Exception{   
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while( ( len = inStream.read(buffer) ) != -1){
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        return data;
    }
    
    /**
     * Uses the default level with the zlib header. If deflating throws, the uncompressed input is
     * returned unchanged.
     */
    public static byte[] deflate(byte[] data) {  
        Deflater deflater = new Deflater(); 
        deflater.reset();
        deflater.setInput(data);  
        deflater.finish();  
    
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);  
        try {  
            byte[] buf = new byte[1024];  
            // finish() was called first, so the loop drains all output until finished() turns
            // true.
            while (!deflater.finished()) {  
                int i = deflater.deflate(buf);  
                bos.write(buf, 0, i);  
            }  
            data = bos.toByteArray();
        } catch (Exception e) {  
            e.printStackTrace();  
        }finally{
            try {  
                bos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    
        // Frees the native zlib state. This must stay after the last deflate call.
        deflater.end();  
        return data;  
    }  
    
    // answers null when the data is not one whole zlib stream
    public static byte[] inflate(byte[] data) {  
        Inflater inflater = new Inflater();
        inflater.reset();
        inflater.setInput(data);  
    
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);  
        try {  
            byte[] buf = new byte[1024];
            // Without the zero-output check, truncated input would loop forever, because
            // finished() never turns true. For example, a stream cut in half makes inflate return
            // 0 with needsInput true, which throws here and yields null.
            while (!inflater.finished()) {  
                int i = inflater.inflate(buf);  
                if (i == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                bos.write(buf, 0, i);  
            }  
            data = bos.toByteArray();  
        } catch (Exception e) {  
            e.printStackTrace();  
            data = null;
        } finally {
            try {  
                bos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }
        }  
    
        // Releases native memory on both the success and failure paths.
        inflater.end();  
        return data;  
    }  
}
