/*
 * Subclasses need a public constructor that takes a JSONObject, because ApiResponse.parse creates
 * them through it by reflection.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

/**
 * Base of the vignette models: each is built from its JSON object, reading the keys it needs.
 */
public class ApiModel {

    public ApiModel() {
    }

    public ApiModel(JSONObject obj) {
    }
}
