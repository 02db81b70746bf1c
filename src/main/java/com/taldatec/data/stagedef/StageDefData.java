/*
 * One stage definition row, read by StageDefDataManager to index stages by type, level and
 * chapter.
 */
package com.taldatec.data.stagedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EStageType;

public class StageDefData extends BaseDefData {
    public int ID;
    public int ChapterID;
    public String Name;
    public Difficulty Difficulty;
    public EStageType StageType;
    public String Background;
    public String[] ButtonsIcon;
    /**
     * Level ids that belong to this stage; StageDefDataManager maps each of them back to ID.
     */
    public int[] Levels;
    /**
     * 章节达成第一个宝箱条件掉落
     */
    public int[] Chest1Drop;
    /**
     * Each chest drop is paired with the star count that unlocks it.
     */
    public int Chest1StarNeed;
    /**
     *  章节 达成第二个宝箱条件掉落
     */
    public int[] Chest2Drop;
    public int Chest2StarNeed;
    /**
     * 章节达成第三个宝箱条件掉落
     */
    public int[] Chest3Drop;
    public int Chest3StarNeed;
    /**
     * 最短通关时间
     */
    public int MinTime;
}
