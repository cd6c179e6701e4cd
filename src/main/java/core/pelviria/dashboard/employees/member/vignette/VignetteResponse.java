/*
 * Parses a JSON reply into the vignette items and a flag saying whether more pages exist. On any
 * parsing failure it logs the exception and returns null, which the fragment treats as a network
 * error.
 */
package core.pelviria.dashboard.employees.member.vignette;

import core.pelviria.utils.PelviriaUtils;

import java.util.List;

import org.json.JSONObject;

public class VignetteResponse {
    private List<Vignette> items;
    private boolean more;

    public static VignetteResponse parse(String data) {
        VignetteResponse response = new VignetteResponse();
        try {
            // The more flag is read from data.vignettes, while the item list is parsed from the
            // whole reply string by Vignette.parseList.
            JSONObject json = new JSONObject(data).getJSONObject("data").getJSONObject("vignettes");
            response.setItems(Vignette.parseList(data));
            response.setMore(json.getBoolean("more"));
            return response;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public List<Vignette> getItems() {
        return items;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setItems(List<Vignette> items) {
        this.items = items;
    }
}
