/*
 * Drives one diagnostics flow through the PartnersRig and checks the audit events that the rig's
 * server recorded. The @Before hook builds a rig whose store offers a single optional wifi test,
 * and @After stops it. The test awaits the finish event, and then event looks up each logged event
 * by its event name so its fields can be read.
 */
package com.telnovo.labz.utils.auditLogging;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** What the user does in a flow (flow chosen, test started, test answered) reaches the server's audit log. */
@RunWith(RobolectricTestRunner.class)
public class AuditLogTest {
    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        rig = new PartnersRig("{\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":false}]}");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    /**
     * Returns the first recorded event whose event field equals name, or null when none is logged
     * yet; calling name.equals rather than the reverse keeps events that have no event field from
     * throwing.
     */
    private Map<String, String> event(String name) {
        return rig.server.auditLogs().stream().filter(e -> name.equals(e.get("event"))).findFirst().orElse(null);
    }

    @Test
    public void flowAndTestEventsReachTheAuditLog() throws Exception {
        PartnersActivity partners = rig.openPartners(rig.splash());
        partners.findViewById(com.telnovo.app.R.id.diagnosticstRl).performClick();
        rig.answerTest("Works");
        // The lookups below read the log only once, so this wait keeps them from racing the app's
        // logging of the finish.
        await("the test's result in the audit log", () -> event("test_finish") != null);

        Map<String, String> flow = event("flow_start"), start = event("test_start"), finish = event("test_finish");
        assertNotNull(rig.server.auditLogs().toString(), flow);
        assertNotNull(rig.server.auditLogs().toString(), start);
        assertEquals("diagnostics", flow.get("type"));
        assertEquals("wifi", start.get("testName"));
        assertEquals("wifi", finish.get("testName"));
        // The answer Works is logged as testResult 1.
        assertEquals("1", finish.get("testResult"));
        // one session, one store, one device for every event
        List<String> keys = rig.server.auditLogs().stream().map(e -> e.get("sessionId") + "|" + e.get("companyId") + "|" + e.get("imei"))
                .distinct().collect(Collectors.toList());
        // Each event becomes one key joined with |, and distinct collapses equal keys, so any
        // event with a different session, store or IMEI would leave two or more.
        assertEquals(1, keys.size());
        assertEquals("77", finish.get("companyId"));
    }
}
