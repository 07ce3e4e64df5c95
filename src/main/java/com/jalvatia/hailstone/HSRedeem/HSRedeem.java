/*
 * Redeems a one-time code against a server and checks the reply with a small string hash.
 * redeemWithCode() reads the code's locally stored state and marks it locked in SharedPreferences.
 * It then builds a signed GET URL with genURL() and, on a worker thread, reads one line of JSON
 * through connectToURL(). A reply with status ok is accepted only when its sign equals sign(info +
 * "," + timestamp), where the timestamp is the one genURL() stored in mTimeStamp. The code is then
 * recorded as used locally, and the server is sent a second request with status used. Results
 * reach the listener set by the latest call.
 */
package com.jalvatia.hailstone.HSRedeem;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvatia.hailstone.HSInstance;
import com.jalvatia.hailstone.HSRedeemListener;
import com.jalvatia.hailstone.HSUtils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 兑换码功能，提供sign验证
 * 完整提供HSRedeem的Api接口，供应用层调用。
 * 例如：  HSRedeem.redeemWithCode("123", listener);
 */
public class HSRedeem {
    private final static String LOG_TAG = "HSRedeem";
    
    /**
     * These keys are read from the JSON reply. Each one is looked up by a separate parse in
     * getStringFromData().
     */
    private final static String INFO_KEY_STATUS = "status";
    private final static String INFO_KEY_INFO = "info";
    private final static String INFO_KEY_SIGN = "sign";
    
    private static final String SERVER_URL = "http://excode.vendor-redeem.example/?exchangecode/codeVerifi/";

    /**
     * SharedPreferences file whose keys are the raw code strings and whose values are the STATUS_
     * constants.
     */
    private static final String REDEEM_CODE_PERFERENCE = "RedeemCode";

    /**
     * Locally stored code states. A code that was never stored reads as STATUS_UNUSED.
     */
    private static final int STATUS_UNUSED = 1;
    private static final int STATUS_LOCKED = 2;
    private static final int STATUS_USED = 3;
    
    /**
     * Written by every genURL() call through getTimeStamp() and read by the worker thread to check
     * the reply's sign. It therefore holds the timestamp of the most recently built URL.
     */
    static String mTimeStamp = null;  //时间戳
    static HSRedeemListener mCurListener = null;
    
    /**
     * Returns only the first line of the response body. getResponseMessage() already sends the
     * request, so the later connect() adds nothing. If reading the body throws, the HTTP status
     * message read earlier is returned. If the request itself fails, the result stays the empty
     * string.
     */
    public static String connectToURL(String sURL) {
        String result = "";
        try {
            URL url = new URL(sURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);

            result = conn.getResponseMessage();

            conn.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            
            result = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: code ABC with the unused status gives the sign input
     * "ABC,<timestamp>,<channel>,<appid>,<uid>,unused". The same six values go unencoded into the
     * query string, with the decimal sign appended.
     */
    static String genURL(String inputCode, int codeStatus) {
        String status = getStatusStr(codeStatus);
        // Also saves this timestamp in mTimeStamp for the later reply check.
        String timeStamp = getTimeStamp();
        String canal = Utils.getChannalString();
        String appid = Utils.getAppID();
        String uid = Utils.getUid();
        String signData = String.format("%s,%s,%s,%s,%s,%s",
                inputCode, timeStamp, canal, appid, uid, status);
        long sign = sign(signData);
        String strSign = String.format("%d", sign);  //字符串化
        String result = SERVER_URL + String.format(
                "code=%s&timestamp=%s&canal=%s&appid=%s&uid=%s&status=%s&sign=%s",
                inputCode, timeStamp, canal, appid, uid, status, strSign);
        return result;
    }

    /**
     * A code that was never stored, or a null preferences object, gives STATUS_UNUSED.
     */
    private static int getCodeStatus(String code) {
        SharedPreferences sp = Utils.getContext().getSharedPreferences(REDEEM_CODE_PERFERENCE,
                Context.MODE_PRIVATE);
        int codeStatus = STATUS_UNUSED;
        if (sp != null) {
            codeStatus = sp.getInt(code, STATUS_UNUSED);
        }
        return codeStatus;
    }

    /**
     * Any value other than the three STATUS_ constants maps to the empty string.
     */
    private static String getStatusStr(int codeStatus) {
        String result = "";
        switch (codeStatus) {
            case STATUS_UNUSED:
                result = "unused";
                break;
            case STATUS_USED:
                result = "used";
                break;
            case STATUS_LOCKED:
                result = "locked";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns "" when the text is not JSON or lacks the key. So an unreadable reply has status ""
     * and falls into the -1 branch of redeemWithCode().
     */
    static String getStringFromData(String strData, String key) {
        String result = "";
        JSONObject objData;
        try {
            objData = new JSONObject(strData);
            result = objData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getTimeStamp() {
        String result = String.format("%d", System.currentTimeMillis());
        mTimeStamp = result;
        return result;
    }

    /**
     * 兑换码接口 传入兑换码参数
     * 成功时回调 RedeemSuccess(兑换数值)
     * 失败时回调 RedeemFailed，错误码：
     * 1(code has been used)
     * 2(code is invalid)
     * 3(sign error)
     * 4(data format error)
     * -1(server returned other status)
     */
    public static void redeemWithCode(final String inputCode, HSRedeemListener mListener) {
        mCurListener = mListener;
        // A null or empty code fails synchronously on the caller's thread with code 2 and never
        // reaches the server.
        if (inputCode == null || inputCode.length() == 0) {
            mCurListener.RedeemFailed(2, "The code is invalid");
            HSInstance.LogD(LOG_TAG, "Redeem code is invalid!");
            return;
        }
        int codeStatus = getCodeStatus(inputCode);
        // A stored value other than the three STATUS_ constants matches no case and keeps
        // STATUS_UNUSED.
        int status = STATUS_UNUSED;
        switch (codeStatus) {
            case STATUS_UNUSED:
            // A locked code, such as one left by an earlier attempt with no usable reply, is
            // retried and sent with status locked.
            case STATUS_LOCKED:
                status = codeStatus;
                break;
            case STATUS_USED:
                mCurListener.RedeemFailed(1, "The code has been used");
                HSInstance.LogD(LOG_TAG, "Redeem code has been used!");
                return;
        }
        
        // The lock is written before the request starts. Only an ok reply with a matching sign, or
        // a code-used reply, moves the code to STATUS_USED. Every other outcome leaves it locked.
        setCodeStatus(inputCode, STATUS_LOCKED);
        
        // status is the state before locking, so a first attempt sends unused even though the code
        // is already locked locally.
        final String url = genURL(inputCode, status);
        final String strCode = inputCode;
        
        // Listener callbacks below run on this worker thread. An exception thrown here is only
        // printed and produces no callback.
        new Thread() {
            public void run() {
                try {
                    String result = connectToURL(url);
                    HSInstance.LogD(LOG_TAG, "request url is " + url);
                    HSInstance.LogD(LOG_TAG, "response value is " + result);
                    String status = getStringFromData(result, INFO_KEY_STATUS);
                    String info = getStringFromData(result, INFO_KEY_INFO);
                    if (status.equals("ok")) {
                        String receivedSign = getStringFromData(result, INFO_KEY_SIGN); 
                        // The expected sign covers info and the timestamp of the URL just sent.
                        // Despite its name, receivedSignStr holds this local value, compared with
                        // the reply's sign as a decimal string.
                        long locatSign = sign(String.format("%s,%s", info, mTimeStamp));
                        String receivedSignStr = String.format("%d", locatSign);
                        HSInstance.LogD(LOG_TAG, "current time stamp is " + mTimeStamp);
                        HSInstance.LogD(LOG_TAG, "local sign is :" + receivedSignStr);
                        HSInstance.LogD(LOG_TAG, "remote sign is :" + receivedSign);
                        if (receivedSignStr.equals(receivedSign)) {
                            int moneyNum = 0;
                            try {
                                // info is the redeemed amount. A non-integer value fails with code
                                // 4, and the code stays locked.
                                moneyNum = Integer.parseInt(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mCurListener.RedeemFailed(4, "Data format error");
                                HSInstance.LogD(LOG_TAG, "Data format error!");
                                return;
                            }
                            
                            // Success is reported before the code is stored as used and before the
                            // server is told.
                            mCurListener.RedeemSuccess(moneyNum);

                            setCodeStatus(strCode, STATUS_USED);
                            // This second genURL() call replaces mTimeStamp. The reply to the
                            // used-status request is not read.
                            String usedURL = genURL(strCode, STATUS_USED);
                            HSInstance.LogD(LOG_TAG, "usedURL is " + usedURL);
                            connectToURL(usedURL);
                        } else {
                            mCurListener.RedeemFailed(3, "sign error");
                            HSInstance.LogD(LOG_TAG, "Redeem sign check failed!");
                        }
                    } else if (status.equals("code used")) {
                        setCodeStatus(strCode, STATUS_USED);
                        // The server's info text is passed to the listener as the failure message.
                        mCurListener.RedeemFailed(1, info);
                        HSInstance.LogD(LOG_TAG, "Redeem code has been used!");
                    } else {
                        mCurListener.RedeemFailed(-1, info);
                        HSInstance.LogD(LOG_TAG, "Redeem unkonwn error occured!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    /**
     * commit() writes the value before returning. Its boolean result is ignored.
     */
    static void setCodeStatus(String code, int codeStatus) {
        SharedPreferences sp = Utils.getContext().getSharedPreferences(REDEEM_CODE_PERFERENCE,
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(code, codeStatus);
            editor.commit();
        }
    }
    
    /**
     * Walks the string from its last char to its first. Each step shifts h left 6 bits, keeps the
     * low 28 bits, adds the char and the char shifted left 14, then XORs bits 21 to 27 back down
     * by 21 places. Null or empty input returns 1. Example: for "a" (97), 97 + (97<<14) = 1589345,
     * which is below 2^21, so no fold happens and 1589345 is returned.
     */
    static long sign(String strSign) {
        if (strSign == null || strSign.length() == 0) {
            return 1;
        }
        int strSignLength = strSign.length();
        long h = 0;
        long g;
        for (int i = strSignLength - 1; i >= 0; i--) {
            h <<= 6;
            // The mask is applied before the additions, so the returned value can exceed 28 bits.
            h &= 0xFFFFFFF;
            h += strSign.charAt(i);               //字符直接相加
            h += (strSign.charAt(i) << 14);       //字符左移14位后再相加
            if (0!=(g = (h&0xFE00000))) {         //第21~27位不为0时，将其右移21位后与h异或
                h ^= ((g)>>21);
            }
        }
        return h;
    }
}
