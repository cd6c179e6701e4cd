/*
 * Holds a name and a string-to-string map for serialization. setTimestamp ignores its argument,
 * and getKeys needs setValues called first.
 */
package core.pelviria;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class LocalData implements Serializable {

	private String name;
	private HashMap<String, String> values;

	public void setTimestamp(long timestamp) {
	}

	public LocalData() {

	}

	public String getName() {
		return name;
	}

	public Set getKeys() {
		return values.keySet();
	}

	public HashMap<String, String> getValues() {
		return values;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(HashMap<String, String> values) {
		this.values = values;
	}
}
