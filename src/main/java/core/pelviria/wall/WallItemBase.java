/*
 * Shared serializable base giving each wall item an int id, 0 until setId.
 */
package core.pelviria.wall;

import java.io.Serializable;

public abstract class WallItemBase implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
