/*
 * Pairs an item kind with a quantity for Config.parseItemCounts and Config.addItem.
 */
package GameLogic.Model;

//把道具和数量组合起来
public class ItemCount {
    public Config.Item item;
    public int count;
    public ItemCount(Config.Item item, int count) {
        this.item=item;
        this.count=count;
    }
}
