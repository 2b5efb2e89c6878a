/*
 * Checks the district-data sync that runs as the app starts, against the stub backend. The cache
 * in ConfigStore is seeded at version "1", and an interceptor on the RequestManager singleton
 * records every parsed GetDistrictResp. The first start must end with version "2" stored; the
 * second start, now holding version "2", must get an answer with no districts and leave the stored
 * JSON exactly as it was. The answer count taken before the second start is what tells its answer
 * apart from the first one.
 */
package com.bradarix.tlx;

import com.bradarix.tlx.bean.api.common.GetDistrictResp;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ConfigStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * District data: a start sends the cached version; a newer version on the backend replaces
 * the cache, and the same version downloads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DistrictTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void aNewerVersionReplacesTheCacheAndTheSameOneIsNotDownloaded() throws Exception {
        // The seed is one district with no sub-districts at version "1", older than the backend's,
        // so the first start has something to replace.
        ConfigStore.setDistricts("{\"Districts\":[{\"DistrictId\":110000,\"DistrictName\":\"北京市\",\"DistrictType\":1,"
                + "\"SubDistricts\":[]}],\"Version\":\"1\"}");
        // Registered before any start, so the first start's answer is recorded too.
        List<GetDistrictResp> answers = districtAnswers();

        start();
        // Storing is asynchronous; the wait ends once the stored JSON carries the "Version":"2"
        // field.
        idleUntil("the newer districts stored", () -> ConfigStore.getDistricts().contains("\"Version\":\"2\""));
        String stored = ConfigStore.getDistricts();
        assertTrue(stored.contains("广东省") && stored.contains("天河区"));

        int before = answers.size();
        start();
        // Waiting for the list to grow, not merely to be non-empty, makes the next lines read the
        // second start's answer.
        idleUntil("the second start's answer", () -> answers.size() > before);
        assertTrue("nothing to download", answers.get(answers.size() - 1).districts.isEmpty());
        // String equality shows the cache was not rewritten, even with identical content.
        assertEquals(stored, ConfigStore.getDistricts());
    }

    /** The district answers the app gets from now on, as RequestManager's interceptors see them. */
    private static List<GetDistrictResp> districtAnswers() {
        List<GetDistrictResp> answers = new ArrayList<>();
        // The interceptor stays registered on the singleton after this method returns and keeps
        // adding to the list it closes over.
        RequestManager.getInstance().addResponseInterceptor(new RequestManager.IResponseInterceptor() {
            @Override
            public boolean onSuccess(Object data, String responseJson) {
                // Only district answers are kept; every other response passing through is ignored.
                if (data instanceof GetDistrictResp) {
                    answers.add((GetDistrictResp) data);
                }
                return false;
            }

            @Override
            public boolean onError(TError error) {
                return false;
            }
        });
        return answers;
    }

    private static void start() {
        AppTestSupport.startMain();
    }
}
