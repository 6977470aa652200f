/*
 * Feeds PayResult a string whose braced values contain semicolons and a closing brace, and checks
 * the values come out whole: status 9000, and the result with the } inside the sign kept.
 */
package com.syneren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void keepsSemicolonsAndBracesInsideAValue() {
        PayResult result = new PayResult("resultStatus={9000};memo={a;b};result={partner=\"1\"&sign=\"x}y\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("partner=\"1\"&sign=\"x}y\"", result.getResult());
    }
}
