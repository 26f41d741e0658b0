package adinfo;

/**
 * Which ad a request is for: the placement and the ad unit.
 */
public class AdRequestInfo {
    private final String placementId;
    private final String adUnitId;

    public AdRequestInfo(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
