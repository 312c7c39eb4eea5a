/*
 * Checks that Metric form-URL-encodes string parameters as UTF-8 and keeps numbers as given. It
 * also checks that, among the codes tried here, isFastSend is true only for RealPayment and
 * GameSession.
 */
package com.eltenix.core.data.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MetricTest {
    /**
     * Subclass used only to reach the constructor.
     */
    static class M extends Metric {
        M(String code) {
            super("m", code);
        }
    }

    @Test
    public void encodesStringParametersAndFastSendsOnlyRealPaymentAndGameSession() {
        M m = new M(MetricConsts.InGamePurchase);
        m.addParameter("s", "a b&c=ё");
        m.addParameter("n", 5);
        // A space becomes +, & and = become percent escapes, and the two UTF-8 bytes of ё become
        // %D1%91.
        assertEquals("a+b%26c%3D%D1%91", m.getParameter("s"));
        assertEquals(5, m.getParameter("n"));
        assertFalse(m.isFastSend());
        assertFalse(new M(MetricConsts.CustomEvent).isFastSend());
        assertTrue(new M(MetricConsts.RealPayment).isFastSend());
        assertTrue(new M(MetricConsts.GameSession).isFastSend());
    }
}
