/*
 * Holds one filter choice as an id and a display name. It is Serializable so it can travel between
 * the two filter screens in extras, and those screens match options by id alone.
 */
package core.pelviria.organize_filters;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterOption implements Serializable {
    private String id;
    private String name;

    public FilterOption() {
    }

    /**
     * Missing keys become empty strings through optString, so a parsed option never has a null id
     * or name.
     */
    public static FilterOption parse(JSONObject jsonObject){
        FilterOption option = new FilterOption();
        try{
            option.setId(jsonObject.optString("id",""));
            option.setName(jsonObject.optString("name",""));
            option.setType(jsonObject.optString("type",""));
            option.setTypeParentId(jsonObject.optString("typeParentId",""));
        }catch (Exception ex){
            PelviriaUtils.logException(ex);
        }
        return option;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setType(String id) { }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setTypeParentId(String typeParentId) { }

    /**
     * Builds an option from an id only; its name stays null until a parsed option with the same id
     * replaces it.
     */
    public FilterOption(String id) {
        this.id = id;
    }
}
