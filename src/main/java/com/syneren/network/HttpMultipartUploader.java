/*
 * Builds a multipart POST to urlPath from the params map and up to five file paths, sends it, and
 * returns the response body as text. type picks the file layout: "1" attaches file1Path as one
 * part named img; "2" attaches file1Path to file3Path, plus file4Path and file5Path when non-null,
 * each as a part named img[]. Any other type sends only the text fields. Exceptions from building
 * or sending the request propagate to the caller.
 */
package com.syneren.network;

import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Each call opens a new DefaultHttpClient, shut down when the call ends, and posts the text fields
 * first, then the files chosen by type.
 */
public class HttpMultipartUploader implements MultipartUploader {
    @Override
    public String upload(String file1Path,String file2Path,String file3Path,String file4Path,String file5Path,String type,String username,Map<String, String> params,
                       String urlPath) throws Exception {
        File file1;
        File file2;
        File file3;
        File file4;
        File file5;
        // A fresh client per call shares no cookies or pooled connections with other uploads.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlPath);
        // A null params map throws NullPointerException in the loop below, before any request is
        // sent.
        MultipartEntity mutiEntity = new MultipartEntity();
        //遍历map 把参数添加到表里
        for (Map.Entry<String, String> entry : params.entrySet()) {
            //添加 非文件参数
            String key=entry.getKey();//参数名
            String value=entry.getValue();//对应值
            // Each value becomes a UTF-8 text part, so non-ASCII values travel as UTF-8 bytes.
            StringBody stringBody=new StringBody(value,Charset.forName("UTF-8"));
            mutiEntity.addPart(key, stringBody);
        }
        //添加文件
        if(type.equals("1")) { //1张
            // A null type throws NullPointerException at the equals check above, before any file
            // is touched.
            file1 = new File(file1Path);
            // FileBody keeps only the File; its bytes are read when the request is written, so a
            // missing file surfaces as an exception during execute.
            FileBody fileBody1 = new FileBody(file1);
            mutiEntity.addPart("img", fileBody1);
        } else if(type.equals("2")) { //多张
            // For type "2" the first three paths are required, since new File(null) throws
            // NullPointerException; with four paths the request carries four img[] parts in path
            // order.
            file1 = new File(file1Path);//多张图片别取第一张
            FileBody fileBody1 = new FileBody(file1);
            mutiEntity.addPart("img[]", fileBody1);
            file2 = new File(file2Path);//多张图片别取第二张
            FileBody fileBody2 = new FileBody(file2);
            mutiEntity.addPart("img[]", fileBody2);
            file3 = new File(file3Path);//多张图片别取第三张
            FileBody fileBody3 = new FileBody(file3);
            mutiEntity.addPart("img[]", fileBody3);
            if(file4Path!=null) {
                file4 = new File(file4Path);//多张图片别取第四张
                FileBody fileBody4 = new FileBody(file4);
                mutiEntity.addPart("img[]", fileBody4);
            }
            if(file5Path!=null){
                file5 = new File(file5Path);//多张图片别取第五张
                FileBody fileBody5 = new FileBody(file5);
                mutiEntity.addPart("img[]", fileBody5);
            }
        }

        httpPost.setEntity(mutiEntity);
        // Sending and reading sit in the try so the finally runs whether execute throws or
        // returns.
        try {
            HttpResponse response = httpClient.execute(httpPost);
            // A non-200 status is only logged; the body is still returned, so callers receive an
            // error page as an ordinary result and must inspect it.
            if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
                Log.e("出错", "上传失败");
            }

            // UTF-8 is only the fallback when the response's Content-Type names no charset; the
            // body is read here, before finally shuts the connection manager down.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            httpClient.getConnectionManager().shutdown(); // the call's own client: its connections go with it
        }
    }
}
