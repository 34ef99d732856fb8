package com.alipay.mobile.common.feedback;

/** Business data a feedback report carries. */
public class FeedbackBizData {
}
