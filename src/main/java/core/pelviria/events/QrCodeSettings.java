/*
 * Reads QR code flags and the nested EventDetails from a JSON object. Missing flags default to
 * false.
 */
package core.pelviria.events;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeSettings implements Serializable
{
    private boolean employeeEnabled;
    private boolean instructorEnabled;
    private EventDetails qrCodeInfo;

    public static QrCodeSettings fromJson(JSONObject json)
    {
        // A null input returns null, while the nested EventDetails parser has no such check.
        if (json == null) return null;
        QrCodeSettings settings = new QrCodeSettings();
        try
        {
            settings.setEmployeeEnabled(json.optBoolean("qrCodeEnabledAsEmployee", false));
            settings.setInstructorEnabled(json.optBoolean("qrCodeEnabledAsInstructor", false));
            // Both flags are already set when this line runs. If qrCodeInfo is missing or not an
            // object, getJSONObject throws, the exception is logged, and the settings come back
            // with qrCodeInfo null.
            settings.setQrCodeInfo(EventDetails.fromJson(json.getJSONObject("qrCodeInfo")));
        } catch (JSONException e)
        {
            PelviriaUtils.logException(e);
        }
        return settings;
    }

    public EventDetails getQrCodeInfo()
    {
        return qrCodeInfo;
    }

    public boolean isEmployeeEnabled()
    {
        return employeeEnabled;
    }

    public boolean isInstructorEnabled()
    {
        return instructorEnabled;
    }

    public void setEmployeeEnabled(boolean employeeEnabled)
    {
        this.employeeEnabled = employeeEnabled;
    }

    public void setInstructorEnabled(boolean instructorEnabled)
    {
        this.instructorEnabled = instructorEnabled;
    }

    public void setQrCodeInfo(EventDetails qrCodeInfo)
    {
        this.qrCodeInfo = qrCodeInfo;
    }

}
