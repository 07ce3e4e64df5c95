package com.jalvatia.hailstone;

/**
 * Receives the result of HSInstance.userFeedback.
 */
public interface HSFeedbackListener {
    void FeedbackResult(int code, String message);
}
