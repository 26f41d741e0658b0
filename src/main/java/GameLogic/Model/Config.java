/*
 * Tracks player progress, item stock and difficulty tuning, keeping some state in static fields
 * and the rest in GameStorage keys, with tunable thresholds read from RemoteConfig. init must run
 * first: it builds the block atlas set used by getBoardSize and loads masterLevel. A round starts
 * with startLevel, which records the start time, and ends with finishLevel, which computes the
 * duration, updates the win and lose counters and saves per-level loss and duration flags. At
 * levels 5 and 10 finishLevel uses those saved flags to raise masterLevel. Item counts are stored
 * per item, default to 5, and are changed by useItem, addItemCount and ItemCount lists parsed from
 * the reward string.
 */
package GameLogic.Model;

import game.core.AssetManager;
import game.core.AtlasCache;
import game.core.GameStorage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import services.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public static String backgroundId = "bg0";

    /**
     * Set only by startLevel, which compares it with the new level to decide whether the lose
     * streak carries over.
     */
    private static int currentLevel;//当前正在玩的关卡
    public static int giftType = 50;
    public static int redoUnlockLevel = 5;
    public static int hintUnlockLevel=10;
    public static int shuffleUnlockLevel=15;

    /**
     * Loaded from "master_level" in init and capped at 2 by incrementMasterLevel.
     */
    public static int masterLevel;

    public static int winCount;
    /**
     * Consecutive losses, held in memory only; a win or a switch to a different level resets it.
     */
    public static int loseStreak;
    public static enum Item{
        Hint,
        Redo,
        Shuffle
    }

    public static void setLocale(String locale){
        GameStorage.saveString("locale",locale);
    }

    public static void setLevelStars(int level, int stars){
        // Keeps the best result only: saving 2 stars over a stored 3 is ignored, so stored stars
        // never decrease.
        if(stars<= getLevelStars(level)) return;

        GameStorage.saveInt("level_stars"+level,stars);
    }

    public static void markRateShown(){
        try {
            GameStorage.saveBoolean("isShowRate",true);
        } catch (Exception e) {
            if (GameStorage.contains("isShowRate")) {
                GameStorage.checkKeyExists("isShowRate");
            }
            GameStorage.saveBoolean( "isShowRate", true);

        }
    }
    public static boolean shouldShowHelp(){
        // With the remote default of 1, help is offered right after the first loss.
        return loseStreak>= RemoteConfig.platform.getRemoteInt("showHelpItem",1);
    }
    public static boolean isBonusType(int type){
        return type ==3 || type ==5 || type ==13 || type ==15;
    }
    public static void startLevel(int level){
        // Replaying the same level keeps the streak, so repeated failures can reach the help
        // threshold.
        if(currentLevel!=level){
            loseStreak=0;
        }
        currentLevel=level;
        levelStartTime=System.currentTimeMillis();
    }
    public static void checkItemUnlock(int level, Item item) {
        // Thresholds are Redo 5, Shuffle 15, and Hint 10 for the remaining case; level 12 unlocks
        // Redo and Hint but not Shuffle. The flag is only ever set, never cleared here.
        int minimumLevel=item==Item.Redo?
                        redoUnlockLevel:
                        hintUnlockLevel;
        if(item==Item.Shuffle){
            minimumLevel=shuffleUnlockLevel;
        }
        if(level>=minimumLevel){
        GameStorage.saveBoolean(item+"unlock",true);
    }
}

    public static void useItem(Item item) {
        // Starts from getItemCount, so an item never written drops from the default 5 to 4.
        int num=getItemCount(item)-1;
        GameStorage.saveInt(item+"num",num);
    }



    public static void incrementMasterLevel(){
        masterLevel+=1;
        if(masterLevel>2){
            masterLevel=2;
        }
        GameStorage.saveInt("master_level",masterLevel);
    }
    public static AtlasCache blockSet;

    private static long levelStartTime;
    private static long levelDuration;
    public static void addSpentStars(int number){
        GameStorage.saveInt("spend_stars",getSpentStars()+number);
    }
    public static void addItemCount(Item item, int num){
        GameStorage.saveInt(item+"num",getItemCount(item)+num) ;
    }
    public static void addItem(ItemCount itemCount){
        addItemCount(itemCount.item,itemCount.count);
    }
    public static boolean hasItem(Item item){
        return getItemCount(item)>0;
    }
    /**
     * Both bounds are inclusive, and the flags read here are written by finishLevel on each loss.
     */
    private static boolean hasLostInRange(int start,int end){
        for(int i=start;i<=end;i++){
            if(GameStorage.getBoolean("lose_at_level_"+i,false)){
                return true;
            }
        }
        return false;
    }

    public static  boolean isItemUnlocked(Item item){

        return GameStorage.getBoolean(item + "unlock", false);
    }
    public static boolean isGiftType(int type) {
        return type ==giftType;
    }

    public static void finishLevel(int levelNumber, boolean hasWon) {
        // Measured in milliseconds from the time set by startLevel, so startLevel must be called
        // before this method.
        levelDuration = System.currentTimeMillis()-levelStartTime;
        if(hasWon){
            winCount+=1;
            loseStreak=0;

        }else{
            loseStreak+=1;
            GameStorage.saveBoolean("lose_at_level_"+levelNumber,true);
        }
        int levelTime= (int)Config.levelDuration;
        GameStorage.saveInt("duration_level_"+levelNumber,levelTime);
        // Levels 5 and 10 are the only checkpoints where masterLevel can rise.
        if(levelNumber==5){
            updateMasterLevelByDuration();
        }
        if(levelNumber ==  10){
            if(!hasLostInRange(6,10)){
                incrementMasterLevel();
            }
            RemoteConfig.platform.logEvent("master_level_"+masterLevel);
        }

    }

    public static int totalStars() {//总的星星数
       int levelNumber =getLevel();
       int sum=0;
       for(int i =1;i<=levelNumber;i++){
           sum+= getLevelStars(i);
       }
       return sum;
    }

    public static Vector2 getTextureSize(){
        TextureRegion range = AssetManager.getTextureRegion("1");
        return new Vector2(range.getRegionWidth(), range.getRegionHeight());
    }
    public static int getCountStarTime(){
        return RemoteConfig.platform.getRemoteInt("countStar_time",7);
    }
    public static int getLevel(){
        return GameStorage.getInt("level",1);
    }

    public static int getGiftStarNumber(){
        return RemoteConfig.platform.getRemoteInt("giftStar_number",15);
    }
    public static List<ItemCount>parseItemCounts(String rawString){
        List<ItemCount> list=new ArrayList<ItemCount>();
        // "Redo-3:Hint-2:Shuffle-1" yields Redo 3, Hint 2 and Shuffle 1. Names must match the enum
        // constants exactly; an unknown name, a missing '-' or a non-numeric count throws.
        String[] split = rawString.split(":");
        for (String s : split) {
            String[] split1 = s.split("-");
            ItemCount itemCount = new ItemCount(Item.valueOf(split1[0]), Integer.parseInt(split1[1]));
            list.add(itemCount);
        }
        return list;
    }


    public static String getLocale(){
        return GameStorage.getString("locale","");
    }

    public static int getLevelStars(int levelNumber){
        return GameStorage.getInt("level_stars"+levelNumber,0);
    }

    public static int getRateLevel(){
        return RemoteConfig.platform.getRemoteInt("rateLevel",10);
    }
    public static int getSpentStars(){
        return GameStorage.getInt("spend_stars",0);
    }
    public static String getVideoRewardConfig() {
        return RemoteConfig.platform.getRemoteString("stVideoreward","Redo-3:Hint-2:Shuffle-1");
    }
    public static Vector2 getBoardSize(){
        // blockSet is assigned only in init, so this method needs init to have run first.
        String name = Config.blockSet.currentName;
        Vector2 result = new Vector2(6, 0);
        if(!name.equals("Blocks1")){
            result.set(12,12);
        }
        return result;
    }
    public static int getItemCount(Item item){
        // Keys are built from the enum name, such as "Hintnum", and an unset item reads as 5.
        return GameStorage.getInt(item+"num",5);
    }

    public static void init() {
        blockSet = new AtlasCache("Blocks1", "Blocks2", "Blocks3");
        masterLevel=GameStorage.getInt("master_level",0);
    }

    public static boolean isRateShown(){
        try {
            return GameStorage.getBoolean("isShowRate",false);
        } catch (Exception e) {
            // If the stored value cannot be read as a boolean, it is read as an int, and any
            // nonzero value counts as shown.
            return GameStorage.getInt("isShowRate",0) != 0;
        }
    }

    private static void updateMasterLevelByDuration() {
        float sum = 0;
        for(int i =1;i<=5;i++){
            sum+=GameStorage.getInt("duration_level_"+i,0);
        }
        // Levels with no saved duration count as 0. Durations of 8000, 9000, 12000, 7000 and 9000
        // ms sum to 45000, an average of 9000, which is under 10000 and gives one increment.
        if(sum/5<10*1000){
            incrementMasterLevel();
        }
        // This check is independent of the time check, so a fast run with no losses in levels 1 to
        // 5 reaches the cap of 2.
        if(!hasLostInRange(1,5)){
            incrementMasterLevel();
        }
    }


    public static void setLevel(int level) {
        GameStorage.saveInt("level", level);
    }
}
