package promo;

/**
 * One game that the cross-promotion panels show.
 */
public class MoreGameInfo {
    public String name;
    public String url;
    public String iconUrl;
}
