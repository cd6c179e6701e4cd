/*
 * Signature options parsed from a JSON string: whether signing is enabled, whether it is group
 * training, a signature view URL and a file.
 */
package core.pelviria.job_training_new;

import java.io.Serializable;

import org.json.JSONObject;

public class SignatureSettings implements Serializable{

	private boolean enabled;
	private boolean groupTraining;
	private String signatureViewUrl;
	private String file;

	/**
	 * Returns null for null input or for any parse failure. Booleans that are absent stay false. A
	 * missing file or signatureViewUrl, or one whose text equals "null" in any case, becomes an
	 * empty string, so both getters return non-null after a successful parse. Example:
	 * {"enabled":true,"file":null} gives enabled true, file "" and signatureViewUrl "".
	 */
	public static SignatureSettings fromJson(String json) {
		if(json == null) return null;

		SignatureSettings settings = new SignatureSettings();
		try {
			JSONObject jsonObject =  new JSONObject(json);
			if(jsonObject.has("enabled")) settings.setEnabled(jsonObject.optBoolean("enabled", false));
			if(jsonObject.has("file") && jsonObject.optString("file") != null && !jsonObject.optString("file").equalsIgnoreCase("null")) settings.setFile(jsonObject.optString("file"));
			else settings.setFile("");
			if(jsonObject.has("signatureViewUrl") && jsonObject.optString("signatureViewUrl") != null && !jsonObject.optString("signatureViewUrl").equalsIgnoreCase("null")) settings.setSignatureViewUrl(jsonObject.optString("signatureViewUrl"));
			else settings.setSignatureViewUrl("");
			if(jsonObject.has("groupTraining")) settings.setGroupTraining(jsonObject.optBoolean("groupTraining"));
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
