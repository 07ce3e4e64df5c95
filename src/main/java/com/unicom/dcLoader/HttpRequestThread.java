/*
 * Worker thread that runs one POST through the HttpNet singleton and passes the returned stream to
 * the listener.
 */
package com.unicom.dcLoader;

import java.io.InputStream;

class HttpRequestThread extends Thread {
  
  /**
   * 请求结果回调接口
   */
  final HttpHelper.RequestListener listener;
  
  /** 外部类的 HttpHelper */
  final HttpHelper httpHelper;

  HttpRequestThread(HttpHelper httpHelper, HttpHelper.RequestListener listener) {
    this.httpHelper = httpHelper;
    this.listener = listener;
  }


  @Override
  public void run() {
    String actionUrl = "";
    String param = "";
    InputStream is = HttpNet.getInstances().doPost(actionUrl, param);
    // The callback runs on this background thread, not the caller's thread.
    listener.onCompeleted(is);
  }

}
