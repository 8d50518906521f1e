/*
 * Exercises TestmLabz's policy calls against the partners server that PartnersRig sets up. A
 * report for store 555 is posted in the insurance category and a certificate is created for it.
 * The SDK's suspend methods are then run blocking, to check the e-mail lookup, the mailed-code
 * check, the contract state and the mailing of the policy. Order matters: getPolicyByEmail with
 * the mailed code stores the report id and hash in ShPref, and getContactInfo and
 * sendPolicyToEmail are only called after that succeeds.
 */
package com.telnovo.labz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnovo.labz.models.PolicyStatusModel;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A host looks up the policy of an e-mail (verified by the code the server mails), its contract state, and has the policy mailed. */
@RunWith(RobolectricTestRunner.class)
public class TestmLabzPolicyTest {
    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        // The store lists one non-mandatory wifi test under insurance, the category the report
        // below is posted in.
        rig = new PartnersRig("{\"insurance\":[{\"name\":\"wifi\",\"mandatory\":false}]}");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    /**
     * A Kotlin suspend function takes a Continuation as its last argument; runBlocking with an
     * empty context blocks the calling thread until the lambda completes, so every SDK call has
     * returned before its assertion runs.
     */
    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call)
            throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /** A call to the server as the offer page makes it. */
    private static void post(String path, FormBody form) throws Exception {
        // The base URL is read from the system property named by PartnersApiServer.URL_PROPERTY.
        String url = System.getProperty(PartnersApiServer.URL_PROPERTY);
        // resolve keeps any query string given in path, as with createCert below;
        // try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(okhttp3.HttpUrl.get(url).resolve(path)).post(form).build()).execute()) {
            // On failure the message gives the status code and the path.
            assertTrue(r.code() + " " + path, r.isSuccessful());
        }
    }

    @Test
    public void policyOfAVerifiedEmailAndItsContractState() throws Exception {
        // Opening the splash and waiting for the screen it starts lets the app load store 555
        // before the SDK calls below.
        rig.openSplash(rig.splash());
        // the customer's report, sent with the e-mail given on the offer page, and its policy certificate
        post("/api/v2/report/newReport", new FormBody.Builder()
                .add("code", "555").add("category", "insurance").add("imei", "353000000000001").add("data", "{\"email\":\"dana@example.com\"}").build());
        // Only one report has been posted, so the first key is its id.
        String reportId = rig.server.reports().keySet().iterator().next();
        // The certificate is created for that report id and store code, which gives the lookups
        // below a policy to find.
        post("/api/v3/policy/createCert?inserted=" + reportId + "&code=555", new FormBody.Builder().build());
        TestmLabz labz = TestmLabz.getInstance();

        assertFalse(run((s, c) -> labz.checkPolicyBeEmail("nobody@example.com", c)));
        assertFalse("an empty e-mail matches no policy", run((s, c) -> labz.checkPolicyBeEmail("", c)));
        assertTrue(run((s, c) -> labz.checkPolicyBeEmail("dana@example.com", c)));
        assertFalse("a wrong code is refused", run((s, c) -> labz.getPolicyByEmail("dana@example.com", "wrong", c)));
        // mailToken gives the code the server mailed for this address under company 77, the
        // company store 555 belongs to.
        String mailed = rig.server.mailToken("dana@example.com", "77");
        assertTrue(run((s, c) -> labz.getPolicyByEmail("dana@example.com", mailed, c)));
        // A successful check stores the report id and the report's hash from the server.
        assertEquals(reportId, ShPref.getString("trade_in_report_id", null));
        assertEquals(rig.server.reports().get(reportId).get("hash").getAsString(), ShPref.getString("trade_in_report_hash", null));

        PolicyStatusModel contract = run((s, c) -> labz.getContactInfo(c));
        assertEquals("insurance", contract.getPolicyName());
        assertEquals(reportId, contract.getReportId());
        // The expiry date must come after the creation date; an equal date fails too.
        if (contract.getExpiredDAte().compareTo(contract.getCreatedDate()) <= 0) fail("expires " + contract.getExpiredDAte());
        // the policy is mailed: the app sends the code that was mailed for this report
        assertTrue(run((s, c) -> labz.sendPolicyToEmail(c)));
        // The server records the mailed policy's category under the report's mailed key.
        assertEquals("insurance", rig.server.reports().get(reportId).get("mailed").getAsString());
    }
}
