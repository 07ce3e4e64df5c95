package com.jalvatia.hailstone;

/**
 * Receives the result of HSInstance.redeemWithCode.
 */
public interface HSRedeemListener {
    void RedeemSuccess(int amount);

    void RedeemFailed(int errorCode, String message);
}
