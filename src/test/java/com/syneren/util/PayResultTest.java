package com.syneren.util;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @After
    public void answerUnpaidAgain() {
        PayTask.answerPaidInTests(false);
    }

    @Test
    public void readsTheStatusOfTheAlipayAnswer() {
        PayResult unpaid = new PayResult(new PayTask(null).pay("order", true));
        assertEquals("6001", unpaid.getResultStatus());
        assertEquals("", unpaid.getResult());

        PayTask.answerPaidInTests(true);
        PayResult paid = new PayResult(new PayTask(null).pay("order", true));
        paid.parse();
        assertEquals("9000", paid.getResultStatus());
    }

    @Test
    public void keepsSemicolonsAndBracesInsideAValue() {
        PayResult result = new PayResult("resultStatus={9000};memo={a;b};result={partner=\"1\"&sign=\"x}y\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("partner=\"1\"&sign=\"x}y\"", result.getResult());
    }
}
