/*
 * Bundles one ComplianceData summary with its GeneralStats; the third constructor argument becomes
 * hasUnits, which ComplianceFragment checks before rebinding the unit picker.
 */
package core.pelviria.dashboard.compliance;

import java.io.Serializable;

public class DashboardResult implements Serializable {

    private ComplianceData dashboard;
    private GeneralStats stats;
    private boolean hasUnits;

    public DashboardResult(ComplianceData dashboard, GeneralStats stats, boolean includeAllUnits) {
        this.dashboard = dashboard;
        this.stats = stats;
        this.hasUnits = includeAllUnits;
    }

    public ComplianceData getDashboard() {
        return dashboard;
    }

    public GeneralStats getStats() {
        return stats;
    }

    public boolean hasUnits() {
        return hasUnits;
    }
}
