/*
 * Validates and sends one user feedback message at a time. feedback() stores the listener, and
 * checkStatus() rejects the call if a send is in flight, if the last successful send was within
 * three minutes, or if the message is outside 6 to 250 characters. Only then does
 * feedbackToServer() join app and device fields into one comma-separated line and post it on a new
 * thread. Rejections that carry an error code, and every server outcome, go to the listener
 * through feedbackResult(), which also logs them. The static flags isSending and submitTime are
 * shared by all calls and are updated from the worker thread.
 */
package com.jalvatia.hailstone.HSFeedback;

import android.os.Build;

import com.jalvatia.hailstone.HSFeedbackListener;
import com.jalvatia.hailstone.HSInstance;
import com.jalvatia.hailstone.HSUtils.Base64Utils;
import com.jalvatia.hailstone.HSUtils.HTTPMethod;
import com.jalvatia.hailstone.HSUtils.Utils;

import org.json.JSONObject;

/**
 * 提供HSFeedback的Api接口，供应用层调用
 * 例如：HSFeedback.feedback(...);
 */
public class HSFeedback {
    private static final String FEED_URL = "https://stat.vendor-stats.example/?s1/feedback";

    /**
     * 3 * 60 * 1000 = 180000 ms. checkSubmitTime() compares the elapsed time against it with a
     * strict greater-than.
     */
    private static final int LIMIT_TIME = 3 * 60 * 1000;    //限制3分钟
    private static final int MIN_LENGTH = 6;                   //最小长度
    private static final int MAX_LENGTH = 250;

    private static final String LOG_TAG = "HSFeedback";
    
    /**
     * Holds the listener from the most recent feedback() call. A later call replaces it, so a send
     * still in flight reports to the newest listener.
     */
    private static HSFeedbackListener mCurListener = null;
    
    /**
     * Stays -1 until the first reply whose status is ok. Failed sends leave it unchanged, so they
     * do not start the three-minute wait.
     */
    static long submitTime = -1;    //最后一次成功提交的时间
    /**
     * Set before the worker thread starts. Cleared only after that thread has reported its result.
     */
    static boolean isSending = false;
    
    //预检验所填信息是否符合规范
    private static boolean checkStatus(String message, String contact) {
        boolean ok = true;
        String errMsg = "";
        int errCode = 0;
        
        // A call made during a send leaves errCode at 0, so it returns false without any listener
        // callback. The contact argument is not checked by any branch.
        if (isSending) {
            ok = false;
            errMsg = "Now is submitting";
        } else if (!checkSubmitTime()) {
            ok = false;
            errCode = 1;
            errMsg = "You can only submit feedback message once in every 3 minutes";
        } else if (message.length() < MIN_LENGTH || 
            message.length() > MAX_LENGTH) {
            ok = false;
            errCode = 2;
            errMsg = "The message must between 6 and 250 characters";
        }
        
        if(errCode != 0) {
            feedbackResult(errCode, errMsg);    //回调监听者并输出日志
        }
        return ok;
    }
    
    //每3分钟只允许成功提交一次
    private static boolean checkSubmitTime() {
        if (submitTime == -1) {
            return true;
        } else {
            // Example: with a submit at t=1000, a call at t=181000 gives 180000, which is not
            // greater than LIMIT_TIME, so it is refused. A call at t=181001 passes.
            if(getCurTime() - submitTime > LIMIT_TIME) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * HSFeedback提交的参数按照以下规则拼接：
     * "应用ID(比如com.weatherapps)," 
     * +"应用渠道号 (比如sdk_test)," 
     * +"用户唯一标识," 
     * +"手机mac(有的话),"
     * +"反馈收件地址," 
     * +"应用版本名-版本号,"
     * +"手机厂商-手机型号,"
     * +"反馈内容(Base64编码),"
     * +"手机IMSI"
     * <p>
     * 返回结果可能为：
     * <p>
     * 【成功】
     * String FeedbackResult{
     *   Code : 0,
     *   Message : Feedback successful
     * }
     * <p>
     * 【错误】
     * String FeedbackResult{
     *   Code : 1,
     *   Message : You can only submit feedback message once in every 3 minutes
     * }
     * String FeedbackResult{
     *   Code : 2,
     *   Message : The message must between 6 and 250 characters
     * }
     * String FeedbackResult{
     *   Code : -1,
     *   Message : Feedback failed when connecting service
     * }
     * <p>
     */
    public static void feedback(String message, String address, HSFeedbackListener mListener) {
        // The listener must be non-null, since feedbackResult() calls it without a check.
        mCurListener = mListener;
        if (!checkStatus(message, address)) {
            return;
        }

        feedbackToServer(message, address);
    }
    
    /**
     * Runs on the caller's thread for validation errors and on the worker thread for server
     * results.
     */
    static void feedbackResult(int errorCode, String message) {
        mCurListener.FeedbackResult(errorCode, message);
        HSInstance.LogD(LOG_TAG, "HSFeedback result code : " + errorCode + " , message : " + message);
    }
    
    private static void feedbackToServer(String message, String contact) {
        isSending = true;
        // Base64 output contains no comma, so free text in the message cannot shift the
        // comma-separated fields. getBytes() uses the platform default charset.
        String msg = Base64Utils.encode(message.getBytes());
        // contact is appended exactly as given, so a comma inside it moves every later field one
        // position along.
        final String params = new StringBuilder().append(Utils.getAppID()).append(",")
                .append(Utils.getChannalString()).append(",").append(Utils.getUid()).append(",")
                .append(Utils.getLocalMacAddress()).append(",").append(contact).append(",")
                .append(Utils.getVersionName()).append("-").append(Utils.getVersionCode()).append(",")
                .append(android.os.Build.MANUFACTURER).append("-").append(android.os.Build.MODEL).append(",")
                .append(msg).append(",").append(Utils.getImsiNumber()).toString();

        // The network call runs off the calling thread, so the listener is invoked from this
        // worker thread, not the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = HTTPMethod.postZlib(FEED_URL, params);
                    HSInstance.LogD(LOG_TAG, "feedback url : " + FEED_URL);
                    HSInstance.LogD(LOG_TAG, "feedback params : " + params);
                    HSInstance.LogD(LOG_TAG, "feedback result : " + result);

                    // postZlib() returns null when the network is unavailable or the request
                    // fails. Parsing null, or a reply without a status key, throws into the catch
                    // below and reports -1.
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    if (status.equals("ok")) {
                        // The callback runs before submitTime is set and while isSending is still
                        // true. So a feedback() call made from inside it is rejected with no
                        // callback.
                        feedbackResult(0, "Feedback successful");
                        submitTime = getCurTime();
                    } else {
                        feedbackResult(-1, "Feedback failed when connecting service");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    feedbackResult(-1, "Feedback failed when connecting service");
                }
                // Cleared after the listener has been told of either outcome, so a failed send
                // does not block later calls.
                isSending = false;
            }
        }.start();
    }

    /**
     * Wall-clock time, so changing the device clock moves the three-minute window.
     */
    static long getCurTime() {
        return System.currentTimeMillis();
    }
}
