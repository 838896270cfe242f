/*
 * Tests of the district reply parser b.a. A Mercator reply yields the city code, the name, and the
 * centre and boundary in degrees within 1e-5. An empty string yields null, and malformed JSON
 * yields a result with RESULT_NOT_FOUND.
 */
package com.zaltano.chcredit.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.b;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DistrictParserTest {

    @Test
    public void replyGivesCityCentreAndBoundaryInDegrees() throws Exception {
        DistrictResult result = b.a(new JSONObject().put("city_code", 131).put("city_name", "北京市")
                .put("center", "12957255,4852727").put("polylines_isgeo", 0)
                .put("polylines", new JSONArray().put("12935325,4836921,12979853,4865942")).toString());
        // A null error marks a successful parse.
        assertNull(result.error);
        assertEquals(131, result.getCityCode());
        assertEquals("北京市", result.getCityName());
        // Worked case: the centre x 12957255 becomes longitude 116.397 and y 4852727 becomes
        // latitude 39.909.
        assertEquals(39.909, result.getCenter().latitude, 1e-5);
        assertEquals(116.397, result.getCenter().longitude, 1e-5);
        assertEquals(1, result.getPolylines().size());
        // Index 1 is the second pair, (12979853, 4865942), which must come out as 116.6, 40.0.
        LatLng corner = result.getPolylines().get(0).get(1);
        assertEquals(40.0, corner.latitude, 1e-5);
        assertEquals(116.6, corner.longitude, 1e-5);
    }

    @Test
    public void emptyReplyGivesNoResultAndBadJsonNotFound() {
        // An empty reply gives no result object at all, while a JSON syntax error still gives one
        // that carries an error code.
        assertNull(b.a(""));
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, b.a("{city_code:").error);
    }
}
