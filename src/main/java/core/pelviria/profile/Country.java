/*
 * Plain id and name pair; it is serializable so it can be stored inside the serializable
 * ProfileData.
 */
package core.pelviria.profile;

import java.io.Serializable;

/**
 * A country: id and name.
 */
public class Country implements Serializable {

    /**
     * Id -1 marks no country; selectedCountry falls back to this value.
     */
    private int id = -1;
    private String name = "";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
