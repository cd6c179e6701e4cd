package core.pelviria.job_training_new;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Signature options of a job training, parsed from a JSON string.
 */
public class SignatureSettings implements Serializable{

	private boolean enabled;
	private boolean groupTraining;
	private String signatureViewUrl;
	private String file;

	/**
	 * Returns null for null input or a string that fails to parse; missing booleans stay false.
	 */
	public static SignatureSettings fromJson(String jsonObject) {
		if(jsonObject == null) return null;

		SignatureSettings settings = new SignatureSettings();
		try {
			JSONObject jsonObject2 =  new JSONObject(jsonObject);
			if(jsonObject2.has("enabled")) settings.setEnabled(jsonObject2.optBoolean("enabled", false));
			// A missing value or the literal text "null" for file or signatureViewUrl becomes an
			// empty string, so getters return non-null after parsing.
			if(jsonObject2.has("file") && jsonObject2.optString("file") != null && !jsonObject2.optString("file").equalsIgnoreCase("null")) settings.setFile(jsonObject2.optString("file"));
			else settings.setFile("");
			if(jsonObject2.has("signatureViewUrl") && jsonObject2.optString("signatureViewUrl") != null && !jsonObject2.optString("signatureViewUrl").equalsIgnoreCase("null")) settings.setSignatureViewUrl(jsonObject2.optString("signatureViewUrl"));
			else settings.setSignatureViewUrl("");
			if(jsonObject2.has("groupTraining")) settings.setGroupTraining(jsonObject2.optBoolean("groupTraining"));
			return settings;
		} catch (Exception e) {
			return null;
		}
	}

	public String getFile() {
		return file;
	}

	public String getSignatureViewUrl() {
		return signatureViewUrl;
	}

	public boolean isEnabled() {
		return enabled;
	}



	public boolean isGroupTraining() {
		return groupTraining;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setGroupTraining(boolean groupTraining) {
		this.groupTraining = groupTraining;
	}

	public void setSignatureViewUrl(String signatureViewUrl) {
		this.signatureViewUrl = signatureViewUrl;
	}
	
	
}
